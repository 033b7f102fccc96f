// Stand-in of Minecraft's DamageSources: factories for the damage sources the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource magic() {
        return new DamageSource("magic", null, null);
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return new DamageSource("indirect_magic", direct, causing);
    }

    public DamageSource generic() {
        return new DamageSource("generic", null, null);
    }
}
