/*
 * Opens a MongoDB client from Lemon's configured URI and exposes the player collection that the
 * login handler and cache loader query by UUID.
 */
package gg.priroto.grape.handler;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import gg.priroto.lemon.Lemon;

import lombok.Getter;

import org.bson.Document;

@Getter
public class StorageHandler
{
    /**
     * Field initializers run in declaration order, client then database then collection, so each
     * can use the one before it.
     */
    private final MongoClient client = new MongoClient(
            new MongoClientURI(Lemon.getInstance().getMongoConfig().getUri())
    );

    private final MongoDatabase database = client.getDatabase("SGSoftware");
    private final MongoCollection<Document> playerCollection = database.getCollection("karma_players");
}
