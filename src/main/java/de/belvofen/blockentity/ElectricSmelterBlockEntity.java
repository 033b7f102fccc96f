/*
 * Finds work for the shared processing base. It first matches an alloy recipe against all three
 * input slots, and only then tries furnace smelting on one slot at a time. Each Job carries the
 * recipe holder, time, energy and expected outputs, plus a callback that consumes the inputs and
 * returns the results. The callback shrinks the slots only when the job finishes, not when it is
 * found. findJob returns null when nothing matches.
 */
package de.belvofen.blockentity;

import de.belvofen.ModBlockEntities;
import de.belvofen.ModRecipes;
import de.belvofen.menu.ElectricSmelterMenu;
import de.belvofen.recipe.AlloySmeltingInput;
import de.belvofen.recipe.AlloySmeltingRecipe;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Runs alloy smelting recipes on its three inputs and, failing that, vanilla smelting on the
 * first input that has a furnace recipe.
 */
public class ElectricSmelterBlockEntity extends ProcessingMachineBlockEntity {
    public ElectricSmelterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELECTRIC_SMELTER.get(), pos, state);
    }

    @Override
    protected @Nullable Job findJob(ServerLevel level) {
        // The alloy input is built from slots 0 to 2 together, so the recipe sees all three inputs
        // at once.
        AlloySmeltingInput input = new AlloySmeltingInput(getItem(0), getItem(1), getItem(2));
        Optional<RecipeHolder<AlloySmeltingRecipe>> alloy =
                level.recipeAccess().getRecipeFor(ModRecipes.ALLOY_SMELTING_TYPE.get(), input, level);
        // An alloy match always wins over plain smelting of the same items.
        if (alloy.isPresent()) {
            AlloySmeltingRecipe recipe = alloy.get().value();
            // assignment[part] is the input slot that fills that part; each gives up the part's count.
            int[] assignment = recipe.assign(input);
            // The expected output list and the callback's result both use resultStack.
            return new Job(alloy.get(), recipe.time(), recipe.energy(), List.of(recipe.resultStack()), () -> {
                for (int part = 0; part < assignment.length; part++) {
                    // Example: if part 0 needs 3 items and assignment[0] is 1, slot INPUT_START +
                    // 1 loses 3 items.
                    getItem(INPUT_START + assignment[part]).shrink(recipe.parts().get(part).count());
                }
                return List.of(recipe.resultStack());
            });
        }
        // Sonst normales Schmelzen zu den Alloy-Standardwerten (4,000 FE, 200 Ticks), wie JEI sie zeigt.
        for (int i = INPUT_START; i < INPUT_START + INPUT_COUNT; i++) {
            int slot = i;
            SingleRecipeInput single = new SingleRecipeInput(getItem(slot));
            // Empty slots are skipped without a recipe lookup.
            if (single.item().isEmpty()) continue;
            Optional<RecipeHolder<SmeltingRecipe>> smelting =
                    level.recipeAccess().getRecipeFor(RecipeType.SMELTING, single, level);
            if (smelting.isPresent()) {
                // The result is assembled once here; the same list serves as the expected output
                // and as the callback's return value.
                List<ItemStack> result = List.of(smelting.get().value().assemble(single));
                return new Job(smelting.get(), AlloySmeltingRecipe.DEFAULT_TIME, AlloySmeltingRecipe.DEFAULT_ENERGY, result, () -> {
                    // A smelting job always uses exactly one item from its slot.
                    getItem(slot).shrink(1);
                    return result;
                });
            }
        }
        // Reached when no alloy recipe matches and no slot has a smelting recipe.
        return null;
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu gets this block entity, the live data and the position.
        return new ElectricSmelterMenu(id, playerInventory, this, data, worldPosition);
    }
}
