// Stand-in for Minecraft's net.minecraft.world.gen.settings.DimensionGeneratorSettings: the seed and the dimensions of a world.
package net.minecraft.world.gen.settings;

import net.minecraft.util.registry.SimpleRegistry;
import net.minecraft.world.Dimension;

public final class DimensionGeneratorSettings {
    private final long seed;
    private final SimpleRegistry<Dimension> dimensions;

    /**
     * Holds only the seed and dimensions, where Minecraft's settings also keep structure and
     * bonus-chest flags.
     */
    public DimensionGeneratorSettings(long seed, SimpleRegistry<Dimension> dimensions) {
        this.seed = seed;
        this.dimensions = dimensions;
    }

    public long func_236221_b_() {
        return seed;
    }

    public SimpleRegistry<Dimension> func_236224_e_() {
        return dimensions;
    }
}
