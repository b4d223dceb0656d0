package gg.priroto.grape.commons;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Per-player entries keyed by UUID, held in a ConcurrentHashMap, as pre-login threads and the main
 * thread both change it.
 */
public abstract class PlayerCache<T>
{
    private final Map<UUID, T> playerTypeMap;

    public PlayerCache()
    {
        this.playerTypeMap = new ConcurrentHashMap<>();
    }

    public void insert(UUID uuid, T profile)
    {
        this.playerTypeMap.put(uuid, profile);
    }

    public void remove(UUID uuid)
    {
        this.playerTypeMap.remove(uuid);
    }

    public T getByPlayer(Player player)
    {
        // Null when the player has no entry.
        return this.playerTypeMap.getOrDefault(player.getUniqueId(), null);
    }

    public T getByUuid(UUID uuid)
    {
        return this.playerTypeMap.getOrDefault(uuid, null);
    }

    public T getByName(String name)
    {
        Player player = Bukkit.getPlayer(name);

        // offline players have no cached entry
        if (player == null)
        {
            return null;
        }

        return this.playerTypeMap.getOrDefault(player.getUniqueId(), null);
    }

    /**
     * Fetches the {@link Map}
     * which stores all cached players.
     *
     * @return the fetched cache.
     */
    public Map<UUID, T> getPlayerTypeMap()
    {
        // Returns the live map, so puts and removes through it change the cache directly.
        return playerTypeMap;
    }
}
