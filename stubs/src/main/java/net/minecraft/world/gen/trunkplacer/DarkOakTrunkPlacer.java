// Stand-in for Minecraft's net.minecraft.world.gen.trunkplacer.DarkOakTrunkPlacer.
package net.minecraft.world.gen.trunkplacer;

public class DarkOakTrunkPlacer extends AbstractTrunkPlacer {
    public DarkOakTrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        super(baseHeight, heightRandA, heightRandB);
    }
}
