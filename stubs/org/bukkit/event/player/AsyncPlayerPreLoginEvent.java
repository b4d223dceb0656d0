package org.bukkit.event.player;

import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Stand-in for the Minecraft server's event fired, off the main thread, before a player logs in.
 */
@Getter
@RequiredArgsConstructor
public class AsyncPlayerPreLoginEvent
{
    private final String name;
    private final UUID uniqueId;
}
