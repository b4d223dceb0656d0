package gg.priroto.lemon;

import lombok.Getter;

/**
 * Stand-in for Lemon, the maker's core plugin: the colours and Mongo URI that Grape reads, from the
 * system properties lemon.primary, lemon.secondary and lemon.mongo.uri.
 */
public class Lemon
{
    @Getter
    public static Lemon instance;

    public final WebData lemonWebData = new WebData();

    @Getter
    private final MongoConfig mongoConfig = new MongoConfig();

    public Lemon()
    {
        instance = this;
    }

    @Getter
    public static class WebData
    {
        private final String primary = System.getProperty("lemon.primary", "GOLD");
        private final String secondary = System.getProperty("lemon.secondary", "YELLOW");
    }

    @Getter
    public static class MongoConfig
    {
        private final String uri = System.getProperty("lemon.mongo.uri", "mongodb://localhost:27017");
    }
}
