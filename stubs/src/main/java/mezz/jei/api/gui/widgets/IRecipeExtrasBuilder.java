// Stand-in of JEI's IRecipeExtrasBuilder: a category adds widgets (recipe arrows) here.
package mezz.jei.api.gui.widgets;

public interface IRecipeExtrasBuilder {
    /** An arrow that fills over the given number of ticks. */
    IPlaceable addAnimatedRecipeArrowWidget(int ticksPerCycle);

    IPlaceable addRecipeArrowWidget();
}
