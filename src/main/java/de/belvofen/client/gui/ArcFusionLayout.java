/*
 * Pixel constants for the arc fusion chamber screen: overall and panel size, positions of the two
 * input slots, output slot, progress arrow, status text, energy bar, upgrade row and player
 * inventory, all kept in one holder that cannot be instantiated.
 */
package de.belvofen.client.gui;

public final class ArcFusionLayout {
    public static final int WIDTH = 200;
    public static final int PANEL_WIDTH = 177;
    public static final int HEIGHT = 192;

    public static final int INPUT_X = 57;
    public static final int INPUT_Y = 24;
    /**
     * Horizontal distance between the two slot columns, so the second column sits at INPUT_X + 28
     * = 85.
     */
    public static final int SLOT_GAP = 28;
    public static final int PROGRESS_X = 63;
    public static final int PROGRESS_Y = 42;
    public static final int OUTPUT_X = 57;
    public static final int OUTPUT_Y = 76;

    public static final int STATUS_X = 10;
    public static final int STATUS_Y = 26;
    public static final int ENERGY_X = 151;
    public static final int ENERGY_Y = 22;
    public static final int ENERGY_W = 10;
    public static final int ENERGY_H = 70;

    public static final int UPGRADE_X = 54;
    public static final int UPGRADE_Y = 159;
    public static final int UPGRADE_GAP = 22;

    public static final int INVENTORY_LABEL_Y = 98;
    public static final int PLAYER_X = 9;
    public static final int PLAYER_Y = 110;
    /**
     * Sits 58 pixels below PLAYER_Y, which leaves room for three 18-pixel inventory rows (54) plus
     * a 4-pixel gap.
     */
    public static final int HOTBAR_Y = 168;

    private ArcFusionLayout() {
    }
}
