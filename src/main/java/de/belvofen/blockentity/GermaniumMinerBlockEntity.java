/*
 * Miner block entity that extends BlockEntity directly and keeps its items in a separate nine-slot
 * Outputs container. On every MINE_INTERVAL-th game tick, mineOne finds the first ore in range,
 * checks energy and output room, stores the ore item, removes the block and deducts energy. The
 * status it returns is kept for the menu. Energy only comes in from outside. Each face's item
 * handler wraps Outputs, is created on first use and is then reused. Energy and outputs are saved;
 * the status is not.
 */
package de.belvofen.blockentity;

import de.belvofen.ModBlockEntities;
import de.belvofen.ModBlocks;
import de.belvofen.menu.GermaniumMinerMenu;
import de.belvofen.upgrade.MachineEnergyHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper;

/**
 * Controller of the germanium miner. Every {@link #MINE_INTERVAL} ticks it takes one germanium ore
 * out of its range ({@link #RADIUS} blocks around it, {@link #DEPTH} blocks below it) for
 * {@link #ENERGY_PER_ORE} FE and puts the ore block into its output slots.
 */
public class GermaniumMinerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Capacity and the most energy accepted per insert.
     */
    public static final int MAX_ENERGY = 20000, MAX_RECEIVE = 1000;
    /**
     * At most one ore per 20 ticks, so a busy miner averages 500 / 20 = 25 FE per tick.
     */
    public static final int ENERGY_PER_ORE = 500, MINE_INTERVAL = 20;
    /**
     * Range: columns from -8 to 8 on both axes and 16 layers below, so 17 × 17 × 16 = 4,624
     * positions per search.
     */
    public static final int RADIUS = 8, DEPTH = 16;
    public static final int OUTPUT_COUNT = 9;

    public static final int DATA_ENERGY = 0, DATA_STATUS = 1;
    public static final int DATA_COUNT = 2;
    /**
     * Values of the status entry in data, as returned by mineOne.
     */
    public static final int STATUS_NO_ORE = 0, STATUS_MINING = 1, STATUS_NO_ENERGY = 2, STATUS_FULL = 3;

    /**
     * All nine output slots are exposed on every face.
     */
    private static final int[] OUTPUT_SLOTS = {0, 1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Built with MAX_ENERGY, MAX_RECEIVE and 0, matching input only, with this::setChanged as the
     * change callback.
     */
    private final MachineEnergyHandler energyStorage =
            new MachineEnergyHandler(MAX_ENERGY, MAX_RECEIVE, 0, this::setChanged);
    private final Outputs outputs = new Outputs();
    /**
     * One cached wrapper per direction index, 0 to 5, filled lazily by getItemHandler.
     */
    private final ResourceHandler<ItemResource>[] sideHandlers = new ResourceHandler[6];
    /**
     * Not saved, so after loading it reads as no ore until the next mining tick.
     */
    private int status = STATUS_NO_ORE;

    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return index == DATA_ENERGY ? energyStorage.getAmountAsInt() : index == DATA_STATUS ? status : 0;
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    /** The output slots: filled only by the miner, taken out on every side. */
    private class Outputs extends SimpleContainer implements WorldlyContainer {
        Outputs() {
            super(OUTPUT_COUNT);
        }

        @Override
        public int[] getSlotsForFace(Direction side) {
            return OUTPUT_SLOTS;
        }

        @Override
        public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
            // Automation can never insert; only addToOutputs fills these slots.
            return false;
        }

        @Override
        public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
            return true;
        }

        @Override
        public void setChanged() {
            // Forwards changes so that output edits mark the miner itself for saving.
            GermaniumMinerBlockEntity.this.setChanged();
        }

        @Override
        public boolean stillValid(Player player) {
            // Same reach rule as the block entity containers: still this entity at the position,
            // and within 8 blocks of the block centre.
            return level != null
                    && level.getBlockEntity(worldPosition) == GermaniumMinerBlockEntity.this
                    && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
        }
    }

    public GermaniumMinerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GERMANIUM_MINER.get(), pos, state);
    }

    public MachineEnergyHandler getEnergyStorage() {
        return energyStorage;
    }

    public ResourceHandler<ItemResource> getItemHandler(Direction side) {
        // A null side gets no handler.
        if (side == null) return null;
        int i = side.get3DDataValue();
        // Created on first request for a face and reused after that.
        if (sideHandlers[i] == null) sideHandlers[i] = new WorldlyContainerWrapper(outputs, side);
        return sideHandlers[i];
    }

    public static boolean isGermaniumOre(BlockState state) {
        return state.is(ModBlocks.GERMANIUM_ORE.get())
                || state.is(ModBlocks.DEEPSLATE_GERMANIUM_ORE.get())
                || state.is(ModBlocks.NETHER_GERMANIUM_ORE.get())
                || state.is(ModBlocks.END_GERMANIUM_ORE.get());
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, GermaniumMinerBlockEntity be) {
        // Only ticks whose game time is a multiple of 20 mine, and the status is refreshed only on
        // those ticks.
        if (level.getGameTime() % MINE_INTERVAL == 0) be.status = be.mineOne(level);
    }

    private int mineOne(ServerLevel level) {
        BlockPos ore = findOre(level);
        // The order of checks sets the reported status: missing ore is reported before missing
        // energy, and missing energy before full outputs.
        if (ore == null) return STATUS_NO_ORE;
        if (energyStorage.getAmountAsInt() < ENERGY_PER_ORE) return STATUS_NO_ENERGY;
        // removeBlock instead of destroyBlock: the ore goes into the outputs, not onto the ground.
        if (!addToOutputs(new ItemStack(level.getBlockState(ore).getBlock().asItem()))) return STATUS_FULL;
        level.removeBlock(ore, false);
        energyStorage.set(energyStorage.getAmountAsInt() - ENERGY_PER_ORE);
        return STATUS_MINING;
    }

    /** The first ore in range, searched layer by layer from the top down. */
    private BlockPos findOre(ServerLevel level) {
        // The search starts one block below the miner, never at its own height, and goes downward
        // layer by layer.
        for (int dy = 1; dy <= DEPTH; dy++) {
            for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    // Within a layer, x runs outermost and z innermost; the first match wins.
                    BlockPos p = worldPosition.offset(dx, -dy, dz);
                    if (isGermaniumOre(level.getBlockState(p))) return p;
                }
            }
        }
        return null;
    }

    /** Merges the stack into a matching slot, otherwise into the first empty one; false if it fits nowhere. */
    private boolean addToOutputs(ItemStack stack) {
        // The first empty slot is only remembered during the loop, so a matching partial stack in
        // any slot is preferred over it.
        int empty = -1;
        for (int i = 0; i < OUTPUT_COUNT; i++) {
            ItemStack s = outputs.getItem(i);
            if (s.isEmpty()) {
                if (empty < 0) empty = i;
            } else if (ItemStack.isSameItemSameComponents(s, stack)
                    && s.getCount() + stack.getCount() <= outputs.getMaxStackSize(s)) {
                s.grow(stack.getCount());
                // grow changes the stored stack in place, so the change is marked here by hand.
                setChanged();
                return true;
            }
        }
        // With no matching room and no empty slot, the caller reports STATUS_FULL.
        if (empty < 0) return false;
        outputs.setItem(empty, stack);
        return true;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.belvofen.germanium_miner");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu gets the outputs container and data rather than this block entity.
        return new GermaniumMinerMenu(id, playerInventory, outputs, data);
    }

    /** The outputs are not this block entity's own container, so they are dropped here when the miner goes. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Skipped when the block entity has no level.
        if (level != null) Containers.dropContents(level, pos, outputs);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("energy", energyStorage.getAmountAsInt());
        // Energy and outputs share one output; the status is left out.
        ContainerHelper.saveAllItems(output, outputs.getItems());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        energyStorage.set(Math.clamp(input.getIntOr("energy", 0), 0, MAX_ENERGY));
        // Clears every slot first, so slots missing from the tag do not keep old stacks.
        outputs.getItems().replaceAll(s -> ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, outputs.getItems());
    }
}
