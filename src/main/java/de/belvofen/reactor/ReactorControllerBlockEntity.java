/*
 * Runs one reactor controller from serverTick. On the first tick and then every 20 game ticks it
 * rechecks the multiblock, sets the shell blocks to formed or unformed, and links or unlinks
 * ports. Every tick it burns fuel, adds energy and heat scaled by the interior volume, cools with
 * stored water and scrams above the limit. The menu reads the state through an 11-entry
 * ContainerData. Pipes reach it through the water tank and the face-bound item wrappers. The
 * client renderer gets the shell bounds and the water level from the update tag.
 */
package de.belvofen.reactor;

import de.belvofen.ModBlockEntities;
import de.belvofen.ModItems;
import de.belvofen.blockentity.ContainerBlockEntity;
import de.belvofen.upgrade.MachineEnergyHandler;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * Heart of the reactor: checks the multiblock, burns uranium ingots into energy and heat (more
 * with a bigger interior), cools with water, makes nuclear waste and scrams when too hot. Fuel
 * goes in slot {@code 0}, waste comes out of slot {@code 1}.
 */
public class ReactorControllerBlockEntity extends ContainerBlockEntity implements WorldlyContainer, MenuProvider {
    /**
     * Cap for the tick and load clamps. At 100 FE/t per interior block, a 27-block interior fills
     * it from empty in about 1852 ticks.
     */
    public static final int MAX_ENERGY = 5_000_000;
    public static final int MAX_WATER = 32_000;        // mB
    public static final int MAX_HEAT = 10_000;         // Zehntelgrad, also 1000 °C
    /**
     * Heat at or above this value after cooling turns the reactor off and sets the scram flag.
     */
    public static final int SCRAM_HEAT = 9_000;
    /**
     * With a 27-block interior one ingot yields 2700 × 2000 = 5,400,000 FE, which is more than
     * MAX_ENERGY holds.
     */
    public static final int BURN_PER_INGOT = 2_000;    // ein Ingot brennt 2000 Ticks
    public static final int FE_PER_BLOCK = 100;        // FE/t je Innenraum-Block
    public static final int HEAT_PER_BLOCK = 3;        // Zehntelgrad/t je Innenraum-Block
    /** Water takes 1/20 of the heat each tick, 1 mB per tenth degree; so a running reactor settles at 60 tenths per interior block. */
    private static final int COOLING_DIVISOR = 20;
    private static final int HEAT_DECAY = 5;           // Abkuehlung pro Tick, solange nichts brennt
    private static final int CHECK_INTERVAL = 20;      // Struktur-Check und Client-Sync

    public static final int FUEL_SLOT = 0, WASTE_SLOT = 1;
    /**
     * Must stay equal to the number of indices data.get answers, 0 to 10.
     */
    public static final int DATA_COUNT = 11;
    /**
     * Arrays handed out by getSlotsForFace; the same instances are returned on every call.
     */
    private static final int[] FUEL_SLOTS = {FUEL_SLOT}, WASTE_SLOTS = {WASTE_SLOT}, NO_SLOTS = {};
    private static final FluidResource WATER = FluidResource.of(Fluids.WATER);

    /** What the screen shows; everything besides OFF, RUNNING, NOT_FORMED and SCRAM is a warning. */
    public enum Status {
        OFF, RUNNING, NOT_FORMED, SCRAM, NO_FUEL, NO_WATER, WASTE_FULL
    }

    // Nur Entnahme: Energie-Ports schieben sie hinaus, einspeisen kann niemand.
    private final MachineEnergyHandler energyStorage = new MachineEnergyHandler(MAX_ENERGY, 0, MAX_ENERGY, this::setChanged);
    // Like a furnace: fuel goes in from the top, waste comes out of the bottom.
    private final ResourceHandler<ItemResource> fuelInput = new WorldlyContainerWrapper(this, Direction.UP);
    /**
     * Both wrappers see this container through getSlotsForFace and the canPlace/canTake rules
     * below, so fuelInput reaches only slot 0 and wasteOutput only slot 1.
     */
    private final ResourceHandler<ItemResource> wasteOutput = new WorldlyContainerWrapper(this, Direction.DOWN);
    /**
     * One-slot fluid view over the water field.
     */
    private final WaterTank waterTank = new WaterTank();

    /**
     * Tenths of a degree, kept within 0..MAX_HEAT by the tick steps and by load.
     */
    private int heat;
    /**
     * Millibuckets, 0..MAX_WATER. WaterTank.insert fills it and cooling uses it up.
     */
    private int water;
    /** Remaining burn of the current ingot, 0 when none is burning. */
    private int fuel;
    /**
     * Reset to 0 at the start of each tick's burn step; exposed as data index 8.
     */
    private int fePerTick;
    /**
     * The scram check clears this, and scrammed stays set until toggleActive.
     */
    private boolean active;
    private boolean scrammed;
    /**
     * Recomputed at the end of each server tick; the menu gets its ordinal.
     */
    private Status status = Status.NOT_FORMED;

    /** Last check (server only); null until the first tick. */
    private ReactorStructure.@Nullable Result structure;
    /** Shell bounds while formed; saved so the client can draw the water. */
    private @Nullable BlockPos min, max;
    /**
     * Ports linked during the last check, kept so that ports dropping out of the structure can be
     * unlinked.
     */
    private List<BlockPos> ports = List.of();
    /**
     * Water amount last sent to clients. Water is never negative, so -1 forces a send on the first
     * check.
     */
    private int syncedWater = -1;

    /**
     * Each get computes its value from the live fields; nothing is cached here.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                // Energy goes out as low and high 16-bit halves. For example, 5,000,000 gives low
                // 19264 and high 76, and low | high << 16 rebuilds it.
                case 0 -> getEnergy() & 0xFFFF;
                case 1 -> getEnergy() >>> 16;
                case 2 -> heat;
                case 3 -> water;
                case 4 -> fuel;
                case 5 -> status.ordinal();
                // 0 before the first structure check.
                case 6 -> structure == null ? 0 : structure.problem().ordinal();
                case 7 -> packedSize();
                case 8 -> fePerTick;
                case 9 -> active ? 1 : 0;
                case 10 -> packedProblemPos();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Die Werte gehoeren dem Server; der Client schreibt nur in seine eigene Kopie.
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    public ReactorControllerBlockEntity(BlockPos pos, BlockState state) {
        // The last argument matches the two slots used below, FUEL_SLOT and WASTE_SLOT.
        super(ModBlockEntities.REACTOR_CONTROLLER.get(), pos, state, 2);
    }

    public static boolean isFuel(ItemStack stack) {
        // Only uranium ingots count as fuel, both for burning and for what the container faces
        // accept.
        return stack.is(ModItems.Uranium_Ingot.get());
    }

    /** The menu's button; turning on again also clears a scram. */
    public void toggleActive() {
        active = !active;
        scrammed = false;
        setChanged();
    }

    public boolean isFormed() {
        // min and max are always set or cleared together, so testing one is enough.
        return min != null;
    }

    public boolean hasPort(BlockPos pos) {
        // Linear scan over the ports of the last structure check.
        return ports.contains(pos);
    }

    public ResourceHandler<ItemResource> getFuelInput() {
        return fuelInput;
    }

    public ResourceHandler<ItemResource> getWasteOutput() {
        return wasteOutput;
    }

    public ResourceHandler<FluidResource> getWaterTank() {
        return waterTank;
    }

    public MachineEnergyHandler getEnergyStorage() {
        return energyStorage;
    }

    public int getEnergy() {
        // Every write in this class clamps to MAX_ENERGY, so the int read holds the full value.
        return energyStorage.getAmountAsInt();
    }

    public @Nullable BlockPos getRenderMin() {
        return min;
    }

    public @Nullable BlockPos getRenderMax() {
        return max;
    }

    public float getRenderFill() {
        // Fraction of the tank for the renderer; for example, 8000 mB gives 0.25. On the client
        // the water comes from the update tag.
        return water / (float) MAX_WATER;
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, ReactorControllerBlockEntity be) {
        // structure is null only before the first check, so a freshly loaded controller checks at
        // once instead of waiting up to 19 ticks.
        if (be.structure == null || level.getGameTime() % CHECK_INTERVAL == 0) {
            boolean changed = be.checkStructure(level);
            // The client only needs the bounds and the water level for the renderer.
            if (changed || be.water != be.syncedWater) {
                be.syncedWater = be.water;
                // sendBlockUpdated makes clients receive the getUpdatePacket data, so the renderer
                // gets the new bounds and water level.
                level.sendBlockUpdated(pos, state, state, 3);
            }
        }

        // canBurn also lets an ingot already in progress finish when the fuel slot is empty.
        boolean burning = be.active && be.isFormed() && be.canBurn();
        // Kept to decide at the end whether the entity needs saving.
        int oldHeat = be.heat;
        be.fePerTick = 0;
        if (burning) {
            // burn runs before energy and heat are added, so the tick that loads a new ingot
            // already produces.
            be.burn();
            // Not null here: the check above runs whenever structure is null, and isFormed needs
            // bounds that only a formed check or a load sets.
            int volume = be.structure.interiorVolume();
            // A 3×3×3 interior (27 blocks) makes 2700 FE and 81 tenths of heat per tick.
            be.fePerTick = FE_PER_BLOCK * volume;
            // Production does not pause at the cap; anything above MAX_ENERGY is dropped.
            be.energyStorage.set(Math.min(MAX_ENERGY, be.getEnergy() + be.fePerTick));
            be.heat = Math.min(MAX_HEAT, be.heat + HEAT_PER_BLOCK * volume);
        } else {
            // Idle decay of up to 5 tenths, never going below 0.
            be.heat -= Math.min(be.heat, HEAT_DECAY);
        }
        // Cooling is limited by heat/20 (integer division) and by the water left. Heat 1620 with
        // 500 mB takes 81 from each; with 30 mB it takes only 30.
        int cooling = Math.min(be.heat / COOLING_DIVISOR, be.water);
        be.heat -= cooling;
        be.water -= cooling;

        // Checked after cooling, so only heat the water could not remove trips the scram. A
        // 27-block interior with an empty tank gains 81 per tick and reaches 9000 from cold after
        // 112 ticks.
        if (be.heat >= SCRAM_HEAT) {
            be.active = false;
            be.scrammed = true;
        }
        be.status = be.currentStatus(burning);
        // Idle ticks with unchanged heat, such as heat staying at 0, skip setChanged.
        if (burning || be.heat != oldHeat) be.setChanged();
    }

    private Status currentStatus(boolean burning) {
        // Checks run in priority order: unformed before scram, scram before off.
        if (!isFormed()) return Status.NOT_FORMED;
        if (scrammed) return Status.SCRAM;
        if (!active) return Status.OFF;
        // NO_WATER still burns; only the cooling is missing.
        if (burning) return water > 0 ? Status.RUNNING : Status.NO_WATER;
        // On but not burning with fuel present leaves only one cause: a full waste slot.
        return isFuel(items.get(FUEL_SLOT)) ? Status.WASTE_FULL : Status.NO_FUEL;
    }

    /** A new ingot only starts when its waste will fit, so a finished ingot always has room. */
    private boolean canBurn() {
        // An ingot in progress keeps burning whatever the slots hold.
        if (fuel > 0) return true;
        ItemStack waste = items.get(WASTE_SLOT);
        return isFuel(items.get(FUEL_SLOT))
                && (waste.isEmpty() || waste.getCount() < getMaxStackSize(waste));
    }

    private void burn() {
        // fuel is 0 here only when canBurn saw an ingot in the fuel slot, so one ingot is there to
        // remove.
        if (fuel <= 0) {
            items.get(FUEL_SLOT).shrink(1);
            fuel = BURN_PER_INGOT;
        }
        // Decrement comes first, so a new ingot goes from 2000 to 1999 on its first tick, and its
        // 2000th tick reaches 0 and yields one waste.
        if (--fuel == 0) {
            ItemStack waste = items.get(WASTE_SLOT);
            // An empty slot gets a fresh stack, because growing ItemStack.EMPTY has no effect.
            if (waste.isEmpty()) items.set(WASTE_SLOT, new ItemStack(ModItems.NUCLEAR_WASTE.get()));
            else waste.grow(1);
        }
    }

    // ------------------------------------------------------------------
    // Struktur
    // ------------------------------------------------------------------

    /** Checks the multiblock and updates the shell and ports; true when the bounds changed. */
    private boolean checkStructure(Level level) {
        // The result is replaced on every check, so data indices 6 and 10 always describe the
        // latest one.
        structure = ReactorStructure.check(level, worldPosition);
        return structure.formed()
                ? applyStructure(level, structure.min(), structure.max(), structure.ports())
                : applyStructure(level, null, null, List.of());
    }

    /**
     * Runs on every check, not only when something changed, so shell blocks and ports placed or
     * reset since the last check are brought back in line.
     */
    private boolean applyStructure(Level level, @Nullable BlockPos newMin, @Nullable BlockPos newMax, List<BlockPos> newPorts) {
        boolean changed = !Objects.equals(min, newMin) || !Objects.equals(max, newMax);
        // The old shell is cleared only when the bounds moved. With the same bounds the next line
        // keeps it formed.
        if (changed && min != null) setShellFormed(level, min, max, false);
        if (newMin != null) setShellFormed(level, newMin, newMax, true);
        // Ports from the last check that are missing now are unlinked before the current ones are
        // linked.
        for (BlockPos port : ports) {
            if (!newPorts.contains(port)) linkPort(level, port, null);
        }
        for (BlockPos port : newPorts) linkPort(level, port, worldPosition);
        // The fields are replaced only after the old shell and ports are handled, because those
        // steps read the previous values.
        min = newMin;
        max = newMax;
        ports = newPorts;
        if (changed) setChanged();
        return changed;
    }

    /**
     * Walks the whole box but writes only shell positions whose block carries FORMED with a
     * different value, so repeating the same call writes nothing. A 5×5×5 box checks 125
     * positions, 98 of them on the shell.
     */
    private static void setShellFormed(Level level, BlockPos min, BlockPos max, boolean formed) {
        for (int x = min.getX(); x <= max.getX(); x++) {
            for (int y = min.getY(); y <= max.getY(); y++) {
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (!ReactorStructure.isOnShell(pos, min, max) || !ReactorParts.hasProperties(state)
                            || state.getValue(ReactorParts.FORMED) == formed) continue;
                    state = state.setValue(ReactorParts.FORMED, formed);
                    // Neighbour updates only reshape the neighbours, so the block's own
                    // connections (glass to casing) are recomputed here.
                    for (Direction dir : Direction.values()) {
                        BlockPos next = pos.relative(dir);
                        // Each neighbour is read in its current state, including ones this loop
                        // already changed.
                        state = state.updateShape(level, level, pos, dir, next, level.getBlockState(next), level.getRandom());
                    }
                    // Flag 3 sends the change to clients and updates the neighbours, which reshape
                    // against the new state.
                    level.setBlock(pos, state, 3);
                }
            }
        }
    }

    private static void linkPort(Level level, BlockPos pos, @Nullable BlockPos controller) {
        // Positions without a port entity are skipped; a null controller unlinks.
        if (level.getBlockEntity(pos) instanceof ReactorPortBlockEntity port) port.setController(controller);
    }

    /** Breaking the controller unforms the shell (the super call drops the inventory). */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // An empty port list unlinks every port from the last check, and the shell of the saved
        // bounds is set back to unformed.
        if (level != null && !level.isClientSide()) applyStructure(level, null, null, List.of());
    }

    /** Interior size x | y << 4 | z << 8, 0 when unformed. */
    private int packedSize() {
        // The interior excludes the shell, hence -1 per axis. A shell from (0,0,0) to (4,4,4)
        // gives 3, 3, 3 and packs to 3 | 3<<4 | 3<<8 = 819.
        if (min == null) return 0;
        return (max.getX() - min.getX() - 1) | (max.getY() - min.getY() - 1) << 4 | (max.getZ() - min.getZ() - 1) << 8;
    }

    /** Problem position relative to the controller, +8 per axis in 4 bits each; 0 when none. */
    private int packedProblemPos() {
        // where() is read only once a check has run.
        BlockPos where = structure == null ? null : structure.where();
        if (where == null) return 0;
        int dx = where.getX() - worldPosition.getX() + 8;
        int dy = where.getY() - worldPosition.getY() + 8;
        int dz = where.getZ() - worldPosition.getZ() + 8;
        // After the +8, offsets must lie in 0..15, that is at most 8 below and 7 above the
        // controller. Anything further reports 0.
        if ((dx | dy | dz) < 0 || Math.max(dx, Math.max(dy, dz)) > 15) return 0;
        // A problem 2 east, 1 below and 3 north gives dx 10, dy 7 and dz 5, which packs to 10 |
        // 112 | 1280 = 1402.
        return dx | dy << 4 | dz << 8;
    }

    /** Nimmt nur Wasser an und gibt keins ab; Aenderungen laufen ueber die Transaktion. */
    private class WaterTank extends SnapshotJournal<Integer> implements ResourceHandler<FluidResource> {
        @Override
        public int size() {
            return 1;
        }

        @Override
        public FluidResource getResource(int index) {
            // Reports no fluid at all when the tank is at 0.
            return water > 0 ? WATER : FluidResource.EMPTY;
        }

        @Override
        public long getAmountAsLong(int index) {
            return water;
        }

        @Override
        public long getCapacityAsLong(int index, FluidResource resource) {
            // The same capacity is given for any resource asked about.
            return MAX_WATER;
        }

        @Override
        public boolean isValid(int index, FluidResource resource) {
            return WATER.equals(resource);
        }

        @Override
        public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
            // Fills up to the free space; other fluids and a full tank give 0.
            int inserted = WATER.equals(resource) ? Math.min(amount, MAX_WATER - water) : 0;
            // Returns before updateSnapshots, so a refused insert leaves no snapshot in the
            // transaction.
            if (inserted <= 0) return 0;
            // The snapshot is taken before water changes, so an aborted transaction restores the
            // old amount through revertToSnapshot.
            updateSnapshots(transaction);
            water += inserted;
            return inserted;
        }

        @Override
        public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
            // Pipes can never drain the tank; water leaves only through cooling.
            return 0;
        }

        @Override
        protected Integer createSnapshot() {
            return water;
        }

        @Override
        protected void revertToSnapshot(Integer snapshot) {
            water = snapshot;
        }

        @Override
        protected void onRootCommit(Integer originalState) {
            // Marks the entity changed only when the outermost transaction commits, not on nested
            // or aborted ones.
            setChanged();
        }
    }

    // ------------------------------------------------------------------
    // WorldlyContainer
    // ------------------------------------------------------------------

    @Override
    public int[] getSlotsForFace(Direction side) {
        // The top face reaches fuel, the bottom face reaches waste, and the sides reach nothing.
        return side == Direction.UP ? FUEL_SLOTS : side == Direction.DOWN ? WASTE_SLOTS : NO_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        // The face is ignored; the slot lists above already limit which slot each face sees.
        return slot == FUEL_SLOT && isFuel(stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Anything in the waste slot may be taken out.
        return slot == WASTE_SLOT;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The plain Container rule as well: only fuel, and only into the fuel slot.
        return slot == FUEL_SLOT && isFuel(stack);
    }

    // ------------------------------------------------------------------
    // MenuProvider
    // ------------------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.belvofen.reactor_controller");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu gets the live data object and the controller position.
        return new ReactorMenu(id, playerInventory, this, data, worldPosition);
    }

    // ------------------------------------------------------------------
    // Sync / NBT
    // ------------------------------------------------------------------

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag holds this entity's saved fields, which include the bounds and water the
        // renderer uses.
        return saveCustomOnly(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Built from getUpdateTag and sent after sendBlockUpdated in serverTick.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("energy", getEnergy());
        output.putInt("heat", heat);
        output.putInt("water", water);
        output.putInt("fuel", fuel);
        output.putBoolean("active", active);
        output.putBoolean("scrammed", scrammed);
        // Bounds are written only while formed; load reads a missing pair as 0 and 0.
        if (min != null) {
            output.putLong("min", min.asLong());
            output.putLong("max", max.asLong());
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Saved numbers are clamped back into their ranges before use.
        energyStorage.set(Math.clamp(input.getIntOr("energy", 0), 0, MAX_ENERGY));
        heat = Math.clamp(input.getIntOr("heat", 0), 0, MAX_HEAT);
        water = Math.clamp(input.getIntOr("water", 0), 0, MAX_WATER);
        fuel = Math.clamp(input.getIntOr("fuel", 0), 0, BURN_PER_INGOT);
        active = input.getBooleanOr("active", false);
        scrammed = input.getBooleanOr("scrammed", false);
        // Beide Grenzen oder keine; der Server prueft die Struktur im ersten Tick ohnehin neu.
        long packedMin = input.getLongOr("min", 0L), packedMax = input.getLongOr("max", 0L);
        // Missing keys give 0 for both, so equal values mean unformed.
        boolean formed = packedMin != packedMax;
        min = formed ? BlockPos.of(packedMin) : null;
        max = formed ? BlockPos.of(packedMax) : null;
    }
}
