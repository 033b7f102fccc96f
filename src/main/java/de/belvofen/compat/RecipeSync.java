package de.belvofen.compat;

import de.belvofen.ModRecipes;
import de.belvofen.crusher.ForeignCrushingImporter;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

/**
 * Syncs modded recipes to the client on datapack sync: the mod's own recipe
 * types and the crushing recipes of other mods.
 */
public final class RecipeSync {
    private RecipeSync() {}

    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // The four own types are sent every time, before the loop looks at foreign crushing types.
        event.sendRecipes(
                ModRecipes.ARC_FUSION_TYPE.get(),
                ModRecipes.FLUID_INFUSION_TYPE.get(),
                ModRecipes.ALLOY_SMELTING_TYPE.get(),
                ModRecipes.CRUSHING_TYPE.get());
        // Crushing recipe types registered by other mods.
        for (RecipeType<?> type : BuiltInRegistries.RECIPE_TYPE) {
            // Types are matched by registry key, so a crushing type from another mod is sent only
            // when the importer recognises its id; types it does not recognise never reach the
            // client.
            if (ForeignCrushingImporter.isCrushingType(BuiltInRegistries.RECIPE_TYPE.getKey(type))) {
                event.sendRecipes(type);
            }
        }
    }
}
