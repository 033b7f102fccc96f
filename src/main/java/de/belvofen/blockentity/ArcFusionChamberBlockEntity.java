/*
 * Runs a two-input fusion machine. Each server tick it notices slot edits and pushes finished
 * items to neighbours every fourth tick. It then looks up a recipe for the two input slots and
 * spends energy to advance progress. When progress reaches the scaled duration, it consumes the
 * inputs, stores the result in the two output slots and plays effects. Upgrade slots 4 to 7 scale
 * time and energy through Upgrades.process, and a SideConfig in which only the top face is
 * settable governs item access. The flags recipeDirty and syncDirty let slot and state changes
 * request at most one recipe lookup and one client update per tick, and on the client clientTick
 * animates particles and sound while the synced active flag is true.
 */
package de.belvofen.blockentity;

import de.belvofen.ModBlockEntities;
import de.belvofen.ModParticles;
import de.belvofen.ModRecipes;
import de.belvofen.menu.ArcFusionChamberMenu;
import de.belvofen.recipe.ArcFusionInput;
import de.belvofen.recipe.ArcFusionRecipe;
import de.belvofen.sideconfig.SideConfig;
import de.belvofen.sideconfig.SideMode;
import de.belvofen.upgrade.MachineEnergyHandler;
import de.belvofen.upgrade.Upgrades;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class ArcFusionChamberBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    /**
     * Energy capacity and the base insert rate; serverTick raises the insert limit above
     * MAX_RECEIVE when a recipe needs more than half of it per tick.
     */
    public static final int MAX_ENERGY = 30000, MAX_RECEIVE = 1000;
    /**
     * Slot layout: 0 and 1 are inputs, 2 and 3 outputs, 4 to 7 upgrades; the slot arrays, the
     * four-entry lastSeen array and the slot range checks below all assume this order.
     */
    public static final int INPUT_START = 0, INPUT_COUNT = 2;
    public static final int OUTPUT_START = 2, OUTPUT_COUNT = 2;
    public static final int UPGRADE_START = 4, UPGRADE_COUNT = 4;
    public static final int TOTAL_SLOTS = UPGRADE_START + UPGRADE_COUNT; // 8

    /**
     * Indices into the data object shared with the menu; DATA_COUNT equals the number of indices
     * handled by its switches.
     */
    public static final int DATA_ENERGY = 0, DATA_PROGRESS = 1, DATA_MAX_PROGRESS = 2;
    public static final int DATA_SIDE_CONFIG = 3, DATA_ENERGY_PER_TICK = 4;
    public static final int DATA_COUNT = 5;

    private static final int PUSH_INTERVAL = 4;   // alle 4 Ticks Output pushen
    private static final int SYNC_INTERVAL = 20;  // periodischer Sync, solange die Maschine laeuft

    private static final int[] INPUT_SLOTS = {INPUT_START, INPUT_START + 1};
    private static final int[] OUTPUT_SLOTS = {OUTPUT_START, OUTPUT_START + 1};
    /**
     * Inputs and outputs together; upgrade slots 4 to 7 are never returned for any face.
     */
    private static final int[] IO_SLOTS = {0, 1, 2, 3};
    private static final int[] NO_SLOTS = new int[0];

    public static final double CHAMBER_CENTER_Y = 0.5625; // Hoehe des Kammerzentrums relativ zum Block

    /**
     * Backing storage for all eight slots; getItem hands out these stacks directly, so callers may
     * change them in place, which detectSlotChanges picks up.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(TOTAL_SLOTS, ItemStack.EMPTY);
    /**
     * Receives this::setChanged as its change callback.
     */
    private final MachineEnergyHandler energyStorage =
            new MachineEnergyHandler(MAX_ENERGY, MAX_RECEIVE, 0, this::setChanged);

    /**
     * Ticks of progress on the current recipe; kept while energy is short and cleared when the
     * recipe changes, finishes or disappears.
     */
    private int progress = 0;
    /**
     * Scaled duration of the current recipe; 200 holds only until the first recipe tick or a load
     * sets it.
     */
    private int maxProgress = 200;
    /** Skalierter Verbrauch pro Tick des aktuellen Rezepts. */
    private int energyPerTick = 0;

    /** Server-Wahrheit "laeuft wirklich", wird an den Client synchronisiert. */
    private boolean active = false;
    /**
     * Set when an input slot changes; findRecipe then repeats the lookup once and caches the
     * result in cachedRecipe, which is null when nothing matches.
     */
    private boolean recipeDirty = true;
    private RecipeHolder<ArcFusionRecipe> cachedRecipe;
    /**
     * Not saved, so after loading it starts null and the first matching recipe keeps the loaded
     * progress.
     */
    private Object runningRecipeId; // Identitaet des aktuell bearbeiteten Rezepts

    /**
     * Requests a block update to clients at the end of the current serverTick; raised by slot
     * changes, activity changes, duration changes, pushes and finished crafts.
     */
    private boolean syncDirty = false;
    /**
     * Copies of slots 0 to 3 as of the last check, used to detect changes made directly on stacks
     * rather than through setItem.
     */
    private final ItemStack[] lastSeen = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};

    /** Client-seitiger Fortschritt fuer fluessige Balken-Interpolation zwischen den Paketen. */
    private float clientProgress = 0F;

    /**
     * Every face starts as NONE except the top, which both accepts input and gives output.
     */
    private static SideMode[] defaultSides() {
        SideMode[] d = SideConfig.defaults(SideMode.NONE);
        d[Direction.UP.get3DDataValue()] = SideMode.BOTH;
        return d;
    }

    /**
     * Changes mark the entity dirty and invalidate its capabilities so neighbours ask
     * getItemHandler again.
     */
    private final SideConfig sideConfig = new SideConfig(defaultSides(), this::onSideConfigChanged);
    /** Eine gecachte {@link WorldlyContainerWrapper}-Instanz pro Seite (lazy). */
    private final ResourceHandler<ItemResource>[] sideHandlers = new ResourceHandler[6];

    /** Nur die Oberseite ist konfigurierbar. */
    public static boolean isConfigurableSide(Direction side) {
        return side == Direction.UP;
    }

    /**
     * level is null before the entity is in a world, so capability invalidation is skipped then.
     */
    private void onSideConfigChanged() {
        setChanged();
        if (level != null) level.invalidateCapabilities(worldPosition);
    }

    /**
     * Values exchanged with the menu; set clamps what it receives, so it cannot leave negative
     * progress, a zero duration or energy above capacity.
     */
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case DATA_ENERGY -> getEnergy();
                case DATA_PROGRESS -> progress;
                case DATA_MAX_PROGRESS -> maxProgress;
                case DATA_SIDE_CONFIG -> sideConfig.pack();
                case DATA_ENERGY_PER_TICK -> energyPerTick;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case DATA_ENERGY -> energyStorage.set(Math.clamp(value, 0, MAX_ENERGY));
                case DATA_PROGRESS -> progress = Math.max(0, value);
                case DATA_MAX_PROGRESS -> maxProgress = Math.max(1, value);
                case DATA_SIDE_CONFIG -> sideConfig.unpack(onlyTop(value));
                case DATA_ENERGY_PER_TICK -> energyPerTick = Math.max(0, value);
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            return DATA_COUNT;
        }
    };

    /** Uebernimmt nur die Oben-Konfiguration aus einem gepackten Wert; alle anderen Seiten werden NONE. */
    private static int onlyTop(int packed) {
        // Decodes the top mode, builds a fresh config with a no-op callback and packs it again; a
        // value that sets BOTH on every face comes back with BOTH on top only.
        SideMode top = SideConfig.read(packed, Direction.UP);
        SideMode[] modes = SideConfig.defaults(SideMode.NONE);
        modes[Direction.UP.get3DDataValue()] = top;
        return new SideConfig(modes, () -> {
        }).pack();
    }

    public ArcFusionChamberBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ARC_FUSION_CHAMBER.get(), pos, state);
    }

    public MachineEnergyHandler getEnergyStorage() {
        return energyStorage;
    }

    public int getEnergy() {
        return energyStorage.getAmountAsInt();
    }

    public EnergyHandler getEnergyHandler(Direction side) {
        // Energy is exposed only on the bottom face and for unsided queries; every other face gets
        // null.
        return (side == null || side == Direction.DOWN) ? energyStorage : null;
    }

    /**
     * Faces set to NONE get no handler; other faces reuse one wrapper created on first request for
     * that face index.
     */
    public ResourceHandler<ItemResource> getItemHandler(Direction side) {
        if (side == null || sideConfig.get(side) == SideMode.NONE) return null;
        int i = side.get3DDataValue();
        if (sideHandlers[i] == null) {
            sideHandlers[i] = new WorldlyContainerWrapper(this, side);
        }
        return sideHandlers[i];
    }

    public SideConfig getSideConfig() {
        return sideConfig;
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Covers all four modes, so a face in BOTH sees slots 0 to 3 and a face in NONE sees none.
        return switch (sideConfig.get(side)) {
            case INPUT -> INPUT_SLOTS;
            case OUTPUT -> OUTPUT_SLOTS;
            case BOTH -> IO_SLOTS;
            case NONE -> NO_SLOTS;
        };
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Rejects a null side, faces that cannot input, and every slot outside 0 and 1.
        if (side == null || !sideConfig.get(side).canInput() || slot < INPUT_START || slot >= INPUT_START + INPUT_COUNT) {
            return false;
        }
        // A filled input slot only accepts more of the identical item with identical components.
        ItemStack existing = items.get(slot);
        if (!existing.isEmpty()) {
            return ItemStack.isSameItemSameComponents(existing, stack);
        }
        // For an empty slot, the other input is found by flipping the offset, so slot 0 checks
        // slot 1 and slot 1 checks slot 0; an item already in the other slot is refused, so
        // automation cannot spread one item over both inputs.
        ItemStack other = items.get(1 - (slot - INPUT_START) + INPUT_START);
        return other.isEmpty() || !ItemStack.isSameItemSameComponents(other, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only output slots 2 and 3 can be extracted, and only from a face that allows output.
        return side != null && sideConfig.get(side).canOutput() && slot >= OUTPUT_START && slot < OUTPUT_START + OUTPUT_COUNT;
    }

    private ArcFusionInput currentInput() {
        return new ArcFusionInput(items.get(INPUT_START), items.get(INPUT_START + 1));
    }

    /**
     * The lookup runs only when recipeDirty is set; empty inputs give null without querying the
     * recipe manager.
     */
    private RecipeHolder<ArcFusionRecipe> findRecipe(ServerLevel level) {
        if (recipeDirty) {
            recipeDirty = false;
            ArcFusionInput input = currentInput();
            if (input.isEmpty()) {
                cachedRecipe = null;
            } else {
                cachedRecipe = level.recipeAccess()
                        .getRecipeFor(ModRecipes.ARC_FUSION_TYPE.get(), input, level).orElse(null);
            }
        }
        return cachedRecipe;
    }

    /**
     * Simulates whether the whole result fits into slots 2 and 3, counting each empty slot as a
     * full stack of room and each matching slot as its remaining room. With a result of 3, a limit
     * of 64, slot 2 holding 63 of the same item and slot 3 holding something else, 2 items stay
     * unplaced and it returns false.
     */
    private boolean canOutput(ItemStack result) {
        if (result.isEmpty()) return false;
        int remaining = result.getCount();
        for (int i = OUTPUT_START; i < OUTPUT_START + OUTPUT_COUNT; i++) {
            ItemStack stack = items.get(i);
            // Room is capped by both the item's own stack limit and this container's limit.
            int max = Math.min(result.getMaxStackSize(), getMaxStackSize(result));
            if (stack.isEmpty()) {
                remaining -= max;
            } else if (ItemStack.isSameItemSameComponents(stack, result)) {
                remaining -= max - stack.getCount();
            }
            if (remaining <= 0) return true;
        }
        return false;
    }

    /**
     * Called only after canOutput succeeded this tick; merging into matching stacks first fills
     * partial stacks before an empty slot is taken.
     */
    private void insertOutput(ItemStack result) {
        ItemStack rest = result.copy();
        // Pass 0: zuerst Output-Slots auffuellen, in denen das Ergebnis schon liegt; Pass 1: leere Slots belegen.
        for (int pass = 0; pass < 2 && !rest.isEmpty(); pass++) {
            for (int i = OUTPUT_START; i < OUTPUT_START + OUTPUT_COUNT && !rest.isEmpty(); i++) {
                ItemStack stack = items.get(i);
                int max = Math.min(rest.getMaxStackSize(), getMaxStackSize(rest));
                if (pass == 0 && !stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, rest)) {
                    int move = Math.min(rest.getCount(), max - stack.getCount());
                    if (move > 0) {
                        stack.grow(move);
                        rest.shrink(move);
                    }
                } else if (pass == 1 && stack.isEmpty()) {
                    int move = Math.min(rest.getCount(), max);
                    // split moves up to max items out of rest into a new stack for the empty slot.
                    items.set(i, rest.split(move));
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, ArcFusionChamberBlockEntity be) {
        // Slots are scanned first so that edits made since the last tick set recipeDirty before
        // the lookup below; outputs are pushed when game time is a multiple of 4.
        be.detectSlotChanges();
        if (level.getGameTime() % PUSH_INTERVAL == 0) {
            be.pushOutputs(level);
        }
        RecipeHolder<ArcFusionRecipe> holder = be.findRecipe(level);
        ArcFusionRecipe recipe = holder == null ? null : holder.value();
        Object recipeId = holder == null ? null : holder.id();

        // Progress resets when one recipe replaces another or the recipe is lost, but not when a
        // recipe appears after none, so progress loaded from save survives the first lookup.
        if (!Objects.equals(recipeId, be.runningRecipeId)) {
            if (be.runningRecipeId != null || recipeId == null) be.progress = 0;
            be.runningRecipeId = recipeId;
        }

        // Runs only when a recipe matches and its result fits; otherwise the else branch stops a
        // running machine and resets it.
        if (recipe != null && be.canOutput(recipe.resultStack())) {
            int speed = Upgrades.speedLevel(be, UPGRADE_START, UPGRADE_COUNT);
            int efficiency = Upgrades.efficiencyLevel(be, UPGRADE_START, UPGRADE_COUNT);
            // Upgrade levels from slots 4 to 7 turn the recipe's base time and energy into the
            // scaled duration and energy per tick.
            Upgrades.Process process = Upgrades.process(recipe.time(), recipe.energy(), speed, efficiency, MAX_ENERGY);

            if (be.maxProgress != process.time()) {
                be.maxProgress = process.time();
                be.syncDirty = true;
            }
            // Einspeiserate anheben, damit sie mindestens den doppelten Verbrauch pro Tick abdeckt.
            be.energyPerTick = process.energyPerTick();
            // For example, 800 energy per tick sets the insert limit to 1600, while 300 per tick
            // leaves it at 1000.
            be.energyStorage.setMaxInsert(Math.max(MAX_RECEIVE, be.energyPerTick * 2));

            // Each tick with enough stored energy costs one tick's energy and advances progress by
            // one; with too little, nothing is consumed.
            if (be.getEnergy() >= be.energyPerTick) {
                be.energyStorage.set(be.getEnergy() - be.energyPerTick);
                be.progress++;
                be.setActive(true);
                // Crafting completes on the tick that progress reaches maxProgress, e.g. the 200th
                // powered tick of an unscaled 200-tick recipe.
                if (be.progress >= be.maxProgress) {
                    be.finishCrafting(level, pos, recipe);
                }
                be.setChanged();
            } else {
                be.setActive(false); // pausiert, Fortschritt bleibt erhalten
            }
        } else if (be.progress != 0 || be.active) {
            be.progress = 0;
            be.energyPerTick = 0; // Verbrauch zuruecksetzen
            be.setActive(false);
            be.setChanged();
        }

        // While running, a block update is forced every 20 ticks so the client's interpolated
        // progress is corrected regularly.
        if (be.active && level.getGameTime() % SYNC_INTERVAL == 0) be.syncDirty = true;
        if (be.syncDirty) {
            be.syncDirty = false;
            // Flag 3 notifies neighbours and sends the update packet to clients, which carries
            // getUpdateTag's data.
            level.sendBlockUpdated(pos, state, state, 3);
        }
    }

    /**
     * Compares each of slots 0 to 3 with its saved copy, including count and components; a
     * difference stores a new copy and requests a sync, and for slots 0 and 1 also a recipe
     * lookup.
     */
    private void detectSlotChanges() {
        for (int i = 0; i < lastSeen.length; i++) {
            ItemStack current = items.get(i);
            if (!ItemStack.matches(lastSeen[i], current)) {
                lastSeen[i] = current.copy();
                syncDirty = true;
                if (i < INPUT_START + INPUT_COUNT) recipeDirty = true;
            }
        }
    }

    /**
     * Only a real change of state requests a sync, so repeated calls with the same value cost
     * nothing.
     */
    private void setActive(boolean value) {
        if (active != value) {
            active = value;
            syncDirty = true;
        }
    }

    /**
     * The counts to consume are read before shrinking, because the recipe computes them from the
     * current input.
     */
    private void finishCrafting(ServerLevel level, BlockPos pos, ArcFusionRecipe recipe) {
        ArcFusionInput input = currentInput();
        int useA = recipe.countForFirstSlot(input);
        int useB = recipe.countForSecondSlot(input);
        ItemStack result = recipe.assemble(input);

        items.get(INPUT_START).shrink(useA);
        items.get(INPUT_START + 1).shrink(useB);
        insertOutput(result);

        progress = 0;
        // The lookup repeats next tick because the reduced inputs may no longer match.
        recipeDirty = true;
        syncDirty = true;
        playFinishEffects(level, pos);
    }

    /** Partikel- und Soundeffekt beim Abschluss eines Rezepts. */
    private static void playFinishEffects(ServerLevel level, BlockPos pos) {
        // Burst sitzt auf Hoehe des Kammerzentrums.
        double cx = pos.getX() + 0.5, cy = pos.getY() + ArcFusionChamberBlockEntity.CHAMBER_CENTER_Y, cz = pos.getZ() + 0.5;
        // Runs on the server: sendParticles broadcasts each burst to nearby players, and playSound
        // with a null player lets every nearby player hear it.
        level.sendParticles(ParticleTypes.END_ROD, cx, cy, cz, 24, 0.12, 0.12, 0.12, 0.05);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, cx, cy, cz, 40, 0.15, 0.15, 0.15, 0.08);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, cx, cy, cz, 20, 0.20, 0.20, 0.20, 0.25);
        level.sendParticles(ModParticles.ENDARIUM_LIGHTNING.get(), cx, cy, cz, 12, 0.22, 0.20, 0.22, 0.0);
        level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.6F, 1.7F);
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F, 0.7F);
    }

    // ------------------------------------------------------------------
    // Client-Anzeige
    // ------------------------------------------------------------------

    public static void clientTick(Level level, BlockPos pos, BlockState state, ArcFusionChamberBlockEntity be) {
        // Effects run only while the server-reported active flag is set; clientProgress advances
        // by one per tick, capped at maxProgress, until the next update resets it to the server's
        // progress in loadAdditional.
        if (!be.active) return;
        be.clientProgress = Math.min(be.maxProgress, be.clientProgress + 1F);
        RandomSource r = level.getRandom();
        // Fortschritt 0..1 steuert die Intensitaet der Effekte.
        float p = be.getProgressFraction(0F);

        double cx = pos.getX() + 0.5, cy = pos.getY() + ArcFusionChamberBlockEntity.CHAMBER_CENTER_Y, cz = pos.getZ() + 0.5;

        // (a) Reverse-Portal: Partikel ziehen von einem Ring zum Zentrum.
        int streams = 1 + (int) (p * 3);
        // The stream count grows with progress: p of 0 gives 1, 0.5 gives 2, and 1.0 gives 4.
        for (int i = 0; i < streams; i++) {
            double ang = r.nextDouble() * Math.PI * 2;
            double rad = 0.26;
            double sx = cx + Math.cos(ang) * rad;
            double sz = cz + Math.sin(ang) * rad;
            double sy = cy + (r.nextDouble() - 0.5) * 0.35;
            double speed = 0.020 + p * 0.020; // Partikel beschleunigen mit Fortschritt
            // Velocity points from the ring point toward the centre; at p 0 each component is the
            // offset times 0.04, so a start 0.26 away moves about 0.0104 per tick.
            level.addParticle(ParticleTypes.REVERSE_PORTAL, sx, sy, sz, (cx - sx) * speed * 2, (cy - sy) * speed * 2, (cz - sz) * speed * 2);
        }

        // (b) Elektrische Funken um das Zentrum.
        if (r.nextFloat() < 0.35F + p * 0.50F) {
            // Spark chance rises from 35 percent at p 0 to 85 percent at p 1.
            level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                    cx + (r.nextDouble() - 0.5) * 0.3, cy + (r.nextDouble() - 0.5) * 0.25, cz + (r.nextDouble() - 0.5) * 0.3,
                    0, 0, 0);
        }

        // (c) Eigener Blitz-Partikel: jeder 6. Tick oder, gegen Ende, zusaetzlich zufaellig.
        if (level.getGameTime() % 6 == 0 || (p > 0.8F && r.nextFloat() < 0.40F)) {
            // Drawn on every sixth game tick, plus with a 40 percent chance per tick once progress
            // passes 80 percent.
            level.addParticle(ModParticles.ENDARIUM_LIGHTNING.get(),
                    cx + (r.nextDouble() - 0.5) * 0.25, cy + (r.nextDouble() - 0.5) * 0.20, cz + (r.nextDouble() - 0.5) * 0.25,
                    0, 0, 0);
        }

        // (d) Gelegentlicher End-Rod-Hauch knapp unter dem Zentrum.
        if (r.nextFloat() < 0.08F) {
            level.addParticle(ParticleTypes.END_ROD, cx, cy - 0.10, cz, (r.nextDouble() - 0.5) * 0.01, 0.01, (r.nextDouble() - 0.5) * 0.01);
        }

        // Ambient-Summen alle 40 Ticks, Tonhoehe steigt mit dem Fortschritt.
        if (level.getGameTime() % 40 == 0) {
            // Pitch rises from 1.5 at the start to 1.9 at completion; playLocalSound plays only on
            // this client.
            level.playLocalSound(pos, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 0.35F, 1.5F + p * 0.4F, false);
        }
    }

    // ------------------------------------------------------------------
    // Sync / Anzeige-Getter
    // ------------------------------------------------------------------

    public boolean isActive() {
        return active;
    }

    /**
     * partialTick is added only while active, so a paused bar does not creep forward between
     * frames. For example, clientProgress 100, maxProgress 200 and partialTick 0.5 give 0.5025,
     * and the result is clamped to 0..1.
     */
    public float getProgressFraction(float partialTick) {
        if (maxProgress <= 0) return 0F;
        float value = clientProgress + (active ? partialTick : 0F);
        return Math.clamp(value / maxProgress, 0F, 1F);
    }

    // ------------------------------------------------------------------
    // Auto-Push
    // ------------------------------------------------------------------

    private void pushOutputs(ServerLevel level) {
        // Tries each face that allows output, skipping unloaded neighbours and those without an
        // item capability on the facing side.
        boolean changed = false;
        for (Direction dir : Direction.values()) {
            if (!sideConfig.get(dir).canOutput()) continue;
            BlockPos neighbor = worldPosition.relative(dir);
            if (!level.isLoaded(neighbor)) continue;
            ResourceHandler<ItemResource> target =
                    level.getCapability(Capabilities.Item.BLOCK, neighbor, dir.getOpposite());
            if (target == null) continue;

            for (int i = OUTPUT_START; i < OUTPUT_START + OUTPUT_COUNT; i++) {
                ItemStack stack = items.get(i);
                if (stack.isEmpty()) continue;
                // Each output slot gets its own root transaction, committed only when something
                // went in, after which the slot's stack is shrunk by the accepted amount.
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
        // The in-place shrink bypasses setItem, so sync and save are requested here.
        if (changed) {
            syncDirty = true;
            setChanged();
        }
    }

    /**
     * Slots 0 and 1 trigger a recipe lookup and slots 0 to 3 a client sync; upgrade slots only
     * mark the entity changed.
     */
    private void onSlotChanged(int slot) {
        if (slot < INPUT_START + INPUT_COUNT) recipeDirty = true;
        if (slot < OUTPUT_START + OUTPUT_COUNT) syncDirty = true;
        setChanged();
    }

    // ------------------------------------------------------------------
    // WorldlyContainer
    // ------------------------------------------------------------------

    @Override
    public int getContainerSize() {
        return TOTAL_SLOTS;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // onSlotChanged runs only when something was actually removed.
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) onSlotChanged(slot);
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Returns the stored stack itself and leaves the slot empty.
        ItemStack result = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        onSlotChanged(slot);
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored first and then trimmed in place, so the slot never holds more than
        // the container limit.
        items.set(slot, stack);
        stack.limitSize(getMaxStackSize(stack));
        onSlotChanged(slot);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Upgrades kommen nur ueber die GUI rein.
        return slot >= INPUT_START && slot < INPUT_START + INPUT_COUNT;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is the square of 8, so a player more than 8 blocks from the block centre no longer
        // keeps the menu.
        return level != null
                && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        // Besides emptying every slot, it drops progress and forces a recipe lookup and a client
        // sync.
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        progress = 0;
        recipeDirty = true;
        syncDirty = true;
        setChanged();
    }

    // ------------------------------------------------------------------
    // MenuProvider
    // ------------------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.belvofen.arc_fusion_chamber");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu receives the live data object, through which energy, progress, duration, side
        // config and energy per tick are read and written by index.
        return new ArcFusionChamberMenu(id, playerInventory, this, data, worldPosition);
    }

    // ------------------------------------------------------------------
    // Sync / NBT
    // ------------------------------------------------------------------

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client update carries everything saveAdditional writes, including items and
        // progress, which the client needs to render and interpolate.
        return saveCustomOnly(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // The keys written here must match those read in loadAdditional.
        super.saveAdditional(output);
        output.putInt("energy", getEnergy());
        output.putInt("progress", progress);
        output.putInt("maxProgress", maxProgress);
        output.putInt("energyPerTick", energyPerTick);
        output.putBoolean("active", active);
        sideConfig.save(output, "sideConfig");
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Each loaded value is clamped the same way as in data.set, and missing keys fall back to
        // defaults, e.g. 200 for maxProgress.
        energyStorage.set(Math.clamp(input.getIntOr("energy", 0), 0, MAX_ENERGY));
        progress = Math.max(0, input.getIntOr("progress", 0));
        maxProgress = Math.max(1, input.getIntOr("maxProgress", 200));
        energyPerTick = Math.max(0, input.getIntOr("energyPerTick", 0));
        active = input.getBooleanOr("active", false);
        sideConfig.load(input, "sideConfig");

        // Slots are cleared first so any slot absent from the saved list ends up empty instead of
        // keeping an old stack.
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // This also runs for update packets on the client, resetting the interpolated bar to the
        // server's progress; recipeDirty forces a fresh lookup on the next server tick.
        clientProgress = progress;
        recipeDirty = true;
    }
}
