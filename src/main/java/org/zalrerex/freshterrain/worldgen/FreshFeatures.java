/*
 * Registers this mod's feature types through a Forge deferred register, then builds and registers
 * configured features from biome data and terrain profile entries. In registerAll, each tree spec
 * is wrapped in a scatter and registered, and each plant or terrain string goes through
 * registerEntry. registerEntry parses the string, picks a builder by entry kind, scatters the
 * result and hands it to register. register skips ids that already exist and returns 1 or 0, so
 * the logged total counts only new registrations. The builders call get() on the RegistryObject
 * fields and look up cinder_cone by id, so the deferred register must have fired before
 * registerAll runs.
 */
package org.zalrerex.freshterrain.worldgen;

import java.util.List;

import net.minecraft.block.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.gen.feature.BlockStateFeatureConfig;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.zalrerex.freshterrain.FreshConfig;
import org.zalrerex.freshterrain.Freshterrain;
import org.zalrerex.freshterrain.biome.BiomeSpec;
import org.zalrerex.freshterrain.biome.FreshBiomeData;
import org.zalrerex.freshterrain.biome.FreshEntry;
import org.zalrerex.freshterrain.biome.TreeSpec;
import org.zalrerex.freshterrain.world.FreshProfiles;

/**
 * Pendaftaran fitur dan configured feature Fresh Terrain: pohon dan tanaman
 * dari data biome, serta fitur terrain dari profil.
 */
public final class FreshFeatures {

    /**
     * The suppliers below run only when this register fires; until then the RegistryObject fields
     * hold nothing that get() can return.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "freshterrain");

    public static final RegistryObject<PeakFeature> PEAK = FEATURES.register("mountain_peak",
            () -> new PeakFeature(TerrainConfig.CODEC));
    public static final RegistryObject<KnollFeature> KNOLL = FEATURES.register("rolling_knoll",
            () -> new KnollFeature(TerrainConfig.CODEC));
    public static final RegistryObject<RockStructureFeature> ROCK_STRUCTURE = FEATURES.register("rock_structure",
            () -> new RockStructureFeature(BlockStateFeatureConfig.field_236455_a_));
    /**
     * NETHER_DECOR and END_DECOR share one feature class and codec; only the two constructor
     * numbers differ.
     */
    public static final RegistryObject<NetherDecorFeature> NETHER_DECOR = FEATURES.register("nether_decor",
            () -> new NetherDecorFeature(NetherDecorConfig.CODEC, 30, 122));
    public static final RegistryObject<NetherDecorFeature> END_DECOR = FEATURES.register("end_decor",
            () -> new NetherDecorFeature(NetherDecorConfig.CODEC, 4, 126));

    static {
        // No RegistryObject is kept for these, so the CONE case finds cinder_cone by its registry
        // name instead.
        FEATURES.register("cinder_cone", () -> new CinderConeFeature(NoFeatureConfig.field_236558_a_));
        FEATURES.register("alpine_massif", () -> new AlpineMassifFeature(NoFeatureConfig.field_236558_a_));
    }

    private FreshFeatures() {
    }

    public static void registerAll() {
        // Sums the 1 or 0 returned by each registration, so invalid entries and duplicate ids add
        // nothing.
        int count = 0;
        for (BiomeSpec spec : FreshBiomeData.all()) {
            List<TreeSpec> trees = spec.trees;
            for (int i = 0; i < trees.size(); i++) {
                TreeSpec tree = trees.get(i);
                // The id comes from the tree's index in the spec, which keeps several trees of one
                // biome apart; tree density is used unscaled.
                count += register(spec.treeFeatureId(i),
                        FreshCompat.scatter(FreshCompat.tree(tree), tree.density));
            }
            for (String text : spec.plants) {
                count += registerEntry(text);
            }
        }
        // Terrain entries are registered after every biome's trees and plants, so on a clashing id
        // the biome feature registered first is kept.
        for (String text : FreshProfiles.allTerrainEntries()) {
            count += registerEntry(text);
        }
        Freshterrain.LOGGER.info("Fresh Terrain: {} configured feature didaftarkan.", count);
    }

    private static int registerEntry(String text) {
        FreshEntry e = FreshEntry.parse(text);
        // An entry that fails to parse is logged and skipped, and the loop carries on.
        if (e == null) {
            Freshterrain.LOGGER.warn("Fresh Terrain: entri dekorasi tidak valid: '{}'", text);
            return 0;
        }
        switch (e.kind) {
            case PATCH: {
                ConfiguredFeature<?, ?> patch = FreshCompat.patch(
                        FreshCompat.block(e.block), e.tries);
                return register(e.featureId, FreshCompat.scatter(patch, e.density));
            }
            case BOULDER: {
                ConfiguredFeature<?, ?> boulder = FreshCompat.boulder(FreshCompat.block(e.block));
                return register(e.featureId, FreshCompat.scatter(boulder, e.density));
            }
            case CONE: {
                Feature<?> cone = ForgeRegistries.FEATURES.getValue(
                        new ResourceLocation("freshterrain", "cinder_cone"));
                // instanceof is also false for null, so a missing or differently typed registry
                // entry gets the warning and 0 instead of a cast failure.
                if (!(cone instanceof CinderConeFeature)) {
                    Freshterrain.LOGGER.warn("Fresh Terrain: fitur cinder_cone belum terdaftar.");
                    return 0;
                }
                ConfiguredFeature<?, ?> configured = FreshCompat.plain((CinderConeFeature) cone);
                return register(e.featureId, FreshCompat.scatter(configured, e.density));
            }
            case PEAK: {
                // Only PEAK passes e.extra; KNOLL below always passes 0 there.
                ConfiguredFeature<?, ?> peak = FreshCompat.terrain(PEAK.get(),
                        FreshCompat.block(e.block), e.tries, e.extra);
                // Large features use scaled density, while PATCH, BOULDER and CONE keep the raw
                // density.
                return register(e.featureId, FreshCompat.scatter(peak, scaled(e.density)));
            }
            case KNOLL: {
                ConfiguredFeature<?, ?> knoll = FreshCompat.terrain(KNOLL.get(),
                        FreshCompat.block(e.block), e.tries, 0);
                return register(e.featureId, FreshCompat.scatter(knoll, scaled(e.density)));
            }
            case STRUCT: {
                ConfiguredFeature<?, ?> structure = FreshCompat.rockStructure(
                        ROCK_STRUCTURE.get(), FreshCompat.block(e.block));
                return register(e.featureId, FreshCompat.scatter(structure, scaled(e.density)));
            }
            case NETHER: {
                // A second block of "-" selects the fixed Blocks field instead of a lookup; an
                // unknown mode reaches the config as -1.
                ConfiguredFeature<?, ?> decor = FreshCompat.netherDecor(NETHER_DECOR.get(),
                        netherMode(e.mode), FreshCompat.block(e.block),
                        "-".equals(e.block2) ? Blocks.field_150350_a : FreshCompat.block(e.block2),
                        e.tries, e.percent);
                // Nether and End decor use netherScatter rather than the scatter used by the other
                // kinds.
                return register(e.featureId, FreshCompat.netherScatter(decor, scaled(e.density)));
            }
            case END: {
                // Same build as NETHER but with END_DECOR, so only that feature's constructor
                // numbers change.
                ConfiguredFeature<?, ?> decor = FreshCompat.netherDecor(END_DECOR.get(),
                        netherMode(e.mode), FreshCompat.block(e.block),
                        "-".equals(e.block2) ? Blocks.field_150350_a : FreshCompat.block(e.block2),
                        e.tries, e.percent);
                return register(e.featureId, FreshCompat.netherScatter(decor, scaled(e.density)));
            }
            default:
                return 0;
        }
    }

    private static int netherMode(String mode) {
        // A switch on a null String throws NullPointerException, so mode must be non-null here.
        switch (mode) {
            case "paint":
                return NetherDecorConfig.PAINT;
            case "paintceil":
                return NetherDecorConfig.PAINT_CEIL;
            case "spire":
                return NetherDecorConfig.SPIRE;
            case "stalactite":
                return NetherDecorConfig.STALACTITE;
            case "pillar":
                return NetherDecorConfig.PILLAR;
            case "blob":
                return NetherDecorConfig.BLOB;
            case "hang":
                return NetherDecorConfig.HANG;
            case "patch":
                return NetherDecorConfig.PATCH;
            case "rocks":
                return NetherDecorConfig.ROCKS;
            case "shape":
                return NetherDecorConfig.SHAPE;
            default:
                // Unrecognised mode names map to -1 rather than raising an error.
                return -1;
        }
    }

    /** terrainDensity menskala kepadatan fitur besar (peak/knoll/struktur/nether/end). */
    private static float scaled(float density) {
        // With density 2.0 and a 50 percent setting, 2.0 * 50 / 100 gives 1.0; a setting of 100
        // leaves the density unchanged.
        return density * FreshConfig.terrainDensityPercent() / 100f;
    }

    private static int register(ResourceLocation id, ConfiguredFeature<?, ?> feature) {
        // An id that already exists keeps its first feature and this call counts 0, so a second
        // pass over the same data registers nothing new.
        if (FreshCompat.isConfiguredFeatureRegistered(id)) {
            return 0;
        }
        FreshCompat.registerConfiguredFeature(id, feature);
        return 1;
    }
}
