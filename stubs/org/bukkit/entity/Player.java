// Stand-in for a Minecraft player.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final boolean op;
	private final Set<String> permissions;
	private Location location;
	public final List<String> messages = new ArrayList<>();

	public Player(String name, boolean op, Set<String> permissions, Location location) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	// an op holds every permission, as in Bukkit
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location to) {
		location = to.clone();
		// Bukkit prints neither moves nor messages to standard output; this stub does.
		System.out.printf("%s is now at %s %.1f %.1f %.1f%n", name, to.getWorld().getName(), to.getX(), to.getY(), to.getZ());
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}
}
