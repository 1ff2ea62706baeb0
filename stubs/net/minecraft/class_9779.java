// Stand-in for Minecraft's RenderTickCounter: empty.
package net.minecraft;

public interface class_9779 {
}
