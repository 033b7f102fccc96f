package de.belvofen.reactor;

import de.belvofen.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The controller's inventory, as a menu: fuel goes in slot {@code 0}, waste comes out of
 * slot {@code 1}.
 */
public class ReactorMenu extends AbstractContainerMenu {

    /** The one button: toggles the reactor on or off. */
    public static final int BUTTON_TOGGLE = 0;

    /**
     * Pixel positions of the two controller slots in the screen.
     */
    public static final int FUEL_X = 26;
    public static final int FUEL_Y = 30;
    public static final int WASTE_X = 26;
    public static final int WASTE_Y = 66;

    /**
     * Origin of the player inventory grid; slots sit 18 pixels apart.
     */
    public static final int PLAYER_X = 9;
    public static final int PLAYER_Y = 108;
    public static final int HOTBAR_Y = 166;

    private final Container container;
    private final ContainerData data;
    private final BlockPos controllerPos;

    /** Client side, opened from a packet: there is no block entity to read so the data is mirrored in. */
    public ReactorMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        // The sizes must match the server constructor's checks, otherwise
        // checkContainerSize or checkContainerDataCount throws.
        this(containerId, playerInventory, new SimpleContainer(2),
                new SimpleContainerData(ReactorControllerBlockEntity.DATA_COUNT),
                extraData.readBlockPos());
    }

    /** Server side, backed by the controller itself. */
    public ReactorMenu(int containerId, Inventory playerInventory, Container container, ContainerData data,
            BlockPos controllerPos) {
        super(ModMenuTypes.REACTOR_CONTROLLER.get(), containerId);
        this.container = container;
        this.data = data;
        this.controllerPos = controllerPos;
        checkContainerSize(container, 2);
        checkContainerDataCount(data, ReactorControllerBlockEntity.DATA_COUNT);
        // Registers the data for syncing, so the client copy follows the controller's values.
        addDataSlots(data);

        addSlot(new Slot(container, ReactorControllerBlockEntity.FUEL_SLOT, FUEL_X, FUEL_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only fuel may be placed here, both by hand and by shift-click (see
                // quickMoveStack).
                return ReactorControllerBlockEntity.isFuel(stack);
            }
        });
        addSlot(new Slot(container, ReactorControllerBlockEntity.WASTE_SLOT, WASTE_X, WASTE_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Refuses all placement, so players can only take waste out.
                return false;
            }
        });

        // Inventory indices 9 to 35: row 0, column 0 is index 9 at (9, 108), and row 2, column 8
        // is index 35 at (153, 144).
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(playerInventory, column + row * 9 + 9,
                        PLAYER_X + column * 18, PLAYER_Y + row * 18));
            }
        }
        // Hotbar indices 0 to 8, below the main grid; menu slots end up as 0 fuel, 1 waste, 2 to
        // 28 main, 29 to 37 hotbar.
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, PLAYER_X + column * 18, HOTBAR_Y));
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // On the client the container is a plain SimpleContainer, so this only toggles on the
        // server.
        if (id == BUTTON_TOGGLE && container instanceof ReactorControllerBlockEntity controller) {
            controller.toggleActive();
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // Menu index 2 is the first player slot, because the two controller slots were added
        // first.
        int playerStart = 2;
        int playerEnd = slots.size();
        if (index < playerStart) {
            // Controller items go to the player slots, filled from the end, so the hotbar is tried
            // before the main grid.
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) return ItemStack.EMPTY;
        } else if (ReactorControllerBlockEntity.isFuel(stack)) {
            if (!moveItemStackTo(stack, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Non-fuel player items have nowhere to go; returning EMPTY tells the caller that
            // nothing moved.
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning the untouched copy signals that something moved, so the caller may try again.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    // --- Synced data slots -------------------------------------------------------------------

    public BlockPos getControllerPos() {
        return controllerPos;
    }

    /**
     * Energy is split over two 16-bit slots, low half first: 0x86A0 and 0x0001 give 0x186A0, which
     * is 100000.
     */
    public int getEnergy() {
        return (data.get(0) & 0xFFFF)
                | ((data.get(1) & 0xFFFF) << 16);
    }

    public int getHeat() {
        return data.get(2) & 0xFFFF;
    }

    public int getWater() {
        return data.get(3) & 0xFFFF;
    }

    public int getFuel() {
        return data.get(4) & 0xFFFF;
    }

    public int getFePerTick() {
        return data.get(8) & 0xFFFF;
    }

    public boolean isActive() {
        return data.get(9) != 0;
    }

    public ReactorControllerBlockEntity.Status getStatus() {
        ReactorControllerBlockEntity.Status[] values = ReactorControllerBlockEntity.Status.values();
        // Clamped, so a stale or out-of-range index selects the first or last status instead of
        // throwing.
        return values[Math.clamp(data.get(5), 0, values.length - 1)];
    }

    public ReactorStructure.Problem getProblem() {
        ReactorStructure.Problem[] values = ReactorStructure.Problem.values();
        return values[Math.clamp(data.get(6), 0, values.length - 1)];
    }

    /** Interior size, or {@code null} when unformed. */
    public int[] getSize() {
        // One nibble per axis, x lowest: 0x543 unpacks to {3, 4, 5}; 0 is reserved for unformed.
        int packed = data.get(7);
        if (packed == 0) return null;
        return new int[]{packed & 0xF, packed >> 4 & 0xF, packed >> 8 & 0xF};
    }

    /**
     * The part that made the structure invalid, unpacked relative to the controller, or
     * {@code null} when none is reported.
     */
    public BlockPos getProblemPos() {
        int packed = data.get(10) & 0xFFF;
        if (packed == 0) return null;
        // Each nibble carries a +8 bias, so offsets run from -8 to 7: 0x789 gives (1, 0, -1) from
        // the controller.
        return controllerPos.offset((packed & 0xF) - 8, (packed >> 4 & 0xF) - 8, (packed >> 8 & 0xF) - 8);
    }
}
