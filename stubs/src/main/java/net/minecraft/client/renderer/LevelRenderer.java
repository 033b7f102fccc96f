// Stand-in of Minecraft's LevelRenderer: no lighting engine, so every position is full bright.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LevelRenderer {
    private LevelRenderer() {
    }

    /** Packed light (block 15, sky 15). */
    public static int getLightCoords(Level level, BlockPos pos) {
        // Always full bright; Minecraft reads the level's block and sky light.
        return 0xF000F0;
    }
}
