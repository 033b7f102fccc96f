// Stand-in of Minecraft's ByteBufCodecs: stream codecs for numbers, strings, optionals, lists, maps and registry entries.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class ByteBufCodecs {
    /** 7 bits per byte, low bits first; the high bit says another byte follows. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> {
        int v = value;
        while ((v & ~0x7F) != 0) {
            buf.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        buf.writeByte(v);
    }, buf -> {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalArgumentException("VarInt too big");
    });
    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    /** Length in bytes as a var-int, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, value) -> {
        // No length limit is checked here, while the game's STRING_UTF8 caps strings at 32767
        // characters.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> buf.readCharSequence(VAR_INT.decode(buf), StandardCharsets.UTF_8).toString());

    private ByteBufCodecs() {
    }

    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> StreamCodec.of((buf, list) -> {
            checkSize(list.size(), maxSize);
            VAR_INT.encode(buf, list.size());
            list.forEach(v -> codec.encode(buf, v));
        }, buf -> {
            int size = checkSize(VAR_INT.decode(buf), maxSize);
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory,
            StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of((buf, map) -> {
            VAR_INT.encode(buf, map.size());
            map.forEach((k, v) -> {
                keyCodec.encode(buf, k);
                valueCodec.encode(buf, v);
            });
        }, buf -> {
            int size = checkSize(VAR_INT.decode(buf), Integer.MAX_VALUE);
            M map = factory.apply(size);
            for (int i = 0; i < size; i++) map.put(keyCodec.decode(buf), valueCodec.decode(buf));
            return map;
        });
    }

    /** Sends the entry's identifier; the registry is looked up when used. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        // It writes the identifier as text and resolves it through BuiltInRegistries, ignoring the
        // buffer's registryAccess, while the game writes the entry's var-int network id taken from
        // the buffer's registries.
        return StreamCodec.of((buf, value) -> STRING_UTF8.encode(buf, idOf(key, value).toString()),
                buf -> holder(key, buf).value());
    }

    /** Sends the holder's identifier and decodes to the registry's reference holder. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> key) {
        // As in registry, an identifier string is sent here where the game sends a var-int id.
        return StreamCodec.of((buf, holder) -> STRING_UTF8.encode(buf, idOf(key, holder.value()).toString()), buf -> holder(key, buf));
    }

    private static <T> Identifier idOf(ResourceKey<? extends Registry<T>> key, T value) {
        Identifier id = BuiltInRegistries.<T>registry(key).getKey(value);
        if (id == null) throw new IllegalArgumentException("Not registered in " + key.identifier() + ": " + value);
        return id;
    }

    private static <T> Holder.Reference<T> holder(ResourceKey<? extends Registry<T>> key, ByteBuf buf) {
        Identifier id = Identifier.parse(STRING_UTF8.decode(buf));
        return BuiltInRegistries.<T>registry(key).get(id)
                .orElseThrow(() -> new IllegalArgumentException("Unknown id in " + key.identifier() + ": " + id));
    }

    private static int checkSize(int size, int maxSize) {
        // Bad sizes throw IllegalArgumentException here, while the game throws netty's
        // DecoderException on read and EncoderException on write.
        if (size < 0 || size > maxSize) throw new IllegalArgumentException("Size " + size + " outside of 0.." + maxSize);
        return size;
    }
}
