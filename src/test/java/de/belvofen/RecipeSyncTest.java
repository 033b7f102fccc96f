/*
 * Checks which recipes DataLoader.syncRecipes hands to the client and how it fills
 * ClientRecipeCache. Foreign models another mod's recipe: holder registers a recipe type and
 * serializer under othermod:<path> and returns a raw uranium to two uranium dust recipe with that
 * same id. The test adds three such recipes to a manager seeded from the server's map, checks the
 * received ids and the cache, and syncs once more after disconnecting. In finally it reconnects
 * and resyncs the server's own recipes, because the cache is read through static calls.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.client.ClientRecipeCache;
import de.belvofen.recipe.CrushingRecipe;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import host.DataLoader;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;

import org.junit.jupiter.api.Test;

class RecipeSyncTest {
    /** A recipe of another mod whose type and serializer are both named {@code othermod:<path>}. */
    @SuppressWarnings("unchecked")
    static final class Foreign extends SmeltingRecipe {
        /**
         * One id serves as recipe type, serializer and recipe key, so getType and getSerializer
         * resolve to exactly what holder registered.
         */
        final Identifier kind;

        Foreign(Identifier kind, Ingredient input, ItemStackTemplate result) {
            super(input, result, 0, 200);
            this.kind = kind;
        }

        @Override
        public RecipeType<SmeltingRecipe> getType() {
            return (RecipeType<SmeltingRecipe>) BuiltInRegistries.RECIPE_TYPE.getValue(kind);
        }

        @Override
        public RecipeSerializer<SmeltingRecipe> getSerializer() {
            return (RecipeSerializer<SmeltingRecipe>) BuiltInRegistries.RECIPE_SERIALIZER.getValue(kind);
        }

        static RecipeHolder<?> holder(String path) {
            Identifier kind = Identifier.fromNamespaceAndPath("othermod", path);
            Registry.register(BuiltInRegistries.RECIPE_TYPE, kind, RecipeType.simple(kind));
            // Both codecs rebuild a Foreign with the same kind, so a decoded or received copy
            // still reports the foreign type and serializer.
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, kind, new RecipeSerializer<Foreign>(
                    RecordCodecBuilder.mapCodec(i -> i.group(
                            Ingredient.CODEC.fieldOf("ingredient").forGetter(SmeltingRecipe::input),
                            ItemStackTemplate.CODEC.fieldOf("result").forGetter(SmeltingRecipe::result)
                    ).apply(i, (in, out) -> new Foreign(kind, in, out))),
                    StreamCodec.composite(Ingredient.CONTENTS_STREAM_CODEC, SmeltingRecipe::input,
                            ItemStackTemplate.STREAM_CODEC, SmeltingRecipe::result, (in, out) -> new Foreign(kind, in, out))));
            return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, kind), new Foreign(kind,
                    Ingredient.of(ModItems.Raw_Uranium.get()),
                    new ItemStackTemplate(ModItems.Uranium_Dust.get().builtInRegistryHolder(), 2)));
        }
    }

    @Test
    void ownTypesAndForeignCrushingTypesAreSentAndFillTheCache() {
        TestWorld world = new TestWorld();
        // The server's manager is only read here; the foreign holders go into this new manager.
        RecipeManager manager = new RecipeManager(world.game.server().getRecipeManager().recipeMap());
        List.of("grinding", "sawmill", "baking").forEach(path -> manager.add(Foreign.holder(path)));
        try {
            RecipeMap received = DataLoader.syncRecipes(manager);
            List<String> ids = received.values().stream().map(h -> h.id().identifier().toString()).toList();
            // Of the three foreign recipes, only othermod:grinding arrives, and own ids such as
            // belvofen:armor_upgrade are left out as well.
            assertTrue(ids.containsAll(List.of("belvofen:endarium_ingot", "belvofen:germanium_from_clump", "othermod:grinding")), ids.toString());
            assertTrue(ids.stream().noneMatch(List.of("belvofen:armor_upgrade", "belvofen:uranium_ingot_from_dust",
                    "othermod:sawmill", "othermod:baking")::contains), ids.toString());
            assertTrue(ClientRecipeCache.arcFusionRecipes().stream().anyMatch(h -> h.value().resultStack().is(ModItems.Endarium_Ingot.get())));
            // Every crushing-type recipe in the manager appears among the own crushing recipes,
            // while the foreign grinding recipe becomes the single imported one.
            assertEquals(manager.recipeMap().byType(ModRecipes.CRUSHING_TYPE.get()).size(), ClientRecipeCache.ownCrushingRecipes().size());
            assertEquals(1, ClientRecipeCache.importedCrushingRecipes().size());
            CrushingRecipe imported = ClientRecipeCache.importedCrushingRecipes().getFirst();
            // The imported recipe keeps the foreign input, its source id, and the two-dust result
            // as its first maximum result.
            assertTrue(imported.accepts(new ItemStack(ModItems.Raw_Uranium.get())) && imported.source().equals("othermod:grinding"));
            assertTrue(ItemStack.matches(new ItemStack(ModItems.Uranium_Dust.get(), 2), imported.maxResults().getFirst()));

            // Without a connection the foreign recipe is received but not imported.
            Minecraft.getInstance().disconnect();
            DataLoader.syncRecipes(manager);
            assertTrue(ClientRecipeCache.importedCrushingRecipes().isEmpty());
            assertTrue(ClientRecipeCache.arcFusionRecipes().size() > 0);
        } finally {
            // Reconnecting and syncing the server's manager rebuilds the cache without the foreign
            // recipes for later tests.
            Minecraft.getInstance().connect(world.level, world.player);
            DataLoader.syncRecipes(world.game.server().getRecipeManager());
        }
    }
}
