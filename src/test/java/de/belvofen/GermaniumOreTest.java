/*
 * Tests the breaking rule for germanium ores. breaks places a block, clears the level's recorded
 * effects and lets the player's game mode destroy it, returning whether the block broke. Without a
 * netherite pickaxe in the main hand the ore explodes instead of breaking. Creative mode and other
 * blocks break normally.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class GermaniumOreTest {
    private final TestWorld world = new TestWorld();

    private List<ItemEntity> drops(BlockPos pos) {
        return world.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
    }

    private boolean breaks(BlockPos pos, Block block) {
        world.place(pos, block);
        world.level.effects.clear();
        return world.player.gameMode.destroyBlock(pos);
    }

    @Test
    void breakingGermaniumOreWithoutNetheritePickaxeExplodesInstead() {
        BlockPos pos = new BlockPos(0, 64, 0);
        // The pickaxe is only in the off hand, so it does not count.
        world.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.NETHERITE_PICKAXE));
        world.place(pos.offset(1, 0, 0), ModBlocks.ENDARIUM_BLOCK.get());
        assertFalse(breaks(pos, ModBlocks.NETHER_GERMANIUM_ORE.get()));
        // Exactly one explosion, at the ore's centre and with block interaction. It destroys the
        // endarium block beside the ore, and nothing drops.
        assertEquals(List.of(new Level.Effect(Level.ExplosionInteraction.BLOCK, 0.5, 64.5, 0.5)), world.level.effects);
        assertTrue(world.level.getBlockState(pos.offset(1, 0, 0)).isAir(), "the explosion takes nearby blocks");
        assertTrue(drops(pos).isEmpty());
    }

    @Test
    void netheritePickaxeOrCreativeBreaksTheOre() {
        BlockPos pos = new BlockPos(0, 64, 0);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_PICKAXE));
        assertTrue(breaks(pos, ModBlocks.DEEPSLATE_GERMANIUM_ORE.get()));
        // The ore drops as its own block item.
        assertEquals(ModItems.DEEPSLATE_GERMANIUM_ORE.get(), drops(pos).getFirst().getItem().getItem());

        world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(breaks(new BlockPos(10, 64, 0), ModBlocks.ENDARIUM_BLOCK.get()), "other blocks break as usual");
        world.player.setGameMode(GameType.CREATIVE);
        // In creative mode the ore breaks with an empty hand, and none of the three breaks records
        // an explosion.
        assertTrue(breaks(new BlockPos(20, 64, 0), ModBlocks.END_GERMANIUM_ORE.get()));
        assertTrue(world.level.effects.isEmpty());
    }
}
