// Stand-in for Minecraft's net.minecraft.world.gen.DimensionSettings: a dimension's noise settings, here its kind of base terrain.
package net.minecraft.world.gen;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.WorldGenRegistries;

public final class DimensionSettings {
    public enum Terrain { OVERWORLD, NETHER, END }

    public static final RegistryKey<DimensionSettings> OVERWORLD = key("overworld");
    public static final RegistryKey<DimensionSettings> field_242736_e = key("nether");
    public static final RegistryKey<DimensionSettings> field_242737_f = key("end");

    /**
     * Only a terrain kind is held here; Minecraft's holds structure and noise settings, default
     * block and fluid, and sea level.
     */
    private final Terrain terrain;

    public DimensionSettings(Terrain terrain) {
        this.terrain = terrain;
    }

    public Terrain getTerrain() {
        return terrain;
    }

    private static RegistryKey<DimensionSettings> key(String id) {
        return RegistryKey.func_240903_a_(registryKey(), new ResourceLocation(id));
    }

    @SuppressWarnings("unchecked")
    private static RegistryKey<Registry<DimensionSettings>> registryKey() {
        return (RegistryKey<Registry<DimensionSettings>>) WorldGenRegistries.field_243658_j.getRegistryKey();
    }
}
