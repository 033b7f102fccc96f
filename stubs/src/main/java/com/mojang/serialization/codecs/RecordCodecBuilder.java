// Stand-in of DataFixerUpper's RecordCodecBuilder: builds a record codec from fields and a constructor.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record: its map codec and the getter that reads it from the record. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        /**
         * Only groups of one to seven fields exist here, while DataFixerUpper offers products of
         * up to sixteen.
         */
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }

        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }

        public <F1, F2, F3, F4, F5, F6> P6<O, F1, F2, F3, F4, F5, F6> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
            return new P6<>(f1, f2, f3, f4, f5, f6);
        }

        public <F1, F2, F3, F4, F5, F6, F7> P7<O, F1, F2, F3, F4, F5, F6, F7> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                RecordCodecBuilder<O, F7> f7) {
            return new P7<>(f1, f2, f3, f4, f5, f6, f7);
        }
    }

    /** The grouped fields; reads all of them (collecting every error) and writes each in order. */
    public abstract static class Group<O> {
        private final RecordCodecBuilder<O, ?>[] fields;

        @SafeVarargs
        Group(RecordCodecBuilder<O, ?>... fields) {
            this.fields = fields;
        }

        MapCodec<O> build(Function<Object[], O> constructor) {
            return MapCodec.of(json -> {
                Object[] values = new Object[fields.length];
                List<String> errors = new ArrayList<>();
                for (int i = 0; i < fields.length; i++) {
                    DataResult<?> r = fields[i].codec.read(json);
                    if (r instanceof DataResult.Error<?> err) errors.add(err.message());
                    else values[i] = r.getOrThrow();
                }
                // When any field fails, only the joined messages are returned and no partial
                // record, where DataFixerUpper can still carry a partial value.
                return errors.isEmpty() ? DataResult.success(constructor.apply(values)) : DataResult.error(() -> String.join("; ", errors));
            }, (value, out) -> {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    DataResult<JsonObject> r = field.write(value, out);
                    if (r.isError()) return r;
                }
                return DataResult.success(out);
            });
        }
    }

    private DataResult<JsonObject> write(O value, JsonObject out) {
        return codec.write(getter.apply(value), out);
    }

    @SuppressWarnings("unchecked")
    public static final class P1<O, F1> extends Group<O> {
        P1(RecordCodecBuilder<O, F1> f1) {
            super(f1);
        }

        /**
         * The instance argument is ignored; in DataFixerUpper it is the applicative that combines
         * the field results.
         */
        public MapCodec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
            return build(a -> constructor.apply((F1) a[0]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P2<O, F1, F2> extends Group<O> {
        @SafeVarargs
        P2(RecordCodecBuilder<O, ?>... f) {
            super(f);
        }

        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return build(a -> constructor.apply((F1) a[0], (F2) a[1]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P3<O, F1, F2, F3> extends Group<O> {
        @SafeVarargs
        P3(RecordCodecBuilder<O, ?>... f) {
            super(f);
        }

        public MapCodec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            return build(a -> constructor.apply((F1) a[0], (F2) a[1], (F3) a[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, F1, F2, F3, F4> extends Group<O> {
        @SafeVarargs
        P4(RecordCodecBuilder<O, ?>... f) {
            super(f);
        }

        public MapCodec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return build(a -> constructor.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P5<O, F1, F2, F3, F4, F5> extends Group<O> {
        @SafeVarargs
        P5(RecordCodecBuilder<O, ?>... f) {
            super(f);
        }

        public MapCodec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> constructor) {
            return build(a -> constructor.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P6<O, F1, F2, F3, F4, F5, F6> extends Group<O> {
        @SafeVarargs
        P6(RecordCodecBuilder<O, ?>... f) {
            super(f);
        }

        public MapCodec<O> apply(Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6, O> constructor) {
            return build(a -> constructor.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P7<O, F1, F2, F3, F4, F5, F6, F7> extends Group<O> {
        @SafeVarargs
        P7(RecordCodecBuilder<O, ?>... f) {
            super(f);
        }

        public MapCodec<O> apply(Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6, F7, O> constructor) {
            return build(a -> constructor.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6]));
        }
    }
}
