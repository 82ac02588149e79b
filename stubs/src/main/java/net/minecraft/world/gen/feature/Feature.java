// Stand-in for Minecraft's net.minecraft.world.gen.feature.Feature: something placed into a world at a position.
package net.minecraft.world.gen.feature;

import java.util.Random;

import com.mojang.serialization.Codec;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Feature<FC extends IFeatureConfig> extends net.minecraftforge.registries.ForgeRegistryEntry<Feature<?>> {
    public static final Feature<NoFeatureConfig> NO_OP = register("no_op", new NoOpFeature());
    public static final Feature<BaseTreeFeatureConfig> field_236291_c_ = register("tree", new TreeFeature());
    public static final Feature<BlockClusterFeatureConfig> field_227248_z_ = register("random_patch", new RandomPatchFeature());
    public static final Feature<BlockStateFeatureConfig> field_202283_ac = register("forest_rock", new BlockBlobFeature());

    /**
     * The codec is dropped; the real Feature keeps it for serialising its configured features.
     */
    public Feature(Codec<FC> codec) {
    }

    private static <C extends IFeatureConfig, F extends Feature<C>> F register(String path, F feature) {
        feature.setRegistryName(new ResourceLocation("minecraft", path));
        ForgeRegistries.FEATURES.register(feature);
        return feature;
    }

    public ConfiguredFeature<FC, ?> func_225566_b_(FC config) {
        return new ConfiguredFeature<>(this, config);
    }

    public abstract boolean func_241855_a(ISeedReader world, ChunkGenerator generator, Random rand, BlockPos pos, FC config);
}
