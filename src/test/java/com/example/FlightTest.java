/*
 * Drives the autopilot tick by tick through the host. Typed lines set keys, position, velocity,
 * blocks, elytra wear and rockets, and each test checks the yaw, pitch, chat, item-use and overlay
 * lines that get printed. The tests pin down the flight numbers: a dive pitch of 32.5, a climb
 * pitch of -49, a landing dive of 80, a turn to yaw 180 when blocked, and 20 ticks between rocket
 * evasions. The last test calls getDistanceToNearestBlockBelow directly.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The autopilot through the tick listener that the mod registered. Each test starts with a new
 * player at 0.5 100 0.5, facing +Z, in an empty world, and the autopilot reset.
 */
class FlightTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @BeforeEach
    void newPlayer() throws Exception {
        // New objects replace the client's two fields that the previous test changed.
        class_310.method_1551().field_1724 = new class_746();
        class_310.method_1551().field_1687 = new class_638();
        // Releases 346, runs 20 ticks and resets the destination, firework mode and blockGain
        // before gliding. This way every test starts from the same settings whatever ran before
        // it.
        Host.type("key 346 false", "tick 20", "pos 0.5 100 0.5", "/elytrapilot destination none",
                "/elytrapilot fireworkUsage none", "/elytrapilot blockGain false", "glide true");
    }

    @Test
    void theToggleKeyStartsTheDiveOncePerPressFacingTheDestination() throws Exception {
        Host.type("/elytrapilot destination 100.5 0.5");
        // The target is 100 blocks along +X and 0 along Z from a player facing +Z, so the yaw
        // turns to -90 and the dive pitch is 32.5.
        assertTrue(Host.type("key 346 true", "tick 3").contains("yaw -90.0 pitch 32.5"));

        // leaving the glide resets it all; the key still held does not toggle again
        assertTrue(Host.type("glide false", "tick", "glide true", "tick").contains("Autopilot: Disabled"));
    }

    @Test
    void theCruiseClimbsPastTheSpeedThresholdAndEasesBack() throws Exception {
        // A speed of 1.9 is above the climb threshold, so the first tick already pitches up to
        // -49.
        assertTrue(Host.type("velocity 1.9 0 0", "key 346 true", "tick").contains("pitch -49.0"));
        // Once the speed is gone the pitch eases back down. It passes -47 within four ticks and
        // reaches the dive pitch of 32.5 within 159 more.
        assertTrue(Host.type("velocity 0 0 0", "tick 4").contains("pitch -47.0"));
        assertTrue(Host.type("tick 159").contains("pitch 32.5"));
    }

    @Test
    void blockGainRaisesTheClimbThreshold() throws Exception {
        Host.type("/elytrapilot blockGain true");
        assertTrue(Host.type("velocity 1.9 0 0", "key 346 true", "tick").contains("pitch 32.5"));
        // With blockGain on, 1.9 now dives and 2.1 climbs, so the raised threshold lies between
        // those two speeds.
        assertTrue(Host.type("velocity 2.1 0 0", "tick").contains("pitch -49.0"));
    }

    @Test
    void atTheDestinationItLandsAndTheLandingEnds() throws Exception {
        // The target is one block along +X, close enough that the first tick starts landing. The
        // block at y 94 lies below the player at y 100.
        Host.type("/elytrapilot destination 1.5 0.5", "block 0 94 0");
        assertTrue(Host.type("key 346 true", "tick").contains("[chat] §a§lAt Destination. Landing."));
        // Landing starts with a steep dive at pitch 80.
        assertTrue(Host.type("tick").contains("pitch 80.0"));
        // the ground is near: level out, flare to -30, then up to 30, where the landing ends
        assertTrue(Host.type("pos 0.5 98 0.5", "tick").contains("pitch 0.0"));
        // From level flight the flare reaches -30 within nine ticks.
        assertTrue(Host.type("tick 9").contains("pitch -30.0"));
        String shown = Host.type("tick 12");
        assertTrue(shown.contains("pitch 30.0"));
        assertTrue(shown.contains("Autopilot: Disabled"));
    }

    @Test
    void aWornElytraLandsAtTheHeightBasedThreshold() throws Exception {
        // 15 left: above the threshold of 10 at y 136, at the threshold of 15 at y 436
        assertFalse(Host.type("elytra 417", "pos 0.5 136 0.5", "key 346 true", "tick").contains("Landing"));
        // With 15 left and a threshold of 15, it lands, so a value equal to the threshold counts
        // as low.
        assertTrue(Host.type("pos 0.5 436 0.5", "tick").contains("[chat] §c§lElytra Durability Low. Landing."));
    }

    @Test
    void anObstructionWithoutFireworksTurnsRoundAndStops() throws Exception {
        Host.type("key 346 true", "tick");
        // The block is one step ahead on +Z and one below the player's y of 100, in the path of
        // the dive.
        String shown = Host.type("block 0 99 1", "tick");
        assertTrue(shown.contains("[chat] §c§lObstruction found and fireworks disallowed. Stopping."));
        // With rockets off it turns round to yaw 180, facing -Z, and pitches up to 30.
        assertTrue(shown.contains("yaw 180.0 pitch 30.0"));
        // then the yaw flips every 10 ticks
        assertTrue(Host.type("tick 10").contains("yaw 360.0"));
    }

    @Test
    void anObstructionWithNoRocketStops() throws Exception {
        Host.type("/elytrapilot fireworkUsage whenStuck", "key 346 true", "tick");
        String shown = Host.type("block 0 99 1", "tick");
        // Mode whenStuck with an empty hotbar gives its own message but the same turn as the
        // disallowed case.
        assertTrue(shown.contains("[chat] §c§lObstruction found and no fireworks found in hotbar. Stopping."));
        assertTrue(shown.contains("yaw 180.0 pitch 30.0"));
    }

    @Test
    void anOffhandRocketEvadesBeforeTheHotbarAndEvasionsAre20TicksApart() throws Exception {
        // Rockets sit in the offhand and in hotbar slot 3. The three stacked blocks at y 99, 100
        // and 101 keep blocking the path after the turn back.
        Host.type("/elytrapilot fireworkUsage whenStuck", "rocket offhand", "rocket 3", "key 346 true", "tick",
                "block 0 99 1", "block 0 100 1", "block 0 101 1");
        String shown = Host.type("tick");
        // The offhand is used first even though slot 3 also holds rockets, and one is taken from
        // its stack.
        assertTrue(shown.contains("[use] firework_rocket from offhand, 63 left"));
        // An evasion with a rocket climbs at -49 instead of the pitch of 30 used when stopping.
        assertTrue(shown.contains("yaw 180.0 pitch -49.0"));
        // turned back after 10 ticks, facing the blocks again, but no rocket before 20
        shown = Host.type("tick 19");
        // Within these 19 ticks it turns back at tick 10 and faces the blocks again, but fires
        // nothing.
        assertFalse(shown.contains("[use]"));
        assertTrue(shown.contains("yaw 360.0"));
        // The 20th tick after the first evasion fires the next rocket from the offhand, leaving
        // 62.
        assertTrue(Host.type("tick").contains("[use] firework_rocket from offhand, 62 left"));
        Host.type("tick 10");
    }

    @Test
    void aHotbarRocketIsUsedFromItsSlotAndTheSelectedSlotRestored() throws Exception {
        class_746 player = class_310.method_1551().field_1724;
        // Slot 2 is selected before the rocket in slot 5 is needed.
        player.method_31548().method_61496(2);
        Host.type("/elytrapilot fireworkUsage whenStuck", "rocket 5", "key 346 true", "tick");

        assertTrue(Host.type("block 0 99 1", "tick").contains("[use] firework_rocket from hotbar slot 5, 63 left"));
        // After firing from slot 5, the selection is back on 2.
        assertEquals(2, player.method_31548().getSelectedSlot());
        Host.type("tick 10");
    }

    @Test
    void theDistanceBelowIsToTheFirstSolidBlockOrTheWorldsBottom() throws Exception {
        class_310 client = class_310.method_1551();
        Host.type("pos 0.5 100.5 0.5");
        // With nothing below, the distance runs to the world's bottom: 100.5 - 164.5 = -64.
        assertEquals(164.5, ElytraFly.getDistanceToNearestBlockBelow(client));
        Host.type("block 0 90 0");
        // The block at y 90 has its top at 91, and 100.5 - 91 = 9.5.
        assertEquals(9.5, ElytraFly.getDistanceToNearestBlockBelow(client));
        client.field_1724 = null;
        // With no player the distance is 0.
        assertEquals(0.0, ElytraFly.getDistanceToNearestBlockBelow(client));
    }
}
