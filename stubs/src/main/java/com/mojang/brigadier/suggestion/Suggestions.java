// Stand-in for Mojang brigadier's com.mojang.brigadier.suggestion.Suggestions: the completions offered for a word.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
