/*
 * Drives the coal generator end to end. Fuel enters through the item capability on the top face
 * inside a committed transaction, ticks burn it into stored energy, and the screen, side menu,
 * fuel filter and item drop each show that state. The numbers hang together: ten ticks of one coal
 * give 400 FE, that is 40 FE per tick. The existing flame comment gives 1600 ticks per coal, so
 * one coal yields 40 × 1600 = 64000 FE. Tests that read the menu or click side buttons first open
 * it with world.use.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.blockentity.CoalGeneratorBlockEntity;
import de.belvofen.blockentity.ElectricSmelterBlockEntity;
import de.belvofen.client.screen.CoalGeneratorScreen;
import de.belvofen.sideconfig.SideConfigMenu;
import de.belvofen.sideconfig.SideMode;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class CoalGeneratorTest {
    private final TestWorld world = new TestWorld();

    private CoalGeneratorBlockEntity generator(BlockPos pos) {
        world.place(pos, ModBlocks.COAL_GENERATOR.get());
        // The block entity type comes from the caller's declared return type through
        // TestWorld.blockEntity's generic result.
        return world.blockEntity(pos);
    }

    /** Inserts like a hopper on the generator's top face; returns how many were taken. */
    private int feed(BlockPos pos, Item item, int count) {
        // The insert only takes effect once the root transaction commits; closing it without
        // commit would undo the insert.
        try (Transaction tx = Transaction.openRoot()) {
            // Queried on the top face only; refusesEverythingButCoalAndCharcoalAsFuel shows the
            // north face has no item capability at all.
            int inserted = world.level.getCapability(Capabilities.Item.BLOCK, pos, Direction.UP)
                    .insert(ItemResource.of(new ItemStack(item)), count, tx);
            tx.commit();
            return inserted;
        }
    }

    @Test
    void burnsCoalIntoEnergyAndItsScreenShowsIt() {
        BlockPos pos = new BlockPos(0, 64, 0);
        CoalGeneratorBlockEntity gen = generator(pos);
        // Both coal go in; after ten ticks one is burning and one still sits in FUEL_SLOT, hence
        // the count of 1.
        assertEquals(2, feed(pos, Items.COAL, 2));
        world.tick(10);
        assertEquals(400, gen.getEnergy());
        assertEquals(1, gen.getItem(CoalGeneratorBlockEntity.FUEL_SLOT).getCount());

        world.use(pos);
        CoalGeneratorScreen screen = assertInstanceOf(CoalGeneratorScreen.class, Minecraft.getInstance().screen);
        int x = screen.getGuiLeft(), y = screen.getGuiTop();
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(480, 320);
        // The mouse at guiLeft + 155, guiTop + 50 rests on the energy display, so the first
        // tooltip line shows stored and maximum energy.
        screen.extractRenderState(g, x + 155, y + 50, 0);
        assertEquals("400 / 20000 FE", g.tooltip().getFirst().getString());
        // 1590 of 1600 ticks left: the flame stands 9 of 10 pixels high.
        assertEquals(0xFFFFB13B, g.image().getRGB(x + 47, y + 37));
        // Two pixels higher, at y + 35, lies above the 9-pixel flame, so the colour must differ
        // from the flame pixel checked before.
        assertEquals(0xFF171722, g.image().getRGB(x + 47, y + 35));
    }

    @Test
    void efficiencyUpgradesGiveMoreEnergyPerCoal() {
        BlockPos plain = new BlockPos(0, 64, 0), upgraded = new BlockPos(10, 64, 0);
        CoalGeneratorBlockEntity a = generator(plain), b = generator(upgraded);
        // Only b gets upgrades: two efficiency upgrades in its first upgrade slot.
        b.setItem(CoalGeneratorBlockEntity.UPGRADE_START, new ItemStack(ModItems.Efficient_upgrade.get(), 2));
        feed(plain, Items.COAL, 1);
        feed(upgraded, Items.COAL, 1);
        world.tick(10);
        assertEquals(400, a.getEnergy());
        // 600 against 400 over ten ticks means 60 FE per tick with the upgrades against 40
        // without.
        assertEquals(600, b.getEnergy());
        // Energy per coal is the generation rate times the full burn length: 40 × 1600 = 64000
        // plain and 60 × 1600 = 96000 upgraded. The burn length stays the same, and only the rate
        // rises by half.
        int perCoalA = a.data.get(CoalGeneratorBlockEntity.DATA_GENERATION) * a.data.get(CoalGeneratorBlockEntity.DATA_MAX_BURN_TIME);
        int perCoalB = b.data.get(CoalGeneratorBlockEntity.DATA_GENERATION) * b.data.get(CoalGeneratorBlockEntity.DATA_MAX_BURN_TIME);
        assertEquals(64000, perCoalA);
        assertEquals(96000, perCoalB);
    }

    @Test
    void pushesEnergyOnlyToSidesThatMayOutput() {
        BlockPos pos = new BlockPos(0, 64, 0);
        BlockPos east = pos.relative(Direction.EAST), west = pos.relative(Direction.WEST);
        CoalGeneratorBlockEntity gen = generator(pos);
        world.place(east, ModBlocks.ELECTRIC_SMELTER.get());
        world.place(west, ModBlocks.ELECTRIC_SMELTER.get());
        // The player turns the west side from OUTPUT back to NONE with the side buttons.
        world.use(pos);
        int id = world.player.containerMenu.containerId;
        // The west side starts at OUTPUT and reaches NONE after two presses of its button, which
        // the next line checks.
        for (int i = 0; i < 2; i++) {
            Minecraft.getInstance().gameMode.handleInventoryButtonClick(id, SideConfigMenu.buttonId(Direction.WEST, false));
        }
        assertEquals(SideMode.NONE, gen.getSideConfig().get(Direction.WEST));
        // A NONE side exposes no energy capability, so a neighbour there can neither receive nor
        // pull energy.
        assertNull(world.level.getCapability(Capabilities.Energy.BLOCK, pos, Direction.WEST));

        feed(pos, Items.COAL, 1);
        world.tick(10);
        // All 400 FE made in ten ticks went east within those ticks, leaving the generator at 0,
        // while the west smelter behind the NONE side got nothing.
        assertEquals(400, world.<ElectricSmelterBlockEntity>blockEntity(east).getEnergyStorage().getAmountAsInt());
        assertEquals(0, world.<ElectricSmelterBlockEntity>blockEntity(west).getEnergyStorage().getAmountAsInt());
        assertEquals(0, gen.getEnergy());
    }

    @Test
    void refusesEverythingButCoalAndCharcoalAsFuel() {
        BlockPos pos = new BlockPos(0, 64, 0);
        generator(pos);
        // Zero means sugar is refused outright, not partly taken.
        assertEquals(0, feed(pos, Items.SUGAR, 1));
        assertEquals(3, feed(pos, Items.CHARCOAL, 3));
        assertNull(world.level.getCapability(Capabilities.Item.BLOCK, pos, Direction.NORTH));

        world.use(pos);
        Slot fuel = world.player.containerMenu.getSlot(CoalGeneratorBlockEntity.FUEL_SLOT);
        // The menu slot keeps the same fuel rule as the top face: coal is accepted and sugar is
        // not.
        assertTrue(fuel.mayPlace(new ItemStack(Items.COAL)));
        assertFalse(fuel.mayPlace(new ItemStack(Items.SUGAR)));
    }

    @Test
    void keepsItsEnergyWhenBrokenAndPlacedAgain() {
        BlockPos pos = new BlockPos(0, 64, 0);
        generator(pos);
        feed(pos, Items.COAL, 1);
        world.tick(10);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_PICKAXE));
        // The pickaxe makes the block drop itself; DropsTest shows that a machine broken by hand
        // drops nothing.
        assertTrue(world.player.gameMode.destroyBlock(pos));
        List<ItemEntity> drops = world.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos));
        assertEquals(1, drops.size());
        ItemStack drop = drops.getFirst().getItem();
        // The stored energy travels on the dropped item as the GENERATOR_ENERGY component.
        assertEquals(400, drop.get(ModDataComponents.GENERATOR_ENERGY.get()));
        assertTrue(Screen.getTooltipFromItem(Minecraft.getInstance(), drop).stream()
                .anyMatch(line -> line.getString().equals("Energie: 400 / 20.000 FE")));

        BlockPos again = new BlockPos(5, 64, 5);
        // The floor block gives the placed item something to rest on; placing the stack then
        // carries the 400 FE back into the new block entity.
        world.place(again.below(), ModBlocks.ENDARIUM_BLOCK.get());
        world.placeItem(again, drop);
        assertEquals(400, world.<CoalGeneratorBlockEntity>blockEntity(again).getEnergy());
    }
}
