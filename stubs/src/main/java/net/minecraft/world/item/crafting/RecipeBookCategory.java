// Stand-in of Minecraft's RecipeBookCategory: a named tab of the recipe book.
package net.minecraft.world.item.crafting;

public record RecipeBookCategory(String name) {
}
