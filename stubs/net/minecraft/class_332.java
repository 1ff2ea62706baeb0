// Stand-in for Minecraft's DrawContext: nothing is rendered; the lines drawn in a frame are kept
// so that the host can show them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Nothing is drawn or wrapped to the width, unlike Minecraft.
     */
    public void method_51440(class_327 renderer, class_2561 text, int x, int y, int width, int color, boolean shadow) {
        drawn.add(String.format("x=%d y=%d colour=%08X %s", x, y, color, text));
    }
}
