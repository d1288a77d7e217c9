/*
 * Drives the mod's commands and its tick-driven automatic clear against the stub server, checking
 * chat output and the JSON files under config/Lag Removal. Main.start runs once and yields the
 * shared dispatcher, run types a command as a level-2 source whose messages land in feedback, and
 * the server is built around broadcasts::add. All state is static and the files on disk carry over
 * between tests, so tests that depend on them call reload, which rewrites both files before
 * running lr-config-reload. clearWorlds empties every world and the broadcast list before each
 * test but leaves the files alone.
 */
package obmeno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Boots the mod once, as the stand-in server does, and types its commands. */
class ServerLagReaperTest {
    /**
     * Relative to the working directory, the same folder the stub FabricLoader.getConfigDir points
     * at, so the mod reads exactly what write puts here.
     */
    private static final Path CONFIG = Path.of("config", "Lag Removal", "config.json");
    private static final Path BLACKLIST = Path.of("config", "Lag Removal", "blacklist.json");
    private static final List<class_2561> feedback = new ArrayList<>();
    private static final List<class_2561> broadcasts = new ArrayList<>();
    /**
     * After the tick loop this holds the countdown warnings and the clear notice in the order they
     * were sent.
     */
    private static final MinecraftServer server = new MinecraftServer(broadcasts::add);
    /**
     * Level 2 passes method_9259(2), the check the mod's commands need;
     * commandsNeedPermissionLevelTwo shows level 1 is refused.
     */
    private static final class_2168 operator = new class_2168(server, 2, feedback::add);
    private static CommandDispatcher<class_2168> dispatcher;

    @BeforeAll
    static void boot() {
        // Runs once for the class, so every test shares this dispatcher and whatever the boot
        // registered, including the END_SERVER_TICK listener that the automatic-clear test fires
        // by hand.
        dispatcher = Main.start(server);
    }

    @BeforeEach
    void clearWorlds() {
        // Without this, entities summoned by an earlier test would inflate killall counts and show
        // up in entitiesLeft.
        server.worlds.forEach(world -> world.entities.clear());
        broadcasts.clear();
    }

    private static int run(String command) throws CommandSyntaxException {
        // Clearing first makes lastFeedback and feedback.get(0) refer to this command only.
        feedback.clear();
        return dispatcher.execute(command, operator);
    }

    private static String lastFeedback() {
        return feedback.get(feedback.size() - 1).getString();
    }

    /** Writes the two files (null deletes one) and reloads them. */
    private static void reload(String config, String blacklist) throws Exception {
        write(CONFIG, config);
        write(BLACKLIST, blacklist);
        run("lr-config-reload");
    }

    private static void write(Path path, String content) throws Exception {
        if (content == null) {
            // A deleted file shows how a missing one is handled; in the migration test the
            // blacklist is recreated from the config's blacklistedEntities.
            Files.deleteIfExists(path);
        } else {
            Files.createDirectories(path.getParent());
            Files.writeString(path, content);
        }
    }

    private static void assertJson(String expected, Path file) throws Exception {
        // Compares parsed Gson trees, so spacing and object key order in the file do not matter,
        // while array order does.
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(Files.readString(file)));
    }

    private static List<String> suggestions(String typed) throws CommandSyntaxException {
        return dispatcher.getCompletionSuggestions(typed, operator).join().getList();
    }

    private static List<String> entitiesLeft() {
        List<String> left = new ArrayList<>();
        server.worlds.forEach(world -> world.entities.forEach(entity ->
                left.add(class_7923.field_41177.method_10221(entity.method_5864()).path())));
        return left;
    }

    @Test
    void killallKeepsPlayersProtectedBlacklistedAndNamedEntities() throws Exception {
        reload(null, "[\"minecraft:creeper\"]");
        for (String summon : List.of("player", "villager", "armor_stand", "item_frame", "creeper", "zombie Bob", "zombie", "cow")) {
            run("summon " + summon);
        }
        class_3218 nether = server.worlds.get(1);
        // Added straight to the second world, so killall is shown to reach beyond the first.
        nether.entities.add(new class_1297(class_7923.field_41177.get(class_2960.method_12829("skeleton")), nether, null));

        // Nine entities exist; player, villager, armor stand and item frame stay, the creeper is
        // blacklisted and Bob is named, so the unnamed zombie, the cow and the skeleton go: 3.
        assertEquals(3, run("killall"));
        assertEquals("[Lag Removal] Removed 3 entities.", lastFeedback());
        assertEquals(List.of("player", "villager", "armor_stand", "item_frame", "creeper", "zombie"), entitiesLeft());
    }

    @Test
    void blacklistAddAndRemoveSaveTheFileAndSuggestIds() throws Exception {
        reload(null, "[\"modded:ghost\"]");
        assertEquals(1, run("lr-blacklist-add minecraft:zombie"));
        run("lr-blacklist-add cow");
        // A repeated add still reports success, yet the file below lists the zombie once.
        run("lr-blacklist-add minecraft:zombie");
        assertEquals("[Lag Removal] Added 'minecraft:zombie' to blacklist.", lastFeedback());
        // Existing entries keep their place, new ones are appended, and the bare "cow" was stored
        // as "minecraft:cow".
        assertJson("[\"modded:ghost\", \"minecraft:zombie\", \"minecraft:cow\"]", BLACKLIST);

        assertEquals(1, run("lr-blacklist-remove minecraft:zombie"));
        assertJson("[\"modded:ghost\", \"minecraft:cow\"]", BLACKLIST);
        assertEquals(0, run("lr-blacklist-remove minecraft:zombie"));
        assertEquals("[Lag Removal] 'minecraft:zombie' was not in the blacklist.", lastFeedback());
        // feedback.get(0) is the not-in-blacklist notice, the first message of the last command.
        assertEquals(class_124.field_1061, ((class_5250) feedback.get(0)).style.color());

        // "zom" matches the path of minecraft:zombie; add does not offer the unregistered
        // modded:ghost, while remove offers the blacklist's own entries.
        assertEquals(List.of("minecraft:zombie"), suggestions("lr-blacklist-add zom"));
        assertEquals(List.of(), suggestions("lr-blacklist-add modded:"));
        assertEquals(List.of("modded:ghost"), suggestions("lr-blacklist-remove modded:"));
    }

    @Test
    void configReloadReadsAlternateKeysAndMigratesOldBlacklists() throws Exception {
        // Old key names are read, the file is rewritten under the current names with the default
        // warningMessage, and blacklistedEntities moves into blacklist.json.
        reload("{\"autoClearIntervalSeconds\": 5, \"warnBeforeAutoClear\": false, \"excludeNametaggedEntities\": false,"
                + " \"blacklistedEntities\": [\"minecraft:pig\"]}", null);
        assertEquals("[Lag Removal] Config and blacklist reloaded. Automatic clear interval is 5 seconds.", lastFeedback());
        assertJson("{\"auto_clear_delay\": 5, \"show_warning\": false, \"prevent_named_entity_removal\": false,"
                + " \"warningMessage\": \"[Lag Removal] Warning: Clearing entities in %duration%...\"}", CONFIG);
        assertJson("[\"minecraft:pig\"]", BLACKLIST);
        run("summon cow Bessie");
        run("summon pig");
        // Name protection is off, so the named cow goes while the blacklisted pig stays: 1
        // removed.
        assertEquals(1, run("killall"));

        // An old blacklist object holding blacklistedEntities is rewritten as a plain array.
        reload(null, "{\"blacklistedEntities\": [\"minecraft:cow\"]}");
        assertJson("[\"minecraft:cow\"]", BLACKLIST);
    }

    @Test
    void automaticClearWarnsOncePerSecondThenClears() throws Exception {
        reload("{\"auto_clear_delay\": 6, \"warningMessage\": \"§cClear in %seconds%: %duration%§r!\"}", "[]");
        run("summon zombie");
        List<String> expected = new ArrayList<>();
        for (String left : List.of("6: 6 seconds", "5: 5 seconds", "4: 4 seconds", "3: 3 seconds", "2: 2 seconds", "1: 1 second")) {
            expected.add("Clear in " + left + "!");
        }
        expected.add("[Lag Removal] Cleared 1 entities to reduce lag.");
        expected.add("Clear in 6: 6 seconds!");

        // 121 calls, one more than 6 × 20: the expected list needs one warning per second, the
        // clear, then the next cycle's first warning on the final tick.
        for (int tick = 0; tick <= 6 * 20; tick++) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }
        assertEquals(expected, broadcasts.stream().map(class_2561::getString).toList());
        // §c and §r split the message into siblings; the part after §r gets field_24360 because
        // method_27706 maps field_1070 to it.
        List<class_5250> parts = ((class_5250) broadcasts.get(0)).siblings;
        assertEquals(class_124.field_1061, parts.get(0).style.color());
        assertEquals(class_2583.field_24360, parts.get(1).style);
    }

    @Test
    void commandsNeedPermissionLevelTwo() {
        // Level 1 fails every command node's requirement, so the dispatcher finds no child to walk
        // into and throws.
        class_2168 player = new class_2168(server, 1, feedback::add);
        for (String command : List.of("killall", "lr-blacklist-add minecraft:cow", "lr-blacklist-remove minecraft:cow", "lr-config-reload")) {
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute(command, player));
        }
    }

    @Test
    void brokenFilesAndNonPositiveDelayFallBackToDefaults() throws Exception {
        reload("{\"auto_clear_delay\": 0}", "[\"minecraft:cow\"]");
        assertEquals("[Lag Removal] Config and blacklist reloaded. Automatic clear interval is 30 seconds.", lastFeedback());

        reload("{\"auto_clear_delay\": \"soon\", \"show_warning\": false}", "[\"minecraft:cow\"");
        // A non-numeric delay resets the whole config, so show_warning is true again though the
        // file said false.
        assertJson("{\"auto_clear_delay\": 30, \"show_warning\": true, \"prevent_named_entity_removal\": true,"
                + " \"warningMessage\": \"[Lag Removal] Warning: Clearing entities in %duration%...\"}", CONFIG);
        // The malformed blacklist stays on disk as written but is read as empty, so the remove
        // below finds nothing.
        assertEquals("[\"minecraft:cow\"", Files.readString(BLACKLIST));
        assertEquals(0, run("lr-blacklist-remove minecraft:cow"));
    }
}
