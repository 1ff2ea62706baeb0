/*
 * Checks the HUD text drawn while gliding: which lines appear, their colour and their position.
 * Each line is 11 pixels below the one before, and the block sits at a 5-pixel margin or is
 * centred in the 427 x 240 screen. Every test restores the glide, location and overlay setting it
 * changed, because the class shares one host and settings file.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The overlay through the HUD listener that the mod registered, on the host's 427 x 240 screen, with
 * 9-pixel lines and 6-pixel characters.
 */
class OverlayTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void whileGlidingTheDisabledOverlayShowsTwoGoldLinesBottomLeft() throws Exception {
        String shown = Host.type("elytra 32", "glide true", "tick");
        assertTrue(shown.contains("[draw] x=5 y=218 colour=FFFFD700 Autopilot: Disabled\n"
                + "[draw] x=5 y=229 colour=FFFFD700 Elytra Durability: 400\n"));
        // Ends the glide so the next test starts on the ground.
        Host.type("glide false", "tick");
    }

    @Test
    void theEnabledOverlayHasFourGreenLinesRightAlignedOnTheWidest() throws Exception {
        Host.type("/elytrapilot destination 100 -200", "/elytrapilot fireworkUsage whenStuck",
                "/elytrapilot overlayLocation middleRight", "glide true", "key 346 true");
        String shown = Host.type("tick");
        // Sets the location back and stops the autopilot right after the captured tick, before the
        // assertions run.
        Host.type("/elytrapilot overlayLocation bottomLeft", "key 346 false", "glide false", "tick");

        // the widest line is "Firework Usage: When Stuck", 156 pixels: x = 427 - 5 - 156; y = (240 - 4 * 11) / 2
        assertTrue(shown.contains("[draw] x=266 y=98 colour=FF00FF00 Autopilot: Enabled\n"));
        // The Destination line at 120 is two steps of 11 below 98, so an unasserted line is drawn
        // between them.
        assertTrue(shown.contains("[draw] x=266 y=120 colour=FF00FF00 Destination: 100.0 -200.0\n"));
        assertTrue(shown.contains("[draw] x=266 y=131 colour=FF00FF00 Firework Usage: When Stuck\n"));
    }

    @Test
    void nothingIsDrawnWhenNotGlidingOrWithDisplayOverlayOff() throws Exception {
        assertFalse(Host.type("glide false", "tick").contains("[draw]"));
        // Even while gliding, displayOverlay false draws nothing.
        assertFalse(Host.type("/elytrapilot displayOverlay false", "glide true", "tick").contains("[draw]"));
        Host.type("/elytrapilot displayOverlay true", "glide false", "tick");
    }
}
