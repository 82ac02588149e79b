/*
 * Supplies End biomes by letting a wrapped vanilla EndBiomeProvider decide each position's zone
 * biome, then swapping in a Fresh Terrain biome chosen by a per-zone NetherBiomeSelector. A static
 * block groups End BiomeSpecs by zone into id and parameter lists once, when the class loads. Each
 * instance resolves those ids against its registry and seeds one selector per zone. Lookups go
 * through a one-entry cache per thread, keyed on x and z.
 */
package org.zalrerex.freshterrain.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.RegistryLookupCodec;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.biome.provider.EndBiomeProvider;

import org.zalrerex.freshterrain.biome.BiomeSpec;
import org.zalrerex.freshterrain.biome.FreshBiomeData;
import org.zalrerex.freshterrain.worldgen.NetherBiomeSelector;

/**
 * Wraps the vanilla End provider: the island layout stays vanilla, and only the biome
 * decision per zone is replaced with the Nether-style point sampler.
 */
public class FreshEndBiomeProvider extends BiomeProvider {
    /**
     * Serializes only the seed and the registry; decoding runs the constructor, which rebuilds the
     * vanilla provider, zone tables and selectors.
     */
    public static final Codec<FreshEndBiomeProvider> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("seed").forGetter(p -> p.seed),
            RegistryLookupCodec.func_244331_a(Registry.field_239720_u_).forGetter(p -> p.registry)
    ).apply(i, FreshEndBiomeProvider::new));

    /** Zone names, index-aligned with the vanilla biomes in ZONE_BIOMES. */
    private static final String[] ZONES = {"HIGHLANDS", "MIDLANDS", "BARRENS", "SMALL"};
    private static final String[] ZONE_BIOMES = {"end_highlands", "end_midlands", "end_barrens", "small_end_islands"};

    private static final double WAVELENGTH_SCALE = 0.6;
    /**
     * IDS and POINTS are indexed like ZONES, and within a zone the i-th id belongs with the i-th
     * parameter array.
     */
    private static final List<List<ResourceLocation>> IDS = new ArrayList<>();
    private static final List<float[][]> POINTS = new ArrayList<>();

    static {
        for (String zone : ZONES) {
            List<ResourceLocation> ids = new ArrayList<>();
            List<float[]> points = new ArrayList<>();
            for (BiomeSpec spec : FreshBiomeData.all()) {
                // Takes only End specs for this zone that have netherParams; the order of
                // FreshBiomeData.all() fixes each biome's selector index.
                if (spec.isEnd() && zone.equals(spec.endZone) && spec.netherParams != null) {
                    ids.add(spec.location());
                    points.add(spec.netherParams);
                }
            }
            IDS.add(ids);
            POINTS.add(points.toArray(new float[0][]));
        }
    }

    private final long seed;
    private final Registry<Biome> registry;
    private final EndBiomeProvider vanilla;
    private final Biome[] zoneBiome = new Biome[ZONES.length];
    private final Biome[][] zoneChoices = new Biome[ZONES.length][];
    private final NetherBiomeSelector[] selectors = new NetherBiomeSelector[ZONES.length];

    /**
     * Holds the {x, z, biome} of the last lookup; each thread has its own array, so the cache
     * needs no locking.
     */
    private final ThreadLocal<Object[]> last =
            ThreadLocal.withInitial(() -> new Object[]{Integer.MIN_VALUE, 0, null});

    public FreshEndBiomeProvider(long seed, Registry<Biome> registry) {
        super(candidates(registry));
        this.seed = seed;
        this.registry = registry;
        this.vanilla = new EndBiomeProvider(registry, seed);
        for (int k = 0; k < ZONES.length; k++) {
            zoneBiome[k] = registry.func_82594_a(new ResourceLocation("minecraft", ZONE_BIOMES[k]));
            List<ResourceLocation> ids = IDS.get(k);
            Biome[] choices = new Biome[ids.size()];
            for (int i = 0; i < choices.length; i++) {
                Biome b = registry.func_82594_a(ids.get(i));
                choices[i] = b != null ? b : zoneBiome[k]; // unregistered -> host zone biome
            }
            zoneChoices[k] = choices;
            // Each zone gets a different seed: seed 100 gives 8019 for HIGHLANDS and 23857 for
            // BARRENS.
            selectors[k] = new NetherBiomeSelector(seed + 7919L * (k + 1), POINTS.get(k), WAVELENGTH_SCALE);
        }
    }

    /**
     * Lists the vanilla End biomes first and then the custom ones, skipping ids that aren't
     * registered. The LinkedHashSet drops duplicates, such as a zone biome used as a fallback,
     * while keeping that order.
     */
    private static Stream<Supplier<Biome>> candidates(Registry<Biome> registry) {
        Set<Biome> all = new LinkedHashSet<>();
        for (String id : new String[]{"the_end", "end_highlands", "end_midlands", "end_barrens", "small_end_islands"}) {
            Biome b = registry.func_82594_a(new ResourceLocation("minecraft", id));
            if (b != null) {
                all.add(b);
            }
        }
        for (List<ResourceLocation> ids : IDS) {
            for (ResourceLocation id : ids) {
                Biome b = registry.func_82594_a(id);
                if (b != null) {
                    all.add(b);
                }
            }
        }
        return all.stream().map(b -> (Supplier<Biome>) () -> b);
    }

    @Override
    protected Codec<? extends BiomeProvider> func_230319_a_() {
        return CODEC;
    }

    @Override
    public BiomeProvider func_230320_a_(long newSeed) {
        // The reseeded copy shares the registry but builds its own vanilla provider, selectors and
        // cache.
        return new FreshEndBiomeProvider(newSeed, registry);
    }

    @Override
    public Biome func_225526_b_(int x, int y, int z) {
        Object[] cache = last.get();
        // y is not part of the key, so repeated calls on one thread with the same x and z return
        // the cached biome even if y changed.
        if ((int) cache[0] != x || (int) cache[1] != z) {
            cache[0] = x;
            cache[1] = z;
            cache[2] = choose(x, y, z);
        }
        return (Biome) cache[2];
    }

    private Biome choose(int x, int y, int z) {
        // The vanilla call decides where islands are and which zone they belong to.
        Biome vanillaBiome = vanilla.func_225526_b_(x, y, z);
        for (int k = 0; k < ZONES.length; k++) {
            if (vanillaBiome == zoneBiome[k] && zoneChoices[k].length > 0) {
                // Coordinates are shifted left by 2 (x = 3 becomes 12) before sampling. The index
                // the selector returns points into zoneChoices[k], which has the same order and
                // length as that zone's POINTS.
                return zoneChoices[k][selectors[k].select(x << 2, z << 2)];
            }
        }
        return vanillaBiome; // any other biome, or a zone without registered biomes
    }

    public static void registerCodec() {
        Registry.func_218322_a(Registry.field_239689_aA_, new ResourceLocation("freshterrain", "end"), CODEC);
    }
}
