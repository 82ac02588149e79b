/*
 * Checks NetherBiomeSelector: equal seeds give equal indices, another seed changes the map and
 * many table entries get chosen, and on small hand-made point tables the nearest point wins while
 * a point's offset or distance from the noise range keeps it from winning.
 */
package org.zalrerex.freshterrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.zalrerex.freshterrain.biome.NetherBiomeTable;

class NetherBiomeSelectorTest {

    @Test
    void sameSeedAndPositionSameIndexOtherSeedOtherMap() {
        NetherBiomeSelector a = new NetherBiomeSelector(1234L, NetherBiomeTable.POINTS);
        NetherBiomeSelector b = new NetherBiomeSelector(1234L, NetherBiomeTable.POINTS);
        NetherBiomeSelector c = new NetherBiomeSelector(9876L, NetherBiomeTable.POINTS);
        int differ = 0;
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 400; i++) {
            // A 20 by 20 grid spaced 300 blocks apart, covering -3000 to 2700 on each axis.
            int x = (i % 20) * 300 - 3000;
            int z = (i / 20) * 300 - 3000;
            int index = a.select(x, z);
            assertEquals(index, b.select(x, z));
            // c has another seed, so its index at the same position is counted when it differs.
            if (index != c.select(x, z)) differ++;
            seen.add(index);
        }
        assertTrue(differ > 100, "a different seed changes the map");
        // More than 10 distinct indices must appear across the 400 positions.
        assertTrue(seen.size() > 10, "many biomes of the table are chosen: " + seen.size());
    }

    @Test
    void nearestPointWinsAndTheOffsetPenalises() {
        // two points: the same centre, the second with an offset, so the first always wins
        float[][] points = {{0f, 0f, 0f, 0f, 0f}, {0f, 0f, 0f, 0f, 0.5f}};
        NetherBiomeSelector selector = new NetherBiomeSelector(5L, points);
        // The positions vary so that the noise inputs differ, and index 0 must still win at all 50
        // of them.
        for (int i = 0; i < 50; i++) assertEquals(0, selector.select(i * 97, i * 61));
        // a point far outside the noise range never wins over one inside it
        float[][] far = {{5f, 5f, 5f, 5f, 0f}, {0f, 0f, 0f, 0f, 0f}};
        assertEquals(1, new NetherBiomeSelector(5L, far).select(10, 10));
    }
}
