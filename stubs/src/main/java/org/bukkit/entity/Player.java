/* Stand-in for the Bukkit API: a player who holds just the given permissions. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final String name;
	private Location location;

	public Player(PrintStream out, String name, Location location, List<String> permissions) {
		super(out, permissions);
		this.name = name;
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Bukkit's teleport returns a boolean and prints nothing; this one returns nothing and prints
	 * the move.
	 */
	public void teleport(Location location) {
		this.location = location;
		out.println(name + " teleported to " + location.getWorld().getName() + " " + location.getX() + " "
				+ location.getY() + " " + location.getZ() + " yaw " + location.getYaw() + " pitch " + location.getPitch());
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
