// Stand-in for Minecraft's InputUtil: which GLFW keys are held in a window (set by the host's
// "key" line), and the translation key of a key code.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_3675 {
    private static final Map<Long, Set<Integer>> HELD = new HashMap<>();

    public static boolean method_15987(long window, int key) {
        // Reads only keys set by setKeyHeld, not GLFW's key state as in Minecraft.
        return HELD.getOrDefault(window, Set.of()).contains(key);
    }

    public static void setKeyHeld(long window, int key, boolean held) {
        Set<Integer> keys = HELD.computeIfAbsent(window, w -> new HashSet<>());
        if (held) {
            keys.add(key);
        } else {
            keys.remove(key);
        }
    }

    public static class_306 method_15985(int key, int scanCode) {
        return new class_306("key.keyboard." + name(key));
    }

    private static String name(int key) {
        if ((key >= 'A' && key <= 'Z') || (key >= '0' && key <= '9')) {
            return String.valueOf((char) Character.toLowerCase(key));
        }
        if (key >= 290 && key <= 314) {
            return "f" + (key - 289);
        }
        // Other keys give unknown here; Minecraft names every GLFW key.
        return switch (key) {
            case 340 -> "left.shift";
            case 341 -> "left.control";
            case 342 -> "left.alt";
            case 344 -> "right.shift";
            case 345 -> "right.control";
            case 346 -> "right.alt";
            default -> "unknown";
        };
    }

    public static class class_306 {
        private final String translationKey;

        class_306(String translationKey) {
            this.translationKey = translationKey;
        }

        public String method_1441() {
            return translationKey;
        }
    }
}
