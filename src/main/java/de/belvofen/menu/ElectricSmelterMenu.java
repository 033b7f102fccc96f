/*
 * Builds the container menu for a processing machine with an input row, a grid of take-only
 * outputs, upgrade slots and the player inventory. It also exposes the synced energy and progress
 * values. The public constructors fix the menu type, and the protected one accepts any type, so
 * another machine with the same slot counts reuses the whole layout. As on the server, the client
 * constructor uses empty storage of matching sizes, which syncing fills. Upgrade slots come from
 * Upgrades.slot with a live view of the popup flag, and moveUpgradeSlots can rebuild them at a new
 * screen position.
 */
package de.belvofen.menu;

import de.belvofen.ModMenuTypes;
import de.belvofen.blockentity.ProcessingMachineBlockEntity;
import de.belvofen.sideconfig.SideConfigMenu;
import de.belvofen.upgrade.Upgrades;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ElectricSmelterMenu extends AbstractContainerMenu implements SideConfigMenu {
    private final Container inventory;
    private final ContainerData data;
    private final BlockPos machinePos;
    /**
     * Each upgrade slot's supplier reads this field when asked, so a change applies to slots
     * already present.
     */
    private boolean upgradePopupOpen;
    /**
     * Starts at the initial slot row, 54, 159, so a move to that spot does nothing.
     */
    private int popupSlotX = 54;
    private int popupSlotY = 159;

    /**
     * Reads the machine position written into the open request and creates empty storage sized
     * from ProcessingMachineBlockEntity.
     */
    public ElectricSmelterMenu(int id, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        this(id, playerInventory, new SimpleContainer(ProcessingMachineBlockEntity.TOTAL_SLOTS),
                new SimpleContainerData(ProcessingMachineBlockEntity.DATA_COUNT), extraData.readBlockPos());
    }

    public ElectricSmelterMenu(int id, Inventory playerInventory, Container inventory, ContainerData data, BlockPos machinePos) {
        this(ModMenuTypes.ELECTRIC_SMELTER.get(), id, playerInventory, inventory, data, machinePos);
    }

    /** For a machine with the same layout under its own menu type (the crusher). */
    protected ElectricSmelterMenu(MenuType<?> type, int id, Inventory playerInventory, Container inventory, ContainerData data, BlockPos machinePos) {
        // The caller picks the menu type, and everything below is shared by every machine built
        // through this constructor.
        super(type, id);
        this.inventory = inventory;
        this.data = data;
        this.machinePos = machinePos;
        // Fails when the container or data is smaller than the counts of
        // ProcessingMachineBlockEntity.
        checkContainerSize(inventory, ProcessingMachineBlockEntity.TOTAL_SLOTS);
        checkContainerDataCount(data, ProcessingMachineBlockEntity.DATA_COUNT);
        // Makes every data entry sync to the client, where the getters at the end read it.
        this.addDataSlots(data);

        for (int i = 0; i < ProcessingMachineBlockEntity.INPUT_COUNT; i++) {
            // Inputs sit 21 pixels apart at y 30; for example, the second is at x 81.
            this.addSlot(new Slot(inventory, ProcessingMachineBlockEntity.INPUT_START + i, 60 + i * 21, 30));
        }

        for (int i = 0; i < ProcessingMachineBlockEntity.OUTPUT_COUNT; i++) {
            this.addSlot(new Slot(inventory, ProcessingMachineBlockEntity.OUTPUT_START + i,
                    54 + i % 4 * 18, 94 + i / 4 * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Players may take outputs out but may not put anything in.
                    return false;
                }
            });
        }

        for (int i = 0; i < ProcessingMachineBlockEntity.UPGRADE_COUNT; i++) {
            this.addSlot(this.upgradeSlot(ProcessingMachineBlockEntity.UPGRADE_START + i, 54 + i * 22, 159));
        }

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Main inventory indexes 9 to 35, 18 pixels apart from y 196; for example, row 1,
                // column 8 is index 26 at x 153, y 214.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 9 + col * 18, 196 + row * 18));
            }
        }

        for (int col = 0; col < 9; ++col) {
            // Hotbar indexes 0 to 8 in a row at y 254.
            this.addSlot(new Slot(playerInventory, col, 9 + col * 18, 254));
        }
    }

    public void moveUpgradeSlots(int x, int y) {
        // A repeated call with the same position keeps the current slots.
        if (this.popupSlotX == x && this.popupSlotY == y) {
            return;
        }

        this.popupSlotX = x;
        this.popupSlotY = y;
        for (int i = 0; i < ProcessingMachineBlockEntity.UPGRADE_COUNT; i++) {
            // The container index is also used as the list position, which assumes the inputs and
            // outputs fill the menu positions before UPGRADE_START.
            int menuIndex = ProcessingMachineBlockEntity.UPGRADE_START + i;
            Slot moved = this.upgradeSlot(menuIndex, x + i * 22, y);
            // set() bypasses addSlot, so the slot's menu position must be assigned here.
            moved.index = menuIndex;
            this.slots.set(menuIndex, moved);
        }
    }

    private Slot upgradeSlot(int index, int x, int y) {
        return Upgrades.slot(this.inventory, index, x, y,
                ProcessingMachineBlockEntity.UPGRADE_START, ProcessingMachineBlockEntity.UPGRADE_COUNT,
                () -> this.upgradePopupOpen);
    }

    public void setUpgradePopupOpen(boolean open) {
        this.upgradePopupOpen = open;
    }

    @Override
    public BlockPos getMachinePos() {
        return this.machinePos;
    }

    @Override
    public ContainerData getSideData() {
        return this.data;
    }

    @Override
    public int getSideDataIndex() {
        return ProcessingMachineBlockEntity.DATA_SIDE_CONFIG;
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Every button id goes to the side-config handler.
        return this.handleSideButton(buttonId);
    }

    @Override
    public boolean stillValid(Player player) {
        return this.inventory.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY means a shift-click moves no items.
        return ItemStack.EMPTY;
    }

    public int getEnergy() {
        return this.data.get(ProcessingMachineBlockEntity.DATA_ENERGY);
    }

    public int getProgress() {
        // Returns the last synced progress value, read together with getMaxProgress.
        return this.data.get(ProcessingMachineBlockEntity.DATA_PROGRESS);
    }

    public int getMaxProgress() {
        return this.data.get(ProcessingMachineBlockEntity.DATA_MAX_PROGRESS);
    }
}
