// Stand-in for Minecraft's PlayerInventory: 36 slots, 0 to 8 the hotbar, and the selected one.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    private int field_7545;

    public class_1661() {
        Arrays.fill(main, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    public void method_61496(int slot) {
        field_7545 = slot;
    }

    public int getSelectedSlot() {
        return field_7545;
    }
}
