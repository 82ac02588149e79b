/*
 * Checks FreshEntry.parse on the short text entries that specs use. Each kind prefix must map to a
 * kind, a derived feature id and a decoration stage, and the Nether entry's fields must land in
 * their own members. Malformed or unknown text must give null rather than an exception.
 */
package org.zalrerex.freshterrain.biome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.world.gen.GenerationStage;

import org.junit.jupiter.api.Test;

class FreshEntryTest {

    /**
     * Asserts all three results of one parse, with the text as the message, so a failure names the
     * entry.
     */
    private static void check(String text, FreshEntry.Kind kind, String id, GenerationStage.Decoration stage) {
        FreshEntry e = FreshEntry.parse(text);
        assertEquals(kind, e.kind, text);
        assertEquals(id, e.featureId.toString(), text);
        assertEquals(stage, e.stage(), text);
    }

    @Test
    void eachKindHasItsIdAndStage() {
        GenerationStage.Decoration veg = GenerationStage.Decoration.VEGETAL_DECORATION;
        GenerationStage.Decoration local = GenerationStage.Decoration.LOCAL_MODIFICATIONS;
        check("f:flower_default", FreshEntry.Kind.VANILLA, "minecraft:flower_default", veg);
        // Numbers are written with 'p' for the point and a whole 2 becomes 2p0, so
        // "p:cornflower:16:2" gives patch_cornflower_16_2p0.
        check("p:cornflower:16:2", FreshEntry.Kind.PATCH, "freshterrain:patch_cornflower_16_2p0", veg);
        check("r:mossy_cobblestone:0.3", FreshEntry.Kind.BOULDER, "freshterrain:boulder_mossy_cobblestone_0p3", local);
        check("v:ash:0.5", FreshEntry.Kind.CONE, "freshterrain:cinder_cone_0p5", local);
        check("m:stone:0.45:34:150", FreshEntry.Kind.PEAK, "freshterrain:peak_stone_34_150_0p45", local);
        // With the last number left out, its place in the id holds 0: 34_0_0p45 instead of
        // 34_150_0p45.
        check("m:stone:0.45:34", FreshEntry.Kind.PEAK, "freshterrain:peak_stone_34_0_0p45", local);
        check("h:dirt:0.6:7", FreshEntry.Kind.KNOLL, "freshterrain:knoll_dirt_7_0p6", local);
        check("s:stone:0.15", FreshEntry.Kind.STRUCT, "freshterrain:rocks_stone_0p15", local);
        // Trace: block netherrack, second block "-" written as x, fraction 1 as 1p0, tries 0, and
        // the missing percent defaulting to 100 give nether_shape_netherrack_x_0_100_1p0.
        check("nd:shape:netherrack:-:1:0", FreshEntry.Kind.NETHER, "freshterrain:nether_shape_netherrack_x_0_100_1p0", local);
        check("ed:paint:snow_block:end_stone:1:20:45", FreshEntry.Kind.END,
                "freshterrain:end_paint_snow_block_end_stone_20_45_1p0", local);
        FreshEntry nd = FreshEntry.parse("nd:spire:basalt:blackstone:0.5:9:30");
        assertEquals("spire", nd.mode);
        assertEquals("basalt", nd.block);
        assertEquals("blackstone", nd.block2);
        assertEquals(9, nd.tries);
        assertEquals(30, nd.percent);
    }

    @Test
    void malformedOrUnknownEntriesGiveNull() {
        // Null cases in order: unknown prefix, non-numeric count, peak without its height, Nether
        // entry missing fields, an id that is not valid, and empty text.
        assertNull(FreshEntry.parse("x:stone:1"));
        assertNull(FreshEntry.parse("p:dirt:many:1"));
        assertNull(FreshEntry.parse("m:stone:0.4"));
        assertNull(FreshEntry.parse("nd:paint:netherrack"));
        assertNull(FreshEntry.parse("f:Not An Id"));
        assertNull(FreshEntry.parse(""));
    }
}
