/*
 * Collects, through chainable adders, the vegetation ids, structure ids, terrain entry strings and
 * spawn entries for one profile, then exposes them as read-only list views. Each adder appends in
 * call order and keeps duplicates, so calling the same adder twice extends the list rather than
 * replacing it.
 */
package org.zalrerex.freshterrain.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.EntityType;

/**
 * Hand-tuned extras for one biome family: vegetation, structures, terrain
 * entries and spawns.
 */
final class FreshProfile {

    /** Planned spawn entry. */
    static final class Spawn {
        final EntityType<?> type;
        final int weight;
        final int minCount;
        final int maxCount;

        Spawn(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.type = type;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }
    }

    private final String displayName;
    private final List<String> vegetation = new ArrayList<>();
    private final List<String> structures = new ArrayList<>();
    private final List<String> terrain = new ArrayList<>();
    private final List<Spawn> spawns = new ArrayList<>();

    FreshProfile(String displayName) {
        this.displayName = displayName;
    }

    FreshProfile vegetation(String... ids) {
        // Arrays.asList only wraps ids; addAll copies the elements, so later changes to a shared
        // array that was passed in do not reach this list.
        vegetation.addAll(Arrays.asList(ids));
        return this;
    }

    FreshProfile terrain(String... entries) {
        terrain.addAll(Arrays.asList(entries));
        return this;
    }

    FreshProfile structures(String... ids) {
        structures.addAll(Arrays.asList(ids));
        return this;
    }

    /**
     * Appends one Spawn per call with the values exactly as passed, and returns this so calls can
     * chain.
     */
    FreshProfile spawn(EntityType<?> type, int weight, int min, int max) {
        spawns.add(new Spawn(type, weight, min, max));
        return this;
    }

    String displayName() {
        return displayName;
    }

    List<String> vegetation() {
        // Callers cannot modify the view, but it reflects any adders called afterwards.
        return Collections.unmodifiableList(vegetation);
    }

    List<String> structures() {
        return Collections.unmodifiableList(structures);
    }

    List<String> terrain() {
        return Collections.unmodifiableList(terrain);
    }

    List<Spawn> spawns() {
        return Collections.unmodifiableList(spawns);
    }
}
