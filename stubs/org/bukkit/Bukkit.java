package org.bukkit;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server: its online players and its command map.
 */
public final class Bukkit
{
    private static final Collection<Player> onlinePlayers = new CopyOnWriteArrayList<>();
    private static final SimpleCommandMap commandMap = new SimpleCommandMap();

    /**
     * The live collection: the console adds a player who joins and removes one who quits.
     */
    public static Collection<Player> getOnlinePlayers()
    {
        return onlinePlayers;
    }

    public static Player getPlayer(String name)
    {
        // Exact names only, unlike Bukkit, which also matches a prefix.
        return onlinePlayers.stream()
                .filter(player -> player.getName().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }

    public static SimpleCommandMap getCommandMap()
    {
        return commandMap;
    }
}
