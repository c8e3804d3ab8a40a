/*
 * Teleports each joining player to a stored spawn location and offers commands to set, show,
 * toggle and reload it. init fills config.yml and messages.yml with defaults and writes them back
 * to disk. Chat replies are then built by getFormatString from a messages.yml entry, with the
 * configured prefix and colour codes applied. The join listener and the command handler share
 * state only through these two configuration objects, reading enabled, location.* and
 * disable-exclude-perm from config.yml. init must run before any command or join event is handled,
 * because messages stays null until then.
 */
package me.dranotro.SpawnTP;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SpawnTP extends JavaPlugin implements Listener {

	public static ConsoleCommandSender console = Bukkit.getConsoleSender();
	/**
	 * Prepended to every key that init writes and getFormatString reads; init overwrites it, so
	 * with USE_YAML_PATH_PREFIX false it is the empty string at runtime.
	 */
	public static String YAML_PATH_PREFIX = "spawntp.";
	/**
	 * Because this is false, the command and join handlers, which use bare keys such as enabled
	 * and location.x, reach the same entries that init defaulted.
	 */
	public static final boolean USE_YAML_PATH_PREFIX = false;
	public static final String AUTHOR = "plugindev";
	/**
	 * Holds messages.yml; it is null until init assigns it, and getMsgConfig hands it out as a
	 * FileConfiguration.
	 */
	public MessagesConfig messages;

	@Override
	public void onEnable() {
		// Registering this class as a listener routes PlayerJoinEvent to onPlayerJoin.
		getServer().getPluginManager().registerEvents(this, this);
		init();
		console.sendMessage("§3[§6SpawnTP§3] §aDas Plugin ist jetzt aktiviert.");
	}

	@Override
	public void onDisable() {
		console.sendMessage("§3[§6SpawnTP§3] §aDas Plugin ist jetzt deaktiviert.");
	}

	public void init() {
		if (USE_YAML_PATH_PREFIX == true)
			YAML_PATH_PREFIX = "spawntp.";
		else
			YAML_PATH_PREFIX = "";

		// Must be created before reloadMsgConfig and the getMsgConfig().addDefault calls below,
		// which dereference it.
		messages = new MessagesConfig(this);
		// Loading the files first means values already on disk win, since addDefault only supplies
		// keys the files lack.
		reloadConfig();
		reloadMsgConfig();

		// Config Stuff
		getConfig().addDefault(YAML_PATH_PREFIX + "prefix", "&3[&6SpawnTP&3]");
		getConfig().addDefault(YAML_PATH_PREFIX + "enabled", true);
		getConfig().addDefault(YAML_PATH_PREFIX + "disable-exclude-perm", false);

		// MessagesConfig Stuff
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "noPerm",
				"%prefix% &cYou don't have any Permissions to perform that command!");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "reload", "%prefix% &aThe Config was reloaded.");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "playerOnly", "%prefix% &eThis Command can only be run by a Player!");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "state.on", "&9Status: &a&lOn");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "state.off", "&9Status: &c&lOff");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "locNotSet", "%prefix% &eThe Spawn-Location is not set yet.");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "notSetMsg", "%prefix% &eNo Spawn Location is set. The Plugin will be deactivated till the Spawn is set.");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "setLoc", "%prefix% &eThe Spawn-Location is now &aX: &b%x% &aY: &b%y% &aZ: &b%z% &aPitch: &b%pitch% &aYaw: &b%yaw% &aWorld: &b%world%");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "getLoc", "%prefix% &eThe Spawn-location currently is &aX: &b%x% &aY: &b%y% &aZ: &b%z% &aPitch: &b%pitch% &aYaw: &b%yaw% &aWorld: &b%world%");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "STP.syntax", "%prefix% &eSyntax: &b/stpstate <On/Off>");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "currentstate.msg", "%prefix% &aThe Plugin is now %state%.");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "currentstate.on", "&a&lOn");
		getMsgConfig().addDefault(YAML_PATH_PREFIX + "currentstate.off", "&c&lOff");
		getConfig().addDefault(YAML_PATH_PREFIX + "location.set", false);
		getConfig().addDefault(YAML_PATH_PREFIX + "location.x", 0);
		getConfig().addDefault(YAML_PATH_PREFIX + "location.y", 0);
		getConfig().addDefault(YAML_PATH_PREFIX + "location.z", 0);
		getConfig().addDefault(YAML_PATH_PREFIX + "location.pitch", 0);
		getConfig().addDefault(YAML_PATH_PREFIX + "location.yaw", 0);
		getConfig().addDefault(YAML_PATH_PREFIX + "location.world", "world");

		// With copyDefaults on, the saves below write every missing default into the files, so a
		// fresh install gets complete config.yml and messages.yml.
		getConfig().options().copyDefaults(true);
		getMsgConfig().options().copyDefaults(true);
		saveMsgConfig();
		saveConfig();
		// Rereading the just-written files keeps the in-memory state identical to what is on disk.
		reloadConfig();
		reloadMsgConfig();
	}

	/**
	 * Reads a messages.yml key (after adding the path prefix), substitutes the config prefix for
	 * %prefix%, then turns & codes into section-sign colour codes. The substitution comes first so
	 * the prefix's own & codes are translated too; for noPerm the default prefix shows in dark
	 * aqua and gold, followed by the red text. Callers pass only keys that init gave a default.
	 */
	public String getFormatString(String text) {
		text = YAML_PATH_PREFIX + text;
		return ChatColor.translateAlternateColorCodes('&',
				getMsgConfig().getString(text).replace("%prefix%", getConfig().getString(YAML_PATH_PREFIX + "prefix")));
	}

	/**
	 * Applies the same prefix and colour translation to arbitrary text, reading prefix by its bare
	 * key; stpcurrent uses it on the stored world name.
	 */
	public String doFormatString(String text) {
		return ChatColor.translateAlternateColorCodes('&', text.replace("%prefix%", getConfig().getString("prefix")));
	}

	/**
	 * Dispatches on the command's registered name, so aliases reach the same branch; each branch
	 * checks its permission first and returns true so Bukkit prints no usage text, and false comes
	 * back only for names not handled here.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("stpreload")) {
            if (!sender.hasPermission("stp.reload")) {
                sender.sendMessage(getFormatString("noPerm"));
                return true;
            }

            // Only config.yml is reread here; messages.yml keeps its in-memory contents.
            reloadConfig();
            sender.sendMessage(getFormatString("reload"));
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("stpinfo")) {
            if (!sender.hasPermission("stp.info")) {
                sender.sendMessage(getFormatString("noPerm"));
                return true;
            }
            sender.sendMessage("§1[--------------------------------------------------]");
            sender.sendMessage("§2Coder: §a" + AUTHOR);
            sender.sendMessage("§eVersion: §6" + this.getDescription().getVersion());
            // Both checks read the same key, so exactly one status line appears; a missing key
            // reads as false and shows the off line.
            if (getConfig().getBoolean("enabled") == true)
                sender.sendMessage(getFormatString("state.on"));
            if (getConfig().getBoolean("enabled") == false)
                sender.sendMessage(getFormatString("state.off"));
            sender.sendMessage("§3Permissions:");
            sender.sendMessage("§e/stpinfo §6| §bstp.info");
            sender.sendMessage("§e/stpcurrent §6| §bstp.current");
            sender.sendMessage("§e/stpsetlocation §6| §bstp.setlocation");
            sender.sendMessage("§e/stpstate <On/Off> §6| §bstp.setstate");
            sender.sendMessage("§e/stpreload §6| §bstp.reload");
            sender.sendMessage("§eExclude from Teleport §6| §bstp.noteleport");
            sender.sendMessage("§eAdmin-Join-Message §6| §bstp.adminmsg");
            sender.sendMessage("§1[--------------------------------------------------]");
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("stpsetlocation")) {

            if (!sender.hasPermission("stp.setlocation")) {
                sender.sendMessage(getFormatString("noPerm"));
                return true;
            }

            if (!(sender instanceof Player)) {
                sender.sendMessage(getFormatString("playerOnly"));
                return true;
            }

            Player player = (Player) sender;
            // location.set marks the stored coordinates as valid; the join teleport and stpcurrent
            // both depend on it.
            getConfig().set("location.set", true);
            getConfig().set("location.x", player.getLocation().getX());
            getConfig().set("location.y", player.getLocation().getY());
            getConfig().set("location.z", player.getLocation().getZ());
            getConfig().set("location.pitch", player.getLocation().getPitch());
            getConfig().set("location.yaw", player.getLocation().getYaw());
            getConfig().set("location.world", player.getLocation().getWorld().getName());
            // Saving keeps the new spawn across restarts; the reply below reads the player's live
            // location, which holds the same values just stored.
            saveConfig();
            reloadConfig();
            player.sendMessage(getFormatString("setLoc").replace("%x%", Double.toString(player.getLocation().getX()))
                    .replace("%y%", Double.toString(player.getLocation().getY()))
                    .replace("%z%", Double.toString(player.getLocation().getZ()))
                    .replace("%pitch%", Float.toString(player.getLocation().getPitch()))
                    .replace("%yaw%", Float.toString(player.getLocation().getYaw()))
                    .replace("%world%", player.getLocation().getWorld().getName()));
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("stpstate")) {

            if (!sender.hasPermission("stp.setstate")) {
                sender.sendMessage(getFormatString("noPerm"));
                return true;
            }
            if (args.length != 1) {
                sender.sendMessage(getFormatString("STP.syntax"));
                return true;
            }

            if (args[0].equalsIgnoreCase("On")) {
                // Sets only the in-memory value; saveConfig is not called in this branch, so a
                // later /stpreload rereads enabled from config.yml.
                getConfig().set("enabled", true);
                // The state word is formatted on its own and then inserted, so %state% arrives
                // already colour-translated.
                sender.sendMessage(getFormatString("currentstate.msg").replace("%state%", getFormatString("currentstate.on")));
                return true;
            } else if (args[0].equalsIgnoreCase("Off")) {
                getConfig().set("enabled", false);
                sender.sendMessage(getFormatString("currentstate.msg").replace("%state%", getFormatString("currentstate.off")));
                return true;
            } else {
                sender.sendMessage(getFormatString("STP.syntax"));
                return true;
            }
        }

        if (cmd.getName().equalsIgnoreCase("stpcurrent")) {
            if (!sender.hasPermission("stp.current")) {
                sender.sendMessage(getFormatString("noPerm"));
                return true;
            }

            if (getConfig().getBoolean("location.set") == true) {
                // Pitch and yaw are read as doubles and narrowed to float, so they print like the
                // float values stpsetlocation stored (12.5 prints as 12.5).
                sender.sendMessage(
                        getFormatString("getLoc").replace("%x%", Double.toString(getConfig().getDouble("location.x")))
                                .replace("%y%", Double.toString(getConfig().getDouble("location.y")))
                                .replace("%z%", Double.toString(getConfig().getDouble("location.z")))
                                .replace("%pitch%", Float.toString((float) getConfig().getDouble("location.pitch")))
                                .replace("%yaw%", Float.toString((float) getConfig().getDouble("location.yaw")))
                                .replace("%world%", doFormatString(getConfig().getString("location.world"))));
                return true;
            } else {
                sender.sendMessage(getFormatString("locNotSet"));
                return true;
            }
        }
		return false;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// Teleports only when a location is stored, the plugin is enabled, and either the player
		// lacks stp.noteleport or disable-exclude-perm is true, which makes that permission
		// ignored. Example: set true, enabled true, player holding stp.noteleport,
		// disable-exclude-perm false gives no teleport.
		if (getConfig().getBoolean("location.set") == true && getConfig().getBoolean("enabled") == true && (!player.hasPermission("stp.noteleport") || getConfig().getBoolean("disable-exclude-perm") == true)) {
			// The Location constructor takes yaw before pitch, matching the argument order here;
			// Bukkit.getWorld yields null when the named world is not loaded.
			Location l = new Location(Bukkit.getWorld(getConfig().getString("location.world")),
					getConfig().getDouble("location.x"), getConfig().getDouble("location.y"),
					getConfig().getDouble("location.z"), (float) getConfig().getDouble("location.yaw"),
					(float) getConfig().getDouble("location.pitch"));
			// A null world skips the teleport, leaving the player where they joined.
			if (l.getWorld() != null)
				player.teleport(l);
		} else if (getConfig().getBoolean("location.set") != true && player.hasPermission("stp.adminmsg")) {
			// Reached when location.set is not true and the player holds stp.adminmsg. When a
			// location is set but the plugin is disabled or the player is excluded, neither branch
			// acts.
			player.sendMessage(getFormatString("notSetMsg"));
		}
	}

	/**
	 * Exposes messages.yml through the FileConfiguration API so its defaults and lookups use the
	 * same calls as getConfig.
	 */
	private FileConfiguration getMsgConfig() {
		return messages;
	}

	/**
	 * saveConfig and reloadConfig here belong to MessagesConfig and act on messages.yml, not
	 * config.yml.
	 */
	private void saveMsgConfig() {
		messages.saveConfig();
	}

	private void reloadMsgConfig() {
		messages.reloadConfig();
	}
}
