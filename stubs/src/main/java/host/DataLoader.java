// Stand-in host code: loads data/ tags and recipes and assets/ language files from the classpath, and syncs recipes.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataLoader.class);
    /** Registers the vanilla recipe types and the smelting serializer before any data is read. */
    private static final List<Object> VANILLA = List.of(RecipeType.SMELTING, RecipeType.SMITHING, SmeltingRecipe.SERIALIZER);

    private DataLoader() {
    }

    /** Binds every data/<ns>/tags/<registry>/<path>.json (files of the same tag are merged; nested tags resolved). */
    public static void loadTags() {
        Map<String, Map<Identifier, List<String>>> byRegistry = new LinkedHashMap<>();
        resources("data").forEach((path, texts) -> {
            String[] parts = path.split("/", 5); // data, ns, tags, registry, path.json
            if (parts.length < 5 || !parts[2].equals("tags") || !parts[4].endsWith(".json")) return;
            Identifier id = Identifier.tryParse(parts[1] + ":" + parts[4].substring(0, parts[4].length() - 5));
            if (id == null) return;
            for (String text : texts) {
                try {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    List<String> values = byRegistry.computeIfAbsent(parts[3], k -> new LinkedHashMap<>()).computeIfAbsent(id, k -> new ArrayList<>());
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        // Only the id of an object entry is kept and its "required" flag is never
                        // read; below, any entry that cannot be resolved is just dropped with a
                        // debug line, whereas in Minecraft a missing required entry keeps the
                        // whole tag from loading.
                        values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                } catch (RuntimeException e) {
                    LOGGER.warn("Skipping tag file {}: {}", path, e.toString());
                }
            }
        });
        byRegistry.forEach((name, tags) -> {
            Registry<Object> registry;
            try {
                registry = BuiltInRegistries.registry(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(name)));
            } catch (IllegalArgumentException e) {
                LOGGER.debug("Skipping tags of unknown registry {}", name);
                return;
            }
            bindTags(registry, tags);
        });
    }

    private static <T> void bindTags(Registry<T> registry, Map<Identifier, List<String>> tags) {
        Map<Identifier, List<Holder<T>>> resolved = new HashMap<>();
        for (Identifier id : tags.keySet()) {
            List<Holder<T>> holders = resolve(registry, tags, id, resolved, new HashSet<>());
            ((MappedRegistry<T>) registry).bindTag(TagKey.create(registry.key(), id), holders);
        }
    }

    private static <T> List<Holder<T>> resolve(Registry<T> registry, Map<Identifier, List<String>> tags, Identifier id,
                                               Map<Identifier, List<Holder<T>>> resolved, Set<Identifier> visiting) {
        if (resolved.containsKey(id)) return resolved.get(id);
        if (!visiting.add(id)) {
            // A cycle here gives the repeated tag an empty list and loading goes on, whereas
            // Minecraft reports tags caught in a cycle as failing to load.
            LOGGER.warn("Tag cycle at #{} in {}", id, registry.key().identifier());
            return List.of();
        }
        Set<Holder<T>> holders = new LinkedHashSet<>();
        for (String entry : tags.get(id)) {
            boolean isTag = entry.startsWith("#");
            Identifier ref = Identifier.tryParse(isTag ? entry.substring(1) : entry);
            if (ref != null && isTag && tags.containsKey(ref)) {
                holders.addAll(resolve(registry, tags, ref, resolved, visiting));
            } else if (ref != null && isTag && registry.get(TagKey.create(registry.key(), ref)).isPresent()) {
                holders.addAll(registry.get(TagKey.create(registry.key(), ref)).get().contents());
            } else if (ref != null && !isTag && registry.get(ref).isPresent()) {
                holders.add(registry.get(ref).get());
            } else {
                LOGGER.debug("Skipping unknown entry {} of tag #{} in {}", entry, id, registry.key().identifier());
            }
        }
        List<Holder<T>> list = List.copyOf(holders);
        resolved.put(id, list);
        return list;
    }

    /** Decodes every data/<ns>/recipe/**.json through the serializer its "type" names; bad files are logged and skipped. */
    public static RecipeManager loadRecipes() {
        List<RecipeHolder<?>> holders = new ArrayList<>();
        resources("data").forEach((path, texts) -> {
            String[] parts = path.split("/", 4); // data, ns, recipe, path.json
            if (parts.length < 4 || !parts[2].equals("recipe") || !parts[3].endsWith(".json")) return;
            String text = texts.getLast(); // a later classpath root overrides an earlier one
            try {
                Identifier id = Identifier.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                Identifier type = Identifier.tryParse(json.has("type") ? json.get("type").getAsString() : "");
                RecipeSerializer<?> serializer = type == null ? null : BuiltInRegistries.RECIPE_SERIALIZER.getValue(type);
                if (serializer == null) {
                    LOGGER.warn("Skipping recipe {}: unknown type {}", id, json.get("type"));
                    return;
                }
                // No NeoForge "neoforge:conditions" key is checked before decoding, so this loader
                // never leaves out a recipe because of its load conditions.
                DataResult<? extends Recipe<?>> recipe = serializer.codec().read(json);
                if (recipe instanceof DataResult.Error<?> err) {
                    LOGGER.warn("Skipping recipe {}: {}", id, err.message());
                    return;
                }
                holders.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe.getOrThrow()));
            } catch (RuntimeException e) {
                LOGGER.warn("Skipping recipe file {}: {}", path, e.toString());
            }
        });
        LOGGER.info("Loaded {} recipes", holders.size());
        return new RecipeManager(RecipeMap.create(holders));
    }

    /**
     * Hands Loot every data/<ns>/loot_table/**.json and the global loot modifiers that
     * data/neoforge/loot_modifiers/global_loot_modifiers.json lists (data/<ns>/loot_modifiers/<path>.json).
     */
    public static void loadLoot() {
        Map<String, List<String>> data = resources("data");
        Map<Identifier, JsonObject> tables = new HashMap<>();
        data.forEach((path, texts) -> {
            String[] parts = path.split("/", 4); // data, ns, loot_table, path.json
            if (parts.length == 4 && parts[2].equals("loot_table") && parts[3].endsWith(".json")) {
                tables.put(Identifier.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5)),
                        JsonParser.parseString(texts.getLast()).getAsJsonObject());
            }
        });
        List<JsonObject> modifiers = new ArrayList<>();
        // The list's "replace" flag is not read, so the entries of every classpath root are added,
        // whereas NeoForge lets a list with replace set drop the entries of earlier packs.
        for (String list : data.getOrDefault("data/neoforge/loot_modifiers/global_loot_modifiers.json", List.of())) {
            for (JsonElement entry : JsonParser.parseString(list).getAsJsonObject().getAsJsonArray("entries")) {
                Identifier id = Identifier.parse(entry.getAsString());
                String file = "data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json";
                modifiers.add(JsonParser.parseString(data.get(file).getLast()).getAsJsonObject());
            }
        }
        Loot.load(tables, modifiers);
    }

    /** Loads every assets/<ns>/lang/en_us.json into Language. */
    public static void loadLanguage() {
        resources("assets").forEach((path, texts) -> {
            String[] parts = path.split("/");
            // Only en_us files are read, whatever language the game would have selected.
            if (parts.length != 4 || !parts[2].equals("lang") || !parts[3].equals("en_us.json")) return;
            for (String text : texts) {
                try {
                    Map<String, String> entries = new LinkedHashMap<>();
                    JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                    Language.load(entries);
                } catch (RuntimeException e) {
                    LOGGER.warn("Skipping language file {}: {}", path, e.toString());
                }
            }
        });
    }

    /**
     * Posts OnDatapackSyncEvent, sends the recipes of the asked types through their serializers' stream codecs
     * (recipe id, serializer id, recipe) and decodes them again, then posts RecipesReceivedEvent with the result.
     */
    public static RecipeMap syncRecipes(RecipeManager manager) {
        Set<RecipeType<?>> types = NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent()).getSentRecipeTypes();
        List<RecipeHolder<?>> sent = manager.recipeMap().values().stream().filter(h -> types.contains(h.value().getType())).toList();
        // The recipes are written to and read back from one in-memory buffer with the built-in
        // registry access, instead of being sent to a client over a connection.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILT_IN);
        try {
            buf.writeVarInt(sent.size());
            for (RecipeHolder<?> holder : sent) write(buf, holder.id(), holder.value());
            List<RecipeHolder<?>> received = new ArrayList<>();
            for (int n = buf.readVarInt(); n > 0; n--) received.add(read(buf));
            RecipeMap map = RecipeMap.create(received);
            NeoForge.EVENT_BUS.post(new RecipesReceivedEvent(map));
            return map;
        } finally {
            buf.release();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> void write(RegistryFriendlyByteBuf buf, ResourceKey<Recipe<?>> id, T recipe) {
        RecipeSerializer<T> serializer = (RecipeSerializer<T>) recipe.getSerializer();
        Identifier serializerId = BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer);
        if (serializerId == null) throw new IllegalStateException("Unregistered serializer of recipe " + id.identifier());
        buf.writeUtf(id.identifier().toString());
        buf.writeUtf(serializerId.toString());
        serializer.streamCodec().encode(buf, recipe);
    }

    private static RecipeHolder<?> read(RegistryFriendlyByteBuf buf) {
        Identifier id = Identifier.parse(buf.readUtf());
        Identifier serializerId = Identifier.parse(buf.readUtf());
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(serializerId);
        if (serializer == null) throw new IllegalStateException("Unknown recipe serializer " + serializerId);
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), serializer.streamCodec().decode(buf));
    }

    /** Every file under the top directory of each classpath root: path ("data/ns/...") -> contents in classpath order. */
    private static Map<String, List<String>> resources(String top) {
        Set<URL> roots = new LinkedHashSet<>();
        try {
            for (ClassLoader loader : new ClassLoader[]{ClassLoader.getSystemClassLoader(), Thread.currentThread().getContextClassLoader()}) {
                if (loader != null) roots.addAll(Collections.list(loader.getResources(top)));
            }
            Map<String, List<String>> files = new LinkedHashMap<>();
            for (URL root : roots) {
                switch (root.getProtocol()) {
                    case "file" -> readDirectory(Path.of(root.toURI()), top, files);
                    case "jar" -> readJar(root, top, files);
                    default -> LOGGER.warn("Skipping classpath root {}", root);
                }
            }
            return files;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read classpath " + top + "/", e);
        }
    }

    private static void readDirectory(Path dir, String top, Map<String, List<String>> files) throws IOException {
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path file : walk.filter(Files::isRegularFile).sorted().toList()) {
                String relative = dir.relativize(file).toString().replace('\\', '/');
                files.computeIfAbsent(top + "/" + relative, k -> new ArrayList<>()).add(Files.readString(file));
            }
        }
    }

    private static void readJar(URL root, String top, Map<String, List<String>> files) throws Exception {
        String spec = root.getPath(); // file:/x/y.jar!/data
        Path jar = Path.of(new URI(spec.substring(0, spec.indexOf("!/"))));
        try (JarFile file = new JarFile(jar.toFile())) {
            List<JarEntry> entries = file.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(top + "/"))
                    .sorted((a, b) -> a.getName().compareTo(b.getName())).toList();
            for (JarEntry entry : entries) {
                try (InputStream in = file.getInputStream(entry)) {
                    files.computeIfAbsent(entry.getName(), k -> new ArrayList<>()).add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
    }
}
