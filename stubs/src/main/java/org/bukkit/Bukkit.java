/* Stand-in for the Bukkit API: reaches the one running stand-in server. */
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {

	static Server server;

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	/** Null when no world of that name is loaded. */
	public static World getWorld(String name) {
		return server.worlds.get(name);
	}
}
