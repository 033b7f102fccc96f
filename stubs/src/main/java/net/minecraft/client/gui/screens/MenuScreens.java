// Stand-in of Minecraft's MenuScreens: screen factories by menu type; open() shows the screen.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // A second registration for the same type replaces the first here, where Minecraft throws
        // on a duplicate registration.
        SCREENS.put(type, constructor);
    }

    /** Opens the screen registered for the type on the client; does nothing when none is. */
    public static void open(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        ScreenConstructor<?, ?> constructor = SCREENS.get(type);
        if (constructor != null) {
            Minecraft.getInstance().setScreen(create(constructor, menu, inventory, title));
        }
    }

    @SuppressWarnings("unchecked")
    private static <M extends AbstractContainerMenu> Screen create(
            ScreenConstructor<M, ?> constructor, AbstractContainerMenu menu, Inventory inventory, Component title) {
        return constructor.create((M) menu, inventory, title);
    }

    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
