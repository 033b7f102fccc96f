// Stand-in of Minecraft's Ingredient: a set of items given by ids and/or item tags (tags read live).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * CONTENTS_STREAM_CODEC sends a tag as its current items, where the game's ingredient stream codec
 * sends the tag key.
 */
public final class Ingredient {
    /** "ns:id", "#ns:tag", or a non-empty array of those. */
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::read, Ingredient::write);

    /** The item ids the ingredient holds now (a tag is sent as its current items). */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
            ByteBufCodecs.holderRegistry(Registries.ITEM).apply(ByteBufCodecs.list(Integer.MAX_VALUE))
                    .map(items -> new Ingredient(items.stream().map(Entry::new).toList()), i -> i.items().toList());

    /** One item (tag == null) or one item tag (item == null). */
    private record Entry(Holder<Item> item, TagKey<Item> tag) {
        Entry(Holder<Item> item) {
            this(item, null);
        }

        Stream<Holder<Item>> items() {
            return tag == null ? Stream.of(item) : BuiltInRegistries.ITEM.get(tag).stream().flatMap(HolderSet::stream);
        }
    }

    private final List<Entry> entries;

    /**
     * The game throws for an empty direct item list or one holding air; this stub accepts both,
     * and an empty ingredient matches nothing.
     */
    private Ingredient(List<Entry> entries) {
        this.entries = entries;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items));
    }

    public static Ingredient of(Stream<? extends ItemLike> items) {
        return new Ingredient(items.map(i -> new Entry(i.asItem().builtInRegistryHolder())).toList());
    }

    /** A tag's set stays live: the ingredient reads the tag's current contents on every use. */
    public static Ingredient of(HolderSet<Item> set) {
        return set instanceof HolderSet.Named<Item> named ? new Ingredient(List.of(new Entry(null, named.key())))
                : new Ingredient(set.stream().map(Entry::new).toList());
    }

    public Stream<Holder<Item>> items() {
        return entries.stream().flatMap(Entry::items).distinct();
    }

    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && items().anyMatch(h -> h.value() == stack.getItem());
    }

    /**
     * The game's codec takes one tag or a list of item ids and rejects air; this accepts tag
     * strings inside arrays and air ids.
     */
    private static DataResult<Ingredient> read(JsonElement json) {
        if (!json.isJsonArray()) return readEntry(json).map(e -> new Ingredient(List.of(e)));
        if (json.getAsJsonArray().isEmpty()) return DataResult.error(() -> "Ingredient list is empty");
        List<Entry> entries = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            DataResult<Entry> entry = readEntry(element);
            if (entry instanceof DataResult.Error<Entry> err) return DataResult.error(err.messageSupplier());
            entries.add(entry.getOrThrow());
        }
        return DataResult.success(new Ingredient(List.copyOf(entries)));
    }

    private static DataResult<Entry> readEntry(JsonElement json) {
        if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString()) {
            return DataResult.error(() -> "Ingredient entry is not an id or #tag string: " + json);
        }
        String text = json.getAsString();
        if (text.startsWith("#")) {
            return Identifier.read(text.substring(1)).flatMap(id -> {
                TagKey<Item> tag = TagKey.create(Registries.ITEM, id);
                return BuiltInRegistries.ITEM.get(tag).isPresent() ? DataResult.success(new Entry(null, tag))
                        : DataResult.error(() -> "Unknown item tag: #" + id);
            });
        }
        return Identifier.read(text).flatMap(id -> BuiltInRegistries.ITEM.get(id)
                .map(h -> DataResult.success(new Entry(h)))
                .orElseGet(() -> DataResult.error(() -> "Unknown item: " + id)));
    }

    private static DataResult<JsonElement> write(Ingredient ingredient) {
        JsonArray array = new JsonArray();
        for (Entry entry : ingredient.entries) {
            if (entry.tag() != null) {
                array.add("#" + entry.tag().location());
            } else if (entry.item().unwrapKey().isPresent()) {
                array.add(entry.item().unwrapKey().get().identifier().toString());
            } else {
                return DataResult.error(() -> "Unregistered item in ingredient: " + entry.item().value());
            }
        }
        if (array.isEmpty()) return DataResult.error(() -> "Ingredient is empty");
        return DataResult.success(array.size() == 1 ? array.get(0) : array);
    }
}
