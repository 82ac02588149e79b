// Stand-in for DataFixerUpper's com.mojang.serialization.Lifecycle.
package com.mojang.serialization;

public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    private Lifecycle() { }

    public static Lifecycle stable() {
        return STABLE;
    }
}
