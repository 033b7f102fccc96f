/*
 * Registers the mod's custom recipe types and recipe serializers in two deferred registers under
 * the belvofen namespace and exposes each as a supplier. Four recipes get both a type and a
 * serializer, while armor_upgrade gets only a serializer here. register must attach both registers
 * to the mod event bus before any of these suppliers can be read.
 */
package de.belvofen;

import de.belvofen.recipe.AlloySmeltingRecipe;
import de.belvofen.recipe.ArcFusionRecipe;
import de.belvofen.recipe.ArmorUpgradeRecipe;
import de.belvofen.recipe.CrushingRecipe;
import de.belvofen.recipe.FluidInfusionRecipe;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {
    /**
     * Only static holders live here, so the class is never instantiated.
     */
    private ModRecipes() {}

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "belvofen");

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "belvofen");

    /**
     * RecipeType.simple takes an identifier that repeats the namespace and path passed to
     * register. Keep both strings equal when renaming, or the type's own identifier and its
     * registry id drift apart.
     */
    public static final Supplier<RecipeType<ArcFusionRecipe>> ARC_FUSION_TYPE =
            RECIPE_TYPES.register("arc_fusion", () -> RecipeType.simple(Identifier.fromNamespaceAndPath("belvofen", "arc_fusion")));

    /**
     * The lambda returns the recipe class's static SERIALIZER, so the registry holds that same
     * object rather than a new one.
     */
    public static final Supplier<RecipeSerializer<ArcFusionRecipe>> ARC_FUSION_SERIALIZER =
            RECIPE_SERIALIZERS.register("arc_fusion", () -> ArcFusionRecipe.SERIALIZER);

    /**
     * No RecipeType named armor_upgrade is registered in this class, only this serializer.
     */
    public static final Supplier<RecipeSerializer<ArmorUpgradeRecipe>> ARMOR_UPGRADE_SERIALIZER =
            RECIPE_SERIALIZERS.register("armor_upgrade", () -> ArmorUpgradeRecipe.SERIALIZER);

    public static final Supplier<RecipeType<FluidInfusionRecipe>> FLUID_INFUSION_TYPE =
            RECIPE_TYPES.register("fluid_infusion", () -> RecipeType.simple(Identifier.fromNamespaceAndPath("belvofen", "fluid_infusion")));

    public static final Supplier<RecipeSerializer<FluidInfusionRecipe>> FLUID_INFUSION_SERIALIZER =
            RECIPE_SERIALIZERS.register("fluid_infusion", () -> FluidInfusionRecipe.SERIALIZER);

    public static final Supplier<RecipeType<AlloySmeltingRecipe>> ALLOY_SMELTING_TYPE =
            RECIPE_TYPES.register("alloy_smelting", () -> RecipeType.simple(Identifier.fromNamespaceAndPath("belvofen", "alloy_smelting")));

    public static final Supplier<RecipeSerializer<AlloySmeltingRecipe>> ALLOY_SMELTING_SERIALIZER =
            RECIPE_SERIALIZERS.register("alloy_smelting", () -> AlloySmeltingRecipe.SERIALIZER);

    public static final Supplier<RecipeType<CrushingRecipe>> CRUSHING_TYPE =
            RECIPE_TYPES.register("crushing", () -> RecipeType.simple(Identifier.fromNamespaceAndPath("belvofen", "crushing")));

    public static final Supplier<RecipeSerializer<CrushingRecipe>> CRUSHING_SERIALIZER =
            RECIPE_SERIALIZERS.register("crushing", () -> CrushingRecipe.SERIALIZER);

    public static void register(IEventBus eventBus) {
        // Both registers need the bus, and leaving out either call leaves every supplier of that
        // register unresolved.
        RECIPE_TYPES.register(eventBus);
        RECIPE_SERIALIZERS.register(eventBus);
    }
}
