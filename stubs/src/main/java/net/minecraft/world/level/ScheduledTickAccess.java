// Stand-in of Minecraft's ScheduledTickAccess (the stand-in schedules no ticks).
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
