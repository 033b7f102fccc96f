// Stand-in of JEI's IFocusGroup: the looked-up ingredients; the stand-in never has a focus.
package mezz.jei.api.recipe;

public interface IFocusGroup {}
