package org.zalrerex.freshterrain.biome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.util.ResourceLocation;

import org.zalrerex.freshterrain.Freshterrain;

/** Everything that defines one new biome. */
public final class BiomeSpec {

    public final String id;          // registry path
    public final String nameEn;
    public final String nameId;

    // world-generation placement: overworld zone + variant weight
    public String zone = "WARM";
    public int weight = 6;

    // vanilla biome used as template
    public String template = "plains";

    // climate / classification
    public String category = "PLAINS";
    public String rain = "RAIN";
    public float depth = 0.1F;
    public float scale = 0.2F;
    public float temperature = 0.7F;
    public float downfall = 0.7F;

    // atmosphere colors (packed RGB)
    public int sky = 0x78A7FF;
    public int fog = 0xC0D8FF;
    public int water = 0x3F76E4;
    public int waterFog = 0x050533;
    public int grass = 0x91BD59;
    public int foliage = 0x77AB2F;
    public String particle;          // optional ambient particle id
    public float particleChance;     // chance of the ambient particle
    public String dimension = "OVERWORLD"; // OVERWORLD, NETHER or END
    public float[] netherParams;                 // [temperature, humidity, altitude, weirdness, offset] spawn point in the Nether
    public String shapeStyle = "FLAT";           // Nether terrain sculpting style (see NetherTerrainField)
    public float[] shapeParams = {0, 60, 0, 0, 0}; // [amplitude, wavelength, bias, ceilingAmplitude, ceilingBias]
    public String endZone;                        // End zone; null for non-End
    public String sound;                 // ambient sound family

    // vegetation
    public final List<TreeSpec> trees = new ArrayList<>();
    public final List<String> plants = new ArrayList<>();
    public final List<String> spawns = new ArrayList<>();
    public final List<String> types = new ArrayList<>();

    public BiomeSpec(String id, String nameEn, String nameId) {
        this.id = id; this.nameEn = nameEn; this.nameId = nameId;
    }

    public BiomeSpec zone(String z, int w) { this.zone = z; this.weight = w; return this; }
    public BiomeSpec template(String t) { this.template = t; return this; }
    public BiomeSpec category(String c) { this.category = c; return this; }
    public BiomeSpec rain(String r) { this.rain = r; return this; }
    public BiomeSpec relief(float d, float s) { this.depth = d; this.scale = s; return this; }
    public BiomeSpec climate(float t, float d) { this.temperature = t; this.downfall = d; return this; }
    public BiomeSpec atmosphere(int sky, int fog, int water, int waterFog) {
        this.sky = sky; this.fog = fog; this.water = water; this.waterFog = waterFog; return this;
    }
    public BiomeSpec tint(int grass, int foliage) { this.grass = grass; this.foliage = foliage; return this; }
    /** Sets the dimension the biome is placed in. */
    public BiomeSpec dimension(String d) { this.dimension = d; return this; }

    public BiomeSpec nether(float temperature, float humidity, float altitude, float weirdness, float offset) {
        this.netherParams = new float[] { temperature, humidity, altitude, weirdness, offset };
        return this;
    }

    /** Ambient sound family. */
    public BiomeSpec sound(String s) { this.sound = s; return this; }

    public boolean isNether() { return "NETHER".equals(dimension); }

    /**
     * Nether terrain sculpting. amplitude/wavelength set the floor shape; bias shifts the
     * floor; ceilingAmplitude/ceilingBias shape the ceiling.
     */
    public BiomeSpec shape(String style, float amplitude, float wavelength, float bias, float ceilingAmplitude, float ceilingBias) {
        this.shapeStyle = style;
        this.shapeParams = new float[] { amplitude, wavelength, bias, ceilingAmplitude, ceilingBias };
        return this;
    }

    public boolean isEnd() { return "END".equals(dimension); }

    public boolean isOtherDimension() { return isNether() || isEnd(); }

    /** Places the biome in an End zone. */
    public BiomeSpec endZone(String zone) { this.endZone = zone; return this; }

    public BiomeSpec params(float temperature, float humidity, float altitude, float weirdness, float offset) {
        return nether(temperature, humidity, altitude, weirdness, offset);
    }

    public BiomeSpec particle(String id, float chance) { this.particle = id; this.particleChance = chance; return this; }

    public BiomeSpec tree(TreeSpec t) { trees.add(t); return this; }
    public BiomeSpec plants(String... p) { plants.addAll(Arrays.asList(p)); return this; }
    public BiomeSpec spawn(String s) { spawns.add(s); return this; }
    public BiomeSpec types(String... t) { types.addAll(Arrays.asList(t)); return this; }

    public ResourceLocation location() { return new ResourceLocation(Freshterrain.MOD_ID, id); }

    /** Registry id of a biome-specific tree feature. */
    public ResourceLocation treeFeatureId(int index) {
        return new ResourceLocation(Freshterrain.MOD_ID, "tree_" + id + "_" + index);
    }
}
