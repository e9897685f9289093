// Stand-in for the plugin-metrics client: the statistics service can't be had, so each report is logged.
package me.Quavirel.eWarp;

import java.util.*;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class Metrics {

	private final Plugin plugin;
	private final List<Plotter> plotters = new ArrayList<>();

	public Metrics(Plugin plugin) {
		this.plugin = plugin;
	}

	public void addCustomData(Plotter plotter) {
		plotters.add(plotter);
	}

	public void start() {
		Thread reporter = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(60000);
					report();
				}
			} catch (InterruptedException e) {
				// stopped
			}
		});
		reporter.setDaemon(true);
		reporter.start();
	}

	void report() {
		StringBuilder line = new StringBuilder(plugin.getDescription().getName());
		for (Plotter plotter : plotters) {
			line.append(' ').append(plotter.getColumnName()).append('=').append(plotter.getValue());
		}
		Logger.getLogger("Minecraft").info(line.toString());
		plotters.forEach(Plotter::reset);
	}

	public abstract static class Plotter {

		public abstract String getColumnName();

		public abstract int getValue();

		public abstract void reset();
	}
}
