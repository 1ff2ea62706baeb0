package com.example;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.lang.reflect.Field;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Client-only autopilot. All state is static and is read and written on the client tick and the
 * HUD render callbacks.
 */
@Environment(EnvType.CLIENT)
public class ElytraFly {

    // STATE
    @Environment(EnvType.CLIENT)
    private enum State { DESCENDING, WAIT_FOR_SWITCH, ASCENDING }
    private static boolean enabled = false; // whether flight mode is currently enabled or not
    /**
     * enabled is the user's toggle. active only becomes true once enabled and gliding coincide,
     * and it drops as soon as either one ends.
     */
    private static boolean active = false; // whether flight mode is currently actively running or not
    private static boolean showOverlay = false; // whether the overlay is rendered and active or not
    private static State state = State.DESCENDING; // current state of flight mode
    private static boolean endOfLanding = false; // whether the user has finished landing at their destination or not
    private static boolean landing = false; // whether the user is landing or not
    private static boolean obstructedStopping = false; // whether the user is stopping due to a collision or not
    private static boolean blockGain = ElytraFlyConfigManager.config.blockGain; // whether the flight should gain blocks over time or not

    // KEYBIND
    private static boolean keybindPressedLastTick = false; // used for detecting whether or not the keybind has just been pressed, and not held down
    /**
     * While true, every client tick scans the keyboard and binds the first pressed key it finds.
     */
    private static boolean waitingForKeybind = false; // used for when the /elytrapilot bind record command is used and it checks to see what key is being pressed

    // PITCH ADJUSTMENT VARIABLES
    private static int ascendingCounter = 0;
    /**
     * Decremented every tick, even without a player, so it is usually zero or negative. An evasion
     * runs only when it is at or below zero.
     */
    private static int fireworkEvadeDebounceCounter = 0; // used to make sure that firework evasions aren't attempted 20 times a second
    private static int obstructedStoppingCounter = 0; // counts the ticks between turn-arounds while stopping due to an obstruction
    /**
     * Counts down after an evasion. When it reaches zero the player is turned 180 degrees again,
     * undoing the evasion turn.
     */
    private static int fireworkTickCounter = 0; // ticks until the player turns back around after a firework evasion
    /**
     * Carried between ticks. The ascending branch adds to it, so it has to be reset before each
     * new climb.
     */
    private static float currentCameraPitch; // flight pitch
    private static final float DESCENDING_PITCH = 32.5f; // regular flight pitch
    private static final float ASCENDING_PITCH = -49.0f; // ascending pitch after reaching a regular flight pitch

    // FIREWORK USAGE
    private static int fireworkMode = ElytraFlyConfigManager.config.fireworkMode; // whether or not the user is using fireworks or not, and if they are, in what specific way

    // OVERLAY
    private static boolean displayOverlay = ElytraFlyConfigManager.config.displayOverlay;
    private static int overlayLocation = ElytraFlyConfigManager.config.overlayLocation; // where the overlay is displayed

    // CONFIG
    private static int keybind = ElytraFlyConfigManager.config.keybind; // the key that enables/disables ElytraPilot
    private static boolean hasTarget = ElytraFlyConfigManager.config.hasTarget;
    private static Double targetX = ElytraFlyConfigManager.config.targetX; // flight destination X coordinate
    private static Double targetZ = ElytraFlyConfigManager.config.targetZ; // flight destination Z coordinate
    private static int flightUpdates = ElytraFlyConfigManager.config.flightUpdates; // whether or not flight updates (notifications) are enabled or not


    // initialise ElytraPilot on mod start
    public static void init() {
        registerCommands();

        // checks to see whether the keybind has been pushed down, and if so it toggles flight mode on/off.
        // also sets the flight pitch, and checks for any obstructions in front of the player. If there is any this code handles
        // how the player reacts (i.e. stopping, using fireworks).
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs before the null-player check, so key recording is not held up by the early
            // return.
            checkKeybindChange(client.method_22683().method_4490());

            // Decremented before any early return, so the debounce keeps expiring while not
            // flying.
            fireworkEvadeDebounceCounter--;

            if (client.field_1724 == null) return;

            class_746 player = client.field_1724;

            handleInput(client);

            // The overlay follows the gliding check below, not enabled or active.
            showOverlay = player.method_6128();

            // resets booleans if no longer gliding
            if (!player.method_6128()) {
                // Leaving the glide clears enabled too, so the user has to toggle again for the
                // next flight.
                resetState();
            }

            // starts the flying process
            if (enabled && player.method_6128() && !active) {
                startFlight(client, player);
            }

            // stops flight mode if it is no longer enabled or the player is not gliding
            if (active && (!enabled || !player.method_6128())) {
                // Skips the remaining steps this tick. startFlight runs again as soon as both
                // conditions hold again.
                active = false;
            }

            if (!active) return;

            // sets their pitch to look at downwards towards the ground, instead of attempting to fly somewhere
            if (landing) {
                // Landing takes over the whole tick. Cruise pitch, obstruction checks and
                // durability checks are all skipped until the flags are reset.
                lookAtTarget(client, player);
                handleLanding(client, player);
                return;
            }

            // looks at the user's destination
            if (shouldLookAtTarget(player)) {
                // Only re-aims during the level part of a climb, so yaw corrections don't fight
                // the dive.
                lookAtTarget(client, player);
            }

            // lands the player at their destination
            if (reachedTarget(player)) {
                // Sets landing but does not return. The remaining steps still run this tick, and
                // landing takes over from the next tick on.
                landAtDestination(client, player);
            }

            // lands the player if the elytra is close to breaking
            if (elytraLowDurability(client, player)) return;

            // alternates the player's pitch between rising and descending
            handleFlightStateSwitch(player);

            // if the player is using fireworks, turns them back around after a firework evasion
            if (fireworkMode == 1) {
                handleFireworkTurnback(player);
            }

            // handles what to do if an obstruction occurs
            if (obstructedStopping) {
                // Runs before checkObstruction. While stopping, that method still scans but does
                // not react again.
                handleObstructionYaw(player);
            }

            // collision detection
            if (checkObstruction(client, player)) return;

            // sets pitch to the variable pitch
            player.method_36457(currentCameraPitch);

        });

        // actively renders the overlay
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            if (showOverlay) {
                drawFlightOverlay(drawContext);
            }
        });
    }

    // gets the keybind that the player is using, if it has been updated
    public static void checkKeybindChange(long window) {
        // Does nothing unless "/elytrapilot bind record" has armed it.
        if (!waitingForKeybind) return;

        // Lowest key code wins if several keys are held. The scan stops at the first match.
        for (int key = 32; key <= 348; key++) {
            // skips Enter, keypad Enter and unknown keys
            if (key == 257 || key == 335 || key == -1) continue;

            if (class_3675.method_15987(window, key)) {
                keybind = key;
                waitingForKeybind = false;

                String keyName = class_3675.method_15985(key, 0).method_1441().replace("key.keyboard.", "");
                class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§aKeybind set to: " + keyName), false);

                // updates the config
                updateConfig();
                // Saved right after the key is taken. A key that is still held on the next tick is
                // not re-read, because waitingForKeybind is already false.
                break;
            }
        }
    }

    // updates the config file
    private static void updateConfig() {
        ElytraFlyConfigManager.config.displayOverlay = displayOverlay;
        ElytraFlyConfigManager.config.overlayLocation = overlayLocation;
        ElytraFlyConfigManager.config.fireworkMode = fireworkMode;
        ElytraFlyConfigManager.config.flightUpdates = flightUpdates;
        ElytraFlyConfigManager.config.keybind = keybind;
        ElytraFlyConfigManager.config.blockGain = blockGain;
        ElytraFlyConfigManager.config.hasTarget = hasTarget;
        if (hasTarget) {
            ElytraFlyConfigManager.config.targetX = targetX;
            ElytraFlyConfigManager.config.targetZ = targetZ;
        } else {
            ElytraFlyConfigManager.config.targetX = null;
            ElytraFlyConfigManager.config.targetZ = null;
        }
        ElytraFlyConfigManager.save();
    }

    // toggles flight mode whenever a keybind is toggled by the user
    private static void handleInput(class_310 client) {
        long window = client.method_22683().method_4490();
        // A keybind of -1 (unbound) never reads as pressed.
        boolean keybindPressed = keybind != -1 && class_3675.method_15987(window, keybind);

        // Edge detection: toggles once per press, however many ticks the key stays down.
        if (keybindPressed && !keybindPressedLastTick) {
            enabled = !enabled;
            // Toggling off mid-landing resets endOfLanding, so the next landing starts again from
            // the steep phase.
            endOfLanding = false;
        }
        keybindPressedLastTick = keybindPressed;
    }

    // reset booleans
    private static void resetState() {
        enabled = false;
        active = false;
        endOfLanding = false;
        obstructedStopping = false;
        landing = false;
    }

    // starts flying
    private static void startFlight(class_310 client, class_746 player) {
        active = true;
        state = State.DESCENDING;
        // With fireworkMode 3 the previous pitch is kept. The commands can only set modes 0 and 1.
        if (fireworkMode != 3) {
            currentCameraPitch = DESCENDING_PITCH;
        }
        endOfLanding = false;

        lookAtTarget(client, player);
    }

    // checks to see if the player's head need to be looking at its destination
    private static boolean shouldLookAtTarget(class_746 player) {
        // Requires vertical speed within ±0.03 and more than 10 ticks into a climb. Together these
        // pick the moment near the top of the arc.
        return state == State.ASCENDING && hasTarget && Math.abs(player.method_18798().field_1351) <= 0.03 && ascendingCounter > 10;
    }

    // checks whether the player has reached their destination (squared horizontal distance)
    private static boolean reachedTarget(class_746 player) {
        // Squared horizontal distance, so 4.0 means within 2 blocks. The player's own Y is passed
        // so that height is ignored.
        return hasTarget && player.method_5649(targetX, player.method_23318(), targetZ) <= 4.0;
    }

    // actively lands the player at their destination
    private static void landAtDestination(class_310 client, class_746 player) {
        if (flightUpdates > 0) {
            client.field_1705.method_1743().method_1812(class_2561.method_43470("§a§lAt Destination. Landing."));
        }
        landing = true;
    }

    // lands when an elytra is at a low durability
    private static boolean elytraLowDurability(class_310 client, class_746 player) {
        class_1799 chestItem = player.method_6118(class_1304.field_6174);
        // Returns false when no elytra is worn, so flight continues without the durability check.
        if (chestItem.method_7909() != class_1802.field_8833) return false;

        // gets remaining durability
        int remainingDurability = chestItem.method_7936() - chestItem.method_7919();
        // calculates the durability at which the player should land, based on their altitude (at least 10)
        int calculatedLowDurabilityThreshold = (int) Math.max(Math.max(player.method_23318() + 64.0, 0.0) / 100.0 * 2.0 + 5.0, 10.0);

        // Threshold is the larger of 10 and (max(y + 64, 0) / 100 * 2 + 5). Examples: y = 136
        // gives 9, raised to 10; y = 436 gives 15, truncated to int.
        if (enabled && remainingDurability <= calculatedLowDurabilityThreshold) {
            if (flightUpdates > 0) {
                client.field_1705.method_1743().method_1812(class_2561.method_43470("§c§lElytra Durability Low. Landing."));
            }
            landing = true;
            // Returning true skips the rest of this tick, including the cruise pitch.
            return true;
        }

        return false;
    }

    // turns the player around every 10 ticks while stopping due to an obstruction
    private static void handleObstructionYaw(class_746 player) {
        obstructedStoppingCounter++;
        // Every 10 ticks the yaw is flipped 180 degrees, so the player oscillates back and forth
        // and bleeds speed instead of flying on.
        if (obstructedStoppingCounter >= 10) {
            obstructedStoppingCounter = 0;
            player.method_36456(player.method_36454() + 180.0F);
        }
    }

    // more advanced collision detection
    private static boolean checkObstruction(class_310 client, class_746 player) {
        // creates a vector in their looking direction
        class_243 look = player.method_5828(1.0F).method_1029();
        // Rays start at the block position the player stands in, not at the eye, and run 1 to 6
        // blocks along the look vector. Each sample is rounded to the nearest block.
        class_2338 origin = player.method_24515();
        boolean collisionDetected = false;
        for (int i = 1; i <= 6; i++) {
            // gets a vector in the direction the player is looking
            class_243 lookAheadVec = look.method_1021(i);
            // gets the position of the block at that vector
            class_2338 checkPos = new class_2338(
                    (int) Math.round(origin.method_10263() + lookAheadVec.field_1352),
                    (int) Math.round(origin.method_10264() + lookAheadVec.field_1351),
                    (int) Math.round(origin.method_10260() + lookAheadVec.field_1350)
            );

            // if the block ahead isn't air
            if (!client.field_1687.method_8320(checkPos).method_26215()) {
                // Only the first non-air block matters. Scanning stops there.
                collisionDetected = true;
                break;
            }
        }

        // reacts to a detected collision, unless already stopping or landing
        if (collisionDetected && !obstructedStopping && !landing) {
            // if the player is incapable of using fireworks, it makes the player land
            if (fireworkMode == 0) {
                // No fireworks allowed: turn around, pitch 30 down, and enter the stopping state.
                if (flightUpdates > 0) {
                    client.field_1705.method_1743().method_1812(class_2561.method_43470("§c§lObstruction found and fireworks disallowed. Stopping."));
                }
                // turns the player around 180 degrees
                player.method_36456(player.method_36454() + 180.0F);
                player.method_36457(30.0F); // look slightly downward

                // makes the player enter the obstructedStopping state (i.e. lands after being turned around)
                obstructedStopping = true;
                // returns true (so that the flight loop is returned)
                return true;
            } else {
                // Here fireworkMode is never 0, so only checkForFirework decides which branch is
                // taken.
                if (checkForFirework(player) || fireworkMode == 0) {
                    // Debounce limits evasions to one every 20 ticks. Detections in between fall
                    // through and return false.
                    if (fireworkEvadeDebounceCounter <= 0 && fireworkMode != 0) {
                        fireworkEvade(client, player);
                    }
                } else {
                    if (flightUpdates > 0) {
                        client.field_1705.method_1743().method_1812(class_2561.method_43470("§c§lObstruction found and no fireworks found in hotbar. Stopping."));
                    }
                    // turns the player around 180 degrees
                    player.method_36456(player.method_36454() + 180.0F);
                    player.method_36457(30.0F); // look slightly downward

                    // makes the player enter the obstructedStopping state (i.e. lands after being turned around)
                    obstructedStopping = true;
                    // returns true (so that the flight loop is returned)
                    return true;
                }

            }
        }
        // No reaction needed (or debounced), so the caller goes on to apply the cruise pitch.
        return false;
    }

    // firework evasion
    private static void fireworkEvade(class_310 client, class_746 player) {
        // Starts the 20-tick debounce before anything else, so a repeated detection during the
        // climb does not fire again.
        fireworkEvadeDebounceCounter = 20;

        // turns the player around 180 degrees
        player.method_36456(player.method_36454() + 180.0F);

        // Turnback happens 10 ticks later, in handleFireworkTurnback (only in fireworkMode 1).
        fireworkTickCounter = 10;

        // Forces a climb at the ascending pitch. The cruise switch then raises it by 0.5 each tick
        // back toward the dive.
        state = State.ASCENDING;
        player.method_36457(ASCENDING_PITCH);
        currentCameraPitch = ASCENDING_PITCH;

        // uses fireworks to gain altitude
        // If the player is holding a firework in the offhand
        class_1799 offhandItem = player.method_6079();
        // The offhand is preferred. The hotbar is only searched when the offhand holds no rocket.
        if (offhandItem.method_7909() == class_1802.field_8639) {
            // Use the item in the offhand
            client.field_1761.method_2919(player, class_1268.field_5810);
        } else {
            // If the player isn't already holding a firework, switch to it in the hotbar
            int currentSlot = getSelectedSlotReflect(player);

            // Find the Firework Rocket slot in the hotbar
            for (int i = 0; i < 9; i++) {
                // Only hotbar slots 0 to 8 are searched. A rocket elsewhere in the inventory is
                // not used.
                class_1799 item = player.method_31548().method_5438(i);
                if (item.method_7909() == class_1802.field_8639) {
                    // Switch to the slot with the Firework Rocket
                    player.method_31548().method_61496(i);
                    // Use the Firework Rocket
                    client.field_1761.method_2919(player, class_1268.field_5808);
                    // Switch back to the original slot
                    player.method_31548().method_61496(currentSlot);
                    // The original slot is restored in the same tick. Only the first rocket slot
                    // found is used.
                    break;
                }
            }
        }
    }

    // turns the player back around once the firework evasion ticks have passed
    private static void handleFireworkTurnback(class_746 player) {
        // Stays at zero once done, so the extra 180-degree turn happens once per evasion.
        if (fireworkTickCounter > 0) {
            fireworkTickCounter--;
            if (fireworkTickCounter == 0) {
                player.method_36456(player.method_36454() + 180.0F);
            }
        }
    }

    // checks to see whether the player has fireworks in their offhand or hotbar
    private static boolean checkForFirework(class_746 player) {
        // If the player is holding a firework in the offhand
        class_1799 offhandItem = player.method_6079();
        // Same offhand-then-hotbar search as fireworkEvade, so a true result means fireworkEvade
        // will find a rocket.
        if (offhandItem.method_7909() == class_1802.field_8639) {
            return true;
        } else {
            // Find the Firework Rocket slot in the hotbar
            for (int i = 0; i < 9; i++) {
                class_1799 item = player.method_31548().method_5438(i);
                if (item.method_7909() == class_1802.field_8639) {
                    return true;
                }
            }
        }

        return false;
    }

    // detects the distance from the player to the nearest block below them
    public static double getDistanceToNearestBlockBelow(class_310 client) {
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;

        // Returns 0.0 when there is no player or world.
        if (player == null || world == null) return 0.0;

        class_2338 playerPos = player.method_24515();
        int x = playerPos.method_10263();
        int z = playerPos.method_10260();

        // Start looking from the player's Y position downwards
        int startY = playerPos.method_10264();

        int lowestAirY = -1;
        // Scans down to the world's minimum Y, one block column under the player.
        for (int y = startY - 1; y >= world.method_31607(); y--) {
            class_2338 checkPos = new class_2338(x, y, z);

            // only positions in loaded chunks are checked
            if (world.method_22340(checkPos)) {
                // Check if it's a solid block (non-air)
                if (!world.method_8320(checkPos).method_26215()) {
                    // Calculate the distance from the player's Y to the solid block's Y, subtract 1 from it to fix the error
                    return player.method_23318() - y - 1.0;
                }
                // if air, record the y value of the lowest block and continue scanning
                lowestAirY = y;
            }
        }

        // no solid block was found in the loaded positions below
        return player.method_23318() - lowestAirY;
    }

    // handles the flipping of states and camera pitches
    private static void handleFlightStateSwitch(class_746 player) {
        switch (state) {
            case DESCENDING -> {
                currentCameraPitch = DESCENDING_PITCH;
                // when to switch: horizontal velocity
                double horizontalSpeed = Math.sqrt(
                        Math.pow(player.method_18798().field_1352, 2) + Math.pow(player.method_18798().field_1350, 2)
                );
                // The climb starts once horizontal speed passes 1.8, or 2.0 with blockGain on.
                // Diving longer before climbing is what lets the flight gain altitude.
                if ((blockGain && horizontalSpeed > 2.0) || (!blockGain && horizontalSpeed > 1.8)) {
                    state = State.ASCENDING;
                    currentCameraPitch = ASCENDING_PITCH;
                    ascendingCounter = 0;
                }
            }
            case ASCENDING -> {
                // Climb lasts (32.5 - -49) / 0.5 = 163 ticks, after which the pitch is clamped
                // back to the dive.
                ascendingCounter++;
                currentCameraPitch += 0.5f;
                if (currentCameraPitch >= DESCENDING_PITCH) {
                    currentCameraPitch = DESCENDING_PITCH;
                    state = State.DESCENDING;
                    ascendingCounter = 0;
                }
            }
        }

    }

    // rendering the overlay
    private static void drawFlightOverlay(class_332 drawContext) {
        // displayOverlay hides the HUD entirely, while showOverlay only reflects gliding.
        if (!displayOverlay) {
            return;
        }

        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;

        String flightModeText = enabled ? "Autopilot: Enabled" : "Autopilot: Disabled";
        // Gold when disabled, green when enabled. The durability line uses the same colour.
        int flightModeColor = enabled ? 0xFF00FF00 : 0xFFFFD700;

        String durabilityText = "";
        class_1799 chestItem = player.method_6118(class_1304.field_6174);
        if (chestItem.method_7909() == class_1802.field_8833) {
            int remainingDurability = chestItem.method_7936() - chestItem.method_7919();
            durabilityText = "Elytra Durability: " + remainingDurability;
        }

        int lineHeight = client.field_1772.field_2000 + 2;
        // Two lines (mode, durability) when disabled, four when enabled (adds destination and
        // firework usage).
        int lines = enabled ? 4 : 2; // Adjusted for additional lines

        int overlayHeight = lines * lineHeight;
        int screenWidth = client.method_22683().method_4486(); // Get screen width for right-aligned positions
        int screenHeight = client.method_22683().method_4502(); // Get screen height for positioning

        int overlayX, overlayY;

        // Calculate base coordinates depending on the overlay location
        switch (overlayLocation) {
            case 4 -> {
                overlayX = 5;
                overlayY = 5;
            }
            case 5 -> {
                // Top-middle centres on the first line's width only.
                overlayX = (screenWidth - client.field_1772.method_1727(flightModeText)) / 2;
                overlayY = 5;
            }
            case 6 -> {
                overlayX = screenWidth - 5;
                overlayY = 5;
            }
            case 0 -> {
                overlayX = 5;
                overlayY = screenHeight - overlayHeight; // Bottom-left
            }
            case 1 -> {
                overlayX = screenWidth - 5; // Adjusted, text will be RIGHT-aligned
                overlayY = screenHeight - overlayHeight; // Bottom-right
            }
            case 2 -> {
                overlayX = 5;
                overlayY = (screenHeight - overlayHeight) / 2; // Middle-left
            }
            case 3 -> {
                overlayX = screenWidth - 5; // Middle-right
                overlayY = (screenHeight - overlayHeight) / 2; // Centered vertically
            }
            default -> {
                overlayX = 5;
                overlayY = 5;
            }
        }

        // Adjust X position for right-aligned overlays
        if (overlayLocation == 1 || overlayLocation == 3 || overlayLocation == 6) {
            // For right-side locations the base X is the right edge minus 5, then shifted left by
            // the widest line. All lines then start at the same X.
            int maxWidth = Math.max(client.field_1772.method_1727(flightModeText), client.field_1772.method_1727(durabilityText));

            if (enabled) {
                maxWidth = Math.max(maxWidth, client.field_1772.method_1727(
                        hasTarget ? "Destination: " + targetX + " " + targetZ : "Destination: None"));
    
                // Must match the text drawn below, or the right-aligned overlay is sized on
                // different widths.
                String fireworkUsage = switch (fireworkMode) {
                    case 1 -> "Firework Usage: When Stuck";
                    default -> "Firework Usage: None";
                };
                maxWidth = Math.max(maxWidth, client.field_1772.method_1727(fireworkUsage));
    
            }
            overlayX -= maxWidth;
        }

        // Draw the overlay lines
        drawContext.method_51440(client.field_1772, class_2561.method_43470(flightModeText), overlayX, overlayY, screenWidth, flightModeColor, true);
        drawContext.method_51440(client.field_1772, class_2561.method_43470(durabilityText), overlayX, overlayY + lineHeight, screenWidth, flightModeColor, true);

        if (enabled) {
            // displays the player's destination coordinates
            String targetText = hasTarget ? "Destination: " + targetX + " " + targetZ : "Destination: None";
            String fireworkUsage = switch (fireworkMode) {
                case 1 -> "Firework Usage: When Stuck";
                default -> "Firework Usage: None";
            };

            // displays the overlay
            drawContext.method_51440(client.field_1772, class_2561.method_43470(targetText), overlayX, overlayY + 2 * lineHeight, screenWidth, flightModeColor, true);
            drawContext.method_51440(client.field_1772, class_2561.method_43470(fireworkUsage), overlayX, overlayY + 3 * lineHeight, screenWidth, flightModeColor, true);
        }
    }

    // gets the currently selected hotbar slot
    private static int getSelectedSlotReflect(class_746 player) {
        try {
            // The selected hotbar index is read by reflection through the named field. On any
            // failure, slot 0 is returned.
            Field field = player.method_31548().getClass().getDeclaredField("field_7545");
            field.setAccessible(true); // Make it accessible
            return field.getInt(player.method_31548()); // Get the value of the field
        } catch (Exception e) {
            e.printStackTrace();
            return 0; // Return 0 if something goes wrong
        }
    }

    // turns the player to face the target
    private static void lookAtTarget(class_310 client, class_746 player) {
        // With no destination the yaw is left alone, so the player keeps flying where they are
        // looking.
        if (!hasTarget) return;

        // Direction vector from player to target
        class_243 playerPos = player.method_19538();
        double dx = targetX - playerPos.field_1352;
        double dz = targetZ - playerPos.field_1350;
        // Converts the atan2 angle into yaw by subtracting 90. Example: target straight ahead on
        // +X (dz = 0, dx > 0) gives atan2 = 0, so yaw = -90.
        float desiredYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;

        // snaps to look at the destination
        player.method_36456(desiredYaw);
    }

    // actively landing the player
    private static void handleLanding(class_310 client, class_746 player) {
        class_2338 pos = player.method_24515();
        boolean nearGround = false;

        // The ground check looks at least 5 blocks down, and further when falling fast: 10 times
        // the downward speed, e.g. falling 1.2/tick checks 12 blocks.
        for (int i = 1; i <= Math.max(10.0 * -player.method_18798().field_1351, 5.0); i++) {
            class_2338 check = pos.method_10087(i);
            if (!client.field_1687.method_8320(check).method_26215()) {
                nearGround = true;
                break;
            }
        }

        if (!endOfLanding) {
            // More than about 0.7 blocks off target horizontally (squared 0.5), it dives at 80 to
            // keep drifting toward it. Otherwise it drops straight at 90.
            if (hasTarget && player.method_5649(targetX, player.method_23318(), targetZ) > 0.5) {
                player.method_36457(80.0f);
            } else {
                player.method_36457(90.0f);
            }

            if (nearGround) {
                // Once the ground is near, it levels out and begins the flare. DESCENDING here
                // means pitch going up, toward -30.
                endOfLanding = true;
                currentCameraPitch = 0;
                player.method_36457(currentCameraPitch);
                state = State.DESCENDING;
            }
        } else {
            // Shallow descent
            if (state == State.DESCENDING) {
                // Pitch drops 3.5 per tick down to -30 (nose up), to shed speed before touching
                // down.
                currentCameraPitch = Math.max(currentCameraPitch - 3.5f, -30.0f);
                player.method_36457(currentCameraPitch);
                if (currentCameraPitch <= -30.0f) {
                    state = State.ASCENDING;
                    // At the -30 limit the player turns around and, with a target, re-faces it.
                    player.method_36456(player.method_36454() + 180.0F); // turn around
                    lookAtTarget(client, player); // and try to face destination
                }
            } else if (state == State.ASCENDING) {
                // Pitch climbs 5 per tick up to 30, where the landing ends.
                currentCameraPitch = Math.min(currentCameraPitch + 5f, 30f);
                player.method_36457(currentCameraPitch);
                if (currentCameraPitch >= 30f) {
                    enabled = false;
                    active = false;
                    obstructedStopping = false;
                }
            }
        }
    }


    /**
     * Registers /elytrapilot with its subcommands. Each change is saved through updateConfig
     * except bind record, which saves when a key is captured.
     */
    private static void registerCommands() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("elytrapilot")
                        .then(ClientCommandManager.literal("destination")
                                .then(ClientCommandManager.argument("x", DoubleArgumentType.doubleArg())
                                        .then(ClientCommandManager.argument("z", DoubleArgumentType.doubleArg())
                                                .executes(context -> {
                                                    // Coordinates are any double. No range is checked.
                                                    targetX = DoubleArgumentType.getDouble(context, "x");
                                                    targetZ = DoubleArgumentType.getDouble(context, "z");
                                                    hasTarget = true;

                                                    class_310.method_1551().field_1724.method_7353(
                                                            class_2561.method_43470("Destination set to: " + targetX + " " + targetZ), false
                                                    );

                                                    // saves to config
                                                    updateConfig();

                                                    return 1;
                                                })
                                        )
                                )
                                .then(ClientCommandManager.literal("none")
                                        .executes(context -> {
                                            hasTarget = false;
                                            class_310.method_1551().field_1724.method_7353(class_2561.method_43470("Destination cleared."), false);

                                            // saves to config
                                            updateConfig();

                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("fireworkUsage")
                                .then(ClientCommandManager.argument("value", StringArgumentType.word())
                                        .suggests((context, builder) -> {
                                            String[] options = { "none", "whenStuck" };
                                            for (String option : options) {
                                                // Suggestions match case-insensitively: the option
                                                // and the remainder are both lower-cased.
                                                if (option.toLowerCase().startsWith(builder.getRemaining().toLowerCase())) {
                                                    builder.suggest(option);
                                                }
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> {
                                            // gets the command argument (the user's selection of firework usage)
                                            String valueStr = StringArgumentType.getString(context, "value").toLowerCase();

                                            // sets the firework usage mode
                                            switch (valueStr) {
                                                case "none" -> fireworkMode = 0;
                                                case "whenstuck" -> fireworkMode = 1;
                                                default -> {
                                                    class_310.method_1551().field_1724.method_7353(
                                                            class_2561.method_43470("§cInvalid firework mode. Use: none, or whenStuck."), false
                                                    );
                                                    // Returning 0 reports failure and skips the save.
                                                    return 0;
                                                }
                                            }

                                            // tells the user that their selection has been changed
                                            class_310.method_1551().field_1724.method_7353(
                                                    class_2561.method_43470("§aFireworkUsage set to: " + valueStr), false
                                            );

                                            // saves to config
                                            updateConfig();

                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("overlayLocation")
                                .then(ClientCommandManager.argument("value", StringArgumentType.word())
                                        .suggests((context, builder) -> {
                                            // Order does not match the stored codes. The codes are
                                            // assigned in the switch below.
                                            String[] options = { "bottomLeft", "bottomRight", "middleLeft", "middleRight", "topLeft", "topMiddle", "topRight" };
                                            for (String option : options) {
                                                if (option.toLowerCase().startsWith(builder.getRemaining().toLowerCase())) {
                                                    builder.suggest(option);
                                                }
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> {
                                            // gets the command argument (the overlay's position)
                                            String valueStr = StringArgumentType.getString(context, "value").toLowerCase();

                                            // sets the display location
                                            switch (valueStr) {
                                                // Codes 0 to 6 must match the cases in
                                                // drawFlightOverlay.
                                                case "bottomleft" -> overlayLocation = 0;
                                                case "bottomright" -> overlayLocation = 1;
                                                case "middleleft" -> overlayLocation = 2;
                                                case "middleright" -> overlayLocation = 3;
                                                case "topleft" -> overlayLocation = 4;
                                                case "topmiddle" -> overlayLocation = 5;
                                                case "topright" -> overlayLocation = 6;
                                                default -> {
                                                    class_310.method_1551().field_1724.method_7353(
                                                            class_2561.method_43470("§cInvalid display location. Use: bottomLeft, bottomRight, middleLeft, middleRight, topLeft, topMiddle, or topRight"), false
                                                    );
                                                    return 0;
                                                }
                                            }

                                            // tells the user that their selection has been changed
                                            class_310.method_1551().field_1724.method_7353(
                                                    class_2561.method_43470("§aOverlay location set to: " + valueStr), false
                                            );


                                            // saves to config
                                            updateConfig();

                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("displayOverlay")
                                .then(ClientCommandManager.argument("value", BoolArgumentType.bool())
                                        .executes(context -> {
                                            // updates the overlay display setting
                                            displayOverlay = BoolArgumentType.getBool(context, "value");

                                            // tells the user that their selection has been changed
                                            class_310.method_1551().field_1724.method_7353(
                                                    class_2561.method_43470("Overlay displayed: " + displayOverlay), false
                                            );

                                            // saves to config
                                            updateConfig();

                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("blockGain")
                                .then(ClientCommandManager.argument("value", BoolArgumentType.bool())
                                        .executes(context -> {
                                            // updates blockGain
                                            blockGain = BoolArgumentType.getBool(context, "value");

                                            // tells the user that their selection has been changed
                                            class_310.method_1551().field_1724.method_7353(
                                                    class_2561.method_43470("BlockGain set to: " + blockGain), false
                                            );

                                            // saves to config
                                            updateConfig();

                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("bind")
                                .then(ClientCommandManager.literal("remove")
                                        .executes(context -> {
                                            class_310.method_1551().field_1724.method_7353(class_2561.method_43470("Removed keybind."), false);
                                            // -1 is the unbound value that handleInput never
                                            // treats as pressed.
                                            keybind = -1;
                                            updateConfig();
                                            return 1;
                                        })
                                )
                                .then(ClientCommandManager.literal("record")
                                        .executes(context -> {
                                            class_310.method_1551().field_1724.method_7353(class_2561.method_43470("Please press the key you want to bind ElytraPilot to."), false);
                                            // The actual capture happens in checkKeybindChange on
                                            // later ticks.
                                            waitingForKeybind = true;
                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("help")
                                .executes(context -> {
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§a§l/elytrapilot destination <x> <z>"), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§7Set a flight destination. ElytraPilot will attempt to fly you to this destination whenever it is active."), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470(""), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§a§l/elytrapilot destination none"), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§7Clear the current destination. ElytraPilot will fly you in the direction you are looking."), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470(""), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§a§l/elytrapilot fireworkUsage <none|whenStuck>"), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§7Configure how fireworks are used. None will never use fireworks, and will land whenever it runs into an obstruction. whenStuck will only use fireworks when it runs into an obstruction."), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470(""), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§a§l/elytrapilot overlayLocation <location>"), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§7Set where the flight overlay appears."), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470(""), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§a§l/elytrapilot displayOverlay <true|false>"), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§7Toggle the flight overlay display."), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470(""), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§a§l/elytrapilot blockGain <true|false>"), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§7Whether to gain blocks over time when flying."), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470(""), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§a§l/elytrapilot bind record"), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§7Record a new keybind that toggles ElytraPilot on and off when flying."), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470(""), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§a§l/elytrapilot bind remove"), false);
                                    class_310.method_1551().field_1724.method_7353(class_2561.method_43470("§7Unbind any currently set keybind."), false);
                                    return 1;
                                })
                        )
        ));
    }
}
