/*
 * Checks drops by breaking blocks or killing mobs in one test world, then tallying the item
 * entities nearby. collect removes what it counts, so later checks in the same method see only
 * their own drops. breakWithPickaxe equips a netherite pickaxe before each break. The second test
 * runs the crusher on the mod's ore and raw material and reads its output slots.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.blockentity.ArcFusionChamberBlockEntity;
import de.belvofen.blockentity.CrusherBlockEntity;
import de.belvofen.blockentity.GermaniumMinerBlockEntity;
import de.belvofen.building.BuildingBlocks;

import java.util.List;
import java.util.TreeMap;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class DropsTest {
    private final TestWorld world = new TestWorld();

    /** Item id -> count of the item entities lying around pos, taken away so the next check starts empty. */
    private TreeMap<String, Integer> collect(BlockPos pos) {
        // A TreeMap sorts its keys, so toString gives a fixed order that can be compared with a
        // literal string.
        TreeMap<String, Integer> found = new TreeMap<>();
        // The box spreads three blocks around pos to catch items that scattered on dropping.
        for (ItemEntity entity : world.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(3))) {
            // Entities of the same item add up, so two stacks of 1 count as 2.
            found.merge(entity.getItem().getItem().toString(), entity.getItem().getCount(), Integer::sum);
            // Discarding matters most for the mobs, which all die at one spot and are collected
            // twice.
            entity.discard();
        }
        return found;
    }

    private TreeMap<String, Integer> breakWithPickaxe(BlockPos pos) {
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_PICKAXE));
        assertTrue(world.player.gameMode.destroyBlock(pos));
        return collect(pos);
    }

    private void kill(LivingEntity mob, BlockPos pos) {
        // All mobs die at pos, so collect around that spot finds their loot.
        mob.setPos(pos.getX(), pos.getY(), pos.getZ());
        world.level.addFreshEntity(mob);
        // 10000 generic damage kills at once, so the loot drops at pos.
        mob.hurtServer(world.level, mob.damageSources().generic(), 10000);
    }

    @Test
    void blocksAndMobsDropWhatTheShippedLootTablesGive() {
        BlockPos generator = new BlockPos(0, 64, 0);
        world.place(generator, ModBlocks.COAL_GENERATOR.get());
        // No pickaxe has been equipped yet in this test.
        assertTrue(world.player.gameMode.destroyBlock(generator));
        assertTrue(collect(generator).isEmpty(), "a machine broken by hand drops nothing");

        BlockPos chamber = new BlockPos(10, 64, 0);
        world.place(chamber, ModBlocks.ARC_FUSION_CHAMBER.get());
        world.<ArcFusionChamberBlockEntity>blockEntity(chamber).setItem(0, new ItemStack(ModItems.ENDARIUM_DUST.get(), 3));
        // The chamber drops itself plus the three dust held in its slot 0.
        assertEquals("{belvofen:arc_fusion_chamber=1, belvofen:endarium_dust=3}", breakWithPickaxe(chamber).toString());

        BlockPos slab = new BlockPos(20, 64, 0);
        world.level.setBlockAndUpdate(slab, BuildingBlocks.GALAXIS_BRICKS.slab().get().defaultBlockState()
                .setValue(SlabBlock.TYPE, SlabType.DOUBLE));
        // A double slab drops two slab items.
        assertEquals("{belvofen:galaxis_bricks_slab=2}", breakWithPickaxe(slab).toString());

        BlockPos miner = new BlockPos(30, 64, 0);
        // The miner goes on a smithing table, with germanium ore two blocks down, and gets 1000 FE
        // to run one MINE_INTERVAL.
        world.place(miner.below(), Blocks.SMITHING_TABLE);
        world.placeItem(miner, new ItemStack(ModItems.GERMANIUM_MINER.get()));
        world.place(miner.offset(0, -2, 0), ModBlocks.GERMANIUM_ORE.get());
        world.<GermaniumMinerBlockEntity>blockEntity(miner).getEnergyStorage().set(1000);
        world.tick(GermaniumMinerBlockEntity.MINE_INTERVAL);
        // The break one block above the miner's position drops the miner item and one germanium
        // ore.
        assertEquals("{belvofen:germanium_miner=1, belvofen:germanium_ore=1}", breakWithPickaxe(miner.above()).toString());

        BlockPos mobs = new BlockPos(40, 64, 0);
        kill(ModEntities.GALAXIUS.get().create(world.level, EntitySpawnReason.TRIGGERED), mobs);
        assertEquals("{belvofen:galaxis_quarz=2}", collect(mobs).toString());
        // Forty withers die at the same spot; only weapon scrap is counted. The bounds from 5 to
        // 35 leave room around the expected 20.
        IntStream.range(0, 40).forEach(i -> kill(EntityType.WITHER.create(world.level, EntitySpawnReason.TRIGGERED), mobs));
        int scrap = collect(mobs).getOrDefault("belvofen:weapon_scrap", 0);
        assertTrue(scrap > 5 && scrap < 35, "the wither drops weapon scrap half of the time: " + scrap);
    }

    @Test
    void crusherGrindsTheModsOwnOresAndRawMaterialsIntoDust() {
        BlockPos pos = new BlockPos(0, 64, 0);
        world.place(pos, ModBlocks.CRUSHER.get());
        CrusherBlockEntity crusher = world.blockEntity(pos);
        crusher.getEnergyStorage().set(20000);
        crusher.setItem(0, new ItemStack(ModItems.GERMANIUM_ORE.get(), 2));
        crusher.setItem(1, new ItemStack(ModItems.Raw_Uranium.get()));
        world.tick(400);
        // Output slots 3 to 10 inclusive; dust may be spread across several of them.
        List<ItemStack> out = IntStream.rangeClosed(3, 10).mapToObj(crusher::getItem).toList();
        // Two ores give four germanium dust, two each, which matches the tag rule's count of 2.
        assertEquals(4, out.stream().filter(s -> s.is(ModItems.GERMANIUM_DUST.get())).mapToInt(ItemStack::getCount).sum());
        assertTrue(out.stream().anyMatch(s -> s.is(ModItems.Uranium_Dust.get())));
    }
}
