// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder: records a codec's fields and constructor.
package com.mojang.serialization.codecs;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;

public final class RecordCodecBuilder<O, F> {
    public final String name;
    public final Function<O, F> getter;
    private List<RecordCodecBuilder<O, ?>> fields;

    public RecordCodecBuilder(String name, Function<O, F> getter) {
        this.name = name;
        this.getter = getter;
    }

    /** The codec of a record: its field names and getters, in order. */
    public static final class RecordCodec<O> implements Codec<O> {
        public final List<RecordCodecBuilder<O, ?>> fields;

        RecordCodec(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        // The codec keeps only the field list and cannot encode or decode, unlike DataFixerUpper's
        // record codecs.
        return new RecordCodec<>(builder.apply(new Instance<>()).fields);
    }

    private static <O> RecordCodecBuilder<O, O> of(List<RecordCodecBuilder<O, ?>> fields) {
        RecordCodecBuilder<O, O> done = new RecordCodecBuilder<>("", Function.identity());
        done.fields = fields;
        return done;
    }

    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    public interface Function5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }

    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            // The constructor function f is dropped here; DataFixerUpper calls it to build the
            // object when decoding.
            return (inst, f) -> of(Arrays.asList(a));
        }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return (inst, f) -> of(Arrays.asList(a, b));
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                              RecordCodecBuilder<O, C> c) {
            return (inst, f) -> of(Arrays.asList(a, b, c));
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                          RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                                                          RecordCodecBuilder<O, E> e) {
            return (inst, f) -> of(Arrays.asList(a, b, c, d, e));
        }
    }

    public interface P1<O, A> { RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<A, O> f); }

    public interface P2<O, A, B> { RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<A, B, O> f); }

    public interface P3<O, A, B, C> { RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<A, B, C, O> f); }

    public interface P5<O, A, B, C, D, E> {
        RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<A, B, C, D, E, O> f);
    }
}
