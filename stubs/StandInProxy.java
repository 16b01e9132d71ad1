/*
 * Stand-in for the BungeeCord proxy, which no registry here serves and which needs Minecraft clients.
 * It is not the proxy: it loads the plug-ins in a folder with the API's own PluginManager, as the proxy
 * does, and lets typed lines act as players:
 *   join <player> <server> [permission ...]   the player comes online on that server with those permissions
 *   <player> <command line>                   the player types /<command line>, e.g. "Alice ss Bob"
 *   console <command line>                    the console types it
 * Start: java StandInProxy <plugins folder> <server> ... with the test classes and the dependencies on the
 * classpath, never the plug-in's own classes: PluginClassloader must load those from the jar.
 * Members that neither the plug-in nor the PluginManager calls throw UnsupportedOperationException.
 */

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.logging.Logger;

public class StandInProxy extends ProxyServer {
    private final File pluginsFolder;
    private final Map<String, ServerInfo> servers = new HashMap<>();
    private final Map<String, Seat> players = new HashMap<>(); // by lower-case name
    public final Seat console = new Seat("CONSOLE", CommandSender.class, Collections.emptyList(), null);
    /**
     * Fixed to false here, whereas BungeeCord reads log_commands from its config.yml.
     */
    private final ProxyConfig config = answer(ProxyConfig.class, (member, args) -> member.equals("isLogCommands") ? false : unsupported(member));
    private final Logger logger = Logger.getLogger("StandInProxy");
    private final PluginManager pluginManager;

    public StandInProxy(File pluginsFolder, String... serverNames) {
        this.pluginsFolder = pluginsFolder;
        for (String name : serverNames) {
            servers.put(name, answer(ServerInfo.class, (member, args) -> member.equals("getName") ? name : unsupported(member)));
        }
        ProxyServer.setInstance(this);
        pluginManager = new PluginManager(this);
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    public static void main(String[] args) throws IOException {
        StandInProxy proxy = new StandInProxy(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            proxy.type(line);
        }
    }

    /** Acts on one typed line, as the top of this file tells. */
    public void type(String line) {
        String typed = line.trim();
        String[] words = typed.split("\\s+");
        if (words[0].equals("join") && words.length >= 3) {
            ServerInfo server = servers.get(words[2]);
            if (server == null) {
                System.out.println("No server named " + words[2]);
            } else {
                List<String> permissions = Arrays.asList(words).subList(3, words.length);
                players.put(words[1].toLowerCase(Locale.ROOT), new Seat(words[1], ProxiedPlayer.class, permissions, server));
            }
            return;
        }
        CommandSender sender = words[0].equals("console") ? getConsole() : getPlayer(words[0]);
        if (sender == null) {
            System.out.println("No player named " + words[0] + " is online");
            return;
        }
        String command = typed.substring(words[0].length()).trim();
        if (!pluginManager.dispatchCommand(sender, command)) {
            System.out.println("Unknown command: /" + command);
        }
    }

    /** The online player of that name, ignoring case, or null. */
    public Seat seat(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /** A player or the console: where they are and what they were sent, in readable form. */
    public static class Seat {
        public final String name;
        private final List<String> permissions;
        public ServerInfo server;
        public final List<String> messages = new ArrayList<>();
        final Object sender;
        private final Server connection = answer(Server.class, (member, args) -> member.equals("getInfo") ? server : unsupported(member));

        Seat(String name, Class<? extends CommandSender> type, List<String> permissions, ServerInfo server) {
            this.name = name;
            this.permissions = permissions;
            this.server = server;
            this.sender = answer(type, this::reply);
        }

        private Object reply(String member, Object[] args) {
            switch (member) {
                case "getName":
                    return name;
                case "hasPermission":
                    // Only the permissions typed after join count here, whereas BungeeCord takes
                    // them from the groups in its config.yml.
                    return permissions.contains(args[0]);
                case "getServer":
                    return connection;
                case "connect":
                    // The move takes effect at once here, whereas BungeeCord's connect is
                    // asynchronous and the player's server changes only once the backend server
                    // accepts the connection.
                    server = (ServerInfo) args[0];
                    System.out.println("[" + name + " -> " + server.getName() + "]");
                    return null;
                case "sendMessage":
                    // The text is only recorded with its colour codes stripped and printed,
                    // whereas BungeeCord sends it to the client as a chat packet.
                    String text = ChatColor.stripColor(args[0] instanceof String ? (String) args[0] : BaseComponent.toLegacyText((BaseComponent[]) args[0]));
                    messages.add(text);
                    System.out.println("[" + name + "] " + text);
                    return null;
                default:
                    return unsupported(member);
            }
        }
    }

    /** An interface whose members, by name, are answered by the given function; toString is getName. */
    private static <T> T answer(Class<T> type, BiFunction<String, Object[], Object> members) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return self == args[0];
                case "hashCode":
                    return System.identityHashCode(self);
                case "toString":
                    return members.apply("getName", args);
                default:
                    return members.apply(method.getName(), args);
            }
        }));
    }

    private static Object unsupported(String member) {
        throw new UnsupportedOperationException(member);
    }

    @Override public Logger getLogger() { return logger; }
    @Override public ProxiedPlayer getPlayer(String name) { Seat seat = seat(name); return seat == null ? null : (ProxiedPlayer) seat.sender; }
    @Override public ServerInfo getServerInfo(String name) { return servers.get(name); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public CommandSender getConsole() { return (CommandSender) console.sender; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    /**
     * Always empty here, whereas BungeeCord returns the disabled_commands list from its
     * config.yml.
     */
    @Override public Collection<String> getDisabledCommands() { return Collections.emptyList(); }
    @Override public ProxyConfig getConfig() { return config; }

    @Override public String getName() { throw new UnsupportedOperationException(); }
    @Override public String getVersion() { throw new UnsupportedOperationException(); }
    @Override public String getTranslation(String name, Object... args) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> getPlayers() { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop() { throw new UnsupportedOperationException(); }
    @Override public void stop(String reason) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public TaskScheduler getScheduler() { throw new UnsupportedOperationException(); }
    @Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
    @Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
