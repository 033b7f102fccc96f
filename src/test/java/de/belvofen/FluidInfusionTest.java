/*
 * Tests in-world fluid infusion: item entities dropped together into a one-block pool combine into
 * a result after a fixed number of ticks. Each pool sits at a given x on row 64 with an endarium
 * floor. The checks look only at living item entities inside that block's box. The tests cover the
 * recipe time, the need for enough items and for the fluid, progress that restarts when an item
 * leaves, and recipes that consume water or a slab's waterlogging.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.building.BuildingBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class FluidInfusionTest {
    private final TestWorld world = new TestWorld();
    private final BlockState water = Blocks.WATER.defaultBlockState();

    /**
     * fluid may be any block state, which lets the tests build a dry pool or a waterlogged block
     * the same way.
     */
    private BlockPos pool(int x, BlockState fluid) {
        BlockPos pos = new BlockPos(x, 64, 0);
        world.place(pos.below(), ModBlocks.ENDARIUM_BLOCK.get());
        world.level.setBlockAndUpdate(pos, fluid);
        return pos;
    }

    private ItemEntity drop(BlockPos pos, Item item, int count) {
        // Spawns the entity at the centre of the pool block so it lies inside the box that
        // entities checks; z is fixed because every pool sits at z 0.
        ItemEntity entity = new ItemEntity(world.level, pos.getX() + 0.5, 64.5, 0.5, new ItemStack(item, count));
        world.level.addFreshEntity(entity);
        return entity;
    }

    private List<ItemEntity> entities(BlockPos pos) {
        return world.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos), ItemEntity::isAlive);
    }

    private boolean has(BlockPos pos, Item item, int count) {
        // Requires a single entity with exactly that count, so merged or split stacks change the
        // answer.
        return entities(pos).stream().anyMatch(e -> e.getItem().is(item) && e.getItem().getCount() == count);
    }

    private void dropRecipe(BlockPos pos, int quartz) {
        drop(pos, ModItems.Galaxis_Quarz.get(), quartz);
        drop(pos, ModItems.ENDARIUM_DUST.get(), 1);
    }

    @Test
    void itemsLyingTogetherInWaterCombineAfterTheRecipeTime() {
        BlockPos pos = pool(0, water);
        // From 3 quartz and 1 dust the pool yields 2 shards and keeps 1 quartz, so the recipe
        // takes 2 quartz. The second pool has only 1 quartz and the third has no water.
        dropRecipe(pos, 3);
        BlockPos tooFew = pool(10, water);
        dropRecipe(tooFew, 1);
        BlockPos dry = pool(20, Blocks.AIR.defaultBlockState());
        dropRecipe(dry, 2);

        // 24 ticks are not enough, and the 25th tick completes the infusion.
        world.tick(24);
        assertFalse(has(pos, ModItems.Endarium_Shword_Shard.get(), 2));
        world.tick(1);
        assertTrue(has(pos, ModItems.Galaxis_Quarz.get(), 1) && has(pos, ModItems.Endarium_Shword_Shard.get(), 2));
        assertEquals(2, entities(pos).size(), "the dust is used up");
        assertTrue(world.level.getBlockState(pos).is(Blocks.WATER), "the water stays without consume_fluid");

        world.tick(40);
        // Forty ticks later, both failing pools still hold their two original entities.
        assertEquals(2, entities(tooFew).size());
        assertEquals(2, entities(dry).size());
    }

    @Test
    void progressIsDroppedWhenAnItemIsTakenOut() {
        BlockPos pos = pool(30, water);
        drop(pos, ModItems.Galaxis_Quarz.get(), 2);
        ItemEntity dust = drop(pos, ModItems.ENDARIUM_DUST.get(), 1);
        world.tick(15);
        // The dust is removed after 15 ticks and fresh dust is added 5 ticks later. The count must
        // restart, so the result appears only 25 ticks after the new drop.
        dust.discard();
        world.tick(5);
        drop(pos, ModItems.ENDARIUM_DUST.get(), 1);
        world.tick(24);
        assertFalse(has(pos, ModItems.Endarium_Shword_Shard.get(), 2), "the infusion starts over");
        world.tick(1);
        assertTrue(has(pos, ModItems.Endarium_Shword_Shard.get(), 2));
    }

    @Test
    void consumeFluidTakesTheWaterOrTheWaterlogging() {
        BlockPos pos = pool(40, water);
        drop(pos, ModItems.Uranium_Dust.get(), 1);
        BlockState slab = BuildingBlocks.MACHINE_PLATING.slab().get().defaultBlockState();
        BlockPos logged = pool(50, slab.setValue(BlockStateProperties.WATERLOGGED, true));
        drop(logged, ModItems.Uranium_Dust.get(), 1);
        // One uranium dust becomes nuclear waste within 15 ticks in both places. The water block
        // turns to air, while the slab only loses its waterlogging and returns to its default
        // state.
        world.tick(15);
        assertTrue(has(pos, ModItems.NUCLEAR_WASTE.get(), 1) && has(logged, ModItems.NUCLEAR_WASTE.get(), 1));
        assertTrue(world.level.getBlockState(pos).isAir());
        assertEquals(slab, world.level.getBlockState(logged));
    }
}
