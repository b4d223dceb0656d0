package me.lucko.helper.plugin;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for helper's plugin base class: enabling the plugin runs its enable.
 */
public class ExtendedJavaPlugin extends JavaPlugin
{
    @Override
    public final void onEnable()
    {
        this.enable();
    }

    protected void enable()
    {
    }
}
