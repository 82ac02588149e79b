/*
 * Stores the settings for one Nether/End decoration placement: two block states, a placement mode
 * code, a size and a percentage. CODEC reads and writes them under the names primary, secondary,
 * mode, size and percent. The constants give the integer mode codes 0..9.
 */
package org.zalrerex.freshterrain.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.block.BlockState;
import net.minecraft.world.gen.feature.IFeatureConfig;

/**
 * Konfigurasi fitur dekorasi Nether/End: pasangan blok + mode peletakan,
 * ukuran dan persentase. Logika ada di [NetherDecorFeature].
 */
public final class NetherDecorConfig implements IFeatureConfig {

    // mode peletakan
    public static final int PAINT = 0;
    /**
     * Nothing here limits mode to these codes; any integer that CODEC decodes is kept as it is.
     */
    public static final int PAINT_CEIL = 1;
    public static final int SPIRE = 2;
    public static final int STALACTITE = 3;
    public static final int PILLAR = 4;
    public static final int BLOB = 5;
    public static final int HANG = 6;
    public static final int PATCH = 7;
    public static final int ROCKS = 8;
    public static final int SHAPE = 9;

    /**
     * apply passes the five grouped fields by position, so the order of the group must match the
     * order of the constructor's parameters.
     */
    public static final Codec<NetherDecorConfig> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    BlockState.field_235877_b_.fieldOf("primary").forGetter(c -> c.primary),
                    BlockState.field_235877_b_.fieldOf("secondary").forGetter(c -> c.secondary),
                    Codec.INT.fieldOf("mode").forGetter(c -> c.mode),
                    Codec.INT.fieldOf("size").forGetter(c -> c.size),
                    Codec.INT.fieldOf("percent").forGetter(c -> c.percent))
                    .apply(instance, NetherDecorConfig::new));

    public final BlockState primary;
    public final BlockState secondary;
    public final int mode;
    public final int size;
    /**
     * The constructor stores size and percent without checking their range.
     */
    public final int percent;

    public NetherDecorConfig(BlockState primary, BlockState secondary, int mode, int size, int percent) {
        this.primary = primary;
        this.secondary = secondary;
        this.mode = mode;
        this.size = size;
        this.percent = percent;
    }
}
