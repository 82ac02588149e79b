/*
 * Turns one colon-separated feature string into an immutable entry holding its kind, block,
 * numeric parameters and a registry id for the feature. parse reads the prefix before the first
 * colon to pick the kind and then reads the remaining parts by position. It builds the id path
 * under the mod namespace from those same values, so entries with equal values share one id. stage
 * maps the kind to the decoration step it is registered under.
 */
package org.zalrerex.freshterrain.biome;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.gen.GenerationStage;

import org.zalrerex.freshterrain.Freshterrain;

/** One parsed feature entry of a biome; inert data. */
public final class FreshEntry {

    /**
     * The prefix before the first colon selects the kind; parts in square brackets are optional.
     */
    public enum Kind {
        VANILLA,   // f:<feature id>   – an existing feature, referenced by id
        PATCH,     // p:<block>:<tries>:<density>   – patch feature
        BOULDER,   // r:<block>:<density>
        CONE,      // v:<name>:<density>
        PEAK,      // m:<block>:<density>:<height>[:<snow>]
        KNOLL,     // h:<block>:<density>:<height>
        STRUCT,    // s:<kind>:<density>
        NETHER,    // nd:<mode>:<block>:<block2>:<density>:<size>[:<percent>]
        END        // ed:<mode>:<block>:<block2>:<density>:<size>[:<percent>]
    }

    public final Kind kind;
    public final String block;
    /**
     * Holds the PATCH tries, the PEAK or KNOLL height, or the NETHER or END size; it is zero for
     * the other kinds.
     */
    public final int tries;
    /**
     * Only a PEAK entry sets this, to its snow value, which is zero when that part is omitted.
     */
    public final int extra;
    public final float density;
    public final ResourceLocation featureId;

    /**
     * Used for every kind except NETHER and END, so mode and block2 stay null and percent is 100.
     */
    private FreshEntry(Kind kind, String block, int tries, int extra, float density, ResourceLocation id) {
        this(kind, block, tries, extra, density, id, null, null, 100);
    }

    /**
     * Only set by the nd and ed prefixes.
     */
    public final String mode;
    public final String block2;
    public final int percent;

    private FreshEntry(Kind kind, String block, int tries, int extra, float density, ResourceLocation id,
                       String mode, String block2, int percent) {
        this.kind = kind; this.block = block; this.tries = tries; this.extra = extra;
        this.density = density; this.featureId = id;
        this.mode = mode; this.block2 = block2; this.percent = percent;
    }

    /** Returns null for malformed or unknown entries. */
    public static FreshEntry parse(String s) {
        try {
            String[] p = s.split(":");
            switch (p[0]) {
                // Reads everything after the two-character "f:" instead of p[1], so an id that
                // carries its own namespace keeps its colon.
                case "f": return new FreshEntry(Kind.VANILLA, null, 0, 0, 0, new ResourceLocation(s.substring(2)));
                case "p": {
                    int tries = Integer.parseInt(p[2]);
                    float d = Float.parseFloat(p[3]);
                    // For example, "p:grass:32:0.5" gives tries 32, density 0.5 and the id
                    // patch_grass_32_0p5.
                    return new FreshEntry(Kind.PATCH, p[1], tries, 0, d, rl("patch_" + p[1] + "_" + tries + "_" + tag(d)));
                }
                case "r": {
                    float d = Float.parseFloat(p[2]);
                    return new FreshEntry(Kind.BOULDER, p[1], 0, 0, d, rl("boulder_" + p[1] + "_" + tag(d)));
                }
                case "v": {
                    float d = Float.parseFloat(p[2]);
                    return new FreshEntry(Kind.CONE, null, 0, 0, d, rl("cinder_cone_" + tag(d)));
                }
                case "m": {
                    float d = Float.parseFloat(p[2]);
                    int height = Integer.parseInt(p[3]);
                    // The snow part is optional, and a four-part string yields 0.
                    int snow = p.length > 4 ? Integer.parseInt(p[4]) : 0;
                    return new FreshEntry(Kind.PEAK, p[1], height, snow, d, rl("peak_" + p[1] + "_" + height + "_" + snow + "_" + tag(d)));
                }
                case "h": {
                    float d = Float.parseFloat(p[2]);
                    int height = Integer.parseInt(p[3]);
                    return new FreshEntry(Kind.KNOLL, p[1], height, 0, d, rl("knoll_" + p[1] + "_" + height + "_" + tag(d)));
                }
                case "nd": { // nd:<mode>:<block>:<block2>:<density>:<size>[:<percent>]
                    String mode = p[1];
                    String block2 = p[3];
                    float d = Float.parseFloat(p[4]);
                    int size = Integer.parseInt(p[5]);
                    // With only six parts, percent defaults to 100, matching the shorter
                    // constructor.
                    int percent = p.length > 6 ? Integer.parseInt(p[6]) : 100;
                    // Hyphens in block2 become x in the id, so "nd:a:b:c-d:0.5:4" yields
                    // nether_a_b_cxd_4_100_0p5.
                    String id = "nether_" + mode + "_" + p[2] + "_" + block2.replace("-", "x") + "_" + size + "_" + percent + "_" + tag(d);
                    return new FreshEntry(Kind.NETHER, p[2], size, 0, d, rl(id), mode, block2, percent);
                }
                case "ed": { // ed:<mode>:<block>:<block2>:<density>:<size>[:<percent>]
                    String mode = p[1];
                    String block2 = p[3];
                    float d = Float.parseFloat(p[4]);
                    int size = Integer.parseInt(p[5]);
                    int percent = p.length > 6 ? Integer.parseInt(p[6]) : 100;
                    String id = "end_" + mode + "_" + p[2] + "_" + block2.replace("-", "x") + "_" + size + "_" + percent + "_" + tag(d);
                    return new FreshEntry(Kind.END, p[2], size, 0, d, rl(id), mode, block2, percent);
                }
                case "s": {
                    float d = Float.parseFloat(p[2]);
                    return new FreshEntry(Kind.STRUCT, p[1], 0, 0, d, rl("rocks_" + p[1] + "_" + tag(d)));
                }
                // An unknown prefix returns null; an empty string splits to a single empty part
                // and also lands here.
                default: return null;
            }
        } catch (RuntimeException e) {
            // A missing part (ArrayIndexOutOfBoundsException), a non-numeric number
            // (NumberFormatException) or a null s all end here as null instead of propagating.
            return null;
        }
    }

    /** The generation stage the feature must be registered under. */
    public GenerationStage.Decoration stage() {
        switch (kind) {
            // Only VANILLA and PATCH fall through to vegetal decoration.
            case BOULDER: case CONE: case PEAK: case KNOLL: case STRUCT: case NETHER: case END: return GenerationStage.Decoration.LOCAL_MODIFICATIONS;
            default: return GenerationStage.Decoration.VEGETAL_DECORATION;
        }
    }

    private static ResourceLocation rl(String path) {
        return new ResourceLocation(Freshterrain.MOD_ID, path);
    }

    private static String tag(float density) {
        // Swaps the decimal point for 'p', so a density of 0.25 becomes 0p25 in the id.
        return String.valueOf(density).replace('.', 'p');
    }
}
