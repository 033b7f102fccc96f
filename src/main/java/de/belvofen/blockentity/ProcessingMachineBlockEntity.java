package de.belvofen.blockentity;

import de.belvofen.sideconfig.SideConfig;
import de.belvofen.sideconfig.SideMode;
import de.belvofen.upgrade.MachineEnergyHandler;
import de.belvofen.upgrade.Upgrades;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

/**
 * Shared part of the electric smelter and the crusher: inputs 0-2, outputs 3-10, upgrades 11-14,
 * 20,000 FE on every face, side configuration and the menu data (energy, progress, max progress,
 * side config). Subclasses only say which recipe the current inputs run ({@link #findJob}).
 */
public abstract class ProcessingMachineBlockEntity extends SidedMachineBlockEntity implements MenuProvider {
    /**
     * MAX_RECEIVE is only the floor of the insert rate; serverTick raises it to twice the running
     * job's use per tick.
     */
    public static final int MAX_ENERGY = 20000, MAX_RECEIVE = 1000;
    public static final int INPUT_START = 0, INPUT_COUNT = 3;
    public static final int OUTPUT_START = 3, OUTPUT_COUNT = 8;
    public static final int UPGRADE_START = 11, UPGRADE_COUNT = 4;
    public static final int TOTAL_SLOTS = UPGRADE_START + UPGRADE_COUNT; // 15

    /**
     * Indices into data; a menu's client copy is sized with DATA_COUNT, so both must grow
     * together.
     */
    public static final int DATA_ENERGY = 0, DATA_PROGRESS = 1, DATA_MAX_PROGRESS = 2, DATA_SIDE_CONFIG = 3;
    public static final int DATA_COUNT = 4;

    private static final int PUSH_INTERVAL = 4; // alle 4 Ticks Output pushen

    /**
     * These arrays must match the START and COUNT constants above. IO_SLOTS holds inputs and
     * outputs only, so no face ever reaches the upgrade slots.
     */
    private static final int[] INPUT_SLOTS = {0, 1, 2};
    private static final int[] OUTPUT_SLOTS = {3, 4, 5, 6, 7, 8, 9, 10};
    private static final int[] IO_SLOTS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private static final int[] NO_SLOTS = new int[0];

    /**
     * A recipe ready to run on the current inputs: its identity, base time and energy, the most it
     * can produce (must fit before it runs) and the step that takes the inputs and returns the
     * produced stacks.
     */
    protected record Job(Object recipe, int time, int energy, List<ItemStack> results, Supplier<List<ItemStack>> craft) {
    }

    private final MachineEnergyHandler energyStorage =
            new MachineEnergyHandler(MAX_ENERGY, MAX_RECEIVE, 0, this::setChanged);

    private int progress = 0;
    private int maxProgress = 200;
    /**
     * Not saved: after loading it stays null until the inputs are seen to change.
     */
    private @Nullable Job job;
    /**
     * Copies of the inputs from the last check. They start empty, so the first tick with filled
     * inputs, also after loading, runs a recipe lookup.
     */
    private final ItemStack[] lastSeen = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};

    private static SideMode[] defaultSides() {
        // Like a furnace: items go in from the top and come out at the bottom.
        SideMode[] d = SideConfig.defaults(SideMode.NONE);
        d[Direction.UP.get3DDataValue()] = SideMode.INPUT;
        d[Direction.DOWN.get3DDataValue()] = SideMode.OUTPUT;
        return d;
    }

    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_ENERGY -> energyStorage.getAmountAsInt();
                case DATA_PROGRESS -> progress;
                case DATA_MAX_PROGRESS -> maxProgress;
                // The whole side configuration travels packed into this one int.
                case DATA_SIDE_CONFIG -> sideConfig.pack();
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

    protected ProcessingMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, TOTAL_SLOTS, defaultSides());
    }

    /** The recipe the current inputs run, or null. Called whenever an input slot changed. */
    protected abstract @Nullable Job findJob(ServerLevel level);

    /** Called with true while the machine progresses and with false when it is idle or paused. */
    protected void setActive(boolean active) {
    }

    public MachineEnergyHandler getEnergyStorage() {
        return energyStorage;
    }

    public ResourceHandler<ItemResource> getItemHandler(Direction side) {
        // No handler for a null side or a side set to NONE, so closed faces expose no item
        // capability.
        return side != null && sideConfig.get(side) != SideMode.NONE ? sideHandler(side) : null;
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, ProcessingMachineBlockEntity be) {
        // Pushing comes before the fit check, so space freed here counts in this same tick.
        if (level.getGameTime() % PUSH_INTERVAL == 0) be.pushOutputs(level);

        // The recipe is looked up only when an input changed; otherwise the cached job is reused.
        if (be.inputsChanged()) {
            // Progress survives only when the lookup returns the very same recipe object (compared
            // by identity) or when no job was cached.
            Job found = be.findJob(level);
            // Ein anderes Rezept faengt von vorn an (after loading, job is null and progress stays).
            if (found == null || be.job != null && be.job.recipe() != found.recipe()) be.progress = 0;
            be.job = found;
        }

        Job job = be.job;
        // Outputs that cannot take every result lead to the else branch below, which drops the
        // progress.
        if (job != null && be.fits(job.results())) {
            int speed = Upgrades.speedLevel(be, UPGRADE_START, UPGRADE_COUNT);
            int efficiency = Upgrades.efficiencyLevel(be, UPGRADE_START, UPGRADE_COUNT);
            Upgrades.Process process = Upgrades.process(job.time(), job.energy(), speed, efficiency, MAX_ENERGY);
            // maxProgress follows the upgrades every tick, so changing upgrades mid-job moves the
            // target. Example for the insert rate below: 800 FE per tick raises it to 1600, 300 FE
            // per tick leaves it at 1000.
            be.maxProgress = process.time();
            // Insert rate covers at least twice the use per tick.
            be.energyStorage.setMaxInsert(Math.max(MAX_RECEIVE, process.energyPerTick() * 2));

            // Without a full tick's energy the machine pauses and keeps its progress.
            if (be.energyStorage.getAmountAsInt() >= process.energyPerTick()) {
                be.energyStorage.set(be.energyStorage.getAmountAsInt() - process.energyPerTick());
                // >= rather than ==: if an upgrade change lowers the target below the current
                // progress, the job finishes on this tick.
                if (++be.progress >= be.maxProgress) {
                    be.progress = 0;
                    // The inputs shrink in place; the next tick sees the change and looks the recipe up again.
                    for (ItemStack result : job.craft().get()) be.insert(be.outputs(), result);
                }
                // Energy and progress changed, so the block is marked dirty on every working tick.
                be.setChanged();
                be.setActive(true);
            } else {
                be.setActive(false);
            }
        } else {
            // Reached both with no job and with full outputs; progress is reset and saved only
            // when it is not already 0.
            if (be.progress != 0) {
                be.progress = 0;
                be.setChanged();
            }
            be.setActive(false);
        }
    }

    /**
     * Compares the inputs with copies from the last check, since stacks also change in place
     * (menus, crafting) without setItem.
     */
    private boolean inputsChanged() {
        boolean changed = false;
        // Every slot is compared and copied, with no stop at the first change, so all three copies
        // stay current.
        for (int i = 0; i < INPUT_COUNT; i++) {
            ItemStack current = items.get(INPUT_START + i);
            if (!ItemStack.matches(lastSeen[i], current)) {
                lastSeen[i] = current.copy();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * A view backed by items: set on it writes into the machine's slots.
     */
    private List<ItemStack> outputs() {
        return items.subList(OUTPUT_START, OUTPUT_START + OUTPUT_COUNT);
    }

    /** Whether all results fit into the outputs together; nothing to produce counts as not fitting. */
    private boolean fits(List<ItemStack> results) {
        if (results.isEmpty()) return false;
        // Tried on copies so the check changes no real stack. Results go in one after another, so
        // two results competing for the last empty slot fail: with one free slot and two different
        // results, the second does not fit.
        List<ItemStack> copy = new ArrayList<>(OUTPUT_COUNT);
        for (ItemStack stack : outputs()) copy.add(stack.copy());
        for (ItemStack result : results) {
            if (!insert(copy, result).isEmpty()) return false;
        }
        return true;
    }

    /**
     * Puts a copy of stack into slots, first onto matching stacks, then into empty slots, and
     * returns what did not fit.
     */
    private ItemStack insert(List<ItemStack> slots, ItemStack stack) {
        // Works on a copy, so the passed stack is never changed.
        ItemStack rest = stack.copy();
        int max = getMaxStackSize(rest);
        // Pass 0 tops up matching stacks, pass 1 fills empty slots. Example with a limit of 64: 60
        // items onto [50 of the same, empty] put 14 on the first slot and 46 into the empty one.
        for (int pass = 0; pass < 2 && !rest.isEmpty(); pass++) {
            for (int i = 0; i < slots.size() && !rest.isEmpty(); i++) {
                ItemStack slot = slots.get(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, rest)) {
                    int move = Math.min(rest.getCount(), max - slot.getCount());
                    if (move > 0) {
                        slot.grow(move);
                        rest.shrink(move);
                    }
                } else if (pass == 1 && slot.isEmpty()) {
                    // An empty slot takes at most the stack limit; the rest moves on to the next
                    // empty slot.
                    slots.set(i, rest.split(Math.min(rest.getCount(), max)));
                }
            }
        }
        return rest;
    }

    private void pushOutputs(ServerLevel level) {
        boolean changed = false;
        for (Direction dir : Direction.values()) {
            // Only faces whose mode allows output push, and only into loaded neighbours.
            if (!sideConfig.get(dir).canOutput()) continue;
            BlockPos neighbor = worldPosition.relative(dir);
            if (!level.isLoaded(neighbor)) continue;
            ResourceHandler<ItemResource> target =
                    level.getCapability(Capabilities.Item.BLOCK, neighbor, dir.getOpposite());
            if (target == null) continue;

            for (ItemStack stack : outputs()) {
                if (stack.isEmpty()) continue;
                // One transaction per stack and side; only the target's insert runs inside it. The
                // stack is shrunk after the commit, in place, so the machine's slot changes with
                // it.
                try (Transaction tx = Transaction.openRoot()) {
                    int inserted = target.insert(ItemResource.of(stack), stack.getCount(), tx);
                    if (inserted > 0) {
                        tx.commit();
                        stack.shrink(inserted);
                        changed = true;
                    }
                }
            }
        }
        if (changed) setChanged();
    }

    // ------------------------------------------------------------------
    // WorldlyContainer
    // ------------------------------------------------------------------

    @Override
    public int[] getSlotsForFace(Direction side) {
        return switch (sideConfig.get(side)) {
            case INPUT -> INPUT_SLOTS;
            case OUTPUT -> OUTPUT_SLOTS;
            case BOTH -> IO_SLOTS;
            case NONE -> NO_SLOTS;
        };
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        // canPlaceItem limits face insertion to the three inputs, and a null side is refused.
        if (side == null || !sideConfig.get(side).canInput() || !canPlaceItem(slot, stack)) return false;
        ItemStack existing = items.get(slot);
        // An occupied input only takes more of the same item with the same components.
        if (!existing.isEmpty()) return ItemStack.isSameItemSameComponents(existing, stack);
        // An empty input refuses an item that already lies in another input, so automation does
        // not split one ingredient over several slots.
        for (int i = INPUT_START; i < INPUT_START + INPUT_COUNT; i++) {
            if (ItemStack.isSameItemSameComponents(items.get(i), stack)) return false;
        }
        return true;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Extraction through faces is limited to the output slots of output-capable sides.
        return side != null && sideConfig.get(side).canOutput() && slot >= OUTPUT_START && slot < OUTPUT_START + OUTPUT_COUNT;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Upgrades kommen nur ueber die GUI rein.
        return slot >= INPUT_START && slot < INPUT_START + INPUT_COUNT;
    }

    @Override
    public void clearContent() {
        super.clearContent();
        // Progress goes with the items; the cached job is left for the next tick's input check.
        progress = 0;
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    // ------------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The job is not written; it is found again from the inputs after loading.
        output.putInt("energy", energyStorage.getAmountAsInt());
        output.putInt("progress", progress);
        output.putInt("maxProgress", maxProgress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Stored values are bounded: energy to 0..MAX_ENERGY, progress to at least 0, maxProgress
        // to at least 1.
        energyStorage.set(Math.clamp(input.getIntOr("energy", 0), 0, MAX_ENERGY));
        progress = Math.max(0, input.getIntOr("progress", 0));
        maxProgress = Math.max(1, input.getIntOr("maxProgress", 200));
    }
}
