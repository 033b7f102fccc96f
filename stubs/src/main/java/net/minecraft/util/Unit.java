// Stand-in of Minecraft's Unit: the single value of a component that is only present or absent.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
