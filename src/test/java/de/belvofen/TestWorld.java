package de.belvofen;

import host.Launcher;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Starts the game once, as the host does, and gives each test a fresh level with a player in it who
 * places blocks, uses them and waits for ticks.
 */
public final class TestWorld {
    public final Launcher.Game game = Launcher.boot();
    public final ServerLevel level = new ServerLevel(game.server(), Level.OVERWORLD);
    public final ServerPlayer player = new ServerPlayer(level);

    public TestWorld() {
        // The player must be in the level and the client connected, so that using a block opens
        // its screen on the client.
        level.addFreshEntity(player);
        Minecraft.getInstance().connect(level, player);
    }

    public BlockState place(BlockPos pos, Block block) {
        // Returns the state as stored, which may differ from the default once neighbours update
        // it.
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return level.getBlockState(pos);
    }

    /** Places the held stack's block like a right-click on the top face of the block below {@code pos}. */
    public InteractionResult placeItem(BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hit(pos.below(), Direction.UP)));
    }

    @SuppressWarnings("unchecked")
    public <T> T blockEntity(BlockPos pos) {
        // Unchecked. A wrong target type fails only at the caller's assignment, and an empty
        // position gives null.
        return (T) level.getBlockEntity(pos);
    }

    /** Right-click on a block with an empty hand. */
    public InteractionResult use(BlockPos pos) {
        // Hits the top face at the block's centre.
        return level.getBlockState(pos).useWithoutItem(level, player, hit(pos, Direction.UP));
    }

    /** Right-click on a block with the stack in the main hand. */
    public InteractionResult useWith(BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return level.getBlockState(pos).useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit(pos, Direction.UP));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Advances only this level, one tick per loop. The client screen is not ticked.
            level.tick();
        }
    }

    private static BlockHitResult hit(BlockPos pos, Direction face) {
        // Hits the exact centre of the block.
        return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }
}
