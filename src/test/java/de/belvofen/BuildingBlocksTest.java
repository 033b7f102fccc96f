/*
 * Checks how the mod's building-block families link to their neighbours. Each block state carries
 * one boolean per side, read through ConnectedBlock.property. Blocks are mostly placed through
 * their items onto an endarium floor, so the same placement path as a player's runs. Each link is
 * checked on both blocks, through placement, neighbour updates, slab merging and removal.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.building.BuildingBlocks;
import de.belvofen.building.ConnectedBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.neoforged.neoforge.registries.DeferredItem;

import org.junit.jupiter.api.Test;

class BuildingBlocksTest {
    /**
     * OTHER is a second family, used only to show that different families never link.
     */
    private static final BuildingBlocks.Family PLATING = BuildingBlocks.MACHINE_PLATING;
    private static final BuildingBlocks.Family OTHER = BuildingBlocks.GERMANIUM_PLATING;
    private final TestWorld world = new TestWorld();

    /**
     * Lays a 7 by 7 floor at y 63 from -3 to 3, so every block placed at y 64 near the origin
     * rests on a solid block.
     */
    BuildingBlocksTest() {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                world.place(new BlockPos(x, 63, z), ModBlocks.ENDARIUM_BLOCK.get());
            }
        }
    }

    private void place(BlockPos pos, DeferredItem<BlockItem> item) {
        world.placeItem(pos, new ItemStack(item.get()));
    }

    private boolean connected(BlockPos pos, Direction side) {
        return world.level.getBlockState(pos).getValue(ConnectedBlock.property(side));
    }

    @Test
    void fullBlocksConnectToTheirFamilyOnPlacementAndNeighbourChange() {
        BlockPos a = new BlockPos(0, 64, 0);
        BlockPos east = a.relative(Direction.EAST);
        BlockPos west = a.relative(Direction.WEST);
        place(a, PLATING.blockItem());
        place(east, PLATING.blockItem());
        place(a.above(), PLATING.blockItem());
        place(west, OTHER.blockItem());

        assertTrue(connected(east, Direction.WEST), "on placement");
        // a was placed before east, so its east side can only have turned true through the
        // neighbour update that placing east caused.
        assertTrue(connected(a, Direction.EAST), "on neighbour change");
        assertTrue(connected(a, Direction.UP) && connected(a.above(), Direction.DOWN));
        // Below a lies the endarium floor, which belongs to no family.
        assertFalse(connected(a, Direction.DOWN), "not to other blocks");
        assertFalse(connected(a, Direction.WEST) || connected(west, Direction.EAST), "not to other families");

        // Removing east must clear a's east flag through the neighbour update alone.
        world.level.removeBlock(east, false);
        assertFalse(connected(a, Direction.EAST));
    }

    @Test
    void slabsConnectToSlabsOfTheirTypeAndAsDoubleSlabToTheFullBlock() {
        BlockPos s = new BlockPos(0, 64, 0);
        BlockPos east = s.relative(Direction.EAST);
        BlockPos west = s.relative(Direction.WEST);
        BlockPos north = s.relative(Direction.NORTH);
        BlockPos south = s.relative(Direction.SOUTH);
        place(s, PLATING.slabItem());
        place(east, PLATING.slabItem());
        // Set directly as a top slab, because the check needs a top slab next to the bottom slab
        // at s.
        world.level.setBlockAndUpdate(west, PLATING.slab().get().defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
        place(north, PLATING.blockItem());
        place(south, OTHER.slabItem());

        assertTrue(connected(s, Direction.EAST) && connected(east, Direction.WEST));
        assertFalse(connected(s, Direction.WEST) || connected(west, Direction.EAST), "bottom and top slabs stay apart");
        // The full block to the north stays apart from a bottom slab, on both sides.
        assertFalse(connected(s, Direction.NORTH) || connected(north, Direction.SOUTH), "a half slab never joins the block");
        assertFalse(connected(s, Direction.SOUTH), "not to other families");

        // Placing a second slab item on s merges it into a double slab, as the next line checks;
        // the double slab then joins the full block and leaves the half slab to the east.
        place(s.above(), PLATING.slabItem());
        assertEquals(SlabType.DOUBLE, world.level.getBlockState(s).getValue(SlabBlock.TYPE));
        assertTrue(connected(s, Direction.NORTH) && connected(north, Direction.SOUTH));
        assertFalse(connected(s, Direction.EAST) || connected(east, Direction.WEST));

        // Even once doubled, the other family's slab stays apart from the double slab.
        place(south.above(), OTHER.slabItem());
        assertFalse(connected(s, Direction.SOUTH) || connected(south, Direction.NORTH));
    }
}
