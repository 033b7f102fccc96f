// Stand-in of Minecraft's ItemStackRenderState: the resolved item, submitted as an item node.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext displayContext = ItemDisplayContext.FIXED;

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outline) {
        if (!isEmpty()) {
            // Submits the whole stack as one item node, where Minecraft submits each model layer.
            collector.submitItem(pose, stack, displayContext, light, overlay, outline);
        }
    }
}
