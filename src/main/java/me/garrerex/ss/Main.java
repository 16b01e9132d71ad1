package me.garrerex.ss;

import me.garrerex.ss.commands.Commands;
import me.garrerex.ss.commands.Debug;
import me.garrerex.ss.commands.DebugEnd;
import me.garrerex.ss.commands.ReloadCMD;
import me.garrerex.ss.commands.SS;
import me.garrerex.ss.commands.SSEnd;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The plug-in's main class, named in bungee.yml: loads config.yml and registers the commands.
 */
public class Main extends Plugin {
    // The config every command reads; it is loaded once, when the proxy enables the plug-in
    public static Configuration configuration;

    @Override
    public void onEnable() {
        File config = new File(getDataFolder(), "config.yml");
        try {
            // Copy the bundled config.yml on the first start
            if (!config.exists()) {
                getDataFolder().mkdirs();
                // config.yml must be bundled in the jar; a missing resource gives a null stream,
                // and the copy then fails.
                try (InputStream in = getResourceAsStream("config.yml")) {
                    Files.copy(in, config.toPath());
                }
            }
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(config);
        } catch (IOException e) {
            // Rethrown unchecked so enabling stops here, and none of the commands below is
            // registered.
            throw new UncheckedIOException("Could not load " + config, e);
        }
        // Commands are registered only after configuration is loaded, since each of them reads it.
        PluginManager pluginManager = getProxy().getPluginManager();
        pluginManager.registerCommand(this, new Commands());
        pluginManager.registerCommand(this, new SS());
        pluginManager.registerCommand(this, new SSEnd());
        pluginManager.registerCommand(this, new Debug());
        pluginManager.registerCommand(this, new DebugEnd());
        pluginManager.registerCommand(this, new ReloadCMD());
    }
}
