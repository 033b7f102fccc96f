// Stand-in of Minecraft's Mth maths helpers (only those the mod calls).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float nextFloat(RandomSource random, float min, float max) {
        // -
        return min >= max ? min : random.nextFloat() * (max - min) + min;
    }
}
