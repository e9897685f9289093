// Stand-in for a Minecraft world.
package org.bukkit;

import java.util.*;

public class World {

	private final String name;
	final Set<String> loadedChunks = new HashSet<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
