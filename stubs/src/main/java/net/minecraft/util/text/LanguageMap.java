// Stand-in for Minecraft's net.minecraft.util.text.LanguageMap: the en_us.json texts of the loaded namespaces.
package net.minecraft.util.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class LanguageMap {
    private static volatile LanguageMap instance = new LanguageMap(new HashMap<>());

    private final Map<String, String> texts;

    private LanguageMap(Map<String, String> texts) {
        this.texts = texts;
    }

    public static LanguageMap getInstance() {
        return instance;
    }

    /** Loads assets/<namespace>/lang/en_us.json of each namespace from the class path. */
    public static void load(ClassLoader loader, Collection<String> namespaces) throws IOException {
        Map<String, String> texts = new HashMap<>();
        for (String namespace : namespaces) {
            Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    // Texts are kept as written; Minecraft's loader turns numeric format codes
                    // such as %d into %s.
                    json.entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
        instance = new LanguageMap(texts);
    }

    /** The text of the key, or the key itself. */
    public String func_230503_a_(String key) {
        return texts.getOrDefault(key, key);
    }
}
