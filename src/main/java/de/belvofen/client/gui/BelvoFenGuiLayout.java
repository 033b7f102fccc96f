/*
 * Pixel constants for a taller machine screen with up and down buttons, input slots spaced
 * INPUT_GAP apart, output slots spaced OUTPUT_GAP apart, a 32 by 28 progress area, an energy bar,
 * upgrade slots and the player inventory, held in a class that cannot be instantiated.
 */
package de.belvofen.client.gui;

public final class BelvoFenGuiLayout {
    public static final int WIDTH = 200;
    public static final int HEIGHT = 280;
    public static final int PANEL_WIDTH = 177;

    /**
     * Both buttons share the column at x 178, and the down button starts 21 pixels below the up
     * one.
     */
    public static final int BUTTON_X = 178;
    public static final int BUTTON_U_Y = 3;
    public static final int BUTTON_D_Y = 24;

    public static final int INPUT_X = 60;
    public static final int INPUT_Y = 30;
    public static final int INPUT_GAP = 21;
    public static final int OUTPUT_X = 54;
    public static final int OUTPUT_Y = 94;
    public static final int OUTPUT_GAP = 18;

    public static final int PLAYER_X = 9;
    public static final int PLAYER_Y = 196;
    public static final int HOTBAR_Y = 254;

    public static final int UPGRADE_X = 54;
    public static final int UPGRADE_Y = 159;
    public static final int UPGRADE_GAP = 22;

    public static final int PROGRESS_X = 73;
    public static final int PROGRESS_Y = 53;
    public static final int PROGRESS_W = 32;
    public static final int PROGRESS_H = 28;

    public static final int ENERGY_X = 151;
    public static final int ENERGY_Y = 31;
    public static final int ENERGY_W = 10;
    public static final int ENERGY_H = 97;

    private BelvoFenGuiLayout() {
    }
}
