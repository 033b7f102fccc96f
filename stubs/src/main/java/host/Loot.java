// Stand-in host code: rolls the loot tables and global loot modifiers that DataLoader read from data/.
// It reads only the entry, function and condition types the mod's data uses.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Keeps the JSON loot tables and modifiers given to load, and rolls them without any loot codec.
 * roll fills a list from the named table, then from each neoforge:add_table modifier whose
 * conditions match. Each pool roll picks one weighted entry and turns it into an ItemStack through
 * its functions. Any other entry, function, condition or modifier type throws
 * IllegalArgumentException.
 */
public final class Loot {
    /** What a roll may read: the random source, and for a block its state and block entity (null for a mob). */
    public record Context(RandomSource random, BlockState state, BlockEntity blockEntity) {
    }

    private static final Map<Identifier, JsonObject> TABLES = new HashMap<>();
    private static final List<JsonObject> MODIFIERS = new ArrayList<>();

    private Loot() {
    }

    static void load(Map<Identifier, JsonObject> tables, List<JsonObject> modifiers) {
        TABLES.clear();
        TABLES.putAll(tables);
        MODIFIERS.clear();
        MODIFIERS.addAll(modifiers);
    }

    /** The loot table of a block or entity type: "ns:blocks/path" or "ns:entities/path". */
    public static Identifier tableOf(String kind, Identifier id) {
        return Identifier.fromNamespaceAndPath(id.getNamespace(), kind + "/" + id.getPath());
    }

    /** Rolls the table (none: nothing), then every neoforge:add_table modifier whose conditions hold for it. */
    public static List<ItemStack> roll(Identifier table, Context context) {
        List<ItemStack> drops = new ArrayList<>();
        rollTable(table, context, drops);
        for (JsonObject modifier : MODIFIERS) {
            if (!modifier.get("type").getAsString().equals("neoforge:add_table")) {
                throw new IllegalArgumentException("Unknown loot modifier type " + modifier.get("type"));
            }
            if (test(modifier.getAsJsonArray("conditions"), context, table)) {
                rollTable(Identifier.parse(modifier.get("table").getAsString()), context, drops);
            }
        }
        return drops;
    }

    private static void rollTable(Identifier id, Context context, List<ItemStack> drops) {
        JsonObject table = TABLES.get(id);
        if (table == null || !table.has("pools")) {
            return;
        }
        for (JsonElement element : table.getAsJsonArray("pools")) {
            JsonObject pool = element.getAsJsonObject();
            // rolls must be a plain integer here and bonus_rolls is ignored, while vanilla also
            // accepts number providers such as uniform ranges.
            for (int roll = pool.get("rolls").getAsInt(); roll > 0; roll--) {
                // Pool conditions are tested again on each roll, unlike vanilla, which tests them
                // once per pool, so a random_chance condition here decides roll by roll.
                if (!test(pool.getAsJsonArray("conditions"), context, id)) {
                    continue;
                }
                JsonObject entry = pick(pool.getAsJsonArray("entries"), context, id);
                if (entry != null) {
                    drops.add(item(entry, context, id));
                }
            }
        }
    }

    /** One entry whose conditions hold, chosen by weight (default 1). */
    private static JsonObject pick(JsonArray entries, Context context, Identifier table) {
        List<JsonObject> open = new ArrayList<>();
        int total = 0;
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            if (test(entry.getAsJsonArray("conditions"), context, table)) {
                open.add(entry);
                total += weight(entry);
            }
        }
        int chosen = total > 0 ? context.random().nextInt(total) : 0;
        for (JsonObject entry : open) {
            chosen -= weight(entry);
            if (chosen < 0) {
                return entry;
            }
        }
        return null;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static ItemStack item(JsonObject entry, Context context, Identifier table) {
        if (!entry.get("type").getAsString().equals("minecraft:item")) {
            throw new IllegalArgumentException("Unknown loot entry type " + entry.get("type") + " in " + table);
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
        if (entry.has("functions")) {
            for (JsonElement element : entry.getAsJsonArray("functions")) {
                JsonObject function = element.getAsJsonObject();
                if (test(function.getAsJsonArray("conditions"), context, table)) {
                    apply(function, stack, context, table);
                }
            }
        }
        return stack;
    }

    private static void apply(JsonObject function, ItemStack stack, Context context, Identifier table) {
        switch (function.get("function").getAsString()) {
            case "minecraft:set_count" -> {
                boolean add = function.has("add") && function.get("add").getAsBoolean();
                // count must be a plain integer, unlike vanilla's number providers, and a count
                // above the stack limit stays one stack, where vanilla splits it.
                stack.setCount((add ? stack.getCount() : 0) + function.get("count").getAsInt());
            }
            case "minecraft:copy_components" -> {
                if (!function.get("source").getAsString().equals("block_entity") || context.blockEntity() == null) {
                    return;
                }
                List<String> include = new ArrayList<>();
                function.getAsJsonArray("include").forEach(id -> include.add(Identifier.parse(id.getAsString()).toString()));
                context.blockEntity().collectComponents().asMap().forEach((type, value) -> {
                    if (include.contains(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)))) {
                        put(stack, type, value);
                    }
                });
            }
            default -> throw new IllegalArgumentException("Unknown loot function " + function.get("function") + " in " + table);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void put(ItemStack stack, DataComponentType<T> type, Object value) {
        stack.set(type, (T) value);
    }

    /** All conditions hold (none: true); the table is the one being rolled, for neoforge:loot_table_id. */
    private static boolean test(JsonArray conditions, Context context, Identifier table) {
        if (conditions == null) {
            return true;
        }
        for (JsonElement element : conditions) {
            JsonObject condition = element.getAsJsonObject();
            boolean holds = switch (condition.get("condition").getAsString()) {
                // Explosions drop nothing in the stand-in, so what is rolled always survived one.
                case "minecraft:survives_explosion" -> true;
                case "minecraft:random_chance" -> context.random().nextFloat() < condition.get("chance").getAsFloat();
                case "minecraft:block_state_property" -> stateMatches(condition, context.state());
                case "neoforge:loot_table_id" -> Identifier.parse(condition.get("loot_table_id").getAsString()).equals(table);
                default -> throw new IllegalArgumentException("Unknown loot condition " + condition.get("condition") + " in " + table);
            };
            if (!holds) {
                return false;
            }
        }
        return true;
    }

    private static boolean stateMatches(JsonObject condition, BlockState state) {
        if (state == null || !Identifier.parse(condition.get("block").getAsString()).equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) {
            return false;
        }
        if (condition.has("properties")) {
            for (Map.Entry<String, JsonElement> wanted : condition.getAsJsonObject("properties").entrySet()) {
                Property<?> property = state.getBlock().getStateDefinition().getProperty(wanted.getKey());
                // Only exact value names match here; vanilla also accepts min and max ranges.
                if (property == null || !valueName(state, property).equals(wanted.getValue().getAsString())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        T value = state.getValue(property);
        return value instanceof StringRepresentable named ? named.getSerializedName() : value.toString();
    }
}
