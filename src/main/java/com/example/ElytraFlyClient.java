/*
 * Client entry point: loads the saved config first, registers a config save for client shutdown,
 * then calls ElytraFly.init.
 */
package com.example;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;

@Environment(EnvType.CLIENT)
public class ElytraFlyClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Load config
        ElytraFlyConfigManager.load();

        // Save config on client stop
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            ElytraFlyConfigManager.save();
        });

        // Runs after the config has been loaded, so init sees the stored settings rather than
        // defaults.
        ElytraFly.init();
    }
}
