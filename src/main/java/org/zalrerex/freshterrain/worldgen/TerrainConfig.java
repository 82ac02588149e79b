/*
 * Holds a rock block state and two integers, height and snow_y, as an immutable feature
 * configuration that CODEC reads and writes.
 */
package org.zalrerex.freshterrain.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.block.BlockState;
import net.minecraft.world.gen.feature.IFeatureConfig;

public final class TerrainConfig implements IFeatureConfig {
    /**
     * Each of the three keys is required by fieldOf, and decoded values reach the constructor in
     * the listed order.
     */
    public static final Codec<TerrainConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockState.field_235877_b_.fieldOf("rock").forGetter(c -> c.rock),
            Codec.INT.fieldOf("height").forGetter(c -> c.height),
            Codec.INT.fieldOf("snow_y").forGetter(c -> c.snowY)
    ).apply(instance, TerrainConfig::new));

    public final BlockState rock;
    public final int height;
    public final int snowY;

    public TerrainConfig(BlockState rock, int height, int snowY) {
        this.rock = rock;
        this.height = height;
        this.snowY = snowY;
    }
}
