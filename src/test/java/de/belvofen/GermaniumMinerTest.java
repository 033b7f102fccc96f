/*
 * Tests the germanium miner, which places a part block above itself; energy, items and the screen
 * are all reached through that part. placeMiner places it on a smithing table. charge inserts
 * energy through the part's energy capability in a committed transaction. The tests then tick in
 * multiples of MINE_INTERVAL and check the mined volume below the miner, the energy each ore
 * costs, the status in the data array and the screen's energy bar.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.block.GermaniumMinerPartBlock;
import de.belvofen.blockentity.GermaniumMinerBlockEntity;
import de.belvofen.client.gui.BelvoFenGuiTheme;
import de.belvofen.client.screen.GermaniumMinerScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class GermaniumMinerTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private final TestWorld world = new TestWorld();

    private GermaniumMinerBlockEntity placeMiner() {
        world.place(POS.below(), Blocks.SMITHING_TABLE);
        world.placeItem(POS, new ItemStack(ModItems.GERMANIUM_MINER.get()));
        return world.blockEntity(POS);
    }

    private void charge(int amount) {
        try (Transaction tx = Transaction.openRoot()) {
            // The energy goes into the part, yet the miner's storage reads the amount, so the part
            // passes energy on to the miner.
            world.level.getCapability(Capabilities.Energy.BLOCK, POS.above(), Direction.NORTH).insert(amount, tx);
            tx.commit();
        }
    }

    private boolean isOre(BlockPos pos) {
        return GermaniumMinerBlockEntity.isGermaniumOre(world.level.getBlockState(pos));
    }

    @Test
    void minesOreInRangeThroughItsPart() {
        GermaniumMinerBlockEntity miner = placeMiner();
        assertInstanceOf(GermaniumMinerPartBlock.class, world.level.getBlockState(POS.above()).getBlock());
        // The far corner of the range, RADIUS away on x and z and DEPTH down, so both bounds are
        // inclusive.
        BlockPos ore = POS.offset(GermaniumMinerBlockEntity.RADIUS, -GermaniumMinerBlockEntity.DEPTH, -GermaniumMinerBlockEntity.RADIUS);
        world.place(ore, ModBlocks.DEEPSLATE_GERMANIUM_ORE.get());

        charge(1000);
        assertEquals(1000, miner.getEnergyStorage().getAmountAsInt());
        world.tick(GermaniumMinerBlockEntity.MINE_INTERVAL);

        assertTrue(world.level.getBlockState(ore).isAir());
        assertEquals(1000 - GermaniumMinerBlockEntity.ENERGY_PER_ORE, miner.getEnergyStorage().getAmountAsInt());
        // The transaction is never committed, so the extraction is rolled back. It only proves
        // that the mined ore sits in the part's item handler, and the insert result of 0 shows the
        // handler takes nothing in.
        var items = world.level.getCapability(Capabilities.Item.BLOCK, POS.above(), Direction.EAST);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(1, items.extract(ItemResource.of(new ItemStack(ModItems.DEEPSLATE_GERMANIUM_ORE.get())), 64, tx));
            assertEquals(0, items.insert(ItemResource.of(new ItemStack(ModItems.GERMANIUM_ORE.get())), 1, tx));
        }
    }

    @Test
    void minesNothingWithoutEnergyAndLeavesOreOutOfRange() {
        GermaniumMinerBlockEntity miner = placeMiner();
        int r = GermaniumMinerBlockEntity.RADIUS, d = GermaniumMinerBlockEntity.DEPTH;
        // Each position lies one step outside a limit: beyond RADIUS to the east, beyond RADIUS to
        // the north, below DEPTH, and level with the miner instead of under it.
        List<BlockPos> outside = List.of(POS.offset(r + 1, -1, 0), POS.offset(0, -1, -r - 1),
                POS.offset(0, -d - 1, 0), POS.offset(1, 0, 0));
        for (BlockPos p : outside) world.place(p, ModBlocks.GERMANIUM_ORE.get());
        BlockPos inside = POS.offset(-r, -1, r);
        world.place(inside, ModBlocks.END_GERMANIUM_ORE.get());

        // One FE short of an ore, so three intervals mine nothing and the status reads no energy.
        charge(GermaniumMinerBlockEntity.ENERGY_PER_ORE - 1);
        world.tick(3 * GermaniumMinerBlockEntity.MINE_INTERVAL);
        assertTrue(isOre(inside));
        assertEquals(GermaniumMinerBlockEntity.STATUS_NO_ENERGY, miner.data.get(GermaniumMinerBlockEntity.DATA_STATUS));

        charge(1000);
        world.tick(3 * GermaniumMinerBlockEntity.MINE_INTERVAL);
        assertTrue(world.level.getBlockState(inside).isAir());
        // With energy, the inside ore is mined. Nothing else is in range, so the status then
        // becomes no ore.
        assertTrue(outside.stream().allMatch(this::isOre));
        assertEquals(GermaniumMinerBlockEntity.STATUS_NO_ORE, miner.data.get(GermaniumMinerBlockEntity.DATA_STATUS));
    }

    @Test
    void screenOpensFromThePartAndDraws() {
        placeMiner();
        charge(1000);
        // Using the part, not the miner block, opens the miner's screen.
        world.use(POS.above());
        GermaniumMinerScreen screen = assertInstanceOf(GermaniumMinerScreen.class, Minecraft.getInstance().screen);
        assertSame(screen.getMenu().getType(), world.player.containerMenu.getType());

        GuiGraphicsExtractor g = new GuiGraphicsExtractor(480, 320);
        int x = screen.getGuiLeft() + 155, y = screen.getGuiTop() + 82;
        screen.extractRenderState(g, x, y, 0);
        assertEquals("1000 / 20000 FE", g.tooltip().getFirst().getString());
        // 1000 of 20000 FE fill the lowest 3 of the bar's 60 inner rows.
        assertEquals(BelvoFenGuiTheme.ENERGY_COLOR, g.image().getRGB(x, y));
        // Three rows higher lies the unfilled part of the bar, drawn in a different colour.
        assertEquals(0xFF171722, g.image().getRGB(x, y - 3));
    }
}
