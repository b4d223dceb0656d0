package org.bukkit.plugin.java;

/**
 * Stand-in for the Minecraft server's plugin base class: the server enables a loaded plugin.
 */
public abstract class JavaPlugin
{
    public void onEnable()
    {
    }
}
