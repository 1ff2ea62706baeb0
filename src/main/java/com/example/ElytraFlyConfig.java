/*
 * Mutable settings holder whose field initializers act as defaults; targetX and targetZ are boxed
 * so they can be null, as they are by default while hasTarget is false.
 */
package com.example;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ElytraFlyConfig {
    public boolean displayOverlay = true;
    public int overlayLocation = 0;
    public int fireworkMode = 0;
    public int flightUpdates = 1;
    public int keybind = 346;
    public boolean blockGain = false;
    public boolean hasTarget = false;
    public Double targetX = null;
    public Double targetZ = null;
}
