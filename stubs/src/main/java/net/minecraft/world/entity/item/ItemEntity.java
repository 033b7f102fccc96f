// Stand-in of Minecraft's ItemEntity: a dropped stack with a pickup delay, gravity and a plain floor check.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    /** Discarded when empty; otherwise falls (slower in fluid) and stops on top of solid blocks. */
    @Override
    public void tick() {
        // No age is kept, so a non-empty item stays forever. The game discards it after 6000 ticks
        // and merges nearby stacks, which this stub never does.
        super.tick();
        if (item.isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        boolean inFluid = !level().getFluidState(blockPosition()).isEmpty();
        Vec3 motion = getDeltaMovement().add(0, -0.04, 0).scale(inFluid ? 0.8 : 0.98);
        double nx = getX() + motion.x, nz = getZ() + motion.z;
        if (solid(BlockPos.containing(nx, getY(), nz))) {
            nx = getX();
            nz = getZ();
            motion = new Vec3(0, motion.y, 0);
        }
        double ny = getY() + motion.y;
        BlockPos below = BlockPos.containing(nx, ny, nz);
        if (motion.y < 0 && solid(below)) {
            ny = below.getY() + 1.0;
            motion = new Vec3(motion.x * 0.5, 0, motion.z * 0.5);
        }
        setPos(nx, ny, nz);
        setDeltaMovement(motion);
    }

    private boolean solid(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        return !state.isAir() && state.getFluidState().isEmpty();
    }
}
