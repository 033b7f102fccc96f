/*
 * Tests the dev tool and the Galaxius boss. devTool puts a fresh tool in the player's main hand,
 * sets sneaking and uses it on the top face of a block; bosses collects the bosses within 40
 * blocks of the origin block. The first test checks how sneaking and the target block choose
 * between converting a spawner and summoning. The second follows one boss through its health,
 * gear, boss bar and timed spells, counting ticks from the first tick after its target is set.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.entity.GalaxiusEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GalaxiusTest {
    private final TestWorld world = new TestWorld();

    private InteractionResult devTool(BlockPos pos, boolean shift) {
        ItemStack tool = new ItemStack(ModItems.DEV_TOOL.get());
        world.player.setItemInHand(InteractionHand.MAIN_HAND, tool);
        world.player.setShiftKeyDown(shift);
        return tool.useOn(new UseOnContext(world.level, world.player, InteractionHand.MAIN_HAND, tool,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    private List<GalaxiusEntity> bosses() {
        return world.level.getEntitiesOfClass(GalaxiusEntity.class, new AABB(new BlockPos(0, 64, 0)).inflate(40));
    }

    @Test
    void devToolConvertsSpawnersAndSummonsGalaxiusWithShift() {
        BlockPos spawner = new BlockPos(0, 64, 0);
        world.place(spawner, Blocks.SPAWNER);
        // Sneaking on a spawner summons the boss one block above it and leaves the spawner's
        // entity type unset.
        assertEquals(InteractionResult.SUCCESS, devTool(spawner, true));
        assertNull(world.<SpawnerBlockEntity>blockEntity(spawner).getEntityType(), "shift spawns instead");
        assertEquals(spawner.above(), bosses().getFirst().blockPosition());

        // Without sneaking, the spawner is switched to spawn Galaxius instead.
        assertEquals(InteractionResult.SUCCESS, devTool(spawner, false));
        assertEquals(ModEntities.GALAXIUS.get(), world.<SpawnerBlockEntity>blockEntity(spawner).getEntityType());

        BlockPos plain = new BlockPos(5, 64, 0);
        world.place(plain, ModBlocks.ENDARIUM_BLOCK.get());
        // On a block that is not a spawner, the tool passes when not sneaking and summons nothing,
        // while sneaking still summons a second boss.
        assertEquals(InteractionResult.PASS, devTool(plain, false));
        assertEquals(1, bosses().size());
        devTool(plain, true);
        assertEquals(2, bosses().size());
    }

    @Test
    void galaxiusIsAnArmouredBossThatCastsItsSpells() throws ReflectiveOperationException {
        BlockPos floor = new BlockPos(0, 64, 0);
        world.place(floor, ModBlocks.ENDARIUM_BLOCK.get());
        devTool(floor, true);
        GalaxiusEntity boss = bosses().getFirst();
        assertEquals(100, boss.getHealth());
        assertEquals(ModItems.ENDARIUM_BOOTS.get(), boss.getItemBySlot(EquipmentSlot.FEET).getItem());

        world.player.setPos(2.5, 65, 0.5);
        boss.setTarget(world.player);
        world.tick(1);
        // The attribute value is what gets checked, so the held sword must not raise it above 10.
        assertEquals(10, boss.getAttributeValue(Attributes.ATTACK_DAMAGE), "the sword adds no damage");
        // The boss bar is a private field, read by reflection to check who sees it and how full it
        // is.
        var field = GalaxiusEntity.class.getDeclaredField("bossBar");
        field.setAccessible(true);
        ServerBossEvent bar = (ServerBossEvent) field.get(boss);
        assertEquals(List.of(world.player), List.copyOf(bar.getPlayers()));
        boss.hurtServer(world.level, boss.damageSources().generic(), 50);

        // The player is unhurt after 39 ticks. The 40th tick brings the nova, which deals 5 damage
        // and throws the player along +x, away from the boss.
        world.tick(38);
        assertEquals(20, world.player.getHealth());
        assertEquals(0.5f, bar.getProgress());
        world.tick(1); // nova
        assertEquals(15, world.player.getHealth());
        assertTrue(world.player.getDeltaMovement().x > 1 && world.player.hurtMarked);

        world.tick(40); // star strike cast at 60, lands 21 ticks later
        world.tick(1);
        // The star strike deals 8 more damage, taking health from 15 to 7, slows the player and
        // marks the spot with a visual-only lightning bolt.
        assertEquals(7, world.player.getHealth());
        assertTrue(world.player.hasEffect(MobEffects.SLOWNESS));
        LightningBolt bolt = world.level.getEntitiesOfClass(LightningBolt.class, new AABB(floor).inflate(5)).getFirst();
        assertTrue(bolt.isVisualOnly() && bolt.position().equals(world.player.position()));

        world.tick(19); // gravity
        assertTrue(world.player.hasEffect(MobEffects.LEVITATION) && world.player.hasEffect(MobEffects.WEAKNESS));

        // Moving the player 18 blocks further away triggers a blink that puts the boss 2.5 blocks
        // from the player.
        world.player.setPos(20.5, 65, 0.5);
        world.tick(1); // blink
        assertEquals(2.5, boss.distanceTo(world.player), 1e-4);
    }
}
