package server;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for MongoDB: mongo-java-server's in-memory backend on a loopback port (the first
 * argument, 27017 by default). What it holds is gone when it stops.
 */
public final class MongoStandIn
{
    public static void main(String[] args)
    {
        MongoServer server = new MongoServer(new MemoryBackend());

        server.bind("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 27017);
        System.out.println("Mongo stand-in listening on " + server.getLocalAddress());
    }
}
