// Stand-in of Minecraft's MappedRegistry: the one registry implementation of the stand-in.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Accepts registrations at any time, since nothing here freezes the registry as Minecraft does
     * after bootstrap.
     */
    public Holder.Reference<T> register(Identifier id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.identifier());
        }
        Holder.Reference<T> reference = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, reference);
        // Only the id is checked for duplicates, so the same value under a second id replaces its
        // by-value entry, where Minecraft's registry throws.
        byValue.put(value, reference);
        return reference;
    }

    /** Binds one tag to the given entries (replacing its earlier contents). */
    public void bindTag(TagKey<T> tag, List<Holder<T>> entries) {
        HolderSet.Named<T> old = tags.remove(tag);
        if (old != null) {
            old.contents().forEach(h -> ((Holder.Reference<T>) h).tags.remove(tag));
        }
        List<Holder<T>> refs = new ArrayList<>();
        for (Holder<T> h : entries) {
            Holder.Reference<T> ref = byValue.get(h.value());
            if (ref != null && !refs.contains(ref)) {
                ref.tags.add(tag);
                refs.add(ref);
            }
        }
        tags.put(tag, new HolderSet.Named<>(tag, List.copyOf(refs)));
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().identifier();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.value();
    }

    @Override
    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.identifier());
    }

    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public Stream<HolderSet.Named<T>> getTags() {
        return List.copyOf(tags.values()).stream();
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override
    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    @Override
    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    @Override
    public Stream<T> stream() {
        return List.copyOf(byId.values()).stream().map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }
}
