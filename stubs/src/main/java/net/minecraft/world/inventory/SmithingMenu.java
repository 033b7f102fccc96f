// Stand-in of Minecraft's SmithingMenu: a working smithing table (template, base, addition -> result).
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

/** Slots: 0 template, 1 base, 2 addition, 3 result, 4-39 the player's inventory (main grid, then hotbar). */
public class SmithingMenu extends AbstractContainerMenu {
    private final Player player;
    private final SimpleContainer inputs = new SimpleContainer(3) {
        @Override
        public void setChanged() {
            createResult();
        }
    };
    private final SimpleContainer result = new SimpleContainer(1);

    public SmithingMenu(int containerId, Inventory inventory) {
        // No menu type is passed, so getType gives null, unlike the game's smithing menu.
        super(null, containerId);
        this.player = inventory.player;
        for (int i = 0; i < 3; i++) {
            addSlot(new Slot(inputs, i, 8 + i * 18, 48));
        }
        addSlot(new Slot(result, 0, 98, 48) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player taker, ItemStack stack) {
                takeResult(taker, stack);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    /** Looks up the first matching smithing recipe for the current inputs and shows its result. */
    private void createResult() {
        ItemStack out = ItemStack.EMPTY;
        if (player != null && player.level() instanceof ServerLevel level) {
            SmithingRecipeInput input = new SmithingRecipeInput(inputs.getItem(0), inputs.getItem(1), inputs.getItem(2));
            out = level.recipeAccess().getRecipeFor(RecipeType.SMITHING, input, level)
                    .map(holder -> holder.value().assemble(input))
                    .orElse(ItemStack.EMPTY);
        }
        result.setItem(0, out);
    }

    /** Crafted-by hook while the inputs are still in place, then one of each input is used up. */
    private void takeResult(Player taker, ItemStack stack) {
        if (stack.isEmpty()) return;
        // Unlike the game, no used recipe is awarded to the player and no smithing sound plays.
        stack.onCraftedBy(taker, stack.getCount());
        for (int i = 0; i < 3; i++) {
            if (!inputs.getItem(i).isEmpty()) inputs.getItem(i).shrink(1);
        }
        createResult();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < 4 ? moveItemStackTo(stack, 4, slots.size(), true) : moveItemStackTo(stack, 0, 3, false);
        if (!moved) return ItemStack.EMPTY;
        if (index == 3) {
            slot.onTake(player, original);
        } else if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // This is always true here. The game closes the menu once the player is too far away or
        // the table is gone.
        return true;
    }
}
