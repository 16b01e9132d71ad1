package me.garrerex.ss.events;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Event;

/**
 * Called when /ss puts the player in control; listeners of other plug-ins get that player.
 */
public class PlayerSSListenerJoin extends Event {
    private final ProxiedPlayer player;

    /**
     * The player is kept as passed; nothing here checks it for null.
     */
    public PlayerSSListenerJoin(ProxiedPlayer player) {
        this.player = player;
    }

    public ProxiedPlayer getPlayer() {
        return player;
    }
}
