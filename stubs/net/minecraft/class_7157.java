// Stand-in for Minecraft's CommandRegistryAccess: empty.
package net.minecraft;

public interface class_7157 {
}
