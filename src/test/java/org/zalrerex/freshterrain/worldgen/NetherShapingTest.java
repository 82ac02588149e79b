package org.zalrerex.freshterrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.IntFunction;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureStart;
import net.minecraft.world.server.ServerWorld;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalrerex.freshterrain.TestServer;
import org.zalrerex.freshterrain.biome.NetherBiomeTable;

/** Nether terrain shaping, booted with shape_strength_percent = 50. */
class NetherShapingTest {

    private static final long SEED = 20240601L;
    /**
     * Field cells keyed by chunk x. z is always 0, since every chunk used here starts at z 0.
     */
    private static final Map<Integer, NetherTerrainField.Cell> CELLS = new HashMap<>();
    private static MinecraftServer server;
    private static ServerWorld nether;
    private static NetherDecorFeature decor;
    private static NetherTerrainField field;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        // At 50 percent, every expected delta here is the field's delta times 0.5.
        server = TestServer.start(dir, SEED, "[nether]\nshape_strength_percent = 50\n");
        nether = server.func_71218_a(World.field_234919_h_);
        decor = (NetherDecorFeature) Probe.configured("nether_shape_netherrack_x_0_100_1p0").feature;
        // Built apart from the world with the same seed and table; it supplies the expected
        // deltas.
        field = new NetherTerrainField(SEED, NetherBiomeTable.POINTS, NetherBiomeTable.PROFILES);
    }

    @Test
    void floorsAndRoofsMoveByHalfTheField() {
        int ox = strongChunk(0);
        int[][] moved = shapeAt(ox);
        Map<String, Integer> seen = new HashMap<>();
        for (int i = 0; i < 256; i++) {
            if (moved[i] == null) continue;
            long floor = delta(ox, i, false);
            assertEquals(floor, moved[i][0], "floor of column " + i);
            // The roof moves against the sign of the ceiling delta.
            assertEquals(-delta(ox, i, true), moved[i][1], "roof of column " + i);
            if (floor != 0) seen.merge(floor > 0 ? "raised" : "lowered", 1, Integer::sum);
            if (moved[i][1] != 0) seen.merge("roof moved", 1, Integer::sum);
            // Counts columns whose halved delta differs from the full one, which shows the
            // strength setting was applied.
            if (floor != Math.round(CELLS.get(ox).floorDelta(ox + i % 16, i / 16))) seen.merge("halved", 1, Integer::sum);
        }
        // Raised, lowered, roof moved and halved must each show up in more than 8 columns.
        assertTrue(seen.size() == 4 && seen.values().stream().allMatch(n -> n > 8), seen.toString());
    }

    @Test
    void shapingFadesNextToFortressesAndBastions() {
        int fortress = strongChunk(6400);
        nether.addStructureStart(new StructureStart<>(Structure.FORTRESS, fortress >> 4, 0));
        // A fortress start in the same chunk stops all shaping of that chunk.
        assertFalse(shape(fortress, nether), "none in its chunk");

        int ox = strongChunk(fortress + 640);
        // The bastion starts one chunk east. Local columns 0 to 2 lie 14 or more blocks from it,
        // and column 15 touches it.
        nether.addStructureStart(new StructureStart<>(Structure.BASTION_REMNANT, (ox >> 4) + 1, 0));
        int[][] moved = shapeAt(ox);
        Set<Boolean> seen = new HashSet<>();
        for (int i = 0; i < 256; i++) {
            // && binds tighter than ||: this skips columns with no cave, the fade band 3 to 14,
            // and columns the field leaves unmoved.
            if (moved[i] == null || i % 16 > 2 && i % 16 < 15 || delta(ox, i, false) == 0) continue;
            // full 14 blocks or more from the bastion's chunk, none next to it
            assertEquals(i % 16 <= 2 ? delta(ox, i, false) : 0, moved[i][0], "column " + i);
            seen.add(i % 16 <= 2);
        }
        // Both the moved and the held side must have been checked.
        assertEquals(2, seen.size());
    }

    @Test
    void shapingKeepsToTheFreshNetherAndItsGuards() {
        int ox = strongChunk(12800);
        BlockPos at = new BlockPos(ox, 0, 0);
        // The overworld's generator does not carry the Fresh Nether source, so nothing is shaped.
        assertFalse(shape(ox, server.func_71218_a(World.field_234918_g_)), "another biome source");

        int up = column(ox, 2, 0);
        int down = column(ox, -2, 0);
        // The search starts after down, so the lava column is a different column from it.
        int lava = column(ox, -2, down + 1);
        Block rack = Blocks.field_150424_aL;
        Block air = Blocks.field_150350_a;
        // a cave too low to raise, ground too thin to cut into, and a floor cut down to the lava sea
        Probe.settle(nether, at, 16);
        // Air from 40 to 45 only: the floor must stay at 40 despite a +2 delta.
        fill(ox, up, y -> y < 40 || y > 45 ? rack : air);
        // Only 3 blocks of ground, from 37 to 39: the floor must stay at 40 despite a -2 delta.
        fill(ox, down, y -> y >= 37 && y <= 39 || y >= 100 ? rack : air);
        // Ground up to 33: cutting down by 2 reaches y 32, which must hold lava, with air left at
        // 33.
        fill(ox, lava, y -> y <= 33 || y >= 100 ? rack : air);
        shape(ox, nether);
        assertEquals(List.of(40), decor.floors(nether, ox + up % 16, up / 16));
        assertEquals(List.of(40), decor.floors(nether, ox + down % 16, down / 16));
        assertEquals(Blocks.field_150353_l, Probe.get(nether, ox + lava % 16, 32, lava / 16));
        assertEquals(air, Probe.get(nether, ox + lava % 16, 33, lava / 16));
    }

    /** Shapes the Nether chunk at ox, given the generator of that world; whether it changed anything. */
    private static boolean shape(int ox, ServerWorld generated) {
        NetherDecorConfig config = (NetherDecorConfig) Probe.configured("nether_shape_netherrack_x_0_100_1p0").config;
        // A fixed Random, so every call shapes the same way.
        return decor.func_241855_a(nether, generated.getChunkGenerator(), new Random(1), new BlockPos(ox, 0, 0), config);
    }

    /** The half floor (or roof) delta of the field at column i of the chunk. */
    private static long delta(int ox, int i, boolean roof) {
        NetherTerrainField.Cell cell = CELLS.computeIfAbsent(ox, k -> field.cell(ox, 0));
        // Math.round rounds halves up: a full delta of 5 gives 3, and -5 gives -2.
        return Math.round((roof ? cell.ceilDelta(ox + i % 16, i / 16) : cell.floorDelta(ox + i % 16, i / 16)) * 0.5);
    }

    /** The first chunk east of x (z 0 to 15) where the half field raises and lowers floors and moves roofs. */
    private static int strongChunk(int x) {
        // x & ~15 aligns down to a chunk start, so 6410 becomes 6400. The search gives up after
        // 65536 blocks.
        for (int ox = x & ~15; ox < x + 65536; ox += 16) {
            long lo = 0;
            long hi = 0;
            long roof = 0;
            for (int i = 0; i < 256; i++) {
                lo = Math.min(lo, delta(ox, i, false));
                hi = Math.max(hi, delta(ox, i, false));
                roof = Math.max(roof, delta(ox, i, true));
            }
            // Requires real movement both ways on floors and a moved roof, as the first test
            // counts all three.
            if (lo <= -3 && hi >= 2 && roof >= 2) return ox;
        }
        throw new AssertionError("no strong chunk");
    }

    /** The first column of the chunk from i on whose half floor delta is d. */
    private static int column(int ox, int d, int i) {
        while (delta(ox, i, false) != d) assertTrue(++i < 256, "no column with " + d);
        return i;
    }

    private static void fill(int ox, int i, IntFunction<Block> at) {
        // y 0 and 127 are left untouched.
        for (int y = 1; y < 127; y++) Probe.set(nether, ox + i % 16, y, i / 16, at.apply(y));
    }

    /** Shapes the chunk once more; how far the floor and the roof of each column with one tall cave moved. */
    private static int[][] shapeAt(int ox) {
        Probe.settle(nether, new BlockPos(ox, 0, 0), 16);
        int[][] before = caves(ox);
        shape(ox, nether);
        int[][] after = caves(ox);
        int[][] moved = new int[256][];
        for (int i = 0; i < 256; i++) {
            // (a cut down to the lava sea fills with lava and leaves no floor)
            if (before[i] != null && after[i] != null) moved[i] = new int[] {after[i][0] - before[i][0], after[i][1] - before[i][1]};
        }
        return moved;
    }

    /** Per column of the chunk with one cave over Nether ground, 20 blocks high or more: its floor and roof. */
    private static int[][] caves(int ox) {
        int[][] out = new int[256][];
        for (int i = 0; i < 256; i++) {
            int x = ox + i % 16;
            List<Integer> floors = decor.floors(nether, x, i / 16);
            List<Integer> roofs = decor.ceilings(nether, x, i / 16);
            // Exactly one floor and one roof, more than 20 blocks apart, with Nether ground under
            // the floor.
            if (floors.size() == 1 && roofs.size() == 1 && roofs.get(0) - floors.get(0) > 20
                    && FreshCompat.isNetherGround(FreshCompat.stateAt(nether, x, floors.get(0) - 1, i / 16))) {
                out[i] = new int[] {floors.get(0), roofs.get(0)};
            }
        }
        return out;
    }
}
