/*
 * Builds the container menu for a generator with one fuel slot, four upgrade slots and the player
 * inventory, and exposes the generator's synced energy and burn values. The server supplies the
 * real container and data. The client constructor creates empty ones of the same sizes and reads
 * the block position from the open request. Upgrade slots come from Upgrades.slot, which gets a
 * live view of the popup flag, and moveUpgradeSlots rebuilds them at a new position. Side-config
 * buttons go to handleSideButton from SideConfigMenu.
 */
package de.belvofen.menu;

import de.belvofen.ModMenuTypes;
import de.belvofen.blockentity.CoalGeneratorBlockEntity;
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
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class CoalGeneratorMenu extends AbstractContainerMenu implements SideConfigMenu {
    public static final int FUEL_SLOT = 0;
    /**
     * Upgrades follow the fuel slot, so container indexes 1 to 4 are also menu positions 1 to 4.
     * moveUpgradeSlots relies on this match.
     */
    public static final int UPGRADE_START = 1;
    public static final int UPGRADE_COUNT = 4;
    /**
     * Horizontal spacing in pixels between upgrade slots; for example, the third is at x 54 + 2 *
     * 22 = 98.
     */
    private static final int UPGRADE_GAP = 22;
    private final Container inventory;
    private final ContainerData data;
    private final BlockPos machinePos;
    /**
     * Read by the slots' supplier at each call, so toggling it affects existing slots.
     */
    private boolean upgradePopupOpen;
    /**
     * Matches the initial slot row, so moving to 54, 159 is a no-op.
     */
    private int popupSlotX = 54;
    private int popupSlotY = 159;

    public CoalGeneratorMenu(int id, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        this(id, playerInventory, new SimpleContainer(CoalGeneratorBlockEntity.TOTAL_SLOTS),
                new SimpleContainerData(CoalGeneratorBlockEntity.DATA_COUNT), extraData.readBlockPos());
    }

    public CoalGeneratorMenu(int id, Inventory playerInventory, Container inventory, ContainerData data, BlockPos machinePos) {
        super(ModMenuTypes.COAL_GENERATOR.get(), id);
        this.inventory = inventory;
        this.data = data;
        this.machinePos = machinePos;
        // Fails when the container or data is smaller than the block entity's declared counts.
        checkContainerSize(inventory, CoalGeneratorBlockEntity.TOTAL_SLOTS);
        checkContainerDataCount(data, CoalGeneratorBlockEntity.DATA_COUNT);
        // Registers the data entries so they are sent to the client and feed the getters below.
        this.addDataSlots(data);

        this.addSlot(new Slot(inventory, FUEL_SLOT, 44, 52) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Players can place only coal or charcoal in the fuel slot.
                return stack.is(Items.COAL) || stack.is(Items.CHARCOAL);
            }
        });

        for (int i = 0; i < UPGRADE_COUNT; i++) {
            this.addSlot(createUpgradeSlot(UPGRADE_START + i, 54 + i * UPGRADE_GAP, 159));
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indexes 9 to 35, 18 pixels apart starting at y 108; for example,
                // row 2, column 0 is index 27 at x 9, y 144.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 9 + col * 18, 108 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            // Hotbar indexes 0 to 8 in a separate row at y 166.
            this.addSlot(new Slot(playerInventory, col, 9 + col * 18, 166));
        }
    }

    private Slot createUpgradeSlot(int index, int x, int y) {
        return Upgrades.slot(this.inventory, index, x, y, UPGRADE_START, UPGRADE_COUNT, () -> this.upgradePopupOpen);
    }

    public void moveUpgradeSlots(int x, int y) {
        // The same position as last time leaves the existing slots in place.
        if (this.popupSlotX == x && this.popupSlotY == y) {
            return;
        }

        this.popupSlotX = x;
        this.popupSlotY = y;
        for (int i = 0; i < UPGRADE_COUNT; i++) {
            int menuIndex = UPGRADE_START + i;
            Slot moved = this.createUpgradeSlot(menuIndex, x + i * UPGRADE_GAP, y);
            // set() does not update the index the way addSlot does, so it is assigned here to the
            // list position.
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
        return CoalGeneratorBlockEntity.DATA_SIDE_CONFIG;
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Each button id is passed to the side-config handler, and its result reports whether the
        // click was used.
        return this.handleSideButton(buttonId);
    }

    @Override
    public boolean stillValid(Player player) {
        return this.inventory.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // A shift-click moves nothing, because this returns EMPTY.
        return ItemStack.EMPTY;
    }

    public int getEnergy() {
        return this.data.get(CoalGeneratorBlockEntity.DATA_ENERGY);
    }

    public int getBurnTime() {
        // Returns the last synced value of the remaining burn time.
        return this.data.get(CoalGeneratorBlockEntity.DATA_BURN_TIME);
    }

    public int getMaxBurnTime() {
        return this.data.get(CoalGeneratorBlockEntity.DATA_MAX_BURN_TIME);
    }

    public int getGenerationPerTick() {
        return this.data.get(CoalGeneratorBlockEntity.DATA_GENERATION);
    }
}
