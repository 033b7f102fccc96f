/*
 * Client-only entry point that wires screens, renderers, tooltips and the recipe cache into the
 * event buses. The constructor receives the mod bus and adds the menu-screen and renderer
 * listeners to it. Tooltip and recipe-sync listeners go on the game bus. Each menu type is bound
 * to the screen that draws it, and each listed block entity or entity type to its renderer.
 */
package de.belvofen.client;

import de.belvofen.ModBlockEntities;
import de.belvofen.ModEntities;
import de.belvofen.ModMenuTypes;
import de.belvofen.client.render.ArcFusionChamberRenderer;
import de.belvofen.client.render.CrusherRollerRenderer;
import de.belvofen.client.render.ElectricSmelterCoreRenderer;
import de.belvofen.client.render.GermaniumMinerRangeRenderer;
import de.belvofen.client.render.ReactorWaterRenderer;
import de.belvofen.client.screen.ArcFusionChamberScreen;
import de.belvofen.client.screen.CoalGeneratorScreen;
import de.belvofen.client.screen.CrusherScreen;
import de.belvofen.client.screen.ElectricSmelterScreen;
import de.belvofen.client.screen.GermaniumMinerScreen;
import de.belvofen.client.screen.ReactorScreen;
import de.belvofen.menu.ArcFusionChamberMenu;
import de.belvofen.menu.CoalGeneratorMenu;
import de.belvofen.menu.CrusherMenu;
import de.belvofen.menu.ElectricSmelterMenu;
import de.belvofen.menu.GermaniumMinerMenu;
import de.belvofen.misc.GeneratorItemTooltip;
import de.belvofen.reactor.ReactorMenu;

import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client dist limits loading of this class to the client side, so the screen and renderer
 * classes it references are not loaded on a dedicated server.
 */
@Mod(value = "belvofen", dist = Dist.CLIENT)
public class ClientScreens {

    /**
     * Called by the mod loader with the mod's event bus during construction. Mod-lifecycle events
     * go to modBus and per-game events to NeoForge.EVENT_BUS.
     */
    public ClientScreens(IEventBus modBus) {
        modBus.addListener(ClientScreens::register);
        modBus.addListener(ClientScreens::registerRenderers);
        // register(Class) subscribes the static annotated handlers of GeneratorItemTooltip, while
        // the next listeners are single method references.
        NeoForge.EVENT_BUS.register(GeneratorItemTooltip.class);
        NeoForge.EVENT_BUS.addListener(ItemStyleTooltips::onTooltip);
        NeoForge.EVENT_BUS.addListener(ArmorUpgradeTooltip::onTooltip);
        // HIGHEST priority runs the cache refresh ahead of lower-priority listeners of the same
        // event, so those listeners read the freshly received recipes.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ClientRecipeCache::onRecipesReceived);
    }


    /**
     * Binds each block entity type to the renderer built from its context constructor; the
     * GALAXIUS entity reuses the vanilla zombie renderer.
     */
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {

        event.registerBlockEntityRenderer(ModBlockEntities.GERMANIUM_MINER.get(),
                GermaniumMinerRangeRenderer::new);

        event.registerBlockEntityRenderer(ModBlockEntities.ELECTRIC_SMELTER.get(),
                ElectricSmelterCoreRenderer::new);

        event.registerBlockEntityRenderer(ModBlockEntities.ARC_FUSION_CHAMBER.get(),
                ArcFusionChamberRenderer::new);

        event.registerBlockEntityRenderer(ModBlockEntities.CRUSHER.get(),
                CrusherRollerRenderer::new);

        event.registerEntityRenderer(ModEntities.GALAXIUS.get(), ZombieRenderer::new);

        event.registerBlockEntityRenderer(ModBlockEntities.REACTOR_CONTROLLER.get(),
                ReactorWaterRenderer::new);

    }

    /**
     * Pairs each menu type with a factory that builds its screen from the menu, the player
     * inventory and the title.
     */
    public static void register(RegisterMenuScreensEvent event) {

        event.register(ModMenuTypes.COAL_GENERATOR.get(),
                (CoalGeneratorMenu menu, Inventory inventory, Component title) ->
                        new CoalGeneratorScreen(menu, inventory, title));

        event.register(ModMenuTypes.ELECTRIC_SMELTER.get(),
                (ElectricSmelterMenu menu, Inventory inventory, Component title) ->
                        new ElectricSmelterScreen(menu, inventory, title));

        event.register(ModMenuTypes.CRUSHER.get(),
                (CrusherMenu menu, Inventory inventory, Component title) ->
                        new CrusherScreen(menu, inventory, title));

        event.register(ModMenuTypes.GERMANIUM_MINER.get(),
                (GermaniumMinerMenu menu, Inventory inventory, Component title) ->
                        new GermaniumMinerScreen(menu, inventory, title));

        event.register(ModMenuTypes.ARC_FUSION_CHAMBER.get(),
                (ArcFusionChamberMenu menu, Inventory inventory, Component title) ->
                        new ArcFusionChamberScreen(menu, inventory, title));

        event.register(ModMenuTypes.REACTOR_CONTROLLER.get(),
                (ReactorMenu menu, Inventory inventory, Component title) ->
                        new ReactorScreen(menu, inventory, title));
    }

}
