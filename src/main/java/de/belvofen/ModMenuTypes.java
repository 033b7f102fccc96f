/*
 * Declares the mod's menu types in one deferred register and exposes each as a supplier for the
 * code that opens screens. Each supplier resolves only after register(eventBus) has attached MENUS
 * to the mod event bus and the registry event has fired.
 */
package de.belvofen;

import de.belvofen.menu.ArcFusionChamberMenu;
import de.belvofen.menu.CoalGeneratorMenu;
import de.belvofen.menu.CrusherMenu;
import de.belvofen.menu.ElectricSmelterMenu;
import de.belvofen.menu.GermaniumMinerMenu;
import de.belvofen.reactor.ReactorMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    /**
     * Every menu below is registered under the "belvofen" namespace, so its registry id is
     * "belvofen:<name>". Renaming a path changes that id.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "belvofen");

    /**
     * IMenuTypeExtension.create lets the client-side menu receive the extra buffer data the server
     * sends when the menu opens; the other entries use the same pattern except the germanium
     * miner.
     */
    public static final Supplier<MenuType<CoalGeneratorMenu>> COAL_GENERATOR =
            MENUS.register("coal_generator", () -> IMenuTypeExtension.create(CoalGeneratorMenu::new));
    public static final Supplier<MenuType<ElectricSmelterMenu>> ELECTRIC_SMELTER =
            MENUS.register("electric_smelter", () -> IMenuTypeExtension.create(ElectricSmelterMenu::new));
    public static final Supplier<MenuType<CrusherMenu>> CRUSHER =
            MENUS.register("crusher", () -> IMenuTypeExtension.create(CrusherMenu::new));
    /**
     * This entry uses the plain vanilla MenuType constructor, so the client builds
     * GermaniumMinerMenu from only the container id and inventory, with no extra buffer.
     */
    public static final Supplier<MenuType<GermaniumMinerMenu>> GERMANIUM_MINER =
            MENUS.register("germanium_miner", () -> new MenuType<>(GermaniumMinerMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final Supplier<MenuType<ArcFusionChamberMenu>> ARC_FUSION_CHAMBER =
            MENUS.register("arc_fusion_chamber", () -> IMenuTypeExtension.create(ArcFusionChamberMenu::new));

    public static final Supplier<MenuType<ReactorMenu>> REACTOR_CONTROLLER =
            MENUS.register("reactor_controller", () -> IMenuTypeExtension.create(ReactorMenu::new));

    public static void register(IEventBus eventBus) {
        // Must run once with the mod event bus during setup, or none of the suppliers above ever
        // resolve.
        MENUS.register(eventBus);
    }
}
