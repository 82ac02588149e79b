package org.zalrerex.freshterrain.biome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.util.ResourceLocation;

import org.zalrerex.freshterrain.worldgen.NetherTerrainField;

/**
 * The Nether biome table: the five vanilla Nether biomes first, followed by every
 * Fresh Terrain Nether biome that has spawn parameters. Entry i of IDS, POINTS and
 * PROFILES belongs to the same biome.
 */
public final class NetherBiomeTable {

    private NetherBiomeTable() { }

    public static final List<ResourceLocation> IDS;
    public static final float[][] POINTS;
    public static final NetherTerrainField.Profile[] PROFILES;

    private static final String[] VANILLA_IDS = {
            "nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest", "basalt_deltas"};
    private static final float[][] VANILLA_POINTS = {
            {0f, 0f, 0f, 0f, 0.013f}, {0f, -0.5f, 0f, 0f, 0f}, {0.4f, 0f, 0f, 0f, 0f},
            {0f, 0.5f, 0f, 0f, 0.11f}, {-0.5f, 0f, 0f, 0f, 0.395f}};
    private static final NetherTerrainField.Profile[] VANILLA_PROFILES = {
            NetherTerrainField.Profile.of("ROLL", 6, 80, 0, 0, 0),      // nether wastes
            NetherTerrainField.Profile.of("ROLL", 8, 60, 0, 0, 0),      // soul sand valley
            NetherTerrainField.Profile.of("ROLL", 6, 70, 0, 0, 0),      // crimson forest
            NetherTerrainField.Profile.of("ROLL", 6, 70, 0, 0, 0),      // warped forest
            NetherTerrainField.Profile.of("MOUNTAIN", 12, 60, 0, 0, 0)}; // basalt deltas

    static {
        List<ResourceLocation> ids = new ArrayList<>();
        List<float[]> points = new ArrayList<>(Arrays.asList(VANILLA_POINTS));
        List<NetherTerrainField.Profile> profiles = new ArrayList<>(Arrays.asList(VANILLA_PROFILES));
        for (String v : VANILLA_IDS) ids.add(new ResourceLocation("minecraft", v));
        for (BiomeSpec s : FreshBiomeData.all()) {
            if (!s.isNether() || s.netherParams == null) continue;
            ids.add(s.location());
            points.add(s.netherParams);
            float[] sp = s.shapeParams;
            profiles.add(NetherTerrainField.Profile.of(s.shapeStyle, sp[0], sp[1], sp[2], sp[3], sp[4]));
        }
        IDS = ids;
        POINTS = points.toArray(new float[0][]);
        PROFILES = profiles.toArray(new NetherTerrainField.Profile[0]);
    }
}
