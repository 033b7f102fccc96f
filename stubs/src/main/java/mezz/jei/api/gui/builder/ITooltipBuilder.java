// Stand-in of JEI's ITooltipBuilder: collects the lines of a slot's tooltip.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
    void add(Component line);
}
