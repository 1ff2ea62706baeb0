// Stand-in for Minecraft's ClientPlayerEntity: position, velocity, yaw, pitch, the gliding flag,
// the chest and offhand stacks and the inventory, set by the host; messages are printed.
package net.minecraft;

public class class_746 {
    public class_243 position = new class_243(0.0, 64.0, 0.0);
    public class_243 velocity = new class_243(0.0, 0.0, 0.0);
    public float yaw;
    public float pitch;
    public boolean gliding;
    public class_1799 chest = class_1799.field_8037;
    public class_1799 offhand = class_1799.field_8037;
    private final class_1661 inventory = new class_1661();

    public boolean method_6128() {
        return gliding;
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        // Any value is stored here; Minecraft's Entity discards non-finite yaw and pitch.
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public class_243 method_19538() {
        return position;
    }

    public double method_23318() {
        return position.field_1351;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(position.field_1352), (int) Math.floor(position.field_1351),
                (int) Math.floor(position.field_1350));
    }

    public double method_5649(double x, double y, double z) {
        double dx = position.field_1352 - x;
        double dy = position.field_1351 - y;
        double dz = position.field_1350 - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // The unit vector the player looks along.
    public class_243 method_5828(float tickDelta) {
        // The tickDelta is ignored here; Minecraft blends the previous and current yaw and pitch
        // by it.
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians),
                Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6174 ? chest : class_1799.field_8037;
    }

    public class_1799 method_6079() {
        return offhand;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // Printed here, where Minecraft shows it in chat or on the action bar.
        System.out.println((overlay ? "[action bar] " : "[message] ") + message);
    }
}
