// Stand-in for Minecraft's ClientPlayerInteractionManager: using the item in a hand (the main hand
// holds the selected hotbar slot). A firework rocket is used up, one from the stack; the use is shown.
package net.minecraft;

public class class_636 {
    public void method_2919(class_746 player, class_1268 hand) {
        boolean offhand = hand == class_1268.field_5810;
        int slot = player.method_31548().getSelectedSlot();
        class_1799 stack = offhand ? player.method_6079() : player.method_31548().method_5438(slot);
        class_1792 item = stack.method_7909();
        // Spent even when not gliding, unlike Minecraft.
        if (item == class_1802.field_8639) {
            stack.decrement(1);
        }
        System.out.println("[use] " + item + (offhand ? " from offhand" : " from hotbar slot " + slot)
                + ", " + stack.getCount() + " left");
    }
}
