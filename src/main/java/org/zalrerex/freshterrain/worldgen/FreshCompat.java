/*
 * Static helpers shared by the worldgen code. They turn string ids into blocks, sounds, biome keys
 * and structures, pair vanilla and custom features with their configs and chain placements onto
 * them, build a Biome from a BiomeSpec on top of a vanilla template biome, and do small reads and
 * writes on an ISeedReader. CinderConeFeature, for one, measures columns with surfaceY, tests them
 * with blockAt and writes through setBlock. The only shared state is the array of Nether
 * structures, which is filled the first time netherStructureChunks needs it and never cleared
 * afterwards.
 */
package org.zalrerex.freshterrain.worldgen;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.material.Material;
import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.SectionPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeAmbience;
import net.minecraft.world.biome.MoodSoundAmbience;
import net.minecraft.world.biome.ParticleEffectAmbience;
import net.minecraft.world.biome.SoundAdditionsAmbience;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.blockplacer.SimpleBlockPlacer;
import net.minecraft.world.gen.blockstateprovider.BlockStateProvider;
import net.minecraft.world.gen.blockstateprovider.SimpleBlockStateProvider;
import net.minecraft.world.gen.feature.AbstractFeatureSizeType;
import net.minecraft.world.gen.feature.BaseTreeFeatureConfig;
import net.minecraft.world.gen.feature.BlockClusterFeatureConfig;
import net.minecraft.world.gen.feature.BlockStateFeatureConfig;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.FeatureSpread;
import net.minecraft.world.gen.feature.FeatureSpreadConfig;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraft.world.gen.feature.TwoLayerFeature;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.foliageplacer.AcaciaFoliagePlacer;
import net.minecraft.world.gen.foliageplacer.BlobFoliagePlacer;
import net.minecraft.world.gen.foliageplacer.BushFoliagePlacer;
import net.minecraft.world.gen.foliageplacer.DarkOakFoliagePlacer;
import net.minecraft.world.gen.foliageplacer.FancyFoliagePlacer;
import net.minecraft.world.gen.foliageplacer.FoliagePlacer;
import net.minecraft.world.gen.foliageplacer.JungleFoliagePlacer;
import net.minecraft.world.gen.foliageplacer.MegaPineFoliagePlacer;
import net.minecraft.world.gen.foliageplacer.PineFoliagePlacer;
import net.minecraft.world.gen.foliageplacer.SpruceFoliagePlacer;
import net.minecraft.world.gen.placement.ChanceConfig;
import net.minecraft.world.gen.placement.NoPlacementConfig;
import net.minecraft.world.gen.placement.Placement;
import net.minecraft.world.gen.trunkplacer.AbstractTrunkPlacer;
import net.minecraft.world.gen.trunkplacer.DarkOakTrunkPlacer;
import net.minecraft.world.gen.trunkplacer.FancyTrunkPlacer;
import net.minecraft.world.gen.trunkplacer.ForkyTrunkPlacer;
import net.minecraft.world.gen.trunkplacer.GiantTrunkPlacer;
import net.minecraft.world.gen.trunkplacer.MegaJungleTrunkPlacer;
import net.minecraft.world.gen.trunkplacer.StraightTrunkPlacer;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.common.world.MobSpawnInfoBuilder;
import net.minecraftforge.registries.ForgeRegistries;

import org.zalrerex.freshterrain.Freshterrain;
import org.zalrerex.freshterrain.biome.BiomeSpec;
import org.zalrerex.freshterrain.biome.TreeSpec;

/**
 * Holds no instance state: every member is static and the private constructor blocks
 * instantiation.
 */
public final class FreshCompat {

    /** Cache struktur Nether vanilla (fortress, bastion), diisi saat pertama kali dipakai. */
    private static volatile Structure<?>[] netherStructures;

    private FreshCompat() {}

    // --- lookup blok ---

    public static Block block(String id) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
        // A null registry result becomes Blocks.field_150350_a, so a misspelled id in a spec gives
        // that block instead of failing, and tree, patch and boulder receive it unchanged.
        return block == null ? Blocks.field_150350_a : block;
    }

    public static BlockState state(Block block) {
        // Always the block's default state. Every helper here that takes a Block, setBlock
        // included, goes through this, so block properties cannot be chosen that way; use setState
        // for that.
        return block.func_176223_P();
    }

    // --- pohon ---

    private static BlockStateProvider provider(Block block) {
        return new SimpleBlockStateProvider(state(block));
    }

    private static FeatureSpread fixed(int v) {
        return FeatureSpread.func_242252_a(v);
    }

    /**
     * Pohon dari TreeSpec, memakai trunk/foliage placer vanilla sesuai jenisnya.
     * Jenis yang tidak dikenal menjadi pohon bulat biasa.
     */
    public static ConfiguredFeature<?, ?> tree(TreeSpec s) {
        BlockStateProvider log = provider(block(s.log));
        BlockStateProvider leaves = provider(block(s.leaves));
        // These defaults, a straight trunk from s.base, s.randA and s.randB plus
        // TwoLayerFeature(1, 0, 1), stay for every kind whose case does not replace them.
        AbstractTrunkPlacer trunk = new StraightTrunkPlacer(s.base, s.randA, s.randB);
        FoliagePlacer foliage;
        AbstractFeatureSizeType size = new TwoLayerFeature(1, 0, 1);
        // A null s.kind throws NullPointerException here. "fancy", "dark", "mega_spruce" and
        // "mega_jungle" replace both the trunk and the size. "twisted" and "acacia" replace only
        // the trunk. All other kinds keep both defaults and differ only in foliage.
        switch (s.kind) {
            // "slender" and "pine" build identical configs: same trunk, same size, same
            // PineFoliagePlacer arguments.
            case "slender":
                foliage = new PineFoliagePlacer(fixed(1), fixed(1), fixed(4));
                break;
            case "pine":
                foliage = new PineFoliagePlacer(fixed(1), fixed(1), fixed(4));
                break;
            case "spruce":
                foliage = new SpruceFoliagePlacer(fixed(2), fixed(1), fixed(3));
                break;
            case "snag":
                foliage = new BlobFoliagePlacer(fixed(0), fixed(0), 0);
                break;
            case "fancy":
                trunk = new FancyTrunkPlacer(s.base, s.randA, s.randB);
                foliage = new FancyFoliagePlacer(fixed(2), fixed(4), 4);
                size = new TwoLayerFeature(0, 0, 0, OptionalInt.of(4));
                break;
            case "dark":
                trunk = new DarkOakTrunkPlacer(s.base, s.randA, s.randB);
                foliage = new DarkOakFoliagePlacer(fixed(0), fixed(0));
                size = new TwoLayerFeature(1, 1, 2);
                break;
            case "twisted":
                trunk = new ForkyTrunkPlacer(s.base, s.randA, s.randB);
                foliage = new BlobFoliagePlacer(fixed(3), fixed(0), 3);
                break;
            case "acacia":
                trunk = new ForkyTrunkPlacer(s.base, s.randA, s.randB);
                foliage = new AcaciaFoliagePlacer(fixed(2), fixed(0));
                break;
            case "palm":
                foliage = new AcaciaFoliagePlacer(fixed(3), fixed(0));
                break;
            case "bush":
                foliage = new BushFoliagePlacer(fixed(2), fixed(1), 2);
                break;
            case "mega_spruce":
                trunk = new GiantTrunkPlacer(s.base, s.randA, s.randB);
                foliage = new MegaPineFoliagePlacer(fixed(0), fixed(0), fixed(3));
                size = new TwoLayerFeature(1, 1, 2);
                break;
            case "mega_jungle":
                trunk = new MegaJungleTrunkPlacer(s.base, s.randA, s.randB);
                foliage = new JungleFoliagePlacer(fixed(2), fixed(0), 2);
                size = new TwoLayerFeature(1, 1, 2);
                break;
            case "round":
            default:
                foliage = new BlobFoliagePlacer(fixed(2), fixed(0), 3);
                break;
        }
        // Builder arguments go in the order log, leaves, foliage, trunk, size. func_225568_b_
        // finishes the config, which is then attached to Feature.field_236291_c_.
        BaseTreeFeatureConfig config = new BaseTreeFeatureConfig.Builder(log, leaves, foliage, trunk, size)
                .func_225568_b_();
        return Feature.field_236291_c_.func_225566_b_(config);
    }

    /** Kumpulan acak satu jenis blok di permukaan. */
    public static ConfiguredFeature<?, ?> patch(Block block, int tries) {
        // tries is passed unchanged to func_227315_a_. Every block placed comes from
        // provider(block), so it is always the default state.
        BlockClusterFeatureConfig config = new BlockClusterFeatureConfig.Builder(
                provider(block), SimpleBlockPlacer.field_236447_c_)
                .func_227315_a_(tries)
                .func_227322_d_();
        return Feature.field_227248_z_.func_225566_b_(config);
    }

    /** Bongkahan batu dari blok yang diberikan. */
    public static ConfiguredFeature<?, ?> boulder(Block block) {
        return Feature.field_202283_ac.func_225566_b_(new BlockStateFeatureConfig(state(block)));
    }

    // --- feature kustom ---

    public static ConfiguredFeature<?, ?> plain(Feature<NoFeatureConfig> feature) {
        // Pairs the feature with IFeatureConfig.field_202429_e, which fits
        // Feature<NoFeatureConfig> types such as CinderConeFeature.
        return feature.func_225566_b_(IFeatureConfig.field_202429_e);
    }

    public static ConfiguredFeature<?, ?> terrain(Feature<TerrainConfig> feature, Block rock, int height, int snowY) {
        // Arguments reach TerrainConfig in the order state, height, snowY, with the rock reduced
        // to its default state.
        return feature.func_225566_b_(new TerrainConfig(state(rock), height, snowY));
    }

    public static ConfiguredFeature<?, ?> rockStructure(Feature<BlockStateFeatureConfig> feature, Block rock) {
        return feature.func_225566_b_(new BlockStateFeatureConfig(state(rock)));
    }

    /**
     * Menyebar feature di permukaan chunk.
     * perChunk >= 1 berarti jumlah per chunk; di bawah satu menjadi peluang 1/n (misalnya 0,25 = sekali tiap empat chunk).
     */
    public static ConfiguredFeature<?, ?> scatter(ConfiguredFeature<?, ?> feature, float perChunk) {
        // Two placements with no config, field_242904_h and then field_242903_g, are chained
        // before the count-or-chance step that both branches below append.
        ConfiguredFeature<?, ?> out = feature
                .func_227228_a_(Placement.field_242904_h.func_227446_a_(NoPlacementConfig.field_236556_b_))
                .func_227228_a_(Placement.field_242903_g.func_227446_a_(NoPlacementConfig.field_236556_b_));
        // A perChunk of 1 or more is rounded to a whole count: 2.6 gives FeatureSpreadConfig(3)
        // and 1.4 gives 1.
        if (perChunk >= 1f) {
            return out.func_227228_a_(Placement.field_242899_c.func_227446_a_(new FeatureSpreadConfig(Math.round(perChunk))));
        }
        // Below one, perChunk is floored at 0.01 and inverted. For example, 0.25 gives chance 4,
        // 0.3 gives round(3.33) = 3, and 0.7 gives 1. A value of 0.001, zero or a negative value
        // gives 100. A NaN input makes round return 0, and Math.max(1, ...) lifts that to 1.
        int chance = Math.max(1, Math.round(1f / Math.max(0.01f, perChunk)));
        return out.func_227228_a_(Placement.field_242898_b.func_227446_a_(new ChanceConfig(chance)));
    }

    // --- Nether ---

    public static ConfiguredFeature<?, ?> netherDecor(Feature<NetherDecorConfig> feature, int mode, Block primary,
                                                      Block secondary, int size, int percent) {
        // The config takes primary, secondary, mode, size, percent, which differs from this
        // method's parameter order; both blocks are reduced to default states.
        return feature.func_225566_b_(new NetherDecorConfig(
                state(primary), state(secondary), mode, size, percent));
    }

    /** Seperti scatter, tetapi hanya dengan satu placement dasar sebelum jumlah/peluang. */
    public static ConfiguredFeature<?, ?> netherScatter(ConfiguredFeature<?, ?> feature, float perChunk) {
        // The count-or-chance arithmetic below copies scatter's exactly (0.25 gives chance 4), so
        // a change to either rounding rule must be mirrored in the other method.
        ConfiguredFeature<?, ?> out = feature.func_227228_a_(Placement.field_242903_g.func_227446_a_(NoPlacementConfig.field_236556_b_));
        if (perChunk >= 1f) {
            return out.func_227228_a_(Placement.field_242899_c.func_227446_a_(new FeatureSpreadConfig(Math.round(perChunk))));
        }
        int chance = Math.max(1, Math.round(1f / Math.max(0.01f, perChunk)));
        return out.func_227228_a_(Placement.field_242898_b.func_227446_a_(new ChanceConfig(chance)));
    }

    // --- lookup / pendaftaran configured feature ---

    public static boolean isConfiguredFeatureRegistered(ResourceLocation id) {
        // Reads the same registry, WorldGenRegistries.field_243653_e, that
        // registerConfiguredFeature writes to, so an id can be checked before it is registered.
        return WorldGenRegistries.field_243653_e.func_241873_b(id).isPresent();
    }

    public static void registerConfiguredFeature(ResourceLocation id, ConfiguredFeature<?, ?> feature) {
        Registry.func_218322_a(WorldGenRegistries.field_243653_e, id, feature);
    }

    // --- biome ---

    public static RegistryKey<Biome> biomeKey(ResourceLocation id) {
        // Only wraps the id in a key for Registry.field_239720_u_; nothing is looked up or checked
        // here.
        return RegistryKey.func_240903_a_(Registry.field_239720_u_, id);
    }

    /** Memasang suara ambient.<family>.loop/mood/additions yang terdaftar. */
    private static void applyAmbience(BiomeAmbience.Builder effects, String family) {
        // A family without a namespace, such as "ash", resolves under the default minecraft
        // namespace to minecraft:ambient.ash.loop and its mood and additions siblings.
        SoundEvent loop = sound("ambient." + family + ".loop");
        SoundEvent mood = sound("ambient." + family + ".mood");
        SoundEvent adds = sound("ambient." + family + ".additions");
        // Each of the three sounds is applied only when its own lookup is non-null, so a family
        // that has only a loop sound gets just the loop.
        if (loop != null) effects.func_235241_a_(loop);
        if (mood != null) effects.func_235243_a_(new MoodSoundAmbience(mood, 6000, 8, 2.0D));
        if (adds != null) effects.func_235242_a_(new SoundAdditionsAmbience(adds, 0.0111D));
    }

    private static SoundEvent sound(String id) {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(id));
    }

    public static Biome biome(BiomeSpec s) {
        // The template is always looked up under the minecraft namespace, and a null result falls
        // back to minecraft plains. Only the template's generation settings and mob spawns are
        // used; climate, category and visual effects all come from the spec.
        Biome base = WorldGenRegistries.field_243657_i
                .func_82594_a(new ResourceLocation("minecraft", s.template));
        if (base == null) {
            base = WorldGenRegistries.field_243657_i.func_82594_a(new ResourceLocation("minecraft", "plains"));
        }

        BiomeAmbience.Builder effects = new BiomeAmbience.Builder()
                .func_235246_b_(s.water)
                .func_235248_c_(s.waterFog)
                .func_235239_a_(s.fog)
                .func_242539_d(s.sky)
                .func_242541_f(s.grass)
                .func_242540_e(s.foliage);
        // s.particle and s.sound are optional, and a null leaves that effect unset.
        if (s.particle != null) {
            ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(s.particle));
            // A particle type that is not itself an IParticleData is skipped without any message.
            // So is an id the registry returns null for, since null fails instanceof.
            if (type instanceof IParticleData) {
                effects.func_235244_a_(new ParticleEffectAmbience(
                        (IParticleData) type, s.particleChance));
            }
        }
        if (s.sound != null) {
            applyAmbience(effects, s.sound);
        }

        // The Forge builders are seeded from the template's generation settings and mob spawn info
        // and then built as they stand.
        BiomeGenerationSettingsBuilder generation =
                new BiomeGenerationSettingsBuilder(base.func_242440_e());
        MobSpawnInfoBuilder mobs = new MobSpawnInfoBuilder(base.func_242433_b());

        // Biome.RainType.valueOf(s.rain) needs an exact enum constant name. Unlike category, an
        // unknown rain name throws IllegalArgumentException, and a null throws
        // NullPointerException.
        return new Biome.Builder()
                .func_205415_a(Biome.RainType.valueOf(s.rain))
                .func_205419_a(category(s.category))
                .func_205421_a(s.depth)
                .func_205420_b(s.scale)
                .func_205414_c(s.temperature)
                .func_205417_d(s.downfall)
                .func_235097_a_(effects.func_235238_a_())
                .func_242458_a(mobs.func_242577_b())
                .func_242457_a(generation.func_242508_a())
                .func_242455_a();
    }

    /** Kategori biome dari namanya; nama yang tidak dikenal menjadi PLAINS dengan peringatan. */
    private static Biome.Category category(String name) {
        // An unknown name is logged and mapped to PLAINS. A null name, however, makes valueOf
        // throw NullPointerException, which this catch does not handle.
        try {
            return Biome.Category.valueOf(name);
        } catch (IllegalArgumentException e) {
            Freshterrain.LOGGER
                    .warn("Fresh Terrain: kategori '{}' tidak dikenal, pakai PLAINS.", name);
            return Biome.Category.PLAINS;
        }
    }

    // --- helper query dunia ---

    public static int surfaceY(ISeedReader world, int x, int z) {
        // Returns what world.func_201676_a reports for the WORLD_SURFACE_WG heightmap.
        // CinderConeFeature uses it both for its centre and for each column.
        return world.func_201676_a(Heightmap.Type.WORLD_SURFACE_WG, x, z);
    }

    public static Block blockAt(ISeedReader world, int x, int y, int z) {
        // Returns the Block only, with state properties dropped, so a check against
        // Blocks.field_150355_j matches any state of that block.
        return world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }

    public static void setBlock(ISeedReader world, int x, int y, int z, Block block) {
        // Uses the same flag 2 as setState, but always writes the block's default state through
        // state().
        world.func_180501_a(new BlockPos(x, y, z), state(block), 2);
    }

    // --- state blok ---

    public static BlockState stateAt(ISeedReader world, int x, int y, int z) {
        return world.func_180495_p(new BlockPos(x, y, z));
    }

    public static void setState(ISeedReader world, int x, int y, int z, BlockState st) {
        world.func_180501_a(new BlockPos(x, y, z), st, 2); // flag 2 = kirim perubahan ke klien
    }

    /** Blok yang boleh dilewati/ditimpa: udara, tanaman dan material yang replaceable; cairan tidak. */
    private static boolean isPassable(BlockState st) {
        Material m = st.func_185904_a();
        // Liquids are rejected before the air, tag and material checks, so a liquid is never
        // passable even if its material also reports func_76222_j.
        if (m.func_76224_d()) return false;
        if (st.func_196958_f()) return true;
        if (st.func_235714_a_(BlockTags.field_206952_E)) return true;
        return m == Material.field_151585_k
                || m == Material.field_151582_l
                || m.func_76222_j();
    }

    /**
     * canReplace and isOpen both return isPassable unchanged, so all three share one definition of
     * a passable block.
     */
    public static boolean canReplace(ISeedReader world, int x, int y, int z) {
        return isPassable(stateAt(world, x, y, z));
    }

    /**
     * Tinggi tanah padat di bawah permukaan, melewati blok yang bisa dilewati (paling banyak 64 langkah).
     * -1 jika yang ditemukan cairan atau blok ber-tag yang ditolak, atau tanah tidak ketemu.
     */
    public static int groundY(ISeedReader world, int x, int z) {
        // Starts at the same WORLD_SURFACE_WG height that surfaceY gives.
        int y = world.func_201676_a(Heightmap.Type.WORLD_SURFACE_WG, x, z);
        // Example: surface 70, passable blocks at 69 and 68, and at 67 a block that is neither
        // liquid nor tagged BlockTags.field_200031_h. The loop lowers y to 68 and returns 68, the
        // first open Y above ground. After 64 passable steps, or once y reaches 1, the result is
        // -1.
        for (int i = 0; i < 64 && y > 1; i++) {
            BlockState below = stateAt(world, x, y - 1, z);
            if (isPassable(below)) { y--; continue; }
            Material m = below.func_185904_a();
            if (m.func_76224_d() || below.func_235714_a_(BlockTags.field_200031_h)) return -1;
            return y;
        }
        return -1;
    }

    /** Menghapus tanaman dan lapisan salju sampai tiga blok di atas topY. */
    public static void clearPlantsAbove(ISeedReader world, int x, int topY, int z) {
        // Checks topY + 1 through topY + 3 one by one. The block at topY is never touched, and a
        // non-matching block in between does not stop the scan.
        for (int k = 1; k <= 3; k++) {
            BlockState has = stateAt(world, x, topY + k, z);
            Material m = has.func_185904_a();
            if (m == Material.field_151585_k || m == Material.field_151582_l || m == Material.field_151597_y) {
                setState(world, x, topY + k, z, Blocks.field_150350_a.func_176223_P());
            }
        }
    }

    /** Apakah ada salah satu dari dua struktur vanilla di chunk ini atau chunk tetangganya. */
    public static boolean nearStructure(ISeedReader world, int x, int z) {
        // Offsets of 16 blocks from x and z land in the neighbouring chunks wherever the position
        // sits inside its chunk, so the nine samples cover the 3x3 chunk ring, all at y = 64. The
        // method returns on the first section where either Structure.field_236381_q_ or
        // Structure.field_236366_b_ has a match.
        for (int cx = -1; cx <= 1; cx++) {
            for (int cz = -1; cz <= 1; cz++) {
                BlockPos corner = new BlockPos(x + cx * 16, 64, z + cz * 16);
                SectionPos section = SectionPos.func_218167_a(corner);
                if (world.func_241827_a(section, Structure.field_236381_q_).findAny().isPresent()
                        || world.func_241827_a(section, Structure.field_236366_b_).findAny().isPresent()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSolid(BlockState st) {
        // Decided by the material's func_76230_c alone, with no per-block list.
        return st.func_185904_a().func_76230_c();
    }

    public static boolean isOpen(BlockState st) {
        return isPassable(st);
    }

    public static boolean isNetherGround(BlockState st) {
        // Compares block identity only, so any state of these fifteen blocks counts. All four
        // blocks CinderConeFeature.pick returns are in the list; Blocks.field_150343_Z and
        // Blocks.field_150353_l, which the cone also places, are not.
        Block b = st.func_177230_c();
        return b == Blocks.field_150424_aL || b == Blocks.field_150425_aM
                || b == Blocks.field_235336_cN_
                || b == Blocks.field_150351_n || b == Blocks.field_235406_np_
                || b == Blocks.field_235337_cO_ || b == Blocks.field_235381_mu_
                || b == Blocks.field_235372_ml_ || b == Blocks.field_196814_hQ
                || b == Blocks.field_189878_dg
                || b == Blocks.field_235374_mn_
                || b == Blocks.field_150426_aN || b == Blocks.field_196766_fg
                || b == Blocks.field_235334_I_ || b == Blocks.field_150377_bs;
    }

    public static boolean isGravityBlock(BlockState st) {
        Block b = st.func_177230_c();
        // An identity test on three blocks. Blocks.field_150351_n is also one of the Nether ground
        // blocks above.
        return b == Blocks.field_150351_n || b == Blocks.field_150354_m || b == Blocks.field_196611_F;
    }

    public static boolean isAirBlock(BlockState st) {
        // The same air test isPassable applies right after rejecting liquids.
        return st.func_196958_f();
    }

    public static boolean isLiquid(BlockState st) {
        // The same material test isPassable uses to reject liquids and groundY uses to return -1.
        return st.func_185904_a().func_76224_d();
    }

    public static long seedOf(ISeedReader world) {
        return world.func_72905_C();
    }

    /** Fortress dan bastion dari registry; yang tidak terdaftar dilewati. */
    private static Structure<?>[] netherStructures() {
        // The volatile field is read once into a local, so the null check and the return use the
        // same array. Concurrent first calls may each build an array; each returns its own, and
        // the last write is the one kept.
        Structure<?>[] cached = netherStructures;
        if (cached == null) {
            List<Structure<?>> found = new ArrayList<>();
            for (String id : new String[] {"fortress", "bastion_remnant"}) {
                Structure<?> s = ForgeRegistries.STRUCTURE_FEATURES
                        .getValue(new ResourceLocation("minecraft", id));
                // An id the registry does not know is left out. Because even an empty array is
                // non-null once stored, the lookup is not repeated on later calls.
                if (s != null) found.add(s);
            }
            cached = found.toArray(new Structure<?>[0]);
            netherStructures = cached;
        }
        return cached;
    }

    /**
     * Menandai chunk 3x3 di sekitar titik yang memuat struktur Nether;
     * indeks hasilnya (dz + 1) * 3 + (dx + 1).
     */
    public static boolean[] netherStructureChunks(ISeedReader world, int chunkBlockX, int chunkBlockZ) {
        // With an empty structure array, every flag stays false. Example: dx = 1, dz = -1 (16
        // blocks toward +x and 16 toward -z) lands at index 0 * 3 + 2 = 2.
        boolean[] flags = new boolean[9];
        Structure<?>[] structures = netherStructures();
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                // Sampled the same way as nearStructure, with 16-block offsets at y = 64.
                BlockPos corner = new BlockPos(chunkBlockX + dx * 16, 64, chunkBlockZ + dz * 16);
                SectionPos section = SectionPos.func_218167_a(corner);
                for (Structure<?> structure : structures) {
                    if (world.func_241827_a(section, structure).findAny().isPresent()) {
                        flags[(dz + 1) * 3 + (dx + 1)] = true;
                        // One matching structure is enough, so the remaining structures are not
                        // queried for this chunk.
                        break;
                    }
                }
            }
        }
        return flags;
    }

    /**
     * The default state of Blocks.field_150353_l, the same state CinderConeFeature writes above
     * its crater through setBlock.
     */
    public static BlockState lavaState() { return Blocks.field_150353_l.func_176223_P(); }

    /**
     * The same state clearPlantsAbove writes over plants and snow layers.
     */
    public static BlockState airState() { return Blocks.field_150350_a.func_176223_P(); }

}
