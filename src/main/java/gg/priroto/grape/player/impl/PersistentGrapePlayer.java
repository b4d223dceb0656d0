/*
 * Mutable player record stored in a MongoDB collection. load takes a future lookup result: an
 * error removes the player from the handler, a missing document triggers an upsert of the current
 * values, and otherwise coins and karma are copied in. save and setCoins both write the document
 * built by getDocument, replacing the record whose uuid string matches, on CompletableFuture's
 * default async executor.
 */
package gg.priroto.grape.player.impl;

import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import gg.priroto.grape.GrapeSpigotPlugin;
import gg.priroto.grape.model.PersistentModel;
import gg.priroto.grape.player.GrapePlayer;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import lombok.Getter;
import lombok.Setter;

import org.bson.Document;

/**
 * Lombok generates only setKarma here, since name and uniqueId are final and setCoins is written
 * by hand.
 */
@Getter @Setter
public class PersistentGrapePlayer extends GrapePlayer implements PersistentModel<Document>
{
    private final String name;
    private final UUID uniqueId;

    private int karma;
    private int coins;

    @Override
    public void load(CompletableFuture<Document> documentCompletableFuture)
    {
        // Runs on whichever thread completes the future; a failed lookup drops the player's entry,
        // so nothing is saved over the stored record.
        documentCompletableFuture.whenComplete((document, throwable) ->
        {
           if (throwable != null)
           {
               throwable.printStackTrace();
               GrapeSpigotPlugin.getInstance().getPlayerHandler().remove(this.uniqueId);
               return;
           }

           // With no stored record, the current coins and karma (zero unless already set) are
           // written as a new entry.
           if (document == null)
           {
               // create new entry
               this.save()
                   .whenComplete((unused, throwable1) ->
                   {
                        if (throwable1 != null)
                        {
                            throwable1.printStackTrace();
                        }
                   });
               return;
           }

           // from here on out, the player already has data
           this.coins = document.getInteger("coins");
           this.karma = document.getInteger("karma");
        });
    }

    @Override
    public CompletableFuture<Void> save()
    {
        // Upsert lets the same call insert when no uuid matches, so save also creates records.
        return CompletableFuture.runAsync(() -> GrapeSpigotPlugin
                .getInstance()
                .getStorageHandler()
                .getPlayerCollection()
                .replaceOne(Filters.eq("uuid", uniqueId.toString()), this.getDocument(),
                    new ReplaceOptions()
                            .upsert(true)));
    }

    public void setCoins(int amount)
    {
        this.coins = amount;

        // Every coin change triggers a full asynchronous save; a failure is printed.
        this.save()
            .whenComplete((unused, throwable) ->
            {
                if (throwable != null)
                {
                    throwable.printStackTrace();
                }
            });
    }

    public Document getDocument()
    {
        // _id holds the UUID object while uuid holds its string form, which is what save filters
        // on.
        Document document = new Document("_id", uniqueId);

        document.put("uuid", uniqueId.toString());
        document.put("coins", this.coins);
        document.put("karma", this.karma);

        return document;
    }

    public PersistentGrapePlayer(String name, UUID uniqueId)
    {
        this.name = name;
        this.uniqueId = uniqueId;
    }
}
