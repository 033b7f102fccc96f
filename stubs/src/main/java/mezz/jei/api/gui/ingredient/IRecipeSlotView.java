// Stand-in of JEI's IRecipeSlotView: one laid-out slot as seen by a tooltip callback (no members used).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotView {}
