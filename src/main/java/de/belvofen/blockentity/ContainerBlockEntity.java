/*
 * Abstract block entity that stores a fixed-size slot list and implements Container over it. The
 * mutating methods call setChanged, which marks the block entity as needing a save. Subclasses get
 * slot access through items and getItem. saveAdditional and loadAdditional persist the slots, and
 * loading clears every slot first.
 */
package de.belvofen.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A block entity that is its own container (coal generator, smelter, crusher, reactor): the slot
 * list, the plain container methods and the saving of the slots. Side rules and menus come on top.
 */
public abstract class ContainerBlockEntity extends BlockEntity implements Container {
    /**
     * The size is fixed at construction. Entries are never null, because empty slots hold
     * ItemStack.EMPTY.
     */
    protected final NonNullList<ItemStack> items;

    protected ContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        // A single non-empty slot makes the container non-empty.
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // ContainerHelper takes up to amount items out of the slot; setChanged runs only if
        // something was actually removed.
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Returns the slot's own stack object and always marks the entity changed.
        ItemStack result = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        setChanged();
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is stored first and then trimmed in place, so the stored object is the trimmed
        // one.
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // A null level means the entity is not placed. The entity at the position must still be
        // this one, and 64 is the square of an 8-block reach measured from the block centre.
        return level != null
                && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Writes the slots into the same output as the subclass data, so subclass keys must not
        // collide with the item list.
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // loadAllItems only fills the slots present in the tag.
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
    }
}
