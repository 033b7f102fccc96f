// Stand-in of Minecraft's BlockPlaceContext: where a block item will place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(),
                new net.minecraft.world.phys.BlockHitResult(context.getClickLocation(), context.getClickedFace(), context.getClickedPos(), false));
        // Minecraft uses canBeReplaced, so tall grass or water is replaced too.
        BlockState clicked = getLevel().getBlockState(super.getClickedPos());
        // Air is replaced; a single slab of the same kind is completed into a double slab.
        this.replaceClicked = clicked.isAir()
                || getItemInHand().getItem() instanceof BlockItem item && clicked.is(item.getBlock())
                && clicked.getBlock() instanceof SlabBlock && clicked.getValue(SlabBlock.TYPE) != SlabType.DOUBLE;
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
    }
}
