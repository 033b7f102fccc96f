// Stand-in of Minecraft's Entity: position, motion, removal, players that see it, and a plain tick.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private final Level level;
    private final RandomSource random = RandomSource.create();
    private final Set<ServerPlayer> seenBy = new LinkedHashSet<>();
    private double x, y, z;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    private boolean shiftKeyDown;
    private Component customName;
    public int tickCount;
    /** Set when the velocity changed and would have to be sent to the client (nothing is sent here). */
    public boolean hurtMarked;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** Horizontal facing from the yaw: 0 = south, 90 = west, 180 = north, 270 = east. */
    public Direction getDirection() {
        return switch ((int) Math.floor(yRot / 90.0 + 0.5) & 3) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Removes the entity; players that saw it stop seeing it. */
    public void discard() {
        removed = true;
        for (ServerPlayer player : List.copyOf(seenBy)) {
            stopSeenByPlayer(player);
        }
        seenBy.clear();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public void push(double dx, double dy, double dz) {
        setDeltaMovement(deltaMovement.add(dx, dy, dz));
    }

    public float distanceTo(Entity other) {
        return (float) position().distanceTo(other.position());
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The box of the type's width and height standing on the position. */
    public AABB getBoundingBox() {
        double half = type.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** Plays the sound at the entity's position (recorded by the level). */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    /** The custom name if set, else the type's translated name. */
    public Component getDisplayName() {
        return customName != null ? customName : type.getDescription();
    }

    public DamageSources damageSources() {
        return DAMAGE_SOURCES;
    }

    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    /** Moves to the spot when its block and the one above are air. */
    public boolean randomTeleport(double tx, double ty, double tz, boolean showParticles) {
        BlockPos target = BlockPos.containing(tx, ty, tz);
        // Moves to the exact spot without dropping to the ground or checking collisions, unlike
        // Minecraft's downward search for footing.
        if (!level.getBlockState(target).isAir() || !level.getBlockState(target.above()).isAir()) {
            return false;
        }
        setPos(tx, ty, tz);
        return true;
    }

    /** Counts the tick and, on the server, lets every other player in the level see the entity (no chunk tracking). */
    public void tick() {
        tickCount++;
        if (level instanceof ServerLevel) {
            List<ServerPlayer> present = new ArrayList<>();
            for (Player player : level.players()) {
                if (player != this && player instanceof ServerPlayer serverPlayer && !player.isRemoved()) {
                    present.add(serverPlayer);
                }
            }
            for (ServerPlayer player : List.copyOf(seenBy)) {
                if (!present.contains(player)) {
                    seenBy.remove(player);
                    stopSeenByPlayer(player);
                }
            }
            for (ServerPlayer player : present) {
                if (seenBy.add(player)) {
                    startSeenByPlayer(player);
                }
            }
        }
    }
}
