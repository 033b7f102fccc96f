/*
 * Tests the crusher's three recipe sources, its processing loop and its screen. The sources are
 * the mod's own recipes, tag-derived rules, and recipes of other mods' crushing types read by
 * ForeignCrushingImporter. The nested Grinding class registers a recipe type and serializer in the
 * crushertest namespace. Its codec writes back the JSON each instance holds, so foreign recipes
 * can be built from JSON text in the tests. The constructor places a crusher at the origin with
 * 20000 FE. The tests feed input slots 0 to 2 and read output slots 3 to 10. The last test checks
 * how forDisplay merges own and imported recipes.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static de.belvofen.ModItems.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import de.belvofen.block.CrusherBlock;
import de.belvofen.blockentity.CrusherBlockEntity;
import de.belvofen.client.screen.CrusherScreen;
import de.belvofen.crusher.CrusherRecipes;
import de.belvofen.crusher.ForeignCrushingImporter;
import de.belvofen.recipe.CrushingRecipe;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class CrusherTest {
    /** Another mod's grinding recipe: its own type, and a codec writing the JSON it holds. */
    static class Grinding extends CrushingRecipe {
        static final Identifier ID = Identifier.parse("crushertest:grinding");
        /**
         * Registered when the class is first used. importAll accepts this type, as many.source()
         * shows, while "minecraft:grinding" is rejected.
         */
        static final RecipeType<CrushingRecipe> TYPE = Registry.register(BuiltInRegistries.RECIPE_TYPE, ID, RecipeType.simple(ID));
        static final RecipeSerializer<CrushingRecipe> SERIALIZER = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ID,
                new RecipeSerializer<>(MapCodec.of(json -> DataResult.error(() -> "unused"), (r, out) -> {
                    ((Grinding) r).json.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                    return DataResult.success(out);
                }), null));
        final JsonObject json;

        Grinding(String json) {
            super(Ingredient.of(), 1, List.of(), 1, 1);
            // The JSON string must be an object; getAsJsonObject throws on anything else.
            this.json = JsonParser.parseString(json).getAsJsonObject();
        }

        /**
         * Wraps a Grinding in a holder keyed "crushertest:<name>", the form that RecipeManager.add
         * and importAll take.
         */
        static RecipeHolder<CrushingRecipe> holder(String name, String json) {
            return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.parse("crushertest:" + name)), new Grinding(json));
        }

        public RecipeSerializer<CrushingRecipe> getSerializer() { return SERIALIZER; }
        public RecipeType<CrushingRecipe> getType() { return TYPE; }
    }

    /**
     * The common germanium dust tag; tag rules and imported outputs name dusts through it.
     */
    private static final TagKey<Item> DUSTS = TagKey.create(Registries.ITEM, Identifier.parse("c:dusts/germanium"));

    private final TestWorld world = new TestWorld();
    private final BlockPos pos = new BlockPos(0, 64, 0);
    private final CrusherBlockEntity crusher;

    CrusherTest() {
        world.place(pos, ModBlocks.CRUSHER.get());
        crusher = world.blockEntity(pos);
        // 20000 is the crusher's capacity, as the tooltip test shows, so every test starts full.
        crusher.getEnergyStorage().set(20000);
    }

    private static ItemStack stack(ItemLike item, int count) {
        return new ItemStack(item, count);
    }

    private static boolean active(CrusherBlockEntity crusher) {
        // Reads the ACTIVE property of the block state, which the crusher shows while it works.
        return crusher.getLevel().getBlockState(crusher.getBlockPos()).getValue(CrusherBlock.ACTIVE);
    }

    @Test
    void crushesOwnTagAndForeignRecipes() {
        // A server of its own keeps the foreign recipe out of the shared recipes.
        RecipeManager recipes = new RecipeManager(world.game.server().getRecipeManager().recipeMap());
        // The foreign shard recipe uses the simple "input" and "result" keys, with two endarium
        // dust as its result.
        recipes.add(Grinding.holder("shard",
                "{\"input\": \"belvofen:endarium_shword_shard\", \"result\": {\"id\": \"belvofen:endarium_dust\", \"count\": 2}}"));
        ServerLevel level = new ServerLevel(new MinecraftServer(recipes), Level.OVERWORLD);
        level.setBlockAndUpdate(pos, ModBlocks.CRUSHER.get().defaultBlockState());
        CrusherBlockEntity crusher = (CrusherBlockEntity) level.getBlockEntity(pos);
        crusher.getEnergyStorage().set(20000);
        // Each input slot is served by a different source: scrap by an own recipe, the ore by a
        // tag rule, and the shard by the foreign recipe.
        crusher.setItem(0, stack(WEAPON_SCRAP.get(), 40));
        crusher.setItem(1, stack(GERMANIUM_ORE.get(), 1));
        crusher.setItem(2, stack(Endarium_Shword_Shard.get(), 1));
        // After five ticks the crusher already shows ACTIVE.
        IntStream.range(0, 5).forEach(i -> level.tick());
        assertTrue(active(crusher));
        // After 400 ticks in all, every input slot is empty.
        IntStream.range(0, 395).forEach(i -> level.tick());
        assertTrue(crusher.getItem(0).isEmpty() && crusher.getItem(1).isEmpty() && crusher.getItem(2).isEmpty());
        // The 62 dust are the shard's 2 plus 60 from the 40 scrap.
        assertTrue(ItemStack.matches(stack(ENDARIUM_DUST.get(), 62), crusher.getItem(3)));
        ItemStack quartz = crusher.getItem(4);
        // Quartz comes by chance, so only a range is checked, with the stack shown on failure.
        assertTrue(quartz.is(Galaxis_Quarz.get()) && quartz.getCount() > 0 && quartz.getCount() < 20, quartz.toString());
        assertTrue(ItemStack.matches(stack(GERMANIUM_DUST.get(), 2), crusher.getItem(5)));
        // One more tick with nothing to crush clears ACTIVE.
        level.tick();
        assertFalse(active(crusher));
    }

    @Test
    void stopsWithoutRecipeOrRoomForEveryPossibleOutput() {
        crusher.setItem(0, stack(Items.NETHER_STAR, 5));
        crusher.setItem(1, stack(WEAPON_SCRAP.get(), 1));
        // Neither slot starts a craft: the energy stays at 20000 and ACTIVE stays false.
        world.tick(50);
        assertEquals(20000, crusher.getEnergyStorage().getAmountAsInt());
        assertFalse(active(crusher));

        crusher.setItem(1, stack(WEAPON_SCRAP.get(), 2));
        // The guaranteed dust would fit, the chance quartz would not.
        for (int slot = 3; slot <= 10; slot++) crusher.setItem(slot, stack(NUCLEAR_WASTE.get(), 64));
        crusher.setItem(3, stack(ENDARIUM_DUST.get(), 61));
        world.tick(50);
        // The crusher refuses to start even though the quartz might not roll, so both scrap and
        // all energy remain.
        assertEquals(2, crusher.getItem(1).getCount());
        assertEquals(20000, crusher.getEnergyStorage().getAmountAsInt());
        assertEquals(5, crusher.getItem(0).getCount());
    }

    @Test
    void screenOpensAndDrawsTheEnergyTooltip() {
        crusher.getEnergyStorage().set(5000);
        world.use(pos);
        CrusherScreen screen = assertInstanceOf(CrusherScreen.class, Minecraft.getInstance().screen);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(480, 320);
        screen.extractRenderState(g, screen.getGuiLeft() + 155, screen.getGuiTop() + 60, 0);
        assertEquals("5000 / 20000 FE", g.tooltip().getFirst().getString());
    }

    @Test
    void tagRulesGiveDustsOnlyForSingleMaterialsWithADustItem() {
        // For germanium ore, the tag rule gives two of the tag's dust at chance 1.
        CrushingRecipe ore = CrusherRecipes.find(world.level, stack(GERMANIUM_ORE.get(), 1));
        assertEquals(List.of(CrushingRecipe.Output.ofTag(DUSTS, 2, 1f)), ore.outputs());
        CrushingRecipe raw = CrusherRecipes.find(world.level, stack(Raw_Uranium.get(), 1));
        // Raw uranium gets one sure output and a second at 0.33.
        assertEquals(List.of(1f, 0.33f), raw.outputs().stream().map(CrushingRecipe.Output::chance).toList());
        // An item no source covers gives null, not an empty recipe.
        assertNull(CrusherRecipes.find(world.level, stack(Items.NETHER_STAR, 1)));
    }

    @Test
    void importerReadsCommonFormatsOfCrushingTypesOnly() {
        // A pulverizing type counts. A sawmill type does not, and neither does the mod's own type
        // or a minecraft type with a crushing-like path.
        assertTrue(ForeignCrushingImporter.isCrushingType(Identifier.parse("othermod:pulverizing")));
        for (String type : List.of("othermod:sawmill", "belvofen:crushing", "minecraft:grinding"))
            assertFalse(ForeignCrushingImporter.isCrushingType(Identifier.parse(type)), type);

        // The nested format gives an ingredient array with a count, an energy value and results
        // whose item may be an object. The other format gives a tag input and a mixed output list
        // of plain ids and objects.
        List<CrushingRecipe> imported = ForeignCrushingImporter.importAll(List.of(
                Grinding.holder("nested", """
                        {"ingredients": [{"item": "belvofen:raw_uranium", "count": 3}], "energy": 500,
                         "results": [{"item": {"id": "belvofen:uranium_dust"}, "count": 2},
                                     {"id": "belvofen:nuclear_waste", "chance": 1.5},
                                     {"id": "belvofen:germanium", "chance": 0}]}"""),
                Grinding.holder("many", """
                        {"input": "#c:ores/germanium", "output": ["belvofen:germanium_dust", "belvofen:germanium",
                         "belvofen:uranium_dust", {"tag": "c:dusts/germanium", "chance": 0.25}, "belvofen:raw_uranium"]}""")),
                world.level.registryAccess());
        assertEquals(2, imported.size());
        CrushingRecipe nested = imported.getFirst();
        assertEquals(3, nested.inputCount());
        assertEquals(500, nested.energy());
        assertTrue(nested.accepts(stack(Raw_Uranium.get(), 1)));
        // The nested id is unwrapped, a missing count on the waste becomes 1, chance 1.5 comes out
        // as 1.0, and the entry with chance 0 is gone.
        assertEquals(List.of("2 belvofen:uranium_dust 1.0", "1 belvofen:nuclear_waste 1.0"), nested.outputs().stream()
                .map(o -> o.count() + " " + o.item().orElseThrow().unwrapKey().orElseThrow().identifier() + " " + o.chance()).toList());
        CrushingRecipe many = imported.getLast();
        assertTrue(many.accepts(stack(GERMANIUM_ORE.get(), 1)));
        // Of the five listed outputs four are kept, and the list ends with the tag entry, listed
        // fourth, at count 1 and chance 0.25.
        assertEquals(4, many.outputs().size());
        assertEquals(CrushingRecipe.Output.ofTag(DUSTS, 1, 0.25f), many.outputs().getLast());
        // source() records the foreign recipe type the import came from.
        assertEquals("crushertest:grinding", many.source());
    }

    @Test
    void displayListKeepsOwnRecipesAndDropsCoveredOnes() {
        ItemStack ore = stack(GERMANIUM_ORE.get(), 1);
        CrushingRecipe own = CrusherRecipes.find(world.level, stack(WEAPON_SCRAP.get(), 2));
        // covered accepts only scrap, like own; partly also accepts raw uranium, which own does
        // not.
        CrushingRecipe covered = new CrushingRecipe(Ingredient.of(WEAPON_SCRAP.get()), 1, own.outputs(), 1, 1);
        CrushingRecipe partly = new CrushingRecipe(Ingredient.of(WEAPON_SCRAP.get(), Raw_Uranium.get()), 1, own.outputs(), 1, 1);
        // forDisplay takes the own recipes first and the imported ones second.
        List<CrushingRecipe> shown = CrusherRecipes.forDisplay(List.of(own), List.of(covered, partly));
        // The own recipe heads the list.
        assertEquals(own, shown.getFirst());
        assertFalse(shown.contains(covered));
        assertTrue(shown.contains(partly));
        // The raw-material tag recipe is covered by the partly covered import, the ore one is not.
        assertFalse(shown.stream().anyMatch(r -> r.source().equals(CrusherRecipes.SOURCE_TAGS) && r.accepts(stack(Raw_Uranium.get(), 1))));
        // No import accepts germanium ore, so its tag recipe stays.
        assertTrue(shown.stream().anyMatch(r -> r.source().equals(CrusherRecipes.SOURCE_TAGS) && r.accepts(ore)));
    }
}
