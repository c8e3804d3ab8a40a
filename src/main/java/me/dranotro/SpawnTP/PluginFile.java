/*
 * Ties a YAML configuration to one named file in the plugin's data folder: reloadConfig loads it
 * only when the file exists, and otherwise keeps the current values. saveConfig writes it back,
 * and both methods print failures instead of throwing.
 */
package me.dranotro.SpawnTP;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YamlConfiguration backed by a file in the plugin's data folder.
 */
public class PluginFile extends YamlConfiguration
{

    private final File file;

    public PluginFile(SpawnTP plugin, String name)
    {
        file = new File(plugin.getDataFolder(), name);
    }

    public void reloadConfig()
    {
        try
        {
            if (file.exists())
                load(file);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void saveConfig()
    {
        try
        {
            save(file);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
