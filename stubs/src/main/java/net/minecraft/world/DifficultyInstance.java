// Stand-in of Minecraft's DifficultyInstance: passed to spawn hooks; the stand-in has no difficulty scaling.
package net.minecraft.world;

public class DifficultyInstance {
}
