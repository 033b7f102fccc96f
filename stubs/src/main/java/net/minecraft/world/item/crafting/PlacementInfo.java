// Stand-in of Minecraft's PlacementInfo: only "cannot be placed by the recipe book".
package net.minecraft.world.item.crafting;

public final class PlacementInfo {
    public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo();

    private PlacementInfo() {
    }
}
