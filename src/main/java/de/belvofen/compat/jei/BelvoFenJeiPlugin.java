/*
 * Connects the mod to JEI: the annotation lets JEI find the plugin, which registers six display
 * categories, fills them with recipes and names the blocks and items that craft them. Recipes
 * added under a category's TYPE need that category registered in registerCategories, so the two
 * lists must stay in step. Datapack recipes come from the client-side cache, while mob drops and
 * armour upgrades are built in code.
 */
package de.belvofen.compat.jei;

import de.belvofen.ModBlocks;
import de.belvofen.ModItems;
import de.belvofen.client.ClientRecipeCache;
import de.belvofen.crusher.CrusherRecipes;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;

@JeiPlugin
public class BelvoFenJeiPlugin implements IModPlugin {
    @Override
    public Identifier getPluginUid() {
        // JEI identifies the plugin by this id, so it has to be unique across loaded plugins.
        return Identifier.fromNamespaceAndPath("belvofen", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // One GUI helper is shared by all categories to build their item icons.
        var guiHelper = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(
                new ArcFusionCategory(guiHelper),
                new AlloySmeltingCategory(guiHelper),
                new MobDropCategory(guiHelper),
                new ArmorUpgradeCategory(guiHelper),
                new FluidInfusionCategory(guiHelper),
                new CrushingCategory(guiHelper));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The cache holds RecipeHolder wrappers; the categories are typed on the bare recipe
        // classes, so each list is unwrapped to its values.
        registration.addRecipes(ArcFusionCategory.TYPE,
                ClientRecipeCache.arcFusionRecipes().stream().map(RecipeHolder::value).toList());
        registration.addRecipes(AlloySmeltingCategory.TYPE,
                ClientRecipeCache.alloySmeltingRecipes().stream().map(RecipeHolder::value).toList());
        // Own and imported crushing recipes are merged into one display list by
        // CrusherRecipes.forDisplay.
        registration.addRecipes(CrushingCategory.TYPE,
                CrusherRecipes.forDisplay(
                ClientRecipeCache.ownCrushingRecipes(),
                ClientRecipeCache.importedCrushingRecipes()));
        registration.addRecipes(MobDropCategory.TYPE, MobDropCategory.recipes());
        registration.addRecipes(ArmorUpgradeCategory.TYPE, ArmorUpgradeCategory.recipes());
        registration.addRecipes(FluidInfusionCategory.TYPE,
                ClientRecipeCache.fluidInfusionRecipes().stream().map(RecipeHolder::value).toList());

        // Info pages for reactor controller / casing / port.
        registration.addItemStackInfo(List.of(
                        new ItemStack(ModItems.REACTOR_CONTROLLER.get()),
                        new ItemStack(ModItems.REACTOR_CASING.get()),
                        new ItemStack(ModItems.REACTOR_PORT.get())),
                Component.translatable("jei.belvofen.reactor_info.1"),
                Component.translatable("jei.belvofen.reactor_info.2"),
                Component.translatable("jei.belvofen.reactor_info.3"),
                Component.translatable("jei.belvofen.reactor_info.4"));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Either bucket is listed as a station for fluid infusion.
        registration.addCraftingStation(FluidInfusionCategory.TYPE, Items.WATER_BUCKET, Items.LAVA_BUCKET);
        registration.addCraftingStation(ArmorUpgradeCategory.TYPE, Blocks.SMITHING_TABLE);
        registration.addCraftingStation(ArcFusionCategory.TYPE, ModBlocks.ARC_FUSION_CHAMBER.get());
        // The electric smelter is registered twice, once here for alloy smelting and once below
        // for vanilla smelting.
        registration.addCraftingStation(AlloySmeltingCategory.TYPE, ModBlocks.ELECTRIC_SMELTER.get());
        registration.addCraftingStation(CrushingCategory.TYPE, ModBlocks.CRUSHER.get());
        // The smelter is also listed as a station for vanilla smelting.
        registration.addCraftingStation(RecipeTypes.SMELTING, ModBlocks.ELECTRIC_SMELTER.get());
    }
}
