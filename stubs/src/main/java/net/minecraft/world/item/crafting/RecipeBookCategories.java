// Stand-in of Minecraft's RecipeBookCategories: the recipe book tabs the mod and the stand-in use.
package net.minecraft.world.item.crafting;

public final class RecipeBookCategories {
    public static final RecipeBookCategory CRAFTING_MISC = new RecipeBookCategory("crafting_misc");
    public static final RecipeBookCategory FURNACE_MISC = new RecipeBookCategory("furnace_misc");
    public static final RecipeBookCategory SMITHING = new RecipeBookCategory("smithing");

    private RecipeBookCategories() {
    }
}
