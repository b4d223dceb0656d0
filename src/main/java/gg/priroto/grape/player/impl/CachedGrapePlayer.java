/*
 * Immutable player snapshot holding id, name, karma and coins, with Lombok-generated getters
 * implementing the abstract accessors.
 */
package gg.priroto.grape.player.impl;

import com.google.gson.annotations.SerializedName;

import gg.priroto.grape.player.GrapePlayer;

import java.util.UUID;

import lombok.Getter;

@Getter
public class CachedGrapePlayer extends GrapePlayer
{
    /**
     * Gson reads and writes this field under the key uuid.
     */
    @SerializedName("uuid")
    private final UUID uniqueId;
    private final String name;

    private final int karma;
    private final int coins;

    public CachedGrapePlayer(UUID uniqueId, String name, int karma, int coins)
    {
        this.uniqueId = uniqueId;
        this.name = name;
        this.karma = karma;
        this.coins = coins;
    }
}
