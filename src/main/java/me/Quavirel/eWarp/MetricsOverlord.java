/*
 * Holds one shared counter per warp command in static fields and registers each with a metrics
 * reporter. init must run before any counter is used, because the fields stay null until then. The
 * counters are built before the try, so they exist even if the reporter fails to start.
 */
package me.Quavirel.eWarp;

import org.bukkit.plugin.Plugin;

public class MetricsOverlord {
	
	public static Tracker warpPublic;
	public static Tracker warpPrivate;
	public static Tracker setWarp;
	public static Tracker warplist;
	public static Tracker warpMenu;
	public static Tracker warpRemove;
	
	public static Metrics metrics;
	
	
	public static void init(Plugin plugin){
		warpPublic = new Tracker("warpPublic");
		warpPrivate = new Tracker("warpPrivate");
		setWarp = new Tracker("setWarp");
		warplist = new Tracker("warpList");
		warpMenu = new Tracker("warpMenu");
		warpRemove = new Tracker("warpRemove");
		try {
			metrics = new Metrics(plugin);
			metrics.addCustomData(warpPrivate);
			metrics.addCustomData(warpPublic);
			metrics.addCustomData(setWarp);
			metrics.addCustomData(warplist);
			metrics.addCustomData(warpMenu);
			metrics.addCustomData(warpRemove);
			
			metrics.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
