package com.example;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/**
 * Drives the host's start (the stand-in game in stubs/) with typed lines and returns what it shows.
 * The test working directory is the game folder; each test class runs in a JVM of its own.
 */
final class Host {
    /**
     * The path is relative, so it resolves against the game folder the tests run in and must match
     * the mod's config path.
     */
    static final Path SETTINGS = Path.of("config", "elytra-fly.json");

    interface Action {
        void run() throws Exception;
    }

    // starts the host as the game does, with no settings file
    static void start() throws Exception {
        // With no file, the mod starts on its defaults.
        Files.deleteIfExists(SETTINGS);
        shown(Main::start);
    }

    // the whole start: main reads the lines from standard input until "quit"
    static String main(String... lines) throws Exception {
        InputStream in = System.in;
        // Lines are joined with newlines so that main reads one per line.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
        try {
            return shown(() -> Main.main(new String[0]));
        } finally {
            // Restored so that later calls read the real input.
            System.setIn(in);
        }
    }

    static String type(String... lines) throws Exception {
        return shown(() -> {
            for (String line : lines) {
                // The lines go in one at a time, in order, within a single capture.
                Main.handle(line);
            }
        });
    }

    static ElytraFlyConfig settings() throws IOException {
        // This reads the saved file, not the mod's memory, so a setting shows here only once it is
        // saved.
        return new Gson().fromJson(Files.readString(SETTINGS), ElytraFlyConfig.class);
    }

    private static String shown(Action action) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        // Both streams go into one buffer, so errors and messages stay in the order they were
        // shown.
        System.setErr(capture);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // The buffer is read only after the streams are restored. If the action throws, its output
        // is lost.
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
