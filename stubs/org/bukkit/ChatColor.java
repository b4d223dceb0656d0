package org.bukkit;

/**
 * Stand-in for the Minecraft server's chat colours: each colour's code is its place in this list,
 * in hexadecimal.
 */
public enum ChatColor
{
    /**
     * Colours only; Bukkit's also has formatting codes.
     */
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

    @Override
    public String toString()
    {
        return "\u00a7" + Character.forDigit(this.ordinal(), 16);
    }
}
