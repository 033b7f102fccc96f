// Stand-in of Minecraft's SoundEvent (sounds are recorded, never played).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
