/*
 * Tests the /elytrapilot client command end to end. Each test types lines into one host started
 * for the whole class, then checks both the printed output and the settings file, which
 * Host.settings parses again on every call. The host and the file are shared by all tests in the
 * class, so a test that turns something off, holds a key or starts a glide undoes it before it
 * ends.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    @BeforeAll
    static void start() throws Exception {
        // Host.start deletes the settings file before starting, so the class begins from the
        // defaults.
        Host.start();
    }

    @Test
    void destinationIsSetShownAndSavedThenCleared() throws Exception {
        assertTrue(Host.type("/elytrapilot destination 100 -200").contains("[message] Destination set to: 100.0 -200.0"));
        assertEquals(-200.0, Host.settings().targetZ);

        assertTrue(Host.type("/elytrapilot destination none").contains("[message] Destination cleared."));
        assertFalse(Host.settings().hasTarget);
        // Clearing nulls the coordinates as well as the flag, so targetX is a boxed value that can
        // hold null.
        assertNull(Host.settings().targetX);
    }

    @Test
    void fireworkUsageTakesAnyCase() throws Exception {
        // The mode is matched whatever its case, echoed lower-cased, and stored as its code: 1 for
        // whenstuck.
        assertTrue(Host.type("/elytrapilot fireworkUsage WHENSTUCK").contains("FireworkUsage set to: whenstuck"));
        assertEquals(1, Host.settings().fireworkMode);
    }

    @Test
    void overlayLocationIsSavedAsItsCode() throws Exception {
        assertTrue(Host.type("/elytrapilot overlayLocation topMiddle").contains("Overlay location set to: topmiddle"));
        // The location is echoed lower-cased and saved as the number 5, not as the word.
        assertEquals(5, Host.settings().overlayLocation);
    }

    @Test
    void displayOverlayAndBlockGainAreSet() throws Exception {
        assertTrue(Host.type("/elytrapilot displayOverlay false").contains("[message] Overlay displayed: false"));
        assertFalse(Host.settings().displayOverlay);
        // Turns the overlay back on, because the tests that follow read the same settings.
        Host.type("/elytrapilot displayOverlay true");
        assertTrue(Host.type("/elytrapilot blockGain true").contains("[message] BlockGain set to: true"));
        assertTrue(Host.settings().blockGain);
    }

    @Test
    void bindRecordTakesTheFirstHeldKeyButEnterAndBindRemoveUnbindsIt() throws Exception {
        assertTrue(Host.type("/elytrapilot bind record").contains("Please press the key"));
        // 257 and 290 are held down in the same tick. Only 290 is recorded and shown as f1, so 257
        // is passed over.
        assertTrue(Host.type("key 257 true", "key 290 true", "tick", "key 257 false", "key 290 false", "tick")
                .contains("§aKeybind set to: f1"));
        assertEquals(290, Host.settings().keybind);

        // While gliding, a press of the newly bound 290 turns the autopilot on.
        assertTrue(Host.type("glide true", "key 290 true", "tick").contains("Autopilot: Enabled"));

        // Leaving the glide for a tick turns the autopilot off, so the removal below is tested
        // from the disabled state.
        Host.type("key 290 false", "glide false", "tick", "glide true");
        assertTrue(Host.type("/elytrapilot bind remove").contains("[message] Removed keybind."));
        assertEquals(-1, Host.settings().keybind);
        // After removal the keybind is -1. Neither 290 nor 346, the key FlightTest toggles with,
        // turns the autopilot on, so no default key comes back.
        assertTrue(Host.type("key 290 true", "key 346 true", "tick").contains("Autopilot: Disabled"));
        // Releases every key and ends the glide, so nothing is left held for later tests.
        Host.type("key 290 false", "key 346 false", "glide false", "tick");
    }

    @Test
    void anInvalidFireworkModeOrLocationIsShownAndNotSaved() throws Exception {
        // With the file deleted, any save would create it again, so its absence afterwards shows
        // that neither invalid value was saved.
        Files.deleteIfExists(Host.SETTINGS);

        assertTrue(Host.type("/elytrapilot fireworkUsage always").contains("§cInvalid firework mode"));
        assertTrue(Host.type("/elytrapilot overlayLocation center").contains("§cInvalid display location"));
        assertFalse(Files.exists(Host.SETTINGS));
    }

    @Test
    void theDispatcherRejectsUnknownMissingAndMistypedWords() throws Exception {
        // These four errors come from the dispatcher before any command runs: an unknown literal,
        // a path that ends on a node with no command, and words that the double and boolean types
        // refuse.
        assertTrue(Host.type("/elytrapilot land").contains("[error] Unknown command at 'land'"));
        assertTrue(Host.type("/elytrapilot destination 5").contains("[error] Incomplete command"));
        assertTrue(Host.type("/elytrapilot destination 5 north").contains("[error] Invalid double 'north'"));
        assertTrue(Host.type("/elytrapilot displayOverlay yes").contains("[error] Invalid boolean"));
    }

    @Test
    void mixedCaseOptionsCompleteFromAPartialWord() throws Exception {
        // Completion matches letters in any case but suggests the option in its mixed-case
        // spelling. The exact-match check also shows that no other option starts with these
        // letters.
        assertEquals("[suggestions] whenStuck\n", Host.type("suggest /elytrapilot fireworkUsage whenS"));
        assertEquals("[suggestions] topMiddle\n", Host.type("suggest /elytrapilot overlayLocation topm"));
    }
}
