// Stand-in of DataFixerUpper's MapCodec: reads and writes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface MapCodec<A> {
    /**
     * Fields come from a gson JsonObject, where DataFixerUpper's MapCodec decodes from a MapLike
     * of any DynamicOps format.
     */
    DataResult<A> read(JsonObject json);

    /** Adds this codec's fields for the value to out (and returns out). */
    DataResult<JsonObject> write(A value, JsonObject out);

    static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> reader, BiFunction<A, JsonObject, DataResult<JsonObject>> writer) {
        return new MapCodec<>() {
            public DataResult<A> read(JsonObject json) {
                return reader.apply(json);
            }

            public DataResult<JsonObject> write(A value, JsonObject out) {
                return writer.apply(value, out);
            }
        };
    }

    static <A> MapCodec<A> unit(A value) {
        return of(json -> DataResult.success(value), (v, out) -> DataResult.success(out));
    }

    default Codec<A> codec() {
        return Codec.of(json -> json.isJsonObject() ? read(json.getAsJsonObject()) : DataResult.error(() -> "Not a JSON object: " + json),
                value -> write(value, new JsonObject()).map(JsonElement.class::cast));
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
