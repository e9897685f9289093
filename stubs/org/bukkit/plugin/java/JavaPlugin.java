// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private Path configFile;
	private PluginDescriptionFile description;
	private ConfigurationSection config;

	public void init(Server server, File dataFolder, PluginDescriptionFile description) {
		this.server = server;
		this.configFile = dataFolder.toPath().resolve("config.yml");
		this.description = description;
	}

	public Server getServer() {
		return server;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	// the data folder's config.yml, with the jar's as its defaults
	public ConfigurationSection getConfig() {
		if (config == null) {
			Map<String, Object> map = null;
			try {
				map = new Yaml().load(Files.readString(configFile));
			} catch (IOException e) {
				// none yet
			}
			config = new ConfigurationSection(map, new Yaml().load(getClass().getResourceAsStream("/config.yml")));
		}
		return config;
	}

	public void saveConfig() {
		try {
			Files.createDirectories(configFile.getParent());
			Files.writeString(configFile, new Yaml().dumpAsMap(getConfig().map));
		} catch (IOException e) {
			// Bukkit logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Abstract here; Bukkit's JavaPlugin has empty onEnable and onDisable and an onCommand
	 * returning false.
	 */
	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
