// Stand-in of Minecraft's HolderSet: a list of holders, optionally named by a tag.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() {
        return contents().stream();
    }

    default int size() {
        return contents().size();
    }

    /**
     * Matches held values by identity; Minecraft's named sets test the holder's tag.
     */
    default boolean contains(Holder<T> holder) {
        return contents().stream().anyMatch(h -> h.value() == holder.value());
    }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<Holder<T>> copy = List.copyOf(holders);
        return () -> copy;
    }

    record Named<T>(TagKey<T> key, List<Holder<T>> contents) implements HolderSet<T> {
    }
}
