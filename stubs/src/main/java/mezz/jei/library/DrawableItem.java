// Stand-in JEI runtime: the icon drawable made by createDrawableItemLike (shows one item).
package mezz.jei.library;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.item.ItemStack;

public record DrawableItem(ItemStack stack) implements IDrawable {}
