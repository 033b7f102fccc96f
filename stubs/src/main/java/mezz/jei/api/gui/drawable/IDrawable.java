// Stand-in of JEI's IDrawable: a category icon (no members used; the runtime's kind is DrawableItem).
package mezz.jei.api.gui.drawable;

public interface IDrawable {}
