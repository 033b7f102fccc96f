// Stand-in of Minecraft's Level: blocks, block entities and entities by position, ticking and effects.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import host.Loot;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Level implements LevelAccessor, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    /** Something the level showed or played: a particle, a sound or an explosion, with where it happened. */
    public record Effect(Object what, double x, double y, double z) {
    }

    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /**
     * Seeded with 0, so every level yields the same sequence, unlike Minecraft's level random.
     */
    private final RandomSource random = RandomSource.create(0L);
    public final List<Effect> effects = new ArrayList<>();
    private long gameTime;
    private int updateDepth;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Always true, whereas Minecraft's checks whether the chunk at the position is loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /** Places the state, replaces or creates the block entity, and sends shape updates to the six neighbours. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        BlockEntity oldEntity = blockEntities.get(pos);
        if (old.getBlock() != state.getBlock() || !(state.getBlock() instanceof EntityBlock)) {
            if (oldEntity != null) {
                oldEntity.preRemoveSideEffects(pos, old);
                oldEntity.setRemoved();
                blockEntities.remove(pos);
            }
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        } else if (oldEntity != null) {
            oldEntity.setBlockState(state);
        }
        invalidateCapabilities(pos);
        // Shape updates go out whatever the flags say and stop nesting at depth 64, while
        // Minecraft skips them when flag 16 is set.
        if (updateDepth < 64) {
            updateDepth++;
            try {
                for (Direction direction : Direction.values()) {
                    BlockPos neighbourPos = pos.relative(direction);
                    BlockState neighbour = getBlockState(neighbourPos);
                    if (neighbour.isAir()) {
                        continue;
                    }
                    BlockState updated = neighbour.updateShape(this, this, neighbourPos, direction.getOpposite(), pos, state, random);
                    if (updated != neighbour) {
                        setBlock(neighbourPos, updated, flags);
                    }
                }
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air and ignores isMoving, whereas Minecraft's leaves the fluid the block
        // held, such as the water of a waterlogged slab.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Removes the block; with drop, what its loot table gives is spawned, unless the block needs the correct
     * tool and the breaker's main-hand item is not one.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        boolean harvested = !state.requiresCorrectToolForDrops()
                || breaker instanceof LivingEntity living && living.getMainHandItem().isCorrectToolForDrops(state);
        if (drop && !clientSide && harvested) {
            Identifier table = Loot.tableOf("blocks", BuiltInRegistries.BLOCK.getKey(state.getBlock()));
            for (ItemStack stack : Loot.roll(table, new Loot.Context(random, state, getBlockEntity(pos)))) {
                addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
            }
        }
        // Leaves air even where a fluid was, and records no break effect, unlike Minecraft.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    /** The stand-in caches no capabilities, so there is nothing to drop here. */
    public void invalidateCapabilities(BlockPos pos) {
    }

    /** Client sync of a block; client and server share this level, so nothing has to be sent. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        effects.add(new Effect(particle, x, y, z));
    }

    /**
     * Only records the sound at the block centre, dropping source, category, volume and pitch,
     * where Minecraft plays it to nearby players.
     */
    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        effects.add(new Effect(sound, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        effects.add(new Effect(sound, x, y, z));
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch, boolean distanceDelay) {
        playSound(null, pos, sound, category, volume, pitch);
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    /** Removes every non-air block whose centre lies within the radius (none for NONE), without drops. */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        effects.add(new Effect(interaction, x, y, z));
        if (interaction == ExplosionInteraction.NONE) {
            return;
        }
        // Unlike Minecraft's explosion, blast resistance, entity damage and the interaction kind
        // (beyond NONE) play no part.
        int r = (int) Math.ceil(radius);
        BlockPos centre = BlockPos.containing(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = centre.offset(dx, dy, dz);
                    double cx = pos.getX() + 0.5 - x, cy = pos.getY() + 0.5 - y, cz = pos.getZ() + 0.5 - z;
                    if (cx * cx + cy * cy + cz * cz <= radius * radius && !getBlockState(pos).isAir()) {
                        removeBlock(pos, false);
                    }
                }
            }
        }
    }

    /**
     * Always true and never rejects a duplicate, whereas Minecraft's can refuse an entity whose
     * UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public List<Player> players() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    /** One game tick: block entity tickers (from their block's getTicker), entities, then open menus sync. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            if (entity.isRemoved()) {
                continue;
            }
            BlockState state = getBlockState(entity.getBlockPos());
            if (state.getBlock() instanceof EntityBlock block) {
                BlockEntityTicker ticker = block.getTicker(this, state, entity.getType());
                if (ticker != null) {
                    ticker.tick(this, entity.getBlockPos(), state, entity);
                }
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity));
                entity.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        entities.removeIf(Entity::isRemoved);
        for (Player player : players()) {
            if (player.containerMenu != null) {
                player.containerMenu.broadcastChanges();
            }
        }
    }
}
