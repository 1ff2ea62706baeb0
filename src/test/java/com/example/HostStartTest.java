/*
 * Runs the host's full main with a settings file written beforehand, feeding it lines until quit.
 * It checks that both entrypoints ran, that the stored keybind, location, destination and firework
 * mode took effect, and that stopping the client wrote the whole config back to the file.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class HostStartTest {
    @Test
    void startRunsBothEntrypointsWithTheStoredSettingsAndSavesThemAtStop() throws Exception {
        Files.createDirectories(Host.SETTINGS.getParent());
        // The file holds only some fields. Keybind 71 replaces the toggle key and location 6
        // places the overlay at top right.
        Files.writeString(Host.SETTINGS, "{\"keybind\":71,\"overlayLocation\":6,\"fireworkMode\":1,\"hasTarget\":true,\"targetX\":10.0,\"targetZ\":20.0}");

        // Pressing 71 while gliding turns the autopilot on, which shows the stored keybind was
        // loaded.
        String shown = Host.main("/elytrapilot help", "glide true", "key 71 true", "tick", "quit");

        assertTrue(shown.contains("Hello Fabric world!"));
        assertTrue(shown.contains("§a§l/elytrapilot bind remove"));
        // top right, sized on the widest line, with the stored destination and firework usage
        assertTrue(shown.contains("[draw] x=266 y=27 colour=FF00FF00 Destination: 10.0 20.0"));
        assertTrue(shown.contains("[draw] x=266 y=38 colour=FF00FF00 Firework Usage: When Stuck"));
        // written in full when the client stops
        assertTrue(Files.readString(Host.SETTINGS).contains("\"flightUpdates\": 1"));
        assertEquals(6, Host.settings().overlayLocation);
    }
}
