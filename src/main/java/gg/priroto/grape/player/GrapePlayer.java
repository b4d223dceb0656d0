/*
 * Abstract player identity that exposes a unique id and a display name.
 */
package gg.priroto.grape.player;

import java.util.UUID;

public abstract class GrapePlayer
{
    public abstract UUID getUniqueId();

    public abstract String getName();
}
