/*
 * Supplies nether biomes by sending each queried column through a seeded NetherBiomeSelector and
 * using its result as an index into a Biome array resolved once from NetherBiomeTable. The
 * constructor resolves the table twice: once to give the parent the distinct candidate biomes, and
 * once to keep the indexed array. Lookups go through a per-thread cache of the last column. CODEC
 * rebuilds a provider from its seed and registry, and registerCodec publishes that codec under
 * freshterrain:nether.
 */
package org.zalrerex.freshterrain.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.RegistryLookupCodec;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;

import org.zalrerex.freshterrain.biome.NetherBiomeTable;
import org.zalrerex.freshterrain.worldgen.NetherBiomeSelector;

/**
 * Nether biome source that picks from the biomes listed in
 * {@link NetherBiomeTable} through a seeded {@link NetherBiomeSelector}.
 * Table entries missing from the registry fall back to nether wastes.
 */
public class FreshNetherBiomeProvider extends BiomeProvider {

    /**
     * Encodes the seed and registry from the fields below and decodes by calling the two-argument
     * constructor, so the fields and the constructor must stay in step.
     */
    public static final Codec<FreshNetherBiomeProvider> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.fieldOf("seed").forGetter(p -> p.seed),
            RegistryLookupCodec.func_244331_a(Registry.field_239720_u_).forGetter(p -> p.registry))
            .apply(instance, FreshNetherBiomeProvider::new));

    private final long seed;
    private final Registry<Biome> registry;
    private final Biome[] biomes;
    private final NetherBiomeSelector selector;

    // Per-thread cache of the last column looked up (x, z, table index), so
    // repeated lookups of the same column skip the selector.
    private final ThreadLocal<int[]> lastLookup = ThreadLocal.withInitial(() -> new int[] {Integer.MIN_VALUE, 0, 0});

    public FreshNetherBiomeProvider(long seed, Registry<Biome> registry) {
        super(candidates(registry));
        this.seed = seed;
        this.registry = registry;
        // Selector results are used directly as indexes into this array, which has one slot per
        // entry of NetherBiomeTable.IDS.
        this.biomes = resolve(registry);
        this.selector = new NetherBiomeSelector(seed, NetherBiomeTable.POINTS);
    }

    private static Biome[] resolve(Registry<Biome> registry) {
        Biome fallback = registry.func_82594_a(new ResourceLocation("minecraft", "nether_wastes"));
        Biome[] out = new Biome[NetherBiomeTable.IDS.size()];
        for (int i = 0; i < out.length; i++) {
            Biome b = registry.func_82594_a(NetherBiomeTable.IDS.get(i));
            // A null lookup result takes the nether wastes biome, so one biome can fill several
            // slots.
            out[i] = b != null ? b : fallback;
        }
        return out;
    }

    // Every distinct biome the table can output.
    private static Stream<Supplier<Biome>> candidates(Registry<Biome> registry) {
        // distinct collapses repeats; e.g. two table ids both missing from the registry both
        // resolve to nether wastes and yield a single supplier.
        return Arrays.stream(resolve(registry)).distinct().map(b -> (Supplier<Biome>) () -> b);
    }

    @Override
    protected Codec<? extends BiomeProvider> func_230319_a_() {
        return CODEC;
    }

    @Override
    public BiomeProvider func_230320_a_(long newSeed) {
        // The new provider builds its own selector from newSeed and starts with its own empty
        // cache; only the registry is shared.
        return new FreshNetherBiomeProvider(newSeed, registry);
    }

    @Override
    public Biome func_225526_b_(int x, int y, int z) {
        // Each thread holds its own array, so concurrent lookups never overwrite one another's
        // cached column.
        int[] last = lastLookup.get();
        // y takes no part in the key, so every height of a column returns the same biome.
        if (last[0] != x || last[1] != z) {
            last[0] = x;
            last[1] = z;
            // Coordinates are scaled by four before selection; e.g. x = 3, z = -2 queries the
            // selector at (12, -8).
            last[2] = selector.select(x << 2, z << 2);
        }
        return biomes[last[2]];
    }

    public static void registerCodec() {
        Registry.func_218322_a(Registry.field_239689_aA_, new ResourceLocation("freshterrain", "nether"), CODEC);
    }
}
