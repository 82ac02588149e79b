// Stand-in for Minecraft's net.minecraft.world.gen.placement.ChanceConfig: one in n.
package net.minecraft.world.gen.placement;

public class ChanceConfig implements IPlacementConfig {
    public final int chance;

    public ChanceConfig(int chance) {
        this.chance = chance;
    }
}
