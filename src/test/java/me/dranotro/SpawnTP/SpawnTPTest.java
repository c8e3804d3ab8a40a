/*
 * Runs the plug-in end to end. run starts a server on the JUnit temporary folder, loads the
 * compiled plug-in, feeds it lines and returns everything printed, with console replies, player
 * messages and teleports all in one stream. A second run in the same test restarts the server on
 * the same folder, so tests can check what config.yml and messages.yml keep, and edit changes
 * those files between runs.
 */
package me.dranotro.SpawnTP;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server on a new folder and types what a server owner would. */
class SpawnTPTest {

	/**
	 * The & codes in config.yml print as §, which reloadReadsConfigAgain shows by editing this
	 * prefix.
	 */
	static final String PREFIX = "§3[§6SpawnTP§3] ";
	static final String NO_PERM = PREFIX + "§cYou don't have any Permissions to perform that command!";
	static final String SYNTAX = PREFIX + "§eSyntax: §b/stpstate <On/Off>";
	/**
	 * The words of a join line are name, world, x, y, z, yaw, pitch and then permissions; Alex has
	 * none.
	 */
	static final String ALEX = "join Alex world 0 0 0 0 0";
	static final String STEVE = "join Steve world 100.5 64 -20.25 90 10 stp.setlocation";
	/**
	 * Pitch comes before yaw here, the reverse of the join line, and 64 prints as 64.0.
	 */
	static final String SPAWN = "§aX: §b100.5 §aY: §b64.0 §aZ: §b-20.25 §aPitch: §b10.0 §aYaw: §b90.0 §aWorld: §bworld";
	static final String TELEPORT = " teleported to world 100.5 64.0 -20.25 yaw 90.0 pitch 10.0";

	@TempDir
	Path folder;

	/** Starts the server on the folder, feeds it the lines and gives what was printed. */
	String run(String... lines) throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		Server server = new Server(folder.toFile(), new PrintStream(output, true, UTF_8));
		// The main classes and plugin.yml must be built first, and the path is relative to the
		// working directory.
		server.load(new File("target/classes"));
		// The result of line is ignored, so lines after stop still run, and onDisable runs only on
		// a stop line.
		for (String line : lines)
			server.line(line);
		return output.toString(UTF_8);
	}

	Path file(String name) {
		return folder.resolve("plugins/SpawnTP/" + name);
	}

	void edit(String name, String from, String to) throws Exception {
		// String.replace changes every match; when there is none, the file stays as it was.
		Files.writeString(file(name), Files.readString(file(name)).replace(from, to));
	}

	@Test
	void enableWritesDefaultsAndKeepsEditedMessages() throws Exception {
		Files.createDirectories(file(""));
		Files.writeString(file("messages.yml"), "noPerm: '%prefix% &cNot you.'\n");
		String output = run(ALEX, "as Alex /stpinfo", "stop");
		assertTrue(output.startsWith(PREFIX + "§aDas Plugin ist jetzt aktiviert.\n"));
		assertTrue(output.contains("[Alex] " + PREFIX + "§cNot you.\n"));
		assertTrue(output.endsWith(PREFIX + "§aDas Plugin ist jetzt deaktiviert.\n"));
		assertTrue(Files.readString(file("config.yml")).contains("enabled: true"));
		String messages = Files.readString(file("messages.yml"));
		// The edited noPerm line is kept, and the missing reload default is added beside it.
		assertTrue(messages.contains("%prefix% &cNot you.") && messages.contains("reload: '%prefix% &aThe Config was reloaded.'"));
	}

	@Test
	void infoShowsVersionAndState() throws Exception {
		String output = run("/stpinfo", "/stpstate off", "/stpinfo", ALEX, "as Alex /stpinfo");
		assertTrue(output.contains("§eVersion: §61.0\n§9Status: §a§lOn\n"));
		assertTrue(output.contains("§eVersion: §61.0\n§9Status: §c§lOff\n"));
		assertTrue(output.endsWith("[Alex] " + NO_PERM + "\n"));
	}

	@Test
	void setLocationStoresPlayersLocation() throws Exception {
		String output = run(STEVE, "as Steve /stpsetlocation", "/stpsetlocation", ALEX, "as Alex /stpsetlocation");
		assertTrue(output.contains("[Steve] " + PREFIX + "§eThe Spawn-Location is now " + SPAWN + "\n"));
		assertTrue(output.contains("\n" + PREFIX + "§eThis Command can only be run by a Player!\n"));
		assertTrue(output.endsWith("[Alex] " + NO_PERM + "\n"));
		String config = Files.readString(file("config.yml"));
		assertTrue(config.contains("location:\n  set: true\n  x: 100.5\n  y: 64.0\n  z: -20.25\n  pitch: 10.0\n  yaw: 90.0\n  world: world\n"));
	}

	@Test
	void currentShowsStoredSpawnAfterRestart() throws Exception {
		// Neither run stops the server, so the second run finding the spawn shows that
		// stpsetlocation writes config.yml at once.
		assertTrue(run("/stpcurrent", STEVE, "as Steve /stpsetlocation").contains(PREFIX + "§eThe Spawn-Location is not set yet.\n"));
		String output = run("/stpcurrent");
		assertTrue(output.contains(PREFIX + "§eThe Spawn-location currently is " + SPAWN + "\n"));
	}

	@Test
	void stateSwitchesOnAndOff() throws Exception {
		// The case of On and off does not matter, and both a missing argument and an unknown one
		// give the syntax line.
		String output = run("/stpstate On", "/stpstate off", "/stpstate", "/stpstate maybe", ALEX, "as Alex /stpstate on");
		assertTrue(output.contains(PREFIX + "§aThe Plugin is now §a§lOn.\n" + PREFIX + "§aThe Plugin is now §c§lOff.\n" + SYNTAX + "\n" + SYNTAX + "\n[Alex] " + NO_PERM + "\n"));
	}

	@Test
	void reloadReadsConfigAgain() throws Exception {
		// An empty run only enables the plug-in, which writes the default config.yml that edit
		// then changes.
		run();
		edit("config.yml", "&3[&6SpawnTP&3]", "&5[Spawn]");
		// Status reads On again after stpreload, so the off set just before does not outlast a
		// reload.
		String output = run("/stpstate off", "/stpreload", "/stpinfo", ALEX, "as Alex /stpreload");
		assertTrue(output.contains("§5[Spawn] §aThe Config was reloaded.\n"));
		assertTrue(output.contains("§9Status: §a§lOn\n"));
		assertTrue(output.endsWith("[Alex] §5[Spawn] §cYou don't have any Permissions to perform that command!\n"));
	}

	@Test
	void joinTeleportsToSpawn() throws Exception {
		// Bob is moved from world_nether to the spawn in world; Carl holds stp.noteleport, and Eve
		// joins after the plug-in is off.
		String output = run("join Ann world 0 0 0 0 0 stp.adminmsg", STEVE, "as Steve /stpsetlocation",
				"join Bob world_nether 1 2 3 4 5", "join Carl world 0 0 0 0 0 stp.noteleport", "/stpstate off", "join Eve world 0 0 0 0 0");
		assertTrue(output.contains("[Ann] " + PREFIX + "§eNo Spawn Location is set. The Plugin will be deactivated till the Spawn is set.\n"));
		assertTrue(output.contains("Bob" + TELEPORT));
		assertFalse(output.contains("Carl teleported") || output.contains("Eve teleported"));
		edit("config.yml", "disable-exclude-perm: false", "disable-exclude-perm: true");
		assertTrue(run("join Dave world 0 0 0 0 0 stp.noteleport").contains("Dave" + TELEPORT));
		// The server loads only world, world_nether and world_the_end, so a spawn in the world
		// named gone is not reached and Fay stays put.
		edit("config.yml", "world: world", "world: gone");
		assertFalse(run("join Fay world 0 0 0 0 0").contains("Fay teleported"));
	}
}
