// Stand-in for the game (Minecraft): where block and fluid ticks are scheduled; a shell (nothing schedules ticks here).
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
