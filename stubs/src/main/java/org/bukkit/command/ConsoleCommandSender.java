/* Stand-in for the Bukkit API: the server's console, which prints what it is sent as it is. */
package org.bukkit.command;

import java.io.PrintStream;

public class ConsoleCommandSender extends CommandSender {

	public ConsoleCommandSender(PrintStream out) {
		super(out, null);
	}
}
