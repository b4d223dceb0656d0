package net.evilblock.cubed.acf.bukkit.contexts;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;

/**
 * Stand-in for Cubed's command argument that names an online player.
 */
@Getter
@RequiredArgsConstructor
public class OnlinePlayer
{
    private final Player player;
}
