// Stand-in of JEI's IRecipeSlotsView: the laid-out slots passed to draw (no members used).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {}
