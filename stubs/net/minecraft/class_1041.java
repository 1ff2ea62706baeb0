// Stand-in for Minecraft's Window: a handle and the scaled size of the screen.
package net.minecraft;

public class class_1041 {
    private static long nextHandle = 1;

    private final long handle = nextHandle++;
    private final int scaledWidth;
    private final int scaledHeight;

    public class_1041(int scaledWidth, int scaledHeight) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    public long method_4490() {
        return handle;
    }

    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }
}
