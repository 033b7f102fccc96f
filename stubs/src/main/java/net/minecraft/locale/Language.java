// Stand-in of Minecraft's Language: translation keys loaded from assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    public static void load(Map<String, String> entries) {
        TRANSLATIONS.putAll(entries);
    }

    public static boolean has(String key) {
        return TRANSLATIONS.containsKey(key);
    }

    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
