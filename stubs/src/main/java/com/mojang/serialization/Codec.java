// Stand-in of DataFixerUpper's Codec: decodes and encodes values as gson JsonElements.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    Codec<String> STRING = primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);
    Codec<Integer> INT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsInt, JsonPrimitive::new);
    Codec<Float> FLOAT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat, JsonPrimitive::new);
    Codec<Boolean> BOOL = primitive("boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);

    /**
     * Unlike DataFixerUpper, where decoding goes through a DynamicOps and yields the value paired
     * with the rest of the input, this reads and writes gson JSON directly.
     */
    DataResult<A> read(JsonElement json);

    DataResult<JsonElement> write(A value);

    /**
     * DataFixerUpper's Codec.of takes an Encoder and a Decoder, encoder first; this one takes a
     * JSON reader function, then a writer function.
     */
    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> reader, Function<A, DataResult<JsonElement>> writer) {
        return new Codec<>() {
            public DataResult<A> read(JsonElement json) {
                return reader.apply(json);
            }

            public DataResult<JsonElement> write(A value) {
                return writer.apply(value);
            }
        };
    }

    private static <A> Codec<A> primitive(String what, Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> get, Function<A, JsonPrimitive> put) {
        return of(json -> json.isJsonPrimitive() && is.test(json.getAsJsonPrimitive())
                        ? DataResult.success(get.apply(json.getAsJsonPrimitive())) : DataResult.error(() -> "Not a " + what + ": " + json),
                value -> DataResult.success(put.apply(value)));
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(json -> {
            if (!json.isJsonObject()) return DataResult.error(() -> "Not a JSON object: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                DataResult<K> k = keyCodec.read(new JsonPrimitive(e.getKey()));
                DataResult<V> v = valueCodec.read(e.getValue());
                // The first bad entry ends decoding with an error and no partial map, where
                // DataFixerUpper keeps a partial result.
                if (k instanceof DataResult.Error<K> err) return DataResult.error(() -> "Key " + e.getKey() + ": " + err.message());
                if (v instanceof DataResult.Error<V> err) return DataResult.error(() -> e.getKey() + ": " + err.message());
                map.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(map);
        }, map -> {
            JsonObject out = new JsonObject();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<JsonElement> k = keyCodec.write(e.getKey());
                DataResult<JsonElement> v = valueCodec.write(e.getValue());
                if (k.isError()) return k;
                if (v.isError()) return v;
                out.add(k.getOrThrow().getAsString(), v.getOrThrow());
            }
            return DataResult.success(out);
        });
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        // The ops argument is ignored and input that is not a JsonElement is an error, whereas
        // DataFixerUpper decodes through the given ops.
        return input instanceof JsonElement json ? read(json) : DataResult.error(() -> "Not JSON: " + input);
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        // The ops argument is ignored and the written JSON is cast unchecked to T, unlike
        // DataFixerUpper, which encodes into the format of the given ops.
        return write(value).map(json -> (T) json);
    }

    default Codec<List<A>> listOf() {
        return listOf(0, Integer.MAX_VALUE);
    }

    default Codec<List<A>> listOf(int min, int max) {
        Function<Integer, DataResult<Void>> size = n -> n >= min && n <= max ? DataResult.success(null)
                : DataResult.error(() -> "List size " + n + " outside of range [" + min + ":" + max + "]");
        return of(json -> {
            if (!json.isJsonArray()) return DataResult.error(() -> "Not a JSON array: " + json);
            if (size.apply(json.getAsJsonArray().size()) instanceof DataResult.Error<Void> err) return DataResult.error(err.messageSupplier());
            List<A> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> r = read(element);
                if (r instanceof DataResult.Error<A> err) return DataResult.error(() -> "Element " + list.size() + ": " + err.message());
                list.add(r.getOrThrow());
            }
            return DataResult.success(List.copyOf(list));
        }, list -> {
            if (size.apply(list.size()) instanceof DataResult.Error<Void> err) return DataResult.error(err.messageSupplier());
            JsonArray out = new JsonArray();
            for (A value : list) {
                DataResult<JsonElement> r = write(value);
                if (r.isError()) return r;
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(json -> read(json).map(to), value -> write(from.apply(value)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return of(json -> read(json).flatMap(a -> to.apply(a).map(s -> s)), value -> write(from.apply(value)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return of(json -> read(json).flatMap(check), value -> check.apply(value).flatMap(this::write));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(obj -> obj.has(name) ? read(obj.get(name)).mapError(m -> name + ": " + m) : DataResult.error(() -> "No key " + name + " in " + obj),
                (value, out) -> write(value).mapError(m -> name + ": " + m).map(json -> {
                    out.add(name, json);
                    return out;
                }));
    }

    /** A missing (or null) field is empty; a present but invalid field is an error. Empty is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return MapCodec.of(obj -> obj.has(name) && !obj.get(name).isJsonNull() ? field.read(obj).map(Optional::of) : DataResult.success(Optional.empty()),
                (value, out) -> value.isPresent() ? field.write(value.get(), out) : DataResult.success(out));
    }

    /** A missing field is the default; a value equal to the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> field = optionalFieldOf(name);
        return MapCodec.of(obj -> field.read(obj).map(o -> o.orElse(defaultValue)),
                (value, out) -> field.write(Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value), out));
    }
}
