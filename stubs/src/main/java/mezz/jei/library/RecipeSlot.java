// Stand-in JEI runtime: one recorded recipe slot (role, position, background, ingredients, tooltips).
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public final class RecipeSlot implements IRecipeSlotBuilder, IRecipeSlotView {
    public enum Background { NONE, STANDARD, OUTPUT }

    private final RecipeIngredientRole role;
    private final int x;
    private final int y;
    private Background background = Background.NONE;
    private final List<Object> ingredients = new ArrayList<>();
    private final List<IRecipeSlotRichTooltipCallback> tooltipCallbacks = new ArrayList<>();

    RecipeSlot(RecipeIngredientRole role, int x, int y) {
        this.role = role;
        this.x = x;
        this.y = y;
    }

    @Override public RecipeSlot setStandardSlotBackground() { background = Background.STANDARD; return this; }
    @Override public RecipeSlot setOutputSlotBackground() { background = Background.OUTPUT; return this; }
    @Override public RecipeSlot add(ItemStack stack) { ingredients.add(stack); return this; }
    @Override public RecipeSlot add(Fluid fluid, long amount) { ingredients.add(new FluidIngredient(fluid, amount)); return this; }
    @Override public RecipeSlot addItemStacks(List<ItemStack> stacks) { ingredients.addAll(stacks); return this; }

    @Override
    public RecipeSlot addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
        tooltipCallbacks.add(callback);
        return this;
    }

    public RecipeIngredientRole role() { return role; }
    public int x() { return x; }
    public int y() { return y; }
    public Background background() { return background; }
    /** ItemStacks and FluidIngredients in the order they were added (the slot cycles through them). */
    public List<Object> ingredients() { return List.copyOf(ingredients); }

    public List<ItemStack> itemStacks() {
        return ingredients.stream().filter(i -> i instanceof ItemStack).map(i -> (ItemStack) i).toList();
    }

    public List<FluidIngredient> fluids() {
        return ingredients.stream().filter(i -> i instanceof FluidIngredient).map(i -> (FluidIngredient) i).toList();
    }

    /** Runs every tooltip callback, as hovering the slot would, and returns the lines they added. */
    public List<Component> tooltip() {
        // Only the callbacks' lines are returned here; JEI's tooltip also shows the ingredient's
        // own name and details.
        List<Component> lines = new ArrayList<>();
        tooltipCallbacks.forEach(callback -> callback.onRichTooltip(this, lines::add));
        return lines;
    }

    @Override
    public String toString() {
        return role + " slot at " + x + "," + y + " " + ingredients;
    }
}
