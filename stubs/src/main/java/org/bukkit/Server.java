/*
 * Stand-in for a Bukkit-type server, since none can be had here: loads the jars in plugins/, then
 * takes a line at a time from standard input, as README tells.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final ConsoleCommandSender console;
	final Map<String, World> worlds = new HashMap<>();
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		console = new ConsoleCommandSender(out);
		for (String name : List.of("world", "world_nether", "world_the_end"))
			worlds.put(name, new World(name));
		// Each new server replaces the one Bukkit reaches, unlike Bukkit, whose setServer refuses
		// a second server.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			server.load(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (boolean running = true; running;) {
			String line = in.readLine();
			try {
				running = server.line(line == null ? "stop" : line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads a plug-in from a jar or a folder of classes through its plugin.yml, and enables it. */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yaml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yaml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yaml.get("main")).getConstructor().newInstance();
		plugin.server = this;
		plugin.description = new PluginDescriptionFile(yaml);
		plugin.dataFolder = new File(folder, "plugins/" + yaml.get("name"));
		// A plugin.yml with no commands section fails here, unlike Bukkit, where that section is
		// optional.
		for (Object command : ((Map<?, ?>) yaml.get("commands")).keySet())
			commands.put((String) command, plugin);
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Takes one line of input; false once the server has stopped. */
	public boolean line(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "stop":
			for (JavaPlugin plugin : plugins)
				plugin.onDisable();
			return false;
		case "join":
			Player player = new Player(out, words[1], new Location(worlds.get(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]), Double.parseDouble(words[5]), Float.parseFloat(words[6]),
					Float.parseFloat(words[7])), Arrays.asList(words).subList(8, words.length));
			players.put(words[1], player);
			// A listener's exception leaves this line unfinished, unlike Bukkit, where callEvent
			// logs it and goes on to the other listeners.
			pluginManager.callEvent(new PlayerJoinEvent(player));
			return true;
		case "as":
			command(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
			return true;
		default:
			command(console, words);
			return true;
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].replaceFirst("^/", "");
		JavaPlugin plugin = commands.get(label);
		if (plugin == null)
			sender.sendMessage("Unknown command");
		else
			plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
	}
}
