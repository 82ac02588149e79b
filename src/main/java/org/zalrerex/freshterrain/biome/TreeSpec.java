package org.zalrerex.freshterrain.biome;

/**
 * One tree family of a biome. {@code kind} selects the tree algorithm; the remaining
 * values are its block and size parameters.
 */
public final class TreeSpec {
    public final String kind;
    public final String log;
    public final String leaves;
    public final int base;
    public final int randA;
    public final int randB;
    public final float density;

    private TreeSpec(String kind, String log, String leaves, int base, int randA, int randB, float density) {
        this.kind = kind;
        this.log = log;
        this.leaves = leaves;
        this.base = base;
        this.randA = randA;
        this.randB = randB;
        this.density = density;
    }

    public static TreeSpec of(String kind, String log, String leaves, int base, int randA, int randB, float density) {
        return new TreeSpec(kind, log, leaves, base, randA, randB, density);
    }
}
