// Stand-in for Minecraft's Item: a name and the damage it takes before breaking.
package net.minecraft;

public class class_1792 {
    private final String name;
    final int maxDamage;

    public class_1792(String name, int maxDamage) {
        this.name = name;
        this.maxDamage = maxDamage;
    }

    @Override
    public String toString() {
        return name;
    }
}
