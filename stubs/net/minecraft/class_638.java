// Stand-in for Minecraft's ClientWorld: air but for the solid blocks that the host's "block" line
// places, between the bottom at y -64 and the build limit at y 320.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_638 {
    private static final int BOTTOM_Y = -64;
    private static final int TOP_Y = 320;

    private final Set<class_2338> solidBlocks = new HashSet<>();

    public void addBlock(class_2338 pos) {
        solidBlocks.add(pos);
    }

    public class_2680 method_8320(class_2338 pos) {
        return new class_2680(!solidBlocks.contains(pos));
    }

    public int method_31607() {
        return BOTTOM_Y;
    }

    public boolean method_22340(class_2338 pos) {
        return pos.method_10264() >= BOTTOM_Y && pos.method_10264() < TOP_Y;
    }
}
