/*
 * Boots the plugin: it stores a static instance, builds the Mongo storage and the per-player
 * cache, then hooks login and quit events and registers the coin and karma commands. On pre-login,
 * each joining player gets a PersistentGrapePlayer fed by an async lookup of its document by UUID,
 * and that player is cached. On quit, the cached player is saved and dropped.
 */
package gg.priroto.grape;

import com.mongodb.client.model.Filters;

import gg.priroto.grape.command.CoinsCommand;
import gg.priroto.grape.command.KarmaCommand;
import gg.priroto.grape.handler.PlayerHandler;
import gg.priroto.grape.handler.StorageHandler;
import gg.priroto.grape.player.impl.PersistentGrapePlayer;
import gg.priroto.lemon.Lemon;

import java.util.concurrent.CompletableFuture;

import lombok.Getter;

import me.lucko.helper.Events;
import me.lucko.helper.plugin.ExtendedJavaPlugin;

import net.evilblock.cubed.command.manager.CubedCommandManager;

import org.bson.Document;
import org.bukkit.ChatColor;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class GrapeSpigotPlugin extends ExtendedJavaPlugin
{
    /**
     * Set first in enable, so commands that reach the plugin through getInstance can use it; it is
     * null until enable runs.
     */
    @Getter
    private static GrapeSpigotPlugin instance;

    @Getter
    private StorageHandler storageHandler;

    @Getter
    private PlayerHandler playerHandler;

    @Override
    protected void enable()
    {
        instance = this;
        // Storage is built before the player handler, because the handler's cache loader reads the
        // player collection through plugin.getStorageHandler().
        this.storageHandler = new StorageHandler();
        this.playerHandler = new PlayerHandler(this);

        this.setupListeners();
        this.setupCommands();
    }

    private void setupCommands()
    {
        // ChatColor.valueOf throws IllegalArgumentException when the primary or secondary name
        // from Lemon's web data matches no ChatColor constant, and that would abort command setup.
        CubedCommandManager commandManager = new CubedCommandManager(
                this,
                ChatColor.valueOf(Lemon.instance.lemonWebData.getPrimary()),
                ChatColor.valueOf(Lemon.instance.lemonWebData.getSecondary())
        );

        commandManager.registerCommand(new CoinsCommand());
        commandManager.registerCommand(new KarmaCommand());
    }

    private void setupListeners()
    {
        // AsyncPlayerPreLoginEvent fires off the main thread, before the player is online.
        Events.subscribe(AsyncPlayerPreLoginEvent.class)
                .handler(event ->
                {
                    PersistentGrapePlayer player = new PersistentGrapePlayer(event.getName(), event.getUniqueId());
                    // The Mongo lookup runs on the common pool via supplyAsync; first() yields
                    // null when no document has this UUID, so the future then completes with null.
                    CompletableFuture<Document> completableFuture = CompletableFuture.supplyAsync(
                            () -> storageHandler.getPlayerCollection().find(
                                    Filters.eq("uuid", event.getUniqueId().toString())).first()
                    );

                    player.load(completableFuture);
                    // Cached under the login UUID, which is the key getByPlayer later uses for the
                    // commands and the quit handler.
                    playerHandler.getPlayerTypeMap().put(event.getUniqueId(), player);
                });

        Events.subscribe(PlayerQuitEvent.class)
                .handler(playerQuitEvent ->
                {
                    PersistentGrapePlayer player = playerHandler.getByPlayer(playerQuitEvent.getPlayer());

                    // A quitting player with no cached entry is skipped.
                    if (player != null)
                    {
                        // Saving before removal hands the last in-memory state to save before the
                        // cache lets go of the entry.
                        player.save();
                        playerHandler.getPlayerTypeMap().remove(player.getUniqueId());
                    }
                });
    }
}
