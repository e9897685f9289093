// Stand-in for a Minecraft chunk.
package org.bukkit;

public class Chunk {

	private final World world;
	private final String key;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.key = x + "," + z;
	}

	public boolean isLoaded() {
		return world.loadedChunks.contains(key);
	}

	public void load() {
		world.loadedChunks.add(key);
	}
}
