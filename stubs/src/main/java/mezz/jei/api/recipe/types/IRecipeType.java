// Stand-in of JEI's IRecipeType: a category's uid plus the class of the recipes it shows.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

public interface IRecipeType<T> {
    Identifier getUid();

    Class<? extends T> getRecipeClass();

    static <T> IRecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new Simple<>(Identifier.fromNamespaceAndPath(namespace, path), recipeClass);
    }

    /** The one implementation; equal when uid and recipe class are equal. */
    record Simple<T>(Identifier uid, Class<? extends T> recipeClass) implements IRecipeType<T> {
        @Override public Identifier getUid() { return uid; }
        @Override public Class<? extends T> getRecipeClass() { return recipeClass; }
    }
}
