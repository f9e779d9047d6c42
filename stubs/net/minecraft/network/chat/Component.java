// Stand-in for Minecraft's Component, not the game: text made of literal and translated parts,
// translated through the language files the loader reads.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>(Map.of("gui.done", "Done"));

    private final String text;
    private final boolean translated;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, boolean translated) {
        this.text = text;
        this.translated = translated;
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component empty() {
        return literal("");
    }

    public Component append(String text) {
        return append(literal(text));
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** An untranslated key shows as itself. */
    public String getString() {
        StringBuilder result = new StringBuilder(translated ? LANGUAGE.getOrDefault(text, text) : text);
        for (Component sibling : siblings) {
            result.append(sibling.getString());
        }
        return result.toString();
    }

    /** Adds the entries of a flat {@code en_us.json} language file. */
    public static void loadLanguage(InputStream json) {
        Map<String, String> entries = new Gson().fromJson(new InputStreamReader(json, StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() { }.getType());
        LANGUAGE.putAll(entries);
    }
}
