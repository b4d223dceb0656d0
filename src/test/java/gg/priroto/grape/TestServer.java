/*
 * Gives the tests one shared plugin and the helpers they assert with. join turns a console login
 * into a loaded player, grapePlayer and record read the cached player and the stored record, and
 * await polls a condition until it holds.
 */
package gg.priroto.grape;

import com.mongodb.client.model.Filters;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import gg.priroto.grape.player.impl.PersistentGrapePlayer;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import server.Console;

/**
 * The plugin as the console loads it, once for all tests, on an in-process Mongo stand-in.
 */
public final class TestServer
{
    public static synchronized void start() throws Exception
    {
        // The null check under the class lock runs setup once per JVM; the properties must be set
        // before Console.enable, because Lemon reads them when its fields are built.
        if (GrapeSpigotPlugin.getInstance() == null)
        {
            System.setProperty("lemon.mongo.uri", "mongodb://localhost:" + new MongoServer(new MemoryBackend()).bind().getPort());
            System.setProperty("lemon.primary", "AQUA");
            System.setProperty("lemon.secondary", "GREEN");
            Console.enable();
        }
    }

    /**
     * Joins through the console and waits until the player is loaded: stored and cached coins agree.
     */
    public static Player join(String name)
    {
        Console.handle("join " + name);
        Player player = Bukkit.getPlayer(name);

        // Checks that the record exists first, since it may not be written yet when the player
        // appears online.
        await(() -> record(player) != null && record(player).getInteger("coins") == grapePlayer(player).getCoins());
        return player;
    }

    public static PersistentGrapePlayer grapePlayer(Player player)
    {
        return GrapeSpigotPlugin.getInstance().getPlayerHandler().getByPlayer(player);
    }

    public static Document record(Player player)
    {
        return GrapeSpigotPlugin.getInstance().getStorageHandler().getPlayerCollection()
                .find(Filters.eq("uuid", player.getUniqueId().toString())).first();
    }

    public static void await(BooleanSupplier condition)
    {
        // Tests the condition before each 20 ms park and throws once about 5000 ms pass without it
        // holding.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); LockSupport.parkNanos(20_000_000L))
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("not met within 5 s");
            }
        }
    }
}
