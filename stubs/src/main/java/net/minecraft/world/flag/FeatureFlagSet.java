// Stand-in of Minecraft's FeatureFlagSet: an opaque marker; the stand-in has no experimental features.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
