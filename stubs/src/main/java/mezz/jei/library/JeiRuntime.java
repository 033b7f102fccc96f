// Stand-in JEI runtime: runs plugins phase by phase against recording registrations and keeps the result.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration {
    private static final IGuiHelper GUI_HELPER = item -> new DrawableItem(new ItemStack(item));
    private static final IJeiHelpers HELPERS = () -> GUI_HELPER;

    private final Map<Identifier, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<Identifier, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<Identifier, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final List<InfoPage> infoPages = new ArrayList<>();

    private JeiRuntime() {}

    /**
     * Runs the built-in vanilla plugin, then the given plugins: all registerCategories, then all
     * registerRecipes, then all registerRecipeCatalysts. A plugin's exception propagates.
     */
    public static JeiRuntime run(List<? extends IModPlugin> plugins) {
        List<IModPlugin> all = new ArrayList<>();
        // The built-in plugin here registers only smelting, whereas JEI's own vanilla plugin also
        // registers crafting, blasting, smoking, stonecutting and other categories.
        all.add(new VanillaPlugin());
        all.addAll(plugins);
        JeiRuntime runtime = new JeiRuntime();
        // Only these three plugin phases run here; JEI also calls other IModPlugin hooks, such as
        // registerItemSubtypes, registerGuiHandlers and onRuntimeAvailable.
        all.forEach(p -> p.registerCategories(runtime));
        all.forEach(p -> p.registerRecipes(runtime));
        all.forEach(p -> p.registerRecipeCatalysts(runtime));
        return runtime;
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return HELPERS;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            Identifier uid = category.getRecipeType().getUid();
            if (categories.putIfAbsent(uid, category) != null) {
                throw new IllegalArgumentException("A category for recipe type " + uid + " is already registered");
            }
            recipes.put(uid, new ArrayList<>());
            catalysts.put(uid, new ArrayList<>());
        }
    }

    @Override
    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> added) {
        Identifier uid = requireCategory(recipeType);
        for (T recipe : added) {
            if (!recipeType.getRecipeClass().isInstance(recipe)) {
                throw new IllegalArgumentException("Recipe " + recipe + " is not a " + recipeType.getRecipeClass().getName()
                        + " as recipe type " + uid + " requires");
            }
        }
        recipes.get(uid).addAll(added);
    }

    @Override
    public void addItemStackInfo(List<ItemStack> stacks, Component... lines) {
        // Kept here as a plain list of pages, whereas JEI turns each call into a recipe of its
        // information category.
        infoPages.add(new InfoPage(List.copyOf(stacks), List.of(lines)));
    }

    @Override
    public void addCraftingStation(IRecipeType<?> recipeType, ItemLike... stations) {
        List<ItemStack> list = catalysts.get(requireCategory(recipeType));
        for (ItemLike station : stations) {
            list.add(new ItemStack(station));
        }
    }

    private Identifier requireCategory(IRecipeType<?> recipeType) {
        Identifier uid = recipeType.getUid();
        if (!categories.containsKey(uid)) {
            throw new IllegalArgumentException("No recipe category is registered for recipe type " + uid);
        }
        return uid;
    }

    /** Every category in registration order (the vanilla ones first). */
    public List<IRecipeCategory<?>> categories() {
        return List.copyOf(categories.values());
    }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> category(IRecipeType<T> recipeType) {
        return (IRecipeCategory<T>) categories.get(requireCategory(recipeType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(IRecipeType<T> recipeType) {
        return (List<T>) List.copyOf(recipes.get(requireCategory(recipeType)));
    }

    public List<ItemStack> catalysts(IRecipeType<?> recipeType) {
        return List.copyOf(catalysts.get(requireCategory(recipeType)));
    }

    public List<InfoPage> infoPages() {
        return List.copyOf(infoPages);
    }

    /** Lays out one recipe with its type's category (setRecipe, then createRecipeExtras). */
    public <T> RecipeLayout<T> layout(IRecipeType<T> recipeType, T recipe) {
        return new RecipeLayout<>(category(recipeType), recipe);
    }
}
