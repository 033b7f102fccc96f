package de.belvofen.blockentity;

import de.belvofen.ModBlockEntities;
import de.belvofen.block.CrusherBlock;
import de.belvofen.crusher.CrusherRecipes;
import de.belvofen.menu.CrusherMenu;
import de.belvofen.recipe.CrushingRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Crushes the first input that has a crushing recipe (own, imported or by c: tags) and enough
 * items; chance outputs are rolled once when the batch finishes.
 */
public class CrusherBlockEntity extends ProcessingMachineBlockEntity {
    /** Winkel der Walzen, nur fuer den Renderer (client). */
    public float clientRollerAngle;

    public CrusherBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CRUSHER.get(), pos, state);
    }

    @Override
    protected @Nullable Job findJob(ServerLevel level) {
        // Slots are tried in order; the first one that can run wins and later slots wait.
        for (int i = INPUT_START; i < INPUT_START + INPUT_COUNT; i++) {
            // Copied to an effectively final local for the completion lambda.
            int slot = i;
            ItemStack stack = getItem(slot);
            CrushingRecipe recipe = CrusherRecipes.find(level, stack);
            // A slot with a recipe but fewer items than inputCount is skipped, so a later slot can
            // run instead.
            if (recipe != null && stack.getCount() >= recipe.inputCount()) {
                // Every possible output must fit, so the roll can never overflow.
                return new Job(recipe, recipe.time(), recipe.energy(), recipe.maxResults(), () -> {
                    // The slot is read again when the batch finishes. The results are rolled only
                    // then, after the input is taken.
                    getItem(slot).shrink(recipe.inputCount());
                    return recipe.rollResults(level.getRandom());
                });
            }
        }
        return null;
    }

    @Override
    protected void setActive(boolean active) {
        BlockState state = getBlockState();
        // The state is written only when ACTIVE changes, not every tick. Flag 3 updates neighbours
        // and sends the change to clients.
        if (level != null && state.getValue(CrusherBlock.ACTIVE) != active) {
            level.setBlock(worldPosition, state.setValue(CrusherBlock.ACTIVE, active), 3);
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return new CrusherMenu(id, playerInventory, this, data, worldPosition);
    }
}
