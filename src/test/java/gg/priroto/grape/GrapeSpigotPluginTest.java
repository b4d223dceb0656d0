/*
 * Checks the plugin end to end on the shared test server: enabling wires up storage and commands,
 * a join creates or loads the player's Mongo record, and a quit saves it and drops the cached
 * player. It also checks that the two player caches answer lookups. All tests share one plugin and
 * one in-memory database, so each test joins its own player name.
 */
package gg.priroto.grape;

import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import gg.priroto.grape.commons.impl.BasicPlayerCache;
import gg.priroto.grape.player.impl.CachedGrapePlayer;
import gg.priroto.grape.player.impl.PersistentGrapePlayer;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.IntStream;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.Console;

import static gg.priroto.grape.TestServer.await;
import static gg.priroto.grape.TestServer.grapePlayer;
import static gg.priroto.grape.TestServer.join;
import static gg.priroto.grape.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GrapeSpigotPluginTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
    }

    @Test
    void enableConnectsToLemonsMongoAndRegistersCommands()
    {
        assertEquals("SGSoftware.karma_players", GrapeSpigotPlugin.getInstance().getStorageHandler().getPlayerCollection().getNamespace().getFullName());
        assertNotNull(Bukkit.getCommandMap().getCommand("coins"));
        assertNotNull(Bukkit.getCommandMap().getCommand("karma"));
    }

    @Test
    void newPlayerGetsFreshRecord()
    {
        Player player = join("Newcomer");

        // Document equality compares every field, so an extra or missing field fails too; _id
        // holds the UUID itself while uuid holds its string form.
        assertEquals(new Document("_id", player.getUniqueId()).append("uuid", player.getUniqueId().toString())
                .append("coins", 0).append("karma", 0), record(player));
    }

    @Test
    void returningPlayerLoadsStoredRecord() throws Exception
    {
        // Same derivation the console uses on join, so the record inserted next belongs to the
        // player who then joins under that name.
        UUID uniqueId = UUID.nameUUIDFromBytes("OfflinePlayer:Veteran".getBytes(StandardCharsets.UTF_8));

        GrapeSpigotPlugin.getInstance().getStorageHandler().getPlayerCollection()
                .insertOne(new Document("uuid", uniqueId.toString()).append("coins", 42).append("karma", 7));
        Player player = join("Veteran");

        assertEquals(42, grapePlayer(player).getCoins());
        assertEquals(7, grapePlayer(player).getKarma());
        // Feeds a failed future to a fresh player object with the same UUID; the checks below
        // expect the cached player dropped and the stored coins still 42.
        new PersistentGrapePlayer("Veteran", player.getUniqueId()).load(CompletableFuture.failedFuture(new IllegalStateException("timed out")));
        // Gives the asynchronous handling of that failure time to run before the null check.
        Thread.sleep(300);
        assertNull(grapePlayer(player));
        assertEquals(42, record(player).getInteger("coins"));
    }

    @Test
    void quitSavesRecordAndDropsEntry()
    {
        Player player = join("Leaver");

        grapePlayer(player).setKarma(5);
        Console.handle("quit Leaver");

        // The cached entry is gone once the quit line returns, while the save is awaited because
        // it lands later.
        assertNull(GrapeSpigotPlugin.getInstance().getPlayerHandler().getByUuid(player.getUniqueId()));
        await(() -> record(player).getInteger("karma") == 5);
    }

    @Test
    void storedRecordLookupReadsUuidCoinsAndKarma() throws Exception
    {
        Player player = join("Looked");
        LoadingCache<UUID, CachedGrapePlayer> cache = GrapeSpigotPlugin.getInstance().getPlayerHandler()
                .getCachedKarmaPlayerLoadingCache();

        grapePlayer(player).setKarma(3);
        grapePlayer(player).setCoins(9);
        // The loader reads the stored record, so this waits for the later write, coins of 9,
        // before loading.
        await(() -> record(player).getInteger("coins") == 9);
        CachedGrapePlayer cached = cache.get(player.getUniqueId());

        assertEquals(player.getUniqueId(), cached.getUniqueId());
        assertEquals(9, cached.getCoins());
        assertEquals(3, cached.getKarma());
        // Guava throws InvalidCacheLoadException when the loader returns null, so an unknown UUID
        // must make the loader return null.
        assertThrows(CacheLoader.InvalidCacheLoadException.class, () -> cache.get(UUID.randomUUID()));
    }

    @Test
    void basicPlayerCacheFindsByPlayerUuidAndOnlineName()
    {
        Player player = join("Indexed");
        BasicPlayerCache<String> cache = new BasicPlayerCache<>();

        cache.insert(player.getUniqueId(), "entry");
        assertEquals("entry", cache.getByPlayer(player));
        assertEquals("entry", cache.getByName("Indexed"));
        Console.handle("quit Indexed");
        // Name lookup goes through the online players, so it fails once the player quits, while
        // the UUID key still finds the entry.
        assertNull(cache.getByName("Indexed"));
        assertEquals("entry", cache.getByUuid(player.getUniqueId()));
        cache.remove(player.getUniqueId());
        assertNull(cache.getByUuid(player.getUniqueId()));
        // A million distinct UUIDs are inserted in parallel; the exact size shows that no
        // concurrent insert was lost.
        IntStream.range(0, 1_000_000).parallel().forEach(i -> cache.insert(new UUID(0, i), "entry"));
        assertEquals(1_000_000, cache.getPlayerTypeMap().size());
    }
}
