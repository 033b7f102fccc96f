/*
 * Energy generator block entity. A server tick starts a new burn when the last one has ended,
 * storage is not full and slot 0 holds fuel. startBurning consumes one item and fixes the burn
 * length and per-tick generation from the upgrade slots. Each tick adds that generation while it
 * fits, then hands stored energy to ModEnergyTransfer for the output sides. The side configuration
 * decides which faces accept fuel and which expose energy. The data object syncs progress and the
 * packed side configuration, and stored energy is saved with the block and also carried on the
 * dropped item.
 */
package de.belvofen.blockentity;

import de.belvofen.ModBlockEntities;
import de.belvofen.ModDataComponents;
import de.belvofen.ModEnergyTransfer;
import de.belvofen.menu.CoalGeneratorMenu;
import de.belvofen.sideconfig.SideConfig;
import de.belvofen.sideconfig.SideMode;
import de.belvofen.upgrade.MachineEnergyHandler;
import de.belvofen.upgrade.Upgrades;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

/**
 * Burns coal and charcoal from slot 0 into energy and pushes it to the neighbours on its output
 * sides. One coal burns 1,600 ticks at 40 FE/t (64,000 FE); every speed level halves the burn time
 * at the same energy per coal, every efficiency level adds 25 % energy per coal.
 */
public class CoalGeneratorBlockEntity extends SidedMachineBlockEntity implements MenuProvider {
    /**
     * Storage capacity; loaded and placed energy values are clamped to it.
     */
    public static final int MAX_ENERGY = 20000;
    /** Most energy pushed to the neighbours (and extracted by them) per tick. */
    public static final int MAX_OUTPUT = MAX_ENERGY / 2;
    /**
     * Unupgraded rates: 1,600 ticks at 40 FE/t give 64,000 FE per fuel item.
     */
    public static final int BASE_BURN_TIME = 1600, BASE_GENERATION = 40;
    /**
     * Fraction added per efficiency level: two levels give 1.5 times the energy, so 96,000 FE per
     * coal.
     */
    public static final double EFFICIENCY_BONUS = 0.25;

    /**
     * Slot layout: the fuel slot is 0 and the upgrades occupy slots 1 to 4.
     */
    public static final int FUEL_SLOT = 0, UPGRADE_START = 1, UPGRADE_COUNT = 4;
    public static final int TOTAL_SLOTS = UPGRADE_START + UPGRADE_COUNT; // 5

    /**
     * Indices answered by data.get; DATA_COUNT is the number of entries it reports.
     */
    public static final int DATA_ENERGY = 0, DATA_BURN_TIME = 1, DATA_MAX_BURN_TIME = 2;
    public static final int DATA_SIDE_CONFIG = 3, DATA_GENERATION = 4;
    public static final int DATA_COUNT = 5;

    /**
     * Shared arrays returned by getSlotsForFace, so no array is allocated on each face query.
     */
    private static final int[] FUEL_SLOTS = {FUEL_SLOT};
    private static final int[] NO_SLOTS = new int[0];

    /**
     * Built with MAX_ENERGY, 0 and MAX_OUTPUT, which matches the extract-only use, and given
     * this::setChanged as its change callback.
     */
    private final MachineEnergyHandler energyStorage =
            new MachineEnergyHandler(MAX_ENERGY, 0, MAX_OUTPUT, this::setChanged);

    /**
     * Remaining ticks of the current fuel item; 0 means idle and lets serverTick start the next
     * one.
     */
    private int burnTime = 0;
    /**
     * Full length of the current burn, kept alongside burnTime for the progress value in the data.
     */
    private int maxBurnTime = 0;
    /**
     * Fixed when a burn starts and kept for the whole burn, so upgrades changed mid-burn take
     * effect with the next fuel item.
     */
    private int generationPerTick = 0;

    private static SideMode[] defaultSides() {
        // Fuel comes in from the top, energy goes out on the other five sides.
        SideMode[] d = SideConfig.defaults(SideMode.OUTPUT);
        d[Direction.UP.get3DDataValue()] = SideMode.INPUT;
        return d;
    }

    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_ENERGY -> energyStorage.getAmountAsInt();
                case DATA_BURN_TIME -> burnTime;
                case DATA_MAX_BURN_TIME -> maxBurnTime;
                // The whole six-side configuration travels as one packed int, and set unpacks the
                // same format.
                case DATA_SIDE_CONFIG -> sideConfig.pack();
                case DATA_GENERATION -> generationPerTick;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Only the side buttons write back.
            if (index == DATA_SIDE_CONFIG) sideConfig.unpack(value);
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public CoalGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COAL_GENERATOR.get(), pos, state, TOTAL_SLOTS, defaultSides());
    }

    public static boolean isFuel(ItemStack stack) {
        return stack.is(Items.COAL) || stack.is(Items.CHARCOAL);
    }

    public int getEnergy() {
        return energyStorage.getAmountAsInt();
    }

    /** Energy can be taken out on OUTPUT/BOTH sides only (extract only). */
    public EnergyHandler getEnergyHandler(Direction side) {
        // A null side, meaning an unsided query, always gets the storage; a face gets it only if
        // its mode can output.
        return side == null || sideConfig.get(side).canOutput() ? energyStorage : null;
    }

    /** Fuel can be put in on INPUT/BOTH sides. */
    public ResourceHandler<ItemResource> getItemHandler(Direction side) {
        // Unlike energy, a null side gets no item handler at all.
        return side != null && sideConfig.get(side).canInput() ? sideHandler(side) : null;
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, CoalGeneratorBlockEntity be) {
        // A new fuel item is taken once storage is below capacity, even if this burn's first tick
        // then has to wait for room.
        if (be.burnTime <= 0 && be.getEnergy() < MAX_ENERGY && isFuel(be.items.get(FUEL_SLOT))) {
            be.startBurning();
        }
        // Burning pauses while the generated energy would not fit, so no energy is wasted.
        if (be.burnTime > 0 && be.getEnergy() + be.generationPerTick <= MAX_ENERGY) {
            be.burnTime--;
            // Energy is written directly with set; the handler's receive rate is 0.
            be.energyStorage.set(be.getEnergy() + be.generationPerTick);
        }
        // This runs every tick, burning or not, so stored energy keeps flowing out through output
        // sides at up to MAX_OUTPUT per tick.
        ModEnergyTransfer.sendToNeighbors(level, pos, be.energyStorage, MAX_OUTPUT,
                side -> be.sideConfig.get(side).canOutput());
    }

    /** Takes one coal; the upgrades decide its burn time and generation. */
    private void startBurning() {
        // serverTick has already checked that the slot holds fuel, so exactly one coal or charcoal
        // is consumed here.
        items.get(FUEL_SLOT).shrink(1);
        int speed = Upgrades.speedLevel(this, UPGRADE_START, UPGRADE_COUNT);
        int efficiency = Upgrades.efficiencyLevel(this, UPGRADE_START, UPGRADE_COUNT);
        // Energy per fuel item: one efficiency level gives round(64,000 × 1.25) = 80,000 FE.
        long energy = Math.round(BASE_BURN_TIME * BASE_GENERATION * (1.0 + EFFICIENCY_BONUS * efficiency));
        // Math.max keeps the time at least 1 tick, so the division below cannot be by zero. A
        // speed factor of 2 gives 800 ticks.
        int time = Math.max(1, BASE_BURN_TIME / Upgrades.speedFactor(speed));
        // Like Upgrades.process: the burn is stretched so one tick makes at most half the capacity.
        time = Math.max(time, (int) Math.ceil(energy / (MAX_ENERGY / 2.0)));
        burnTime = maxBurnTime = time;
        // Integer division drops any remainder of energy / time; 80,000 FE over 800 ticks gives
        // exactly 100 FE/t.
        generationPerTick = (int) (energy / time);
        setChanged();
    }

    // ------------------------------------------------------------------
    // WorldlyContainer
    // ------------------------------------------------------------------

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Input faces expose only the fuel slot, never the upgrade slots.
        return sideConfig.get(side).canInput() ? FUEL_SLOTS : NO_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        // A null side is refused, and the slot must also pass canPlaceItem.
        return side != null && sideConfig.get(side).canInput() && canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Nothing can be pulled out through any face, fuel included.
        return false;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Upgrades kommen nur ueber die GUI rein.
        return slot == FUEL_SLOT && isFuel(stack);
    }

    // ------------------------------------------------------------------
    // MenuProvider
    // ------------------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.belvofen.coal_generator");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu gets this block entity as its container and the live data object, so both sides
        // read the same values.
        return new CoalGeneratorMenu(id, playerInventory, this, data, worldPosition);
    }

    // ------------------------------------------------------------------
    // Item components / NBT
    // ------------------------------------------------------------------

    /** The stored energy goes onto the dropped item ... */
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // An empty generator writes no energy component at all.
        if (getEnergy() > 0) components.set(ModDataComponents.GENERATOR_ENERGY.get(), getEnergy());
    }

    /** ... and comes back when that item is placed. */
    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // A missing component counts as 0; the value is clamped to capacity before it is stored.
        energyStorage.set(Math.clamp(components.getOrDefault(ModDataComponents.GENERATOR_ENERGY.get(), 0), 0, MAX_ENERGY));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // These keys must match the ones read in loadAdditional.
        output.putInt("energy", getEnergy());
        output.putInt("burnTime", burnTime);
        output.putInt("maxBurnTime", maxBurnTime);
        output.putInt("generationPerTick", generationPerTick);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The burn state is restored too, so a burn in progress continues after a reload.
        energyStorage.set(Math.clamp(input.getIntOr("energy", 0), 0, MAX_ENERGY));
        burnTime = Math.max(0, input.getIntOr("burnTime", 0));
        maxBurnTime = Math.max(0, input.getIntOr("maxBurnTime", 0));
        // Clamped to half the capacity, the same ceiling startBurning enforces on generation.
        generationPerTick = Math.clamp(input.getIntOr("generationPerTick", 0), 0, MAX_ENERGY / 2);
    }
}
