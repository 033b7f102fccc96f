package de.belvofen;

import de.belvofen.Events.ModOreEvents;
import de.belvofen.armor.ArmorUpgradeEffects;
import de.belvofen.building.BuildingBlocks;
import de.belvofen.compat.RecipeSync;
import de.belvofen.entity.GalaxiusEntity;
import de.belvofen.misc.FluidInfusionHandler;
import de.belvofen.misc.ItemStyles;
import de.belvofen.misc.RadiationHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * The mod's entry point: attaches every register and the mod-bus listeners to the mod event bus
 * and the gameplay handlers to the game bus.
 */
@Mod("belvofen")
public class BelvoFen {

    /**
     * Registers are attached here and fill when the mod bus fires registration, so every entry
     * must be added to a DeferredRegister before this point.
     */
    public BelvoFen(IEventBus modBus) {
        // The building families add their entries to BLOCKS and ITEMS, so they must exist before
        // registration fires.
        BuildingBlocks.init();

        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenuTypes.register(modBus);
        ModRecipes.register(modBus);
        ModEffects.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        ModDataComponents.DATA_COMPONENTS.register(modBus);

        // These three are mod lifecycle events, so they go on modBus; the gameplay handlers below
        // listen on the game bus instead.
        modBus.addListener(ModCapabilities::register);
        modBus.addListener(ItemStyles::onModifyComponents);
        modBus.addListener(BelvoFen::registerAttributes);

        NeoForge.EVENT_BUS.addListener(ModOreEvents::onBreak);
        NeoForge.EVENT_BUS.addListener(RecipeSync::onDatapackSync);
        NeoForge.EVENT_BUS.addListener(FluidInfusionHandler::onEntityTick);
        NeoForge.EVENT_BUS.addListener(RadiationHandler::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(ArmorUpgradeEffects::onItemAttributes);
        NeoForge.EVENT_BUS.addListener(ArmorUpgradeEffects::onPlayerTick);
    }

    /**
     * Every LivingEntity type needs default attributes; without this entry a Galaxius cannot be
     * created.
     */
    private static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.GALAXIUS.get(), GalaxiusEntity.createAttributes().build());
    }
}
