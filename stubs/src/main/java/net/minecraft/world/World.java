// Stand-in for Minecraft's net.minecraft.world.World.
package net.minecraft.world;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;

public abstract class World implements IWorldReader {
    public static final RegistryKey<World> field_234918_g_ = key("overworld");
    public static final RegistryKey<World> field_234919_h_ = key("the_nether");
    public static final RegistryKey<World> field_234920_i_ = key("the_end");

    private final RegistryKey<World> dimensionKey;
    private final DimensionType dimensionType;

    /**
     * Takes only key and type, unlike Minecraft's, which also takes world info, a profiler and
     * flags.
     */
    protected World(RegistryKey<World> dimensionKey, DimensionType dimensionType) {
        this.dimensionKey = dimensionKey;
        this.dimensionType = dimensionType;
    }

    private static RegistryKey<World> key(String path) {
        return RegistryKey.func_240903_a_(Registry.WORLD_KEY, new ResourceLocation(path));
    }

    public RegistryKey<World> func_234923_W_() {
        return dimensionKey;
    }

    @Override
    public DimensionType func_230315_m_() {
        return dimensionType;
    }
}
