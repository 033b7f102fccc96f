// Stand-in of NeoForge's ItemTooltipEvent: listeners edit the tooltip lines of a stack.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class ItemTooltipEvent extends Event {
    private final ItemStack itemStack;
    private final Player player;
    private final List<Component> toolTip;

    public ItemTooltipEvent(ItemStack itemStack, Player player, List<Component> toolTip) {
        this.itemStack = itemStack;
        this.player = player;
        this.toolTip = toolTip;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** The mutable tooltip lines; the first is the item's name. */
    public List<Component> getToolTip() {
        return toolTip;
    }

    /** The player looking at the tooltip; may be null. */
    public Player getEntity() {
        return player;
    }
}
