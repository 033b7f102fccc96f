/*
 * Finds the crushing recipe for an item stack and builds the recipe list shown in JEI. find keeps
 * a per-item cache tied to the server's current RecipeMap. A new map clears the cache and runs
 * ForeignCrushingImporter again. Each uncached item is then looked up in the built-in recipes,
 * then the imported ones, and finally in recipes derived from c: tags by TAG_RULES. autoRecipe
 * builds those derived recipes for fromTags and for allTagRecipes. forDisplay merges them with the
 * own and imported recipes and leaves out those whose inputs are already covered.
 */
package de.belvofen.crusher;

import de.belvofen.ModRecipes;
import de.belvofen.recipe.CrushingRecipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;

import org.jspecify.annotations.Nullable;

/**
 * Zerkleinerungs-Rezepte für den Crusher: eigene Rezepte, von anderen Mods
 * übernommene Rezepte und aus c-Material-Tags abgeleitete Rezepte.
 */
public final class CrusherRecipes {
    private CrusherRecipes() {}

    /** Regel für die Tag-Übernahme: Tag-Präfix, Staub-Anzahl und Chance auf einen Bonus-Staub. */
    public record TagRule(String prefix, int count, float bonus) {}

    /** Erz gibt 2 Staub, Raw zusätzlich einen Bonus-Staub mit 33 % Chance */
    public static final List<TagRule> TAG_RULES = List.of(
            new TagRule("ores",          2, 0f),
            new TagRule("raw_materials", 1, 0.33f),
            new TagRule("ingots",        1, 0f),
            new TagRule("gems",          1, 0f));

    /**
     * Source marker that withSource attaches to every tag-derived recipe; imported recipes carry
     * their recipe type id instead.
     */
    public static final String SOURCE_TAGS = "tags";

    /** RecipeMap, für die der Cache gerade gilt */
    private static @Nullable RecipeMap cachedMap;
    /**
     * Importer results for cachedMap; find replaces them together with cachedMap.
     */
    private static List<CrushingRecipe> imported = List.of();

    /**
     * Lookup results per item for cachedMap. An empty Optional records a miss, so an item without
     * a recipe is not searched again until the map changes.
     */
    private static final Map<Item, Optional<CrushingRecipe>> BY_ITEM = new HashMap<>();

    /**
     * Synchronized because the cache fields are static and shared. The map is compared by
     * identity, so any new RecipeMap instance rebuilds imported and empties BY_ITEM before the
     * lookup runs.
     */
    public static synchronized @Nullable CrushingRecipe find(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        RecipeMap map = level.getServer().getRecipeManager().recipeMap();
        if (map != cachedMap) {
            cachedMap = map;
            BY_ITEM.clear();
            imported = ForeignCrushingImporter.importAll(map.values(), level.registryAccess());
        }
        // The cache is keyed by Item alone, so the result computed for the first stack of an item
        // is returned for later stacks of that item.
        return BY_ITEM.computeIfAbsent(stack.getItem(), item ->
                Optional.ofNullable(lookup(map, stack))).orElse(null);
    }

    /** Suche: eingebaute Rezepte → importierte Rezepte → Tag-Regeln. */
    private static @Nullable CrushingRecipe lookup(RecipeMap map, ItemStack stack) {
        // Built-in recipes take priority over imported ones, and imported ones over the tag rules;
        // within each group the first recipe whose accepts returns true is used.
        for (RecipeHolder<CrushingRecipe> holder : map.byType(ModRecipes.CRUSHING_TYPE.get()))
            if (holder.value().accepts(stack)) return holder.value();
        for (CrushingRecipe recipe : imported)
            if (recipe.accepts(stack)) return recipe;
        return fromTags(stack);
    }

    private static @Nullable CrushingRecipe fromTags(ItemStack stack) {
        // Rules are tried in TAG_RULES order, so an item tagged both c:ores/iron and
        // c:raw_materials/iron gets the ore rule with two dusts.
        for (TagRule rule : TAG_RULES) {
            String prefix = rule.prefix() + "/";
            for (TagKey<Item> tag : stack.typeHolder().tags().toList()) {
                Identifier id = tag.location();
                // For example, c:ores/iron passes with the prefix "ores/" and gives the material
                // "iron"; tags outside namespace c or with another prefix are skipped.
                if (!id.getNamespace().equals("c") || !id.getPath().startsWith(prefix)) continue;
                String material = id.getPath().substring(prefix.length());
                CrushingRecipe recipe = autoRecipe(rule, tag, material);
                // A derived recipe whose first maxResults entry is the input item itself is passed
                // over and the search goes on, so an item that carries both a source tag and the
                // matching dust tag is not crushed into itself.
                if (recipe != null && !recipe.maxResults().getFirst().is(stack.getItem())) return recipe;
            }
        }
        return null;
    }

    private static @Nullable CrushingRecipe autoRecipe(TagRule rule, TagKey<Item> source, String material) {
        // The material must be a single path segment: "" or "iron/deep" gives no recipe.
        if (material.isEmpty() || material.contains("/")) return null;
        TagKey<Item> dust = TagKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath("c", "dusts/" + material));
        // No recipe is made when the dust tag has no preferred item, or when the source tag is
        // unregistered or empty.
        if (CrushingRecipe.preferredItem(dust).isEmpty()) return null;
        Optional<HolderSet.Named<Item>> sourceSet = BuiltInRegistries.ITEM.get(source);
        if (sourceSet.isEmpty() || sourceSet.get().size() == 0) return null;

        // The main output is count dusts at chance 1. A rule with a bonus above 0 adds one more
        // dust at that chance, so raw iron gives 1 dust plus a 33 % chance of a second one.
        List<CrushingRecipe.Output> outputs = new ArrayList<>(2);
        outputs.add(CrushingRecipe.Output.ofTag(dust, rule.count(), 1f));
        if (rule.bonus() > 0)
            outputs.add(CrushingRecipe.Output.ofTag(dust, 1, rule.bonus()));
        // Tag recipes use the default energy and processing time and one input item; the source is
        // marked as "tags".
        return new CrushingRecipe(Ingredient.of(sourceSet.get()), 1, outputs,
                CrushingRecipe.DEFAULT_ENERGY, CrushingRecipe.DEFAULT_TIME).withSource(SOURCE_TAGS);
    }

    /** Liste für die JEI-Kategorie: eigene Rezepte, dann importierte und Tag-Rezepte, soweit ihre Eingaben noch nicht abgedeckt sind. */
    public static List<CrushingRecipe> forDisplay(List<CrushingRecipe> own, List<CrushingRecipe> imported) {
        // own is copied, so the caller's list stays unchanged; imported recipes are appended first
        // and tag recipes after them.
        List<CrushingRecipe> shown = new ArrayList<>(own);
        addUncovered(shown, imported);
        addUncovered(shown, allTagRecipes());
        return shown;
    }

    private static void addUncovered(List<CrushingRecipe> shown, List<CrushingRecipe> candidates) {
        // Each batch is checked only against the recipes that were present before it. Two imported
        // recipes for the same input therefore both stay, while a tag recipe is dropped when own
        // or imported recipes already accept all its items.
        List<CrushingRecipe> before = List.copyOf(shown);
        for (CrushingRecipe candidate : candidates) {
            // A candidate counts as covered only if every item of its input is accepted by an
            // earlier recipe. An input with no items counts as covered, because allMatch is true
            // on an empty stream.
            boolean covered = candidate.input().items().allMatch(item ->
                    before.stream().anyMatch(r -> r.accepts(new ItemStack(item))));
            if (!covered) shown.add(candidate);
        }
    }

    /** Tag-Regeln auf jedes Material mit c:dusts-Tag anwenden. Materialien ohne Staub-Gegenstand oder Quell-Tag entfallen. */
    public static List<CrushingRecipe> allTagRecipes() {
        List<CrushingRecipe> list = new ArrayList<>();
        // Materials come from every registered c:dusts/<material> item tag, limited to
        // single-segment names and sorted, so the list is alphabetical by material.
        List<String> materials = BuiltInRegistries.ITEM.getTags()
                .map(set -> set.key().location())
                .filter(id -> id.getNamespace().equals("c") && id.getPath().startsWith("dusts/"))
                .map(id -> id.getPath().substring("dusts/".length()))
                .filter(m -> !m.isEmpty() && !m.contains("/"))
                .sorted()
                .toList();
        // Each material is tried against all four rules; autoRecipe drops a rule whose source tag,
        // such as c:gems/iron, is missing or empty.
        for (String material : materials)
            for (TagRule rule : TAG_RULES) {
                TagKey<Item> source = TagKey.create(Registries.ITEM,
                        Identifier.fromNamespaceAndPath("c", rule.prefix() + "/" + material));
                CrushingRecipe recipe = autoRecipe(rule, source, material);
                if (recipe != null) list.add(recipe);
            }
        return list;
    }
}
