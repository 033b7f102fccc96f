// Stand-in of JEI's placeable widgets: something positioned inside the recipe area.
package mezz.jei.api.gui.widgets;

public interface IPlaceable {
    IPlaceable setPosition(int x, int y);
}
