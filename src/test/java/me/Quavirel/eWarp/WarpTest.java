/*
 * Drives eWarp through Server, whose constructor loads and enables the plugin on a temporary data
 * folder, and checks the plugin's replies, log lines and saved config.yml. Before the class runs,
 * every "Minecraft" log message is captured, and a local HTTP server on a free port is set as the
 * JVM's proxy, so the update request gets the info file's content. Before each test, the plugin
 * starts with update checks off, three players join, and the op sets a public warp town and a
 * private warp vault.
 */
package me.Quavirel.eWarp;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class WarpTest {

	/**
	 * Holds the message text of each record logged to "Minecraft", in order; start() clears it
	 * before each enable.
	 */
	static final List<String> logged = new ArrayList<>();
	/**
	 * Held in a static field because java.util.logging keeps loggers weakly, and a collected
	 * logger would lose the handler added below.
	 */
	static final Logger minecraft = Logger.getLogger("Minecraft");
	/**
	 * Body served for the update request; a test writes a line such as Version=2.0 into it before
	 * calling start().
	 */
	static File info;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Lies in the eWarp folder because Server puts the data folder under the plugin's name from
	 * plugin.yml.
	 */
	Path config;
	Server server;
	/**
	 * op is an operator and so holds every permission, guest holds none, and warper holds only
	 * eWarp.warp.warp.
	 */
	Player op, guest, warper;

	@BeforeClass
	public static void serveUpdates() throws Exception {
		minecraft.addHandler(new StreamHandler() {
			@Override
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}
		});
		info = File.createTempFile("info", ".txt");
		info.deleteOnExit();
		// Port 0 lets the system pick a free port; the socket closes with the block so the update
		// server can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			// java.net HTTP connections then go to this proxy, so the request reaches the local
			// server whatever host its URL names.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + free.getLocalPort());
		}
		// Reached by reflection because a default-package class can't be named from a package; the
		// arguments are the port and the file to serve.
		Class.forName("UpdateServer").getMethod("main", String[].class).invoke(null, (Object) new String[] {System.getProperty("http.proxyPort"), info.getPath()});
	}

	// eWarp enabled on the stand-in server as Server.main does
	void start(String settings) throws Exception {
		logged.clear();
		Files.writeString(config, settings);
		// Each new Server makes a new plugin instance, which reads config.yml afresh from the same
		// folder.
		server = new Server(folder.getRoot());
	}

	/**
	 * Returns only this line's replies, joined by newlines, with each section sign and its
	 * following character removed: "§cUse /warp for help." comes back as "Use /warp for help.".
	 */
	String type(Player player, String line) {
		player.messages.clear();
		server.dispatchCommand(player, line);
		return String.join("\n", player.messages).replaceAll("\u00a7.", "");
	}

	@Before
	public void enable() throws Exception {
		config = folder.newFolder("eWarp").toPath().resolve("config.yml");
		start("check-for-updates-on-login: false");
		op = server.join("Admin", true);
		guest = server.join("Guest", false);
		warper = server.join("Warper", false, "eWarp.warp.warp");
		// Both warps set below take this position, so their z is -5, which later tests read back.
		op.teleport(new Location(server.getWorld("world"), 10, 70, -5));
		type(op, "/warp set public town");
		type(op, "/warp set private vault");
	}

	@Test
	public void startWritesTheDefaultsAndTellsAnOlderVersionToPlayersWithPermission() throws Exception {
		Files.writeString(info.toPath(), "Version=2.0");
		start("");
		assertEquals("check-for-updates-on-login: true\n", Files.readString(config));
		assertEquals(List.of("[eWarp] You use an old version of eWarp (1.0).", "[eWarp] Please update to the latest version:  2.0"), logged);
		assertEquals(2, server.join("Admin", false, "eWarp.version").messages.size());
		assertTrue(server.join("Guest", false).messages.isEmpty());
	}

	@Test
	public void noNoticeForTheSameVersionAFailedCheckOrADisabledOne() throws Exception {
		// Each row holds the served file, the config text, and the one expected log line or null
		// for none.
		String[][] cases = {{"Version=1.0", "", null}, {"Name=eWarp", "", "[eWarp] Failed versionCheck!"},
				{"Version=2.0", "check-for-updates-on-login: false", "[eWarp] versionCheck is disabled!"}};
		for (String[] served : cases) {
			Files.writeString(info.toPath(), served[0]);
			start(served[1]);
			assertEquals(served[2] == null ? List.of() : List.of(served[2]), logged);
			Player author = server.join("ExampleUser", true);
			assertTrue(author.messages.isEmpty());
			assertTrue(type(author, "/warp").startsWith("==== Warp System Help ===="));
		}
	}

	@Test
	public void helpShowsRemoveAndSetOnlyToThoseAllowed() throws Exception {
		// The gaps between these counts are the help lines shown only to players allowed to set or
		// remove warps.
		assertEquals(7, type(op, "/warp").split("\n").length);
		assertEquals(5, type(guest, "/warp").split("\n").length);
		assertEquals(6, type(server.join("Setter", false, "eWarp.warp.set.private"), "/warp").split("\n").length);
	}

	@Test
	public void setSavesWarpsAtThePlayersPositionWithPermission() throws Exception {
		assertEquals("Public Warp point:  home  successfully set to your position.", type(op, "/warp set public home"));
		assertEquals("You don't have permission to do that.", type(guest, "/warp set public spot"));
		assertEquals("You don't have permission to do that.", type(server.join("Builder", false, "eWarp.warp.set.public"), "/warp set private spot"));
		// A new Server reads config.yml from disk, so these checks see what set saved, not the
		// plugin's memory.
		server = new Server(folder.getRoot());
		assertEquals(-5, server.plugin.getConfig().getDouble("warps.home.z"), 0);
		assertNull(server.plugin.getConfig().get("warps.spot"));
	}

	@Test
	public void warpGoesToPublicWarpsAndToPrivateOnesWithPermission() {
		assertEquals("Welcome :)", type(guest, "/warp town"));
		assertEquals(-5, guest.getLocation().getZ(), 0);
		// Without eWarp.warp.warp, a private warp gets the same reply as an unknown name; with it,
		// an unknown name gets another message.
		assertEquals("This warp does not exist.", type(guest, "/warp vault"));
		assertEquals("This warp does not exist.", type(guest, "/warp nowhere"));
		assertEquals("Welcome :)", type(warper, "/warp vault"));
		assertEquals("No Warp Point with this name found.", type(warper, "/warp nowhere"));
	}

	@Test
	public void removeDeletesAndSavesWithPermission() throws Exception {
		assertEquals("You don't have permission to do that.", type(guest, "/warp remove town"));
		assertEquals("Warp point:  town  successfully removed.", type(op, "/warp remove town"));
		assertEquals("Can't find Wap Point : town", type(op, "/warp remove town"));
		assertFalse(Files.readString(config).contains("town"));
	}

	@Test
	public void warplistShowsPrivateWarpsOnlyWithPermission() {
		assertEquals("==== Warp Points ====\ntown - Public", type(guest, "/warplist"));
		assertEquals("==== Warp Points ====\ntown - Public\nvault - Private", type(warper, "/warplist"));
	}

	@Test
	public void wrongFormsAskToUseHelp() {
		assertEquals("Use /warp for help.", type(op, "/warp a b"));
		assertEquals("Use /warp for help.", type(op, "/warp set home town"));
		List<String> console = new ArrayList<>();
		// A method reference to List.add acts as the CommandSender, which has one method; it isn't
		// a Player, so the plugin refuses it.
		server.plugin.onCommand(console::add, new Command("warp"), "warp", new String[0]);
		assertEquals(List.of("\u00a7cOnly players can do that."), console);
	}

	@Test
	public void reportsLogTheCountsAndResetThem() {
		type(guest, "/warp");
		type(guest, "/warplist");
		logged.clear();
		// Logs one line of every count and resets each plotter; this line counts the two sets in
		// enable(), the /warplist and the /warp above.
		MetricsOverlord.metrics.report();
		MetricsOverlord.warpMenu.getValue();
		type(guest, "/warp");
		MetricsOverlord.warpMenu.reset();
		MetricsOverlord.metrics.report();
		assertEquals(List.of("eWarp warpPrivate=0 warpPublic=0 setWarp=2 warpList=1 warpMenu=1 warpRemove=0",
				"eWarp warpPrivate=0 warpPublic=0 setWarp=0 warpList=0 warpMenu=1 warpRemove=0"), logged);
	}
}
