package me.garrerex.ss.events;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Event;

/**
 * Called when /unss takes the player out of control; listeners of other plug-ins get that player.
 */
public class PlayerSSListenerQuit extends Event {
    private final ProxiedPlayer player;

    /**
     * The player is kept as passed; nothing here checks it for null.
     */
    public PlayerSSListenerQuit(ProxiedPlayer player) {
        this.player = player;
    }

    public ProxiedPlayer getPlayer() {
        return player;
    }
}
