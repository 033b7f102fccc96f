/*
 * Turns other mods' crushing recipes into CrushingRecipe objects without knowing their classes.
 * importAll keeps the recipes whose type id isCrushingType accepts and encodes each one through
 * its own serializer codec into JSON. convert then reads that tree by trying common field names.
 * It uses parseIngredient for the input and its count, collectOutputs and outputFor for results
 * with count, chance or tag, and reads an optional energy number. A recipe that cannot be read is
 * counted as skipped instead of stopping the import, and each result is marked with its source
 * type id.
 */
package de.belvofen.crusher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import de.belvofen.recipe.CrushingRecipe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Findet Zerkleinerungs-Rezepte anderer Mods anhand ihres Rezepttyps und
 * wandelt sie in CrushingRecipes um – inkl. Energiekosten der Quell-Rezepte.
 * Unbekannte Formate werden flexibel gelesen: gängige Zutaten- und
 * Ausgabe-Feldnamen werden unterstützt, jeweils optional mit
 * Anzahl/Chance/Tag.
 * <p>
 * Zerkleinerungs-Rezepte werden am Rezepttyp erkannt; Blacklist für bekannte
 * Fehlgriffe (z. B. Säge-Typen).
 */
public final class ForeignCrushingImporter {
    private ForeignCrushingImporter() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Namensmerkmale von Zerkleinerungsrezepten in anderen Mods */
    private static final String[] KEYWORDS =
            {"crush", "grind", "mill", "pulveriz", "macerat"};

    /** Typen mit Keyword-Treffer, die aber etwas anderes tun */
    private static final String[] EXCLUDED = {"saw"};

    /** Bekannte Feldnamen der Zerkleinerungs-Rezepte in Mod-Datenpacks */
    private static final String[] INPUT_KEYS = {
            "input", "ingredient", "ingredients", "inputs", "input_item", "item_input"};
    /**
     * The order matters: convert reads every key that is present in this order, so main outputs
     * come before secondary ones and survive the MAX_OUTPUTS cut.
     */
    private static final String[] OUTPUT_KEYS = {
            "outputs", "output", "results", "result", "main_output",
            "secondary_output", "secondary_outputs", "secondaries",
            "extra_output", "bonus_output"};

    /** Ob der Rezepttyp einer Mod ein Zerkleinerungsrezept zu sein scheint */
    public static boolean isCrushingType(@Nullable Identifier type) {
        if (type == null) return false;
        String ns = type.getNamespace();
        // Recipe types of this mod and of vanilla are never treated as foreign crushing recipes.
        if (ns.equals("belvofen") || ns.equals("minecraft")) return false;
        String path = type.getPath().toLowerCase(Locale.ROOT);
        // Exclusions are checked first: "othermod:sawmill" is rejected because of "saw" even
        // though it contains "mill".
        for (String ex : EXCLUDED)
            if (path.contains(ex)) return false;
        // Keywords are matched as substrings of the lower-cased path, so "pulveriz" matches both
        // "pulverizer" and "pulverizing".
        for (String key : KEYWORDS)
            if (path.contains(key)) return true;
        return false;
    }

    /** Alle greifbaren Rezepte anhand des Typs einlesen und konvertieren */
    public static List<CrushingRecipe> importAll(
            Collection<RecipeHolder<?>> holders, HolderLookup.Provider registries) {
        // RegistryOps lets codecs write and read registry references such as items and tags
        // against the server's registries; the same ops also serve for parsing ingredients later.
        RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
        List<CrushingRecipe> result = new ArrayList<>();
        int skipped = 0;
        for (RecipeHolder<?> holder : holders) {
            Recipe<?> recipe = holder.value();
            // After the filter below, type is never null, because isCrushingType returns false for
            // null.
            Identifier type = BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType());
            if (!isCrushingType(type)) continue;
            // Encoding or parsing can throw on unexpected formats; such a recipe counts as skipped
            // and is logged only at debug level, and the loop goes on with the rest.
            try {
                JsonElement json = encode(recipe, ops);
                CrushingRecipe converted = json != null && json.isJsonObject()
                        ? convert(json.getAsJsonObject(), ops) : null;
                if (converted != null)
                    result.add(converted.withSource(type.toString()));
                else
                    skipped++;
            } catch (RuntimeException e) {
                skipped++;
                LOGGER.debug("Crusher: Rezept {} ({}) nicht übernommen: {}",
                        holder.id().identifier(), type, e.toString());
            }
        }
        // The summary is logged only when at least one recipe of a matching type was seen.
        if (!result.isEmpty() || skipped > 0)
            LOGGER.info("Crusher: {} Zerkleinerungs-Rezepte anderer Mods übernommen ({} übersprungen)",
                    result.size(), skipped);
        return result;
    }

    /** Rezept über seinen eigenen Codec als JSON kodieren → einheitlicher JSON-Baum unabhängig vom Rezepttyp */
    private static @Nullable JsonElement encode(Recipe<?> recipe, RegistryOps<JsonElement> ops) {
        // The raw MapCodec type lets a Recipe<?> be passed to encodeStart; an encoding error gives
        // null instead of an exception.
        MapCodec codec = recipe.getSerializer().codec();
        return (JsonElement) codec.codec().encodeStart(ops, recipe).result().orElse(null);
    }

    private static @Nullable CrushingRecipe convert(JsonObject json, RegistryOps<JsonElement> ops) {
        // Only the first input key that is present is used, in INPUT_KEYS order.
        JsonElement inputElement = first(json, INPUT_KEYS);
        if (inputElement == null) return null;
        // A one-element array serves as an out-parameter: parseIngredient writes into it any count
        // it finds, and the default is 1.
        int[] count = {1};
        Ingredient input = parseIngredient(inputElement, ops, count);
        if (input == null) return null;

        List<CrushingRecipe.Output> outputs = new ArrayList<>();
        for (String key : OUTPUT_KEYS) {
            JsonElement el = json.get(key);
            if (el != null) collectOutputs(el, 1f, outputs);
        }
        if (outputs.isEmpty()) return null;
        // Outputs past MAX_OUTPUTS are cut from the end.
        if (outputs.size() > CrushingRecipe.MAX_OUTPUTS) outputs = outputs.subList(0, CrushingRecipe.MAX_OUTPUTS);

        int energy = CrushingRecipe.DEFAULT_ENERGY;
        JsonElement e = json.get("energy");
        // energy counts only when it is a plain number, and it is clamped to 1 to 10,000,000. The
        // processing time stays at DEFAULT_TIME and the input count is clamped to 1 to 64.
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber())
            energy = Math.clamp(e.getAsInt(), 1, 10_000_000);
        return new CrushingRecipe(input, Math.clamp(count[0], 1, 64), outputs, energy, CrushingRecipe.DEFAULT_TIME);
    }

    private static @Nullable JsonElement first(JsonObject json, String[] keys) {
        for (String key : keys)
            if (json.has(key)) return json.get(key);
        return null;
    }

    /** Zutat lesen: einzeln, mehrfach, als Stack-Objekt oder Tag */
    private static @Nullable Ingredient parseIngredient(
            JsonElement el, RegistryOps<JsonElement> ops, int[] count) {
        // A one-element array is unwrapped and read on its own so that its count can be picked up.
        // Longer arrays go to the codec whole, but only when their first element is a primitive
        // such as an id string; an empty array gives null.
        if (el.isJsonArray()) {
            JsonArray arr = el.getAsJsonArray();
            if (arr.size() != 1) {
                Optional<Ingredient> whole = Ingredient.CODEC.parse(ops, el).result();
                return arr.size() > 1 && arr.get(0).isJsonPrimitive() ? whole.orElse(null) : null;
            }
            return parseIngredient(arr.get(0), ops, count);
        }
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            // A positive count or amount sets the input count. The nested ingredient, tag, item
            // and id fields are then tried in that order, and a tag gets a leading # so that
            // {"tag":"c:ores/iron","count":2} becomes "#c:ores/iron" with count 2.
            int n = intOf(obj, -1, "count", "amount");
            if (n > 0) count[0] = n;
            if (obj.has("ingredient")) return parseIngredient(obj.get("ingredient"), ops, count);
            if (obj.has("tag") && obj.get("tag").isJsonPrimitive())
                return parseIngredient(new JsonPrimitive("#" + obj.get("tag").getAsString()), ops, count);
            if (obj.has("item") && obj.get("item").isJsonPrimitive())
                return parseIngredient(obj.get("item"), ops, count);
            if (obj.has("id") && obj.get("id").isJsonPrimitive())
                return parseIngredient(obj.get("id"), ops, count);
            // Übrige Objektform: ohne Anzahl-Felder direkt an den Codec
            JsonObject copy = obj.deepCopy();
            copy.remove("count");
            copy.remove("amount");
            return Ingredient.CODEC.parse(ops, copy).result().orElse(null);
        }
        // Primitives such as an item id or a "#"-prefixed tag string go straight to the ingredient
        // codec.
        return Ingredient.CODEC.parse(ops, el).result().orElse(null);
    }

    /** Ausgaben lesen: eine Liste oder ein einzelner Eintrag; mit/ohne Anzahl/Chance/Tag */
    private static void collectOutputs(JsonElement el, float chance, List<CrushingRecipe.Output> out) {
        if (el.isJsonArray()) {
            // Array elements inherit the chance passed in, which starts at 1 from convert.
            for (JsonElement child : el.getAsJsonArray())
                collectOutputs(child, chance, out);
            return;
        }
        if (el.isJsonPrimitive()) {
            // A bare string is one output with count 1.
            CrushingRecipe.Output o = outputFor(el.getAsString(), 1, chance);
            if (o != null) out.add(o);
            return;
        }
        if (!el.isJsonObject()) return;
        JsonObject obj = el.getAsJsonObject();
        // chance or probability overrides the inherited chance, and count or amount defaults to 1.
        // A string id takes priority over a string item, which takes priority over a tag.
        float c = floatOf(obj, chance, "chance", "probability");
        int count = intOf(obj, 1, "count", "amount");
        String id = stringOf(obj, "id");
        if (id == null) id = stringOf(obj, "item");
        if (id != null) {
            CrushingRecipe.Output o = outputFor(id, count, c);
            if (o != null) out.add(o);
            return;
        }
        String tag = stringOf(obj, "tag");
        if (tag != null) {
            CrushingRecipe.Output o = outputFor("#" + tag, count, c);
            if (o != null) out.add(o);
            return;
        }
        // Verschachteltes Objekt ohne id/tag: auspacken, Anzahl mitnehmen
        for (String key : new String[]{"item", "stack", "output", "result"}) {
            if (obj.has(key) && obj.get(key).isJsonObject()) {
                JsonObject inner = obj.getAsJsonObject(key).deepCopy();
                if (!inner.has("count") && !inner.has("amount") && count != 1)
                    inner.addProperty("count", count);
                collectOutputs(inner, c, out);
                return;
            }
        }
    }

    private static CrushingRecipe.@Nullable Output outputFor(String id, int count, float chance) {
        // A chance of 0 or below drops the output, and a chance above 1 is capped at 1. Counts are
        // clamped to 1 to 64, so a count of 100 becomes 64.
        if (chance <= 0) return null;
        float c = Math.min(1f, chance);
        int n = Math.clamp(count, 1, 64);
        // A leading # marks a tag output, and the rest must parse as an identifier.
        if (id.startsWith("#")) {
            Identifier tagId = Identifier.tryParse(id.substring(1));
            if (tagId == null) return null;
            return CrushingRecipe.Output.ofTag(TagKey.create(Registries.ITEM, tagId), n, c);
        }
        Identifier itemId = Identifier.tryParse(id);
        if (itemId == null) return null;
        Optional<Holder.Reference<Item>> holder = BuiltInRegistries.ITEM.get(itemId);
        // Ids that are not registered are rejected, as are ids that resolve to air.
        if (holder.isEmpty() || holder.get().value() == Items.AIR) return null;
        return CrushingRecipe.Output.of(holder.get(), n, c);
    }

    private static @Nullable String stringOf(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? e.getAsString() : null;
    }

    /**
     * The first key with a numeric value wins; a string or object under these keys is ignored, and
     * if no key matches the fallback is returned.
     */
    private static int intOf(JsonObject obj, int fallback, String... keys) {
        for (String key : keys) {
            JsonElement e = obj.get(key);
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber())
                return e.getAsInt();
        }
        return fallback;
    }

    /**
     * Works the same way as intOf, for fractional values such as a chance of 0.25.
     */
    private static float floatOf(JsonObject obj, float fallback, String... keys) {
        for (String key : keys) {
            JsonElement e = obj.get(key);
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber())
                return e.getAsFloat();
        }
        return fallback;
    }
}
