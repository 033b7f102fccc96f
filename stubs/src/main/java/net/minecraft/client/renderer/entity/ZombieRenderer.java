// Stand-in of Minecraft's ZombieRenderer (draws nothing here).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.monster.zombie.Zombie;

public class ZombieRenderer extends EntityRenderer<Zombie> {
    public ZombieRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
