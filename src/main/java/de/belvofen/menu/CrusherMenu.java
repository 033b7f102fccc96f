/*
 * Opens the electric smelter's menu layout under the crusher's menu type. The client-side
 * constructor builds empty placeholders sized like the machine's slots and data and reads the
 * machine position from the opening packet. The server-side constructor passes the real container
 * and data straight to the superclass.
 */
package de.belvofen.menu;

import de.belvofen.ModMenuTypes;
import de.belvofen.blockentity.ProcessingMachineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Same layout as the electric smelter (inputs 0-2, outputs 3-10, upgrades 11-14; energy, progress,
 * max progress, side configuration) under the crusher's menu type.
 */
public class CrusherMenu extends ElectricSmelterMenu {
    public CrusherMenu(int id, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        // The buffer must begin with the block position, written when the menu is opened, or the
        // read goes wrong.
        this(id, playerInventory, new SimpleContainer(ProcessingMachineBlockEntity.TOTAL_SLOTS),
                new SimpleContainerData(ProcessingMachineBlockEntity.DATA_COUNT), extraData.readBlockPos());
    }

    public CrusherMenu(int id, Inventory playerInventory, Container inventory, ContainerData data, BlockPos machinePos) {
        super(ModMenuTypes.CRUSHER.get(), id, playerInventory, inventory, data, machinePos);
    }
}
