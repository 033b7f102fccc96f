// Stand-in of Minecraft's AbstractContainerMenu: slots and data slots of an open menu, synced to a client copy.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private AbstractContainerMenu remoteMenu;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        // This gives null for a menu built without a type, unlike the game, which throws
        // UnsupportedOperationException.
        return menuType;
    }

    protected static void checkContainerSize(Container container, int size) {
        if (container.getContainerSize() < size) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + size);
        }
    }

    protected static void checkContainerDataCount(ContainerData data, int count) {
        if (data.getCount() < count) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + count);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** The stack on the mouse cursor. */
    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    /**
     * A pick-up click on a slot (either button acts as a left click): an empty cursor takes the slot's stack,
     * a full one puts in as much as the slot takes, or swaps with a different stack.
     */
    public void clicked(int slotId, int button, Player player) {
        // An index outside the list throws here. In the game, the -999 id for a click outside the
        // window drops the carried stack.
        Slot slot = slots.get(slotId);
        ItemStack present = slot.getItem();
        if (carried.isEmpty()) {
            if (!present.isEmpty() && slot.mayPickup(player)) {
                carried = slot.remove(present.getCount());
                slot.onTake(player, carried);
            }
        } else if (slot.mayPlace(carried)) {
            int max = slot.getMaxStackSize(carried);
            if (present.isEmpty()) {
                slot.setByPlayer(carried.split(max));
            } else if (ItemStack.isSameItemSameComponents(present, carried)) {
                int move = Math.max(0, Math.min(carried.getCount(), max - present.getCount()));
                present.grow(move);
                carried.shrink(move);
                slot.setChanged();
            } else if (carried.getCount() <= max) {
                ItemStack taken = slot.remove(present.getCount());
                slot.setByPlayer(carried);
                carried = taken;
            }
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** The client-side copy that broadcastChanges keeps up to date. */
    public void setRemoteMenu(AbstractContainerMenu remoteMenu) {
        this.remoteMenu = remoteMenu;
    }

    /** Copies data values (as shorts, like the game's packets) and slot stacks to the remote menu. */
    public void broadcastChanges() {
        if (remoteMenu == null) return;
        for (int d = 0; d < Math.min(dataSlots.size(), remoteMenu.dataSlots.size()); d++) {
            ContainerData from = dataSlots.get(d);
            ContainerData to = remoteMenu.dataSlots.get(d);
            for (int i = 0; i < Math.min(from.getCount(), to.getCount()); i++) {
                to.set(i, (short) from.get(i));
            }
        }
        for (int i = 0; i < Math.min(slots.size(), remoteMenu.slots.size()); i++) {
            Slot from = slots.get(i);
            Slot to = remoteMenu.slots.get(i);
            boolean shared = from.container == to.container && from.getContainerSlot() == to.getContainerSlot();
            if (!shared && !ItemStack.matches(from.getItem(), to.getItem())) {
                to.set(from.getItem().copy());
            }
        }
    }

    /** Merges {@code stack} into slots start..end-1 (first matching stacks, then empty slots); true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack present = slot.getItem();
                if (!slot.mayPlace(stack)) continue;
                int max = slot.getMaxStackSize(stack);
                if (pass == 0 && !present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                    int move = Math.min(stack.getCount(), max - present.getCount());
                    if (move > 0) {
                        present.grow(move);
                        stack.shrink(move);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && present.isEmpty() && max > 0) {
                    // Filling continues into further empty slots. The game stops after the first
                    // one, which only matters when a slot holds less than the stack.
                    slot.setByPlayer(stack.split(max));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
