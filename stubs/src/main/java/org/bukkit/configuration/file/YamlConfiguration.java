/* Stand-in for the Bukkit API: a configuration kept as YAML, as every FileConfiguration here is. */
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
