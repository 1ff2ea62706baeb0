// Stand-in for the game client's main, with the part of the Fabric loader that starts mods: it
// reads fabric.mod.json, runs the "main" then the "client" entrypoints, makes the client with a
// player (standing, no items) in an empty world and fires the client command registration. Then it
// takes typed lines until "quit" or the end of input (the README lists them) and fires
// CLIENT_STOPPING before it ends.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public class Main {
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() { };
    private static final class_9779 TICK_COUNTER = new class_9779() { };

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            handle(line);
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(class_310.method_1551());
    }

    public static void start() throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // A missing main or client list throws here; the Fabric loader runs no entrypoints of that
        // kind instead.
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(entrypoint)).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entrypoint)).onInitializeClient();
        }
        class_310 client = new class_310();
        client.field_1724 = new class_746();
        client.field_1687 = new class_638();
        // Fired once at start with an empty registry access; Fabric API fires it when the server's
        // command tree arrives.
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157() { });
    }

    private static Object create(JsonElement entrypoint) throws ReflectiveOperationException {
        // Only a plain class name with a no-argument constructor works here; the Fabric loader
        // also takes adapter objects and member references.
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    public static void handle(String line) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "glide" -> player.gliding = Boolean.parseBoolean(words[1]);
                case "pos" -> player.position = vector(words);
                case "velocity" -> player.velocity = vector(words);
                case "block" -> client.field_1687.addBlock(new class_2338(Integer.parseInt(words[1]),
                        Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "elytra" -> {
                    player.chest = new class_1799(class_1802.field_8833, 1);
                    player.chest.setDamage(Integer.parseInt(words[1]));
                }
                case "rocket" -> {
                    class_1799 rockets = new class_1799(class_1802.field_8639, 64);
                    if (words[1].equals("offhand")) {
                        player.offhand = rockets;
                    } else {
                        player.method_31548().setStack(Integer.parseInt(words[1]), rockets);
                    }
                }
                case "key" -> class_3675.setKeyHeld(client.method_22683().method_4490(), Integer.parseInt(words[1]),
                        Boolean.parseBoolean(words[2]));
                case "tick" -> tick(client, words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "suggest" -> System.out.println("[suggestions] " + String.join(" ",
                        DISPATCHER.getCompletionSuggestions(line.replaceFirst("^\\s*suggest\\s*/?", ""), SOURCE).getList()));
                default -> {
                    if (words[0].startsWith("/")) {
                        // Every slash line runs on the client dispatcher; in the game, commands it
                        // lacks go on to the server.
                        DISPATCHER.execute(line.trim().substring(1), SOURCE);
                    } else {
                        System.out.println("[error] unknown line: " + line);
                    }
                }
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage());
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("[error] cannot read: " + line);
        }
    }

    private static class_243 vector(String[] words) {
        return new class_243(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
    }

    // Each tick: the tick event, then a HUD frame. Then the player and the last frame's lines.
    private static void tick(class_310 client, int count) {
        class_332 frame = new class_332();
        for (int i = 0; i < count; i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            frame = new class_332();
            // One HUD frame follows each tick here; the game renders frames at its own rate, not
            // tied to ticks.
            HudRenderCallback.EVENT.invoker().onHudRender(frame, TICK_COUNTER);
        }
        class_746 player = client.field_1724;
        System.out.println("[player] pos " + player.position + " yaw " + player.yaw + " pitch " + player.pitch);
        for (String drawn : frame.drawn) {
            System.out.println("[draw] " + drawn);
        }
    }
}
