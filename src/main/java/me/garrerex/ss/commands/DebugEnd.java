/*
 * Sends a player with advancedcheatcontrol.ss who types undebug with no arguments to the
 * configured server-hub server, and fires a PlayerDebugListener event for them.
 */
package me.garrerex.ss.commands;

import me.garrerex.ss.Main;
import me.garrerex.ss.events.PlayerDebugListener;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class DebugEnd extends Command {
    public DebugEnd() {
        super("undebug");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof ProxiedPlayer) {
            if (sender.hasPermission("advancedcheatcontrol.ss")) {
                ProxiedPlayer staff = (ProxiedPlayer) sender;
                // Any arguments make the command do nothing, and no message is sent in either
                // case.
                if (args.length == 0) {
                    String finish_server = Main.configuration.getString("server-hub");
                    // The hub name is read from the configuration on each call, not cached.
                    staff.connect(ProxyServer.getInstance().getServerInfo(finish_server));
                    ProxyServer.getInstance().getPluginManager().callEvent(new PlayerDebugListener(staff));
                }
            }
        }
    }
}
