// Stand-in for Minecraft's net.minecraft.world.gen.feature.TwoLayerFeature.
package net.minecraft.world.gen.feature;

import java.util.OptionalInt;

public class TwoLayerFeature extends AbstractFeatureSizeType {
    public TwoLayerFeature(int limit, int lowerSize, int upperSize) {
        this(limit, lowerSize, upperSize, OptionalInt.empty());
    }

    /**
     * Every argument is ignored; the real class stores these sizes.
     */
    public TwoLayerFeature(int limit, int lowerSize, int upperSize, OptionalInt minClippedHeight) {
    }
}
