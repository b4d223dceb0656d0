package org.bukkit.event.player;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server's event fired when a player leaves.
 */
@Getter
@RequiredArgsConstructor
public class PlayerQuitEvent
{
    private final Player player;
}
