/*
 * Keeps named warp points in the plugin configuration under warps.<name>, each with x, y, z,
 * world, yaw, pitch and a public flag. onEnable writes the default config and starts the shared
 * counters. When the update setting is on, it also compares the running version with one read from
 * a remote text file and registers the join listener. onCommand dispatches /warp by argument count
 * (help, teleport, remove, set) and /warplist, saving the config after each change and bumping the
 * matching counter. The join handler relies on the newVersion flag set while enabling.
 */
package me.Quavirel.eWarp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class eWarp extends JavaPlugin implements Listener{

	/**
	 * Latest version read by checkVersion; stays null if the remote file has no Version= line.
	 */
	String pluginVersion;
	/**
	 * Set only in onEnable when the remote version differs from the running one; read by the join
	 * handler.
	 */
	boolean newVersion=false;
	boolean check;
	Logger log = Logger.getLogger("Minecraft");


	public void loadConfiguration() {

		// copyDefaults(true) merges the bundled defaults into the live config, and saving writes
		// them out, so keys missing from the file are added.
		getConfig().options().copyDefaults(true);
		saveConfig();

	}

	@Override
	public void onEnable() {
		loadConfiguration();

		// sets up the trackers used by the commands and starts metrics
		MetricsOverlord.init(this);

		// Both the update check and the join listener depend on this setting; with it off, neither
		// runs.
		check = getConfig().getBoolean("check-for-updates-on-login");
		if (check) {
			try {
				// If checkVersion returns null, this equals call throws, and the catch reports it
				// as a failed check, just as it does for a network error.
				if (!checkVersion().equals(getDescription().getVersion())) {
					newVersion=true;
					log.info("[eWarp] You use an old version of eWarp ("+getDescription().getVersion()+").");
					log.info("[eWarp] Please update to the latest version:  "+pluginVersion);
				} 
			} catch(Exception e) {
				log.info("[eWarp] Failed versionCheck!");
			}
			// The listener is registered only here, so join notices exist only when the check is
			// enabled, even if the check itself failed.
			getServer().getPluginManager().registerEvents(this, this);
		}
		else {
			log.info("[eWarp] versionCheck is disabled!");
		}

	}
	@Override
	public void onDisable() {
		log.info("[eWarp] Plugin disabled.");
	}

	public String checkVersion() throws Exception {

		URL url = new URL("http://updates.example/extern/minecraft/ewarp/info.txt");
		BufferedReader file = new BufferedReader(new InputStreamReader(url.openStream()));

		String Line;
		// Every line is scanned and the last one containing Version= wins. For Version=1=2 the
		// split yields Version, 1, 2, so 1 is kept.
		while ((Line = file.readLine()) != null) { 
			if (Line.contains("Version=")){
				pluginVersion=Line.split("=")[1];
			}
		}
		file.close();
		return pluginVersion;
	}



	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// Checked before the command name, so console senders get this reply for both /warp and
		// /warplist, and the later casts to Player cannot fail.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can do that.");
			return true;
		}
		if (command.getName().equalsIgnoreCase("warp")) {
			Player player = (Player) sender;

			// A bare /warp shows help. The remove and set lines appear only to players who hold
			// one of their permissions or are op.
			if (args.length == 0) { 
				player.sendMessage(ChatColor.AQUA + "==== Warp System Help ====");
				player.sendMessage(ChatColor.GOLD + "/warp " + ChatColor.GREEN + "- " + ChatColor.GRAY + "Show the Help menu");
				player.sendMessage(ChatColor.GOLD + "/warp <name> " + ChatColor.GREEN + "- " + ChatColor.GRAY + "Go to Warp Point <name>");
				if (player.hasPermission("eWarp.warp.remove") || player.isOp()) {
					player.sendMessage(ChatColor.GOLD + "/warp remove <name> " + ChatColor.GREEN + "- " + ChatColor.GRAY + "Remove the Warp Point <name>");
				}
				if (player.hasPermission("eWarp.warp.set.private") || player.hasPermission("eWarp.warp.set.public") || player.isOp()) {
					player.sendMessage(ChatColor.GOLD + "/warp set <public/private> <name> " + ChatColor.GREEN + "- " + ChatColor.GRAY + "Set new Warp Point <name>");
				}
				player.sendMessage(ChatColor.GOLD + "/warplist " + ChatColor.GREEN + "- " + ChatColor.GRAY + "List all existing Warp Points");
				player.sendMessage(ChatColor.AQUA + "=======================");
				
				MetricsOverlord.warpMenu.increment();
				
				return true;
			}
			if (args.length == 1){
				// Players with the warp permission, and ops, can use any warp, public or private.
				// Everyone else reaches only warps whose public flag is true.
				if (player.hasPermission("eWarp.warp.warp") || player.isOp()) {
					Location loc = player.getLocation();
					// Existence is judged by coordinates here: a missing key reads as 0, so any
					// warp with x, y or z exactly 0 is reported as not found in this branch.
					if (getConfig().getDouble("warps."+args[0]+".x")!=0 && getConfig().getDouble("warps."+args[0]+".y")!=0 && getConfig().getDouble("warps."+args[0]+".z")!=0) {
						loc.setX(getConfig().getDouble("warps."+args[0]+".x"));
						loc.setY(getConfig().getDouble("warps."+args[0]+".y"));
						loc.setZ(getConfig().getDouble("warps."+args[0]+".z"));
						World world = getServer().getWorld(getConfig().getString("warps."+args[0]+".world"));
						loc.setWorld(world);
						// Yaw and pitch are stored as floats but read through getLong, so
						// fractional parts are dropped; for example, 91.7 becomes 91.
						loc.setYaw(getConfig().getLong("warps."+args[0]+".yaw"));
						loc.setPitch(getConfig().getLong("warps."+args[0]+".pitch"));
						// The target chunk is loaded before teleporting, so the destination is in
						// memory when the player arrives.
						if (!loc.getBlock().getChunk().isLoaded()) {
							loc.getBlock().getChunk().load();
						}
						player.teleport(loc);
						player.sendMessage(ChatColor.GOLD + "Welcome :)");
						
						// This branch counts under the private tracker whether the warp used was
						// public or private.
						MetricsOverlord.warpPrivate.increment();
						
					}
					else {
						player.sendMessage(ChatColor.GOLD + "No Warp Point with this name found.");
					}
				}
				else {
					// Unlike the branch above, existence here means the warps.<name> section is
					// present. A present but non-public warp gets the same reply as a missing one.
					if (getConfig().get("warps."+args[0]) == null){
						player.sendMessage(ChatColor.RED + "This warp does not exist.");
					} 
					else {						
						if (getConfig().getBoolean("warps."+args[0]+".public")) {
							Location loc = player.getLocation();
							loc.setX(getConfig().getDouble("warps."+args[0]+".x"));
							loc.setY(getConfig().getDouble("warps."+args[0]+".y"));
							loc.setZ(getConfig().getDouble("warps."+args[0]+".z"));
							World world = getServer().getWorld(getConfig().getString("warps."+args[0]+".world"));
							loc.setWorld(world);
							loc.setYaw(getConfig().getLong("warps."+args[0]+".yaw"));
							loc.setPitch(getConfig().getLong("warps."+args[0]+".pitch"));
							if (!loc.getBlock().getChunk().isLoaded()) {
								loc.getBlock().getChunk().load();
							}
							player.teleport(loc);
							player.sendMessage(ChatColor.GOLD + "Welcome :)");
							
							MetricsOverlord.warpPublic.increment();
						}
						else {
							player.sendMessage(ChatColor.RED + "This warp does not exist.");
						}
					}
				}
				return true;
			}

			if (args.length == 2){

				if (args[0].equalsIgnoreCase("remove")){
					if (player.hasPermission("eWarp.warp.remove") || player.isOp()){
						// Setting the whole section to null deletes every key of that warp, and
						// saveConfig writes the removal to disk at once.
						if (getConfig().get("warps."+args[1]) != null){
							getConfig().set("warps."+args[1], null);
							player.sendMessage(ChatColor.GOLD + "Warp point: "+" "+args[1]+" "+" successfully removed.");
							saveConfig();
							
							MetricsOverlord.warpRemove.increment();
						}
						else{
							player.sendMessage(ChatColor.GOLD + "Can't find Wap Point : "+args[1]);
						}
					}

					else {
						player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
					}
					return true;
				}
				// Any other two-argument form ends here. The three-argument and warplist checks
				// below then do not match, and the method returns true.
				player.sendMessage(ChatColor.DARK_RED + "Use /warp for help.");
			}

			// Only set public|private <name> is handled; other three-argument forms print the help
			// hint.
			if (args.length==3) {
				if (args[0].equalsIgnoreCase("set")) {					
					if (args[1].equalsIgnoreCase("private")) {
						if (player.hasPermission("eWarp.warp.set.private") || player.isOp()) {
							Location loc = player.getLocation();
							// Reusing an existing name replaces its location and public flag,
							// since each key is overwritten.
							getConfig().set("warps."+args[2]+".public", false);
							getConfig().set("warps."+args[2]+".x", loc.getX());
							getConfig().set("warps."+args[2]+".y", loc.getY());
							getConfig().set("warps."+args[2]+".z", loc.getZ());
							getConfig().set("warps."+args[2]+".world", loc.getWorld().getName());
							getConfig().set("warps."+args[2]+".yaw", loc.getYaw());
							getConfig().set("warps."+args[2]+".pitch", loc.getPitch());
							player.sendMessage(ChatColor.GOLD + "Private Warp point: "+" "+args[2]+" "+" successfully set to your position.");
							saveConfig();
							
							MetricsOverlord.setWarp.increment();
						}
						else {
							player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
						}
						return true;
					}
					if (args[1].equalsIgnoreCase("public")) {
						if (player.hasPermission("eWarp.warp.set.public") || player.isOp()) {
							Location loc = player.getLocation();	
							// Same record as the private branch but with the public flag true,
							// which lets players without the warp permission teleport there.
							getConfig().set("warps."+args[2]+".public", true);
							getConfig().set("warps."+args[2]+".x", loc.getX());
							getConfig().set("warps."+args[2]+".y", loc.getY());
							getConfig().set("warps."+args[2]+".z", loc.getZ());
							getConfig().set("warps."+args[2]+".world", loc.getWorld().getName());
							getConfig().set("warps."+args[2]+".yaw", loc.getYaw());
							getConfig().set("warps."+args[2]+".pitch", loc.getPitch());
							player.sendMessage(ChatColor.GOLD + "Public Warp point: "+" "+args[2]+" "+" successfully set to your position.");
							saveConfig();
							
							MetricsOverlord.setWarp.increment();
						}
						else {
							player.sendMessage(ChatColor.RED + "You don't have permission to do that.");
						}
						return true;
					}
				}
				player.sendMessage(ChatColor.DARK_RED + "Use /warp for help.");
			}
		}


		if (command.getName().equalsIgnoreCase("warplist")) {
			if (args.length == 0){
				Player player = (Player) sender;


				// getKeys(false) lists only the direct children of warps, i.e. the warp names, not
				// their coordinate keys.
				ConfigurationSection cs = getConfig().getConfigurationSection("warps");
				player.sendMessage(ChatColor.GREEN + "==== Warp Points ====");
				// If no warp was ever set, the section is null and only the header is shown.
				if (cs != null) {
					for (String node : cs.getKeys(false)) {
						if (getConfig().get("warps."+node) != null){
							if (getConfig().getBoolean("warps."+node+".public")) {
								player.sendMessage(ChatColor.GOLD + node + ChatColor.GREEN + " - " + ChatColor.GRAY + "Public");
							}
							else {
								// Private warps are listed only with the explicit permission;
								// unlike the teleport check, op status alone does not show them.
								if (player.hasPermission("eWarp.warp.warp")) {
									player.sendMessage(ChatColor.GOLD + node + ChatColor.GREEN + " - " + ChatColor.GRAY + "Private");
								}
							}
						}
					}
				}
				
				
				MetricsOverlord.warplist.increment();
				
				return true;
			}
		}
		// True is returned on every path, so the server never prints the command's usage text.
		return true;
	}


	@EventHandler
	public void PlayerJoin(PlayerJoinEvent event) {

		Player player = event.getPlayer();
		// newVersion is fixed at enable time, so each join repeats that result without contacting
		// the remote file again.
		if (newVersion) {
			if (player.hasPermission("eWarp.version") || player.getName().equals("ExampleUser")) {
				player.sendMessage(ChatColor.BLUE + "You use an old version of eWarp ("+getDescription().getVersion()+").");
				player.sendMessage(ChatColor.BLUE + "Please update to the latest version:  "+pluginVersion);
			}
		}

	}

}
