// Stand-in for Minecraft's Items: air, the elytra and the firework rocket.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = new class_1792("air", 0);
    public static final class_1792 field_8833 = new class_1792("elytra", 432);
    public static final class_1792 field_8639 = new class_1792("firework_rocket", 0);
}
