// Stand-in of Minecraft's mouse button event: position in GUI pixels and the button (0 left, 1 right).
package net.minecraft.client.input;

/**
 * Holds no modifier keys, unlike Minecraft's event.
 */
public record MouseButtonEvent(double x, double y, int button) {
}
