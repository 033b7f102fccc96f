/*
 * Exposes the miner's nine output slots and its two data values to a player. Slots are added in a
 * fixed order: 9 outputs, then 27 main inventory slots, then 9 hotbar slots. The client screen
 * relies on this order and on these coordinates. addDataSlots registers energy and status so the
 * server's values reach the client copy.
 */
package de.belvofen.menu;

import de.belvofen.ModMenuTypes;
import de.belvofen.blockentity.GermaniumMinerBlockEntity;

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
 * Menu slots 0-8 are the miner's output slots (3 by 3), the player inventory follows from menu
 * index 9. Data: 0 energy, 1 status (GermaniumMinerBlockEntity.STATUS_*).
 */
public class GermaniumMinerMenu extends AbstractContainerMenu {
    private final Container outputs;
    private final ContainerData data;

    /** Client-side constructor of the plain MenuType: no position, slots and data are filled by sync. */
    public GermaniumMinerMenu(int id, Inventory playerInventory) {
        this(id, playerInventory, new SimpleContainer(GermaniumMinerBlockEntity.OUTPUT_COUNT),
                new SimpleContainerData(GermaniumMinerBlockEntity.DATA_COUNT));
    }

    public GermaniumMinerMenu(int id, Inventory playerInventory, Container outputs, ContainerData data) {
        super(ModMenuTypes.GERMANIUM_MINER.get(), id);
        this.outputs = outputs;
        this.data = data;
        // A container or data object of the wrong size is rejected here, before any slot is built
        // on it.
        checkContainerSize(outputs, GermaniumMinerBlockEntity.OUTPUT_COUNT);
        checkContainerDataCount(data, GermaniumMinerBlockEntity.DATA_COUNT);
        addDataSlots(data);

        for (int i = 0; i < GermaniumMinerBlockEntity.OUTPUT_COUNT; i++) {
            // Same 3 by 3 arrangement as the screen frames: column i % 3 and row i / 3, 18 pixels
            // apart.
            this.addSlot(new Slot(outputs, i, 26 + (i % 3) * 18, 26 + (i / 3) * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Players may take output but never put items into it.
                    return false;
                }
            });
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices start at 9: row 0, column 0 maps to index 9, and row 2,
                // column 8 maps to 35.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 9 + col * 18, 108 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            // The hotbar holds inventory indices 0-8 and sits on its own row at y 166.
            this.addSlot(new Slot(playerInventory, col, 9 + col * 18, 166));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Validity is decided by the output container alone, which is the block entity's container
        // on the server.
        return this.outputs.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click is disabled and moves nothing, as in the other machine menus.
        return ItemStack.EMPTY;
    }

    public int getEnergy() {
        return this.data.get(GermaniumMinerBlockEntity.DATA_ENERGY);
    }

    public int getStatus() {
        return this.data.get(GermaniumMinerBlockEntity.DATA_STATUS);
    }
}
