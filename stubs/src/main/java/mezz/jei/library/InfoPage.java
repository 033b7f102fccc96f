// Stand-in JEI runtime: one item info page (the stacks it describes and its text lines).
package mezz.jei.library;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record InfoPage(List<ItemStack> stacks, List<Component> lines) {}
