// Stand-in for Minecraft's client (MinecraftClient): the one instance, made by the host, with its
// player, world, HUD, interaction manager, text renderer and window.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_329 field_1705 = new class_329();
    public final class_636 field_1761 = new class_636();
    public final class_327 field_1772 = new class_327();
    /**
     * Size fixed here; Minecraft's follows window resizing.
     */
    private final class_1041 window = new class_1041(427, 240);

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }
}
