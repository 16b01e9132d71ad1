/*
 * Runs the plug-in's commands end to end: the jar named by the plugin.jar system property is
 * copied into a temporary plugins folder, a StandInProxy with the servers hub and ss loads and
 * enables it once, and each test types join and command lines, then checks where its players ended
 * up and the plain text they were sent.
 */
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The plug-in's jobs, run from its built jar through the stand-in proxy's PluginManager, as on a real proxy.
 * The API holds one ProxyServer, so one stand-in serves every test and each test has players of its own.
 */
class AdvancedCheatControlIT {
    /**
     * The leading space lets the permission follow the server word of a join line, so "join Alice
     * hub" + STAFF gives "join Alice hub advancedcheatcontrol.ss".
     */
    private static final String STAFF = " advancedcheatcontrol.ss";

    @TempDir
    static Path plugins;
    static StandInProxy proxy;

    @BeforeAll
    static void start() throws Exception {
        // The build must set plugin.jar to the built jar; without it System.getProperty gives null
        // and Paths.get throws before any test runs.
        Path jar = Paths.get(System.getProperty("plugin.jar"));
        Files.copy(jar, plugins.resolve(jar.getFileName()));
        // The constructor loads and enables the plug-in at once, so config.yml and the commands
        // exist before the first test.
        proxy = new StandInProxy(plugins.toFile(), "hub", "ss");
    }

    /**
     * Lines run in the given order, so a player's join must come before any line that player
     * types.
     */
    private static void type(String... lines) {
        for (String line : lines) {
            proxy.type(line);
        }
    }

    private static String server(String player) {
        // Throws NullPointerException for a name that never joined, since seat then gives null.
        return proxy.seat(player).server.getName();
    }

    private static List<String> messages(String player) {
        // The live list of everything sent since the join; fresh names per test keep it free of
        // other tests' messages.
        return proxy.seat(player).messages;
    }

    @Test
    void enableCopiesTheConfigAndRegistersTheCommands() {
        // AdvancedCheatControl is the plug-in's data folder, so this holds only if onEnable copied
        // its bundled config.yml.
        assertTrue(Files.isRegularFile(plugins.resolve("AdvancedCheatControl/config.yml")));
        for (String command : new String[]{"advancedcheatcontrol", "ss", "unss", "debug", "undebug", "acheatreload"}) {
            assertTrue(proxy.getPluginManager().isExecutableCommand(command, proxy.getConsole()), command);
        }
    }

    @Test
    void helpListsTheCommands() {
        type("join Helper hub advancedcheatcontrol.help", "Helper advancedcheatcontrol help");
        assertEquals(Arrays.asList("AdvancedCheatControl » Version 1.0.0", " ",
                "/ss <player> » To put a player in control",
                "/unss <player> » To take a player out of control",
                "/debug <player> » To enter a check that is already in progress",
                "/undebug » To quit debugging the control"), messages("Helper"));
    }

    @Test
    void ssMovesStaffAndPlayerToTheSsServer() {
        // Only Alice gets the staff permission; Bob joins without any.
        type("join Alice hub" + STAFF, "join Bob hub", "Alice ss Bob");
        assertEquals("ss", server("Alice"));
        assertEquals("ss", server("Bob"));
        assertEquals(Collections.singletonList("Alice, you put Bob in control."), messages("Alice"));
        assertEquals(Collections.singletonList("Bob, you are in control by Alice! Do not leave the server."), messages("Bob"));
    }

    @Test
    void unssBringsBothBackToTheHub() {
        // Both start on ss, which is what counts Dave as in control.
        type("join Carol ss" + STAFF, "join Dave ss", "Carol unss Dave");
        assertEquals("hub", server("Carol"));
        assertEquals("hub", server("Dave"));
        assertEquals(Collections.singletonList("Carol took Dave out of control."), messages("Carol"));
        assertEquals(Collections.singletonList("Dave, Carol took you out of control."), messages("Dave"));
    }

    @Test
    void debugJoinsARunningCheck() {
        // Erin's being on ss is enough for debug; Frank is the one moved.
        type("join Erin ss", "join Frank hub" + STAFF, "Frank debug Erin");
        assertEquals("ss", server("Frank"));
    }

    @Test
    void undebugSendsTheStaffMemberToTheHub() {
        type("join Uma ss" + STAFF, "Uma undebug");
        assertEquals("hub", server("Uma"));
    }

    @Test
    void reloadTellsToRestartTheProxy() {
        type("join Grace hub advancedcheatcontrol.reload", "Grace acheatreload");
        assertEquals(Collections.singletonList("You have to restart the proxy!"), messages("Grace"));
    }

    @Test
    void missingArgumentsAreAnswered() {
        type("join Heidi hub advancedcheatcontrol.help" + STAFF,
                "Heidi ss", "Heidi unss", "Heidi debug", "Heidi advancedcheatcontrol");
        // unss with no player answers with its usage line instead of "Not enough arguments!".
        assertEquals(Arrays.asList("Not enough arguments!", "/unss <player>", "Not enough arguments!", "Not enough arguments!"),
                messages("Heidi"));
    }

    @Test
    void aPlayerWhoIsNotOnlineIsNamed() {
        type("join Ivan hub" + STAFF, "Ivan ss Nobody", "Ivan unss Nobody", "Ivan debug Nobody");
        assertEquals(Collections.nCopies(3, "Ivan, Nobody is not online!"), messages("Ivan"));
        // None of the three refused commands moves Ivan.
        assertEquals("hub", server("Ivan"));
    }

    @Test
    void bypassKeepsAPlayerOutOfControl() {
        // Only Ken has the bypass permission, so both ss and unss on him are refused.
        type("join Judy hub" + STAFF, "join Ken hub advancedcheatcontrol.ss.bypass", "Judy ss Ken", "Judy unss Ken");
        assertEquals(Collections.nCopies(2, "Judy, Ken cannot be put in control!"), messages("Judy"));
        assertEquals("hub", server("Judy"));
        assertEquals("hub", server("Ken"));
    }

    @Test
    void ssOnAPlayerAlreadyInControlIsRefused() {
        type("join Liam hub" + STAFF, "join Mia ss", "Liam ss Mia");
        assertEquals(Collections.singletonList("Liam, Mia is already in control!"), messages("Liam"));
        assertEquals("hub", server("Liam"));
        // The refusal reaches only the staff member; Mia is sent nothing.
        assertEquals(Collections.emptyList(), messages("Mia"));
    }

    @Test
    void unssAndDebugNeedAPlayerInControl() {
        type("join Nina hub" + STAFF, "join Oscar hub", "Nina unss Oscar", "Nina debug Oscar");
        assertEquals(Collections.nCopies(2, "Nina, Oscar is not in control!"), messages("Nina"));
        assertEquals("hub", server("Nina"));
    }

    @Test
    void sendersWithoutPermissionOrNotPlayersAreRefused() {
        type("join Peggy hub", "Peggy advancedcheatcontrol help", "Peggy acheatreload", "console unss Peggy");
        assertEquals(Collections.nCopies(2, "You don't have the permission to execute this command!"), messages("Peggy"));
        // The console's own Seat records what it is sent, so the player-only refusal shows up
        // there rather than in Peggy's list.
        assertEquals(Collections.singletonList("Only players can use this command!"), proxy.console.messages);
    }
}
