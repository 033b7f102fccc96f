/*
 * Pixel constants for the coal generator screen: fuel slot, flame icon, status text, energy bar,
 * upgrade slot and player inventory, held in a class that cannot be instantiated.
 */
package de.belvofen.client.gui;

public final class CoalGeneratorLayout {
    public static final int WIDTH = 200;
    public static final int PANEL_WIDTH = 177;
    public static final int HEIGHT = 190;

    public static final int FUEL_X = 44;
    public static final int FUEL_Y = 52;
    public static final int FLAME_X = 45;
    public static final int FLAME_Y = 33;
    public static final int FLAME_SIZE = 14;
    public static final int STATUS_X = 72;
    public static final int STATUS_Y = 34;
    public static final int ENERGY_X = 151;
    public static final int ENERGY_Y = 22;
    public static final int ENERGY_W = 10;
    public static final int ENERGY_H = 64;

    public static final int UPGRADE_X = 54;
    public static final int UPGRADE_Y = 159;
    public static final int INVENTORY_LABEL_Y = 96;
    public static final int PLAYER_X = 9;
    public static final int PLAYER_Y = 108;
    /**
     * This is 58 pixels below PLAYER_Y, as on the other machine screens, which fits three 18-pixel
     * inventory rows and a 4-pixel gap.
     */
    public static final int HOTBAR_Y = 166;

    private CoalGeneratorLayout() {
    }
}
