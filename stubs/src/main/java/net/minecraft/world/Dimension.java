// Stand-in for Minecraft's net.minecraft.world.Dimension: a dimension's type and chunk generator (a level stem).
package net.minecraft.world;

import java.util.function.Supplier;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.gen.ChunkGenerator;

public final class Dimension {
    public static final RegistryKey<Dimension> OVERWORLD = key("overworld");
    public static final RegistryKey<Dimension> field_236054_c_ = key("the_nether");
    public static final RegistryKey<Dimension> field_236055_d_ = key("the_end");

    private final Supplier<DimensionType> type;
    private final ChunkGenerator generator;

    public Dimension(Supplier<DimensionType> type, ChunkGenerator generator) {
        this.type = type;
        this.generator = generator;
    }

    private static RegistryKey<Dimension> key(String path) {
        return RegistryKey.func_240903_a_(Registry.DIMENSION_KEY, new ResourceLocation(path));
    }

    public Supplier<DimensionType> func_236059_a_() {
        return type;
    }

    public ChunkGenerator func_236064_c_() {
        return generator;
    }
}
