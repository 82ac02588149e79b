// Stand-in for Minecraft's net.minecraft.world.gen.Heightmap; every type here is one above the highest non-air block.
package net.minecraft.world.gen;

public final class Heightmap {
    private Heightmap() { }

    public enum Type { WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
