// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: names a serialised form; nothing here encodes.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<Integer>() { };
    Codec<Long> LONG = new Codec<Long>() { };

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name);
    }

    static <A> Codec<A> unit(A value) {
        return new Codec<A>() { };
    }
}
