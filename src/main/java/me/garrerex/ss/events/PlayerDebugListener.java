package me.garrerex.ss.events;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Event;

/**
 * Called when a staff member enters (/debug) or leaves (/undebug) a control; listeners of other plug-ins get
 * that player.
 */
public class PlayerDebugListener extends Event {
    private final ProxiedPlayer player;

    /**
     * One event covers entering and leaving, so a listener cannot tell which from it alone.
     */
    public PlayerDebugListener(ProxiedPlayer player) {
        this.player = player;
    }

    public ProxiedPlayer getPlayer() {
        return player;
    }
}
