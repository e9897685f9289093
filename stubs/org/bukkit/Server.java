// Stand-in for the Minecraft server: loads the plugin, lets one player join and runs each typed line as their command.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
	public final JavaPlugin plugin;

	public Server(File pluginsFolder) throws Exception {
		plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, description.getName()), description);
		plugin.onEnable();
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player join(String name, boolean op, String... permissions) throws Exception {
		Player player = new Player(name, op, Set.of(permissions), new Location(world, 0.5, 64, 0.5));
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void dispatchCommand(Player player, String line) {
		// The leading slash is dropped so a line can be typed as in chat; Bukkit's dispatchCommand
		// takes the line without it.
		String[] words = line.replaceFirst("^/", "").split(" +");
		if (description.getCommands().containsKey(words[0])) {
			plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			player.sendMessage("Unknown command.");
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		List<String> rest = new ArrayList<>(Arrays.asList(args).subList(1, args.length));
		Player player = server.join(args[0], rest.remove("op"), rest.toArray(String[]::new));
		new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> server.dispatchCommand(player, line));
		server.plugin.onDisable();
	}
}
