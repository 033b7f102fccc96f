/*
 * Holds client copies of recipe lists, serves them through static getters and replaces each list
 * whole whenever a recipe sync event arrives. Three machine types are stored as recipe holders and
 * own crushing recipes as bare recipe values. Crushing recipes converted from other recipe types
 * go into a separate list.
 */
package de.belvofen.client;

import de.belvofen.ModRecipes;
import de.belvofen.crusher.ForeignCrushingImporter;
import de.belvofen.recipe.AlloySmeltingRecipe;
import de.belvofen.recipe.ArcFusionRecipe;
import de.belvofen.recipe.CrushingRecipe;
import de.belvofen.recipe.FluidInfusionRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;

/**
 * Client-side mirror of synced machine recipes: arc fusion, fluid
 * infusion and alloy smelting are read from the {@link RecipesReceivedEvent}
 * snapshot; own crushing recipes are kept apart from those imported from
 * other recipe types.
 */
public final class ClientRecipeCache {

    private ClientRecipeCache() {
    }

    /**
     * Every list starts empty rather than null, so the getters return an empty list before the
     * first sync.
     */
    private static List<RecipeHolder<ArcFusionRecipe>> arcFusion = List.of();
    private static List<RecipeHolder<FluidInfusionRecipe>> fluidInfusion = List.of();
    private static List<RecipeHolder<AlloySmeltingRecipe>> alloySmelting = List.of();
    private static List<CrushingRecipe> crushingOwn = List.of();
    private static List<CrushingRecipe> crushingImported = List.of();

    public static void onRecipesReceived(RecipesReceivedEvent event) {
        arcFusion = List.copyOf(event.getRecipeMap().byType(ModRecipes.ARC_FUSION_TYPE.get()));
        fluidInfusion = List.copyOf(event.getRecipeMap().byType(ModRecipes.FLUID_INFUSION_TYPE.get()));
        alloySmelting = List.copyOf(event.getRecipeMap().byType(ModRecipes.ALLOY_SMELTING_TYPE.get()));
        List<CrushingRecipe> own = new ArrayList<>();
        // The holders are unwrapped here, so the crushing recipes in this cache carry no recipe
        // ids.
        event.getRecipeMap().byType(ModRecipes.CRUSHING_TYPE.get()).forEach(holder -> own.add(holder.value()));
        crushingOwn = List.copyOf(own);

        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // Without a client connection there is no registry access, so the imported list is reset
        // to empty instead.
        crushingImported = connection == null
                ? List.of()
                : List.copyOf(ForeignCrushingImporter.importAll(
                        event.getRecipeMap().values(),
                        connection.registryAccess()));
    }

    /**
     * Each getter hands out the unmodifiable list current at call time; a later sync swaps in a
     * new list rather than changing this one.
     */
    public static List<RecipeHolder<ArcFusionRecipe>> arcFusionRecipes() {
        return arcFusion;
    }

    public static List<RecipeHolder<FluidInfusionRecipe>> fluidInfusionRecipes() {
        return fluidInfusion;
    }

    public static List<RecipeHolder<AlloySmeltingRecipe>> alloySmeltingRecipes() {
        return alloySmelting;
    }

    public static List<CrushingRecipe> ownCrushingRecipes() {
        return crushingOwn;
    }

    public static List<CrushingRecipe> importedCrushingRecipes() {
        return crushingImported;
    }
}
