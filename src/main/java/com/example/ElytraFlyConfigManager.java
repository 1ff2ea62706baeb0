/*
 * Keeps one shared ElytraFlyConfig in a static field and moves it to and from a pretty-printed
 * JSON file named after the mod ID in the loader's config folder. load replaces the field with
 * what Gson reads, and save writes the field back. Read and write errors are logged, not thrown,
 * so a caller never has to handle them.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps the settings as JSON in elytra-fly.json under the loader's config folder.
 */
@Environment(EnvType.CLIENT)
public class ElytraFlyConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve(ElytraFlyMod.MOD_ID + ".json");

    /**
     * Starts as a fresh ElytraFlyConfig, so the defaults apply until load finds a file. load swaps
     * in a new object, so code that kept the old reference would not see the loaded values.
     */
    public static ElytraFlyConfig config = new ElytraFlyConfig();

    // reads the settings file, if there is one
    public static void load() {
        // With no file the current object is kept, and a later save writes it out in full.
        if (!Files.exists(CONFIG_FILE)) return;
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            config = GSON.fromJson(reader, ElytraFlyConfig.class);
        } catch (IOException e) {
            ElytraFlyMod.LOGGER.error("Could not read " + CONFIG_FILE, e);
        }
    }

    // writes the settings file, making its folder
    public static void save() {
        try {
            // The config folder is created first so that a save still succeeds when the folder
            // does not exist yet.
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            ElytraFlyMod.LOGGER.error("Could not write " + CONFIG_FILE, e);
        }
    }
}
