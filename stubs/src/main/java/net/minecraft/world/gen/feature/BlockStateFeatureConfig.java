// Stand-in for Minecraft's net.minecraft.world.gen.feature.BlockStateFeatureConfig.
package net.minecraft.world.gen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.block.BlockState;

public class BlockStateFeatureConfig implements IFeatureConfig {
    public static final Codec<BlockStateFeatureConfig> field_236455_a_ = RecordCodecBuilder.create(i -> i.group(
            BlockState.field_235877_b_.fieldOf("state").forGetter((BlockStateFeatureConfig c) -> c.field_227270_a_))
            .apply(i, BlockStateFeatureConfig::new));

    public final BlockState field_227270_a_;

    public BlockStateFeatureConfig(BlockState state) {
        this.field_227270_a_ = state;
    }
}
