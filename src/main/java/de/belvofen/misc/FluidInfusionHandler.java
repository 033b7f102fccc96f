/*
 * Runs fluid infusion: living item entities sharing a fluid block are matched against
 * fluid-infusion recipes, and a match is animated on each check until its time is reached, then
 * its ingredients are consumed and the result is spawned. Progress per block is kept in RUNNING,
 * keyed by dimension and position, and is advanced only from server-side item entity ticks.
 * onEntityTick calls animate, finish and cleanUp.
 */
package de.belvofen.misc;

import de.belvofen.ModParticles;
import de.belvofen.ModRecipes;
import de.belvofen.recipe.FluidInfusionInput;
import de.belvofen.recipe.FluidInfusionRecipe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class FluidInfusionHandler {

    /**
     * Item entities check only when their tickCount is a multiple of this. It also scales the
     * reset gap (15 ticks) and the idle limit (100 ticks).
     */
    private static final int CHECK_INTERVAL = 5;

    private FluidInfusionHandler() {}

    /**
     * ticks is game time accumulated toward recipe.time(); lastTick is the game time of the last
     * counted check.
     */
    private static final class Progress {
        final ResourceKey<Recipe<?>> recipe;
        int ticks;
        long lastTick;

        Progress(ResourceKey<Recipe<?>> recipe, long now) {
            this.recipe = recipe;
            this.lastTick = now;
        }
    }

    private static final Map<ResourceKey<Level>, Map<BlockPos, Progress>> RUNNING = new HashMap<>();

    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ItemEntity entity)) return;
        if (!(entity.level() instanceof ServerLevel level)) return;
        if (entity.tickCount % CHECK_INTERVAL != 0) return;

        BlockPos pos = entity.blockPosition();
        FluidState fluid = level.getFluidState(pos);
        if (fluid.isEmpty()) return;

        long now = level.getGameTime();
        Map<BlockPos, Progress> running = RUNNING.computeIfAbsent(level.dimension(), k -> new HashMap<>());
        cleanUp(running, now);

        Progress progress = running.get(pos);
        // Several items in one block may check in the same game tick, and only the first of them
        // advances progress.
        if (progress != null && progress.lastTick == now) return;

        // All living item entities in the block form one input, so separate stacks combine into
        // one recipe.
        List<ItemEntity> entities = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos), Entity::isAlive);
        List<ItemStack> stacks = entities.stream().map(ItemEntity::getItem).toList();

        Optional<RecipeHolder<FluidInfusionRecipe>> match = level.recipeAccess().getRecipeFor(
                ModRecipes.FLUID_INFUSION_TYPE.get(),
                new FluidInfusionInput(fluid.getType(), stacks),
                level);

        if (match.isEmpty()) {
            running.remove(pos);
            return;
        }

        RecipeHolder<FluidInfusionRecipe> holder = match.get();
        // Restarts at 0 if nothing is tracked, another recipe now matches, or the last check is
        // over 15 ticks old. For example, lastTick 100 resets at now 120 but continues at 110.
        if (progress == null || !progress.recipe.equals(holder.id()) || now - progress.lastTick > CHECK_INTERVAL * 3L) {
            progress = new Progress(holder.id(), now);
            running.put(pos, progress);
        } else {
            // Adds the real elapsed game time, since checks come from entities with different tick
            // phases. For example, lastTick 100 and now 105 adds 5.
            progress.ticks += (int) (now - progress.lastTick);
            progress.lastTick = now;
        }

        FluidInfusionRecipe recipe = holder.value();
        // For example, 40 ticks of a 100-tick recipe gives 0.4.
        float done = Math.min(1f, (float) progress.ticks / recipe.time());
        animate(level, pos, entities, progress.ticks, done);

        // The entry is removed before finish so the completed progress cannot count again.
        if (progress.ticks >= recipe.time()) {
            running.remove(pos);
            finish(level, pos, entities, recipe);
        }
    }

    private static void animate(ServerLevel level, BlockPos pos, List<ItemEntity> entities, int ticks, float done) {
        Vec3 center = Vec3.atCenterOf(pos);

        for (ItemEntity entity : entities) {
            // The pull is 8% of the horizontal offset to the center, added to a velocity damped to
            // 60%, so items drift inward without any vertical push.
            Vec3 pull = center.subtract(entity.position()).multiply(0.08, 0, 0.08);
            entity.setDeltaMovement(entity.getDeltaMovement().scale(0.6).add(pull));
            // This is renewed on every check, which keeps items from being picked up during an
            // infusion.
            entity.setPickUpDelay(20);
        }

        // As done goes from 0 to 1, the spiral narrows from 0.65 to 0.25 blocks and rises from 0.2
        // to 0.9 above the block base.
        double radius = 0.65 - done * 0.4;
        double y = pos.getY() + 0.2 + done * 0.7;
        for (int arm = 0; arm < 3; arm++) {
            // Three arms sit 120 degrees apart and turn 0.35 radians per accumulated tick.
            double angle = ticks * 0.35 + arm * (Math.PI * 2 / 3);
            level.sendParticles(ParticleTypes.END_ROD,
                    center.x + Math.cos(angle) * radius,
                    y,
                    center.z + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0);
        }
        level.sendParticles(ParticleTypes.ENCHANT, center.x, pos.getY() + 1.2, center.z, 4, 0.3, 0.2, 0.3, 0.6);

        // Only checks whose ticks land on a multiple of 15 chime, and the pitch rises from 0.6 to
        // 1.6 with progress.
        if (ticks % 15 == 0) {
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8f, 0.6f + done);
        }
    }

    private static void finish(ServerLevel level, BlockPos pos, List<ItemEntity> entities, FluidInfusionRecipe recipe) {
        // Each entry takes its count from the entities in list order. For example, count 3 over
        // stacks of 2 and 4 discards the first entity and leaves 3 in the second.
        for (FluidInfusionRecipe.Entry entry : recipe.ingredients()) {
            int remaining = entry.count();
            for (ItemEntity entity : entities) {
                if (remaining <= 0) break;
                ItemStack stack = entity.getItem();
                if (!entity.isAlive() || stack.isEmpty() || !entry.item().test(stack)) continue;

                int take = Math.min(remaining, stack.getCount());
                ItemStack rest = stack.copy();
                rest.shrink(take);
                remaining -= take;
                if (rest.isEmpty()) {
                    entity.discard();
                } else {
                    entity.setItem(rest);
                }
            }
        }

        Vec3 center = Vec3.atCenterOf(pos);
        ItemEntity result = new ItemEntity(level, center.x, pos.getY() + 0.8, center.z, recipe.resultStack());
        result.setDeltaMovement(0, 0.35, 0);
        result.setPickUpDelay(10);
        level.addFreshEntity(result);

        // A fluid block becomes air, and a block with the waterlogged property has it cleared;
        // other blocks stay unchanged.
        if (recipe.consumeFluid()) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof LiquidBlock) {
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            } else if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
                level.setBlockAndUpdate(pos, state.setValue(BlockStateProperties.WATERLOGGED, false));
            }
        }

        level.sendParticles(ParticleTypes.END_ROD, center.x, pos.getY() + 0.8, center.z, 40, 0.1, 0.1, 0.1, 0.18);
        level.sendParticles(ModParticles.ENDARIUM_LIGHTNING.get(), center.x, pos.getY() + 0.9, center.z, 12, 0.35, 0.35, 0.35, 0.05);
        level.sendParticles(ParticleTypes.ENCHANT, center.x, pos.getY() + 1.0, center.z, 60, 0.4, 0.4, 0.4, 1.0);
        level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1f, 1.2f);
        level.playSound(null, pos, SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.BLOCKS, 1f, 0.8f);
    }

    /**
     * Runs only on game times divisible by 100 and drops entries idle for more than 100 ticks.
     */
    private static void cleanUp(Map<BlockPos, Progress> running, long now) {
        if (now % 100 != 0) return;
        running.values().removeIf(p -> now - p.lastTick > CHECK_INTERVAL * 20L);
    }
}
