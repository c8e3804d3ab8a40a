/*
 * Binds the plugin's messages.yml file as its own configuration for user-facing text.
 */
package me.dranotro.SpawnTP;

public class MessagesConfig extends PluginFile
{

    public MessagesConfig(SpawnTP plugin)
    {
        super(plugin, "messages.yml");
    }
}
