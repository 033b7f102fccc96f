// Stand-in JEI runtime: one recipe laid out by its category (recorded slots, focus links, widgets).
package mezz.jei.library;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

public final class RecipeLayout<T> implements IRecipeLayoutBuilder, IRecipeExtrasBuilder, IRecipeSlotsView {
    /** The stand-in never looks up an ingredient, so every layout sees no focus. */
    public static final IFocusGroup NO_FOCUS = new IFocusGroup() {};

    private final IRecipeCategory<T> category;
    private final T recipe;
    private final List<RecipeSlot> slots = new ArrayList<>();
    private final List<List<RecipeSlot>> focusLinks = new ArrayList<>();
    private final List<Widget> widgets = new ArrayList<>();

    /** Runs the category's setRecipe and createRecipeExtras against this recording builder. */
    public RecipeLayout(IRecipeCategory<T> category, T recipe) {
        this.category = category;
        this.recipe = recipe;
        category.setRecipe(this, recipe, NO_FOCUS);
        category.createRecipeExtras(this, recipe, NO_FOCUS);
    }

    @Override
    public RecipeSlot addSlot(RecipeIngredientRole role, int x, int y) {
        RecipeSlot slot = new RecipeSlot(role, x, y);
        slots.add(slot);
        return slot;
    }

    @Override
    public void createFocusLink(IRecipeSlotBuilder... linked) {
        List<RecipeSlot> link = Arrays.stream(linked).map(s -> (RecipeSlot) s).toList();
        int size = link.getFirst().ingredients().size();
        for (RecipeSlot slot : link) {
            if (!slots.contains(slot) || slot.ingredients().size() != size) {
                throw new IllegalArgumentException("Focus-linked slots must belong to this recipe and hold the same number of ingredients: " + link);
            }
        }
        focusLinks.add(link);
    }

    @Override
    public Widget addAnimatedRecipeArrowWidget(int ticksPerCycle) {
        return addWidget(new Widget(Widget.Kind.ANIMATED_ARROW, ticksPerCycle));
    }

    @Override
    public Widget addRecipeArrowWidget() {
        return addWidget(new Widget(Widget.Kind.ARROW, 0));
    }

    private Widget addWidget(Widget widget) {
        widgets.add(widget);
        return widget;
    }

    public IRecipeCategory<T> category() { return category; }
    public T recipe() { return recipe; }
    public List<RecipeSlot> slots() { return List.copyOf(slots); }
    public List<List<RecipeSlot>> focusLinks() { return List.copyOf(focusLinks); }
    public List<Widget> widgets() { return List.copyOf(widgets); }

    public List<RecipeSlot> slots(RecipeIngredientRole role) {
        return slots.stream().filter(s -> s.role() == role).toList();
    }

    /** The recipe drawn on a fresh grey panel of the category's size, with the mouse outside it. */
    public BufferedImage image() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(category.getWidth(), category.getHeight());
        graphics.fill(0, 0, category.getWidth(), category.getHeight(), 0xFFC6C6C6);
        draw(graphics, -1, -1);
        return graphics.image();
    }

    /** Slot backgrounds, each slot's first ingredient, the arrows, then the category's own draw. */
    public void draw(GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        for (RecipeSlot slot : slots) {
            int x = slot.x();
            int y = slot.y();
            int pad = switch (slot.background()) { case NONE -> -1; case STANDARD -> 1; case OUTPUT -> 5; };
            if (pad > 0) {
                graphics.fill(x - pad, y - pad, x + 16 + pad, y + 16 + pad, 0xFF373737);
                graphics.fill(x - pad + 1, y - pad + 1, x + 16 + pad, y + 16 + pad, 0xFFFFFFFF);
                graphics.fill(x - pad + 1, y - pad + 1, x + 16 + pad - 1, y + 16 + pad - 1, 0xFF8B8B8B);
            }
            // Only the first ingredient is ever drawn here, while JEI cycles through a slot's
            // ingredients over time.
            Object shown = slot.ingredients().isEmpty() ? null : slot.ingredients().getFirst();
            if (shown instanceof ItemStack stack) {
                graphics.item(stack, x, y);
                if (stack.getCount() > 1) {
                    String count = String.valueOf(stack.getCount());
                    var font = Minecraft.getInstance().font;
                    graphics.text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
                }
            } else if (shown instanceof FluidIngredient fluid) {
                // A fluid is drawn here as a flat full square in a colour picked from the fluid's
                // name, whereas JEI draws the fluid's texture.
                graphics.fill(x, y, x + 16, y + 16, 0xFF000000 | (fluid.fluid().toString().hashCode() & 0x3F3F7F) | 0x2040A0);
            }
        }
        for (Widget widget : widgets) {
            // A 22x15 arrow: shaft and head in dark grey (the animation is not played).
            int x = widget.x();
            int y = widget.y();
            graphics.fill(x, y + 5, x + 14, y + 10, 0xFF5A5A5A);
            for (int i = 0; i < 8; i++) {
                graphics.fill(x + 14 + i, y + i, x + 15 + i, y + 15 - i, 0xFF5A5A5A);
            }
        }
        category.draw(recipe, this, graphics, mouseX, mouseY);
    }
}
