package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the Minecraft server's player: prints what it is sent as [NAME] text and keeps it.
 * An operator has every permission, anyone else none.
 */
@Getter
@RequiredArgsConstructor
public class Player
{
    private final String name;
    private final UUID uniqueId;
    private final List<String> messages = new ArrayList<>();

    @Setter
    private boolean op;

    public void sendMessage(String message)
    {
        this.messages.add(message);
        System.out.println("[" + this.name + "] " + message);
    }

    public boolean hasPermission(String permission)
    {
        // The node is ignored; Bukkit checks it.
        return this.op;
    }
}
