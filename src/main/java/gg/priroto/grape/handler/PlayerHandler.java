/*
 * Holds PersistentGrapePlayer entries for online players, inherited from PlayerCache, plus a Guava
 * loading cache of CachedGrapePlayer views read straight from the player collection by UUID. The
 * loader turns each Mongo document into JSON, which Gson maps onto CachedGrapePlayer, and each
 * entry expires 60 seconds after it is written.
 */
package gg.priroto.grape.handler;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.mongodb.client.model.Filters;

import gg.priroto.grape.GrapeSpigotPlugin;
import gg.priroto.grape.commons.PlayerCache;
import gg.priroto.grape.player.impl.CachedGrapePlayer;
import gg.priroto.grape.player.impl.PersistentGrapePlayer;

import java.util.UUID;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

import org.bson.Document;
import org.jetbrains.annotations.NotNull;

/**
 * Lombok generates getters for plugin, gson and the loading cache; getPlayerTypeMap comes from
 * PlayerCache.
 */
@Getter
public class PlayerHandler extends PlayerCache<PersistentGrapePlayer>
{
    private final GrapeSpigotPlugin plugin;

    /**
     * When this Gson serializes, it writes longs as strings and leaves HTML characters unescaped.
     */
    private final Gson gson = new GsonBuilder()
            .setLongSerializationPolicy(LongSerializationPolicy.STRING)
            .disableHtmlEscaping()
            .create();

    /**
     * asyncReloading runs reloads on the common ForkJoinPool, while a first load still runs on the
     * calling thread; after the 60-second expiry, the next lookup reads Mongo again.
     */
    private final LoadingCache<UUID, CachedGrapePlayer> cachedKarmaPlayerLoadingCache = CacheBuilder
            .newBuilder()
            .expireAfterWrite(60L, TimeUnit.SECONDS)
            .build(CacheLoader.asyncReloading(new CacheLoader<UUID, CachedGrapePlayer>()
            {
                @Override
                public CachedGrapePlayer load(@NotNull UUID key)
                {
                    // plugin is read each time load runs, not when the cache is built, so the
                    // constructor has set it before any lookup.
                    Document document = plugin.getStorageHandler()
                            .getPlayerCollection()
                            .find(Filters.eq("uuid", key.toString())).first();

                    return document == null ? null : gson.fromJson(document.toJson(), CachedGrapePlayer.class);
                }
            }, ForkJoinPool.commonPool()));

    public PlayerHandler(GrapeSpigotPlugin plugin)
    {
        this.plugin = plugin;
    }
}
