/*
 * Contract for records loaded from a future result and saved asynchronously.
 */
package gg.priroto.grape.model;

import java.util.concurrent.CompletableFuture;

public interface PersistentModel<K>
{
    void load(CompletableFuture<K> completableFuture);

    CompletableFuture<Void> save();
}
