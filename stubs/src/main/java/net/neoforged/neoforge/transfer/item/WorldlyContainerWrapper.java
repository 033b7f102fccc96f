// Stand-in of NeoForge's WorldlyContainerWrapper: the slots a WorldlyContainer shows on one side, as a ResourceHandler.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Insert and extract return 0 for an empty resource or a negative amount in this stub, unlike
 * NeoForge, which throws an exception for both.
 */
public class WorldlyContainerWrapper implements ResourceHandler<ItemResource> {
    private final WorldlyContainer container;
    private final Direction side;
    /** Copies of every container slot from before the first change in a transaction. */
    private final SnapshotJournal<ItemStack[]> journal = new SnapshotJournal<>() {
        @Override
        protected ItemStack[] createSnapshot() {
            ItemStack[] copy = new ItemStack[container.getContainerSize()];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = container.getItem(i).copy();
            }
            return copy;
        }

        @Override
        protected void revertToSnapshot(ItemStack[] snapshot) {
            for (int i = 0; i < snapshot.length; i++) {
                if (!ItemStack.matches(container.getItem(i), snapshot[i])) {
                    container.setItem(i, snapshot[i]);
                }
            }
        }

        @Override
        protected void onRootCommit(ItemStack[] originalState) {
            container.setChanged();
        }
    };

    public WorldlyContainerWrapper(WorldlyContainer container, Direction side) {
        this.container = container;
        this.side = side;
    }

    /** The container slot behind an index; asked each time, since the face's slots may change. */
    private int slot(int index) {
        return container.getSlotsForFace(side)[index];
    }

    @Override
    public int size() {
        return container.getSlotsForFace(side).length;
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(container.getItem(slot(index)));
    }

    @Override
    public long getAmountAsLong(int index) {
        return container.getItem(slot(index)).getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        return resource.isEmpty() ? container.getMaxStackSize() : container.getMaxStackSize(resource.toStack(1));
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return container.canPlaceItem(slot(index), resource.toStack(1));
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0) {
            return 0;
        }
        int slot = slot(index);
        ItemStack offered = resource.toStack(amount);
        if (!container.canPlaceItemThroughFace(slot, offered, side) || !container.canPlaceItem(slot, offered)) {
            return 0;
        }
        ItemStack current = container.getItem(slot);
        if (!current.isEmpty() && !resource.matches(current)) {
            return 0;
        }
        int inserted = Math.min(amount, container.getMaxStackSize(offered) - current.getCount());
        if (inserted <= 0) {
            return 0;
        }
        journal.updateSnapshots(transaction);
        container.setItem(slot, resource.toStack(current.getCount() + inserted));
        return inserted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0) {
            return 0;
        }
        int slot = slot(index);
        ItemStack current = container.getItem(slot);
        if (current.isEmpty() || !resource.matches(current) || !container.canTakeItemThroughFace(slot, current, side)) {
            return 0;
        }
        int extracted = Math.min(amount, current.getCount());
        journal.updateSnapshots(transaction);
        container.setItem(slot, resource.toStack(current.getCount() - extracted));
        return extracted;
    }
}
