/*
 * Stand-in for the Bukkit API: who sends commands and is sent messages. A sender without a
 * permission list, as the console is, holds every permission.
 */
package org.bukkit.command;

import java.io.PrintStream;
import java.util.List;

public class CommandSender {

	protected final PrintStream out;
	private final List<String> permissions;

	public CommandSender(PrintStream out, List<String> permissions) {
		this.out = out;
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission) {
		return permissions == null || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		out.println(message);
	}
}
