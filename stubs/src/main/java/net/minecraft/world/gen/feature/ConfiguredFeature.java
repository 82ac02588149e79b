// Stand-in for Minecraft's net.minecraft.world.gen.feature.ConfiguredFeature: a feature, its config and its placements.
package net.minecraft.world.gen.feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.placement.ConfiguredPlacement;

public class ConfiguredFeature<FC extends IFeatureConfig, F extends Feature<FC>> {
    public final F feature;
    public final FC config;
    /** In the order added; the last one added is applied first, as vanilla's nesting does. */
    public final List<ConfiguredPlacement<?>> placements;

    public ConfiguredFeature(F feature, FC config) {
        this(feature, config, Collections.emptyList());
    }

    private ConfiguredFeature(F feature, FC config, List<ConfiguredPlacement<?>> placements) {
        this.feature = feature;
        this.config = config;
        this.placements = placements;
    }

    public ConfiguredFeature<?, ?> func_227228_a_(ConfiguredPlacement<?> placement) {
        List<ConfiguredPlacement<?>> list = new ArrayList<>(placements);
        list.add(placement);
        // Keeps this feature and config and only appends the placement; Minecraft instead returns
        // a decorated feature wrapping this one.
        return new ConfiguredFeature<>(feature, config, Collections.unmodifiableList(list));
    }

    /** Places the feature at every position its placements give for this origin. */
    public boolean generate(ISeedReader world, ChunkGenerator generator, Random rand, BlockPos origin) {
        List<BlockPos> positions = Collections.singletonList(origin);
        for (int i = placements.size() - 1; i >= 0; i--) {
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos pos : positions) next.addAll(placements.get(i).getPositions(world, rand, pos));
            positions = next;
        }
        boolean any = false;
        for (BlockPos pos : positions) any |= feature.func_241855_a(world, generator, rand, pos, config);
        return any;
    }
}
