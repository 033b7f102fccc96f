/*
 * Builds the container menu for a machine with a row of input slots, take-only output slots,
 * upgrade slots and the player inventory, and exposes the machine's synced numbers to its screen.
 * On the server the real container and data are passed in. The client constructor builds empty
 * storage of the same sizes, which menu syncing then fills. Upgrade slots come from Upgrades.slot
 * with a live view of the popup flag, and moveUpgradeSlots can rebuild them at a new screen
 * position. Side configuration goes through SideConfigMenu, with every button click sent to its
 * handleSideButton.
 */
package de.belvofen.menu;

import de.belvofen.ModMenuTypes;
import de.belvofen.blockentity.ArcFusionChamberBlockEntity;
import de.belvofen.sideconfig.SideConfigMenu;
import de.belvofen.upgrade.Upgrades;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ArcFusionChamberMenu extends AbstractContainerMenu implements SideConfigMenu {
    private final Container inventory;
    private final ContainerData data;
    private final BlockPos machinePos;
    /**
     * Each upgrade slot reads this through a lambda, so changing it affects slots already in the
     * menu.
     */
    private boolean upgradePopupOpen;
    /**
     * Last position handed to moveUpgradeSlots. It starts at the 54, 159 used when the slots are
     * first added, so a first call with those values changes nothing.
     */
    private int popupSlotX = 54;
    private int popupSlotY = 159;

    /**
     * Client-side constructor: it reads the machine position written into the open request and
     * creates empty storage sized like the block entity's.
     */
    public ArcFusionChamberMenu(int id, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        this(id, playerInventory, new SimpleContainer(ArcFusionChamberBlockEntity.TOTAL_SLOTS),
                new SimpleContainerData(ArcFusionChamberBlockEntity.DATA_COUNT), extraData.readBlockPos());
    }

    public ArcFusionChamberMenu(int id, Inventory playerInventory, Container inventory, ContainerData data, BlockPos machinePos) {
        super(ModMenuTypes.ARC_FUSION_CHAMBER.get(), id);
        this.inventory = inventory;
        this.data = data;
        this.machinePos = machinePos;

        // These checks fail when the given container or data is smaller than the block entity's
        // counts.
        checkContainerSize(inventory, ArcFusionChamberBlockEntity.TOTAL_SLOTS);
        checkContainerDataCount(data, ArcFusionChamberBlockEntity.DATA_COUNT);
        // Registers every data entry for server-to-client syncing, which keeps the getters at the
        // end current on the client.
        addDataSlots(data);

        for (int i = 0; i < ArcFusionChamberBlockEntity.INPUT_COUNT; i++) {
            // Inputs sit in one row 28 pixels apart; for example, the second is at x 85, y 24.
            this.addSlot(new Slot(inventory, ArcFusionChamberBlockEntity.INPUT_START + i, 57 + i * 28, 24));
        }

        for (int i = 0; i < ArcFusionChamberBlockEntity.OUTPUT_COUNT; i++) {
            this.addSlot(new Slot(inventory, ArcFusionChamberBlockEntity.OUTPUT_START + i, 57 + i * 28, 76) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Players can take results out but can never place items here.
                    return false;
                }
            });
        }

        for (int i = 0; i < ArcFusionChamberBlockEntity.UPGRADE_COUNT; i++) {
            this.addSlot(createUpgradeSlot(ArcFusionChamberBlockEntity.UPGRADE_START + i, 54 + i * 22, 159));
        }

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Indexes 9 to 35 are the main inventory; for example, row 1, column 2 is index 20
                // at x 45, y 128.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 9 + col * 18, 110 + row * 18));
            }
        }

        for (int col = 0; col < 9; ++col) {
            // Hotbar indexes 0 to 8 sit in their own row at y 168.
            this.addSlot(new Slot(playerInventory, col, 9 + col * 18, 168));
        }
    }

    private Slot createUpgradeSlot(int index, int x, int y) {
        // The supplier reads upgradePopupOpen each time it is called, not once when the slot is
        // created.
        return Upgrades.slot(this.inventory, index, x, y,
                ArcFusionChamberBlockEntity.UPGRADE_START, ArcFusionChamberBlockEntity.UPGRADE_COUNT,
                () -> this.upgradePopupOpen);
    }

    public void moveUpgradeSlots(int x, int y) {
        // A repeated call with the same position keeps the current slot objects.
        if (this.popupSlotX == x && this.popupSlotY == y) {
            return;
        }

        this.popupSlotX = x;
        this.popupSlotY = y;
        for (int i = 0; i < ArcFusionChamberBlockEntity.UPGRADE_COUNT; i++) {
            // The container index doubles as the list position, so the upgrade slots must sit at
            // menu positions equal to their container indexes.
            int menuIndex = ArcFusionChamberBlockEntity.UPGRADE_START + i;
            Slot moved = this.createUpgradeSlot(menuIndex, x + i * 22, y);
            // addSlot normally sets the index, but set() bypasses it, so the replacement is given
            // its menu position by hand.
            moved.index = menuIndex;
            this.slots.set(menuIndex, moved);
        }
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
        return ArcFusionChamberBlockEntity.DATA_SIDE_CONFIG;
    }

    @Override
    public boolean isSideConfigurable(Direction side) {
        return ArcFusionChamberBlockEntity.isConfigurableSide(side);
    }

    @Override
    public Component getSideNote(Direction side) {
        // Only the bottom face gets a label; null means the other sides get no note.
        return side == Direction.DOWN ? Component.literal("Energy input") : null;
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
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
        // Returns the last synced energy value.
        return this.data.get(ArcFusionChamberBlockEntity.DATA_ENERGY);
    }

    public int getProgress() {
        return this.data.get(ArcFusionChamberBlockEntity.DATA_PROGRESS);
    }

    public int getMaxProgress() {
        return this.data.get(ArcFusionChamberBlockEntity.DATA_MAX_PROGRESS);
    }

    public int getEnergyPerTick() {
        return this.data.get(ArcFusionChamberBlockEntity.DATA_ENERGY_PER_TICK);
    }
}
