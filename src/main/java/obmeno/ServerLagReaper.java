/*
 * Periodically removes entities from every world that server.method_3738() returns, with a chat
 * countdown before each clear, and registers commands to clear at once, edit a blacklist of entity
 * type ids and reload settings. onInitialize loads config.json and blacklist.json into static
 * fields, registers the commands, and hooks an end-of-tick handler. That handler counts ticks,
 * sends warnings chosen by shouldSendCountdownWarning and built by createWarningText and
 * parseFormattingCodes, and calls performKillAll when the interval is reached. The static
 * settings, tickCounter and sentCountdownWarnings are shared by the tick handler and the reload
 * command, and loadConfig runs first so the first tick already uses the configured interval.
 */
package obmeno;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerLagReaper implements ModInitializer {
    public static final String MOD_ID = "server-lag-reaper-4t7nxyzb";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Pretty printing keeps the rewritten config.json and blacklist.json readable for manual
     * editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Both files live in a "Lag Removal" folder inside the loader's config directory, and every
     * save creates that folder first.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("Lag Removal")
            .resolve("config.json");
    private static final Path BLACKLIST_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("Lag Removal")
            .resolve("blacklist.json");
    /**
     * Checked before the user blacklist in performKillAll, so these types survive every clear;
     * lr-blacklist-remove cannot drop them because they are never put in ENTITY_BLACKLIST.
     */
    private static final Set<String> ALWAYS_PROTECTED_ENTITY_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "minecraft:villager",
            "minecraft:armor_stand",
            "minecraft:item_frame"
    )));

    /**
     * The insertion-ordered set collapses duplicate ids and keeps the order in which saveBlacklist
     * writes them; loadBlacklist replaces its whole contents on each load.
     */
    public static final Set<String> ENTITY_BLACKLIST = new LinkedHashSet<>();
    /**
     * Held in ticks but persisted in seconds: applyConfig multiplies by 20 and saveConfig divides
     * by 20, so 600 ticks is written as 30.
     */
    public static int autoKillIntervalTicks = 600;
    public static boolean warnBeforeKill = true;
    public static boolean excludeNametagged = true;
    public static int warningTicks = 200;
    private static final String DEFAULT_WARNING_MESSAGE = "[Lag Removal] Warning: Clearing entities in %duration%...";
    public static String warningMessage = DEFAULT_WARNING_MESSAGE;

    /**
     * Ticks since the last automatic clear or reload; the tick handler compares it against
     * autoKillIntervalTicks.
     */
    private static int tickCounter = 0;
    /**
     * Remaining-second values already announced in the current cycle, so each countdown step is
     * sent once even though a whole second spans 20 ticks.
     */
    private static final Set<Integer> sentCountdownWarnings = new HashSet<>();

    private static final SuggestionProvider<class_2168> REGISTERED_ENTITY_TYPE_SUGGESTIONS =
            (context, builder) -> class_2172.method_9270(class_7923.field_41177.method_10235(), builder);

    /**
     * Offers every registered id plus any blacklist entry that method_12829 can parse, so entries
     * outside the registry can still be completed; unparseable entries are left out.
     */
    private static final SuggestionProvider<class_2168> BLACKLIST_REMOVE_SUGGESTIONS =
            (context, builder) -> {
                Set<class_2960> suggestedEntityIds = new LinkedHashSet<>(class_7923.field_41177.method_10235());
                for (String entityId : ENTITY_BLACKLIST) {
                    class_2960 parsedEntityId = class_2960.method_12829(entityId);
                    if (parsedEntityId != null) {
                        suggestedEntityIds.add(parsedEntityId);
                    }
                }
                return class_2172.method_9270(suggestedEntityIds, builder);
            };

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Lag Removal Mod!");

        loadConfig();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("killall")
                    .requires(source -> source.method_9259(2))
                    .executes(context -> {
                        // The returned count becomes the command result as well as the feedback
                        // text.
                        class_2168 source = context.getSource();
                        int killed = performKillAll(source.method_9211());
                        source.method_9226(() -> class_2561.method_43470("[Lag Removal] Removed " + killed + " entities.")
                                .method_27692(class_124.field_1060), true);
                        return killed;
                    }));

            dispatcher.register(class_2170.method_9247("lr-blacklist-add")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("entity", class_2232.method_9441())
                            .suggests(REGISTERED_ENTITY_TYPE_SUGGESTIONS)
                            .executes(context -> {
                                // The stored id is the toString of the parsed argument, the same
                                // form performKillAll builds from the registry, so entries added
                                // here match during a clear.
                                String entityId = class_2232.method_9443(context, "entity").toString();
                                // Adding an id already present leaves the set unchanged, but the
                                // file is still rewritten and success is reported.
                                ENTITY_BLACKLIST.add(entityId);
                                saveBlacklist();
                                context.getSource().method_9226(() -> class_2561.method_43470("[Lag Removal] Added '" + entityId + "' to blacklist.")
                                        .method_27692(class_124.field_1060), true);
                                return 1;
                            })));

            dispatcher.register(class_2170.method_9247("lr-blacklist-remove")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("entity", class_2232.method_9441())
                            .suggests(BLACKLIST_REMOVE_SUGGESTIONS)
                            .executes(context -> {
                                String entityId = class_2232.method_9443(context, "entity").toString();
                                // Only a successful removal rewrites blacklist.json; otherwise the
                                // sender gets the field_1061 message and the command returns 0.
                                boolean removed = ENTITY_BLACKLIST.remove(entityId);
                                if (removed) {
                                    saveBlacklist();
                                    context.getSource().method_9226(() -> class_2561.method_43470("[Lag Removal] Removed '" + entityId + "' from blacklist.")
                                            .method_27692(class_124.field_1060), true);
                                } else {
                                    context.getSource().method_9226(() -> class_2561.method_43470("[Lag Removal] '" + entityId + "' was not in the blacklist.")
                                            .method_27692(class_124.field_1061), true);
                                }
                                return removed ? 1 : 0;
                            })));

            dispatcher.register(class_2170.method_9247("lr-config-reload")
                    .requires(source -> source.method_9259(2))
                    .executes(context -> {
                        loadConfig();
                        // Resetting the counter and sent warnings starts a fresh countdown with
                        // the reloaded interval instead of carrying over progress from the old
                        // one.
                        tickCounter = 0;
                        sentCountdownWarnings.clear();
                        context.getSource().method_9226(() -> class_2561.method_43470("[Lag Removal] Config and blacklist reloaded. Automatic clear interval is "
                                        + (autoKillIntervalTicks / 20) + " seconds.")
                                .method_27692(class_124.field_1060), true);
                        return 1;
                    }));
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;

            // Example with the default 600-tick interval: at tickCounter 1, remainingTicks is 599
            // and remainingSeconds is (599 + 19) / 20 = 30; at tickCounter 580 it is (20 + 19) /
            // 20 = 1; at 600 it is 0, so no warning is sent on the clearing tick.
            int remainingTicks = autoKillIntervalTicks - tickCounter;
            int remainingSeconds = (remainingTicks + 19) / 20; // Round up to show the next whole second.
            int totalSeconds = autoKillIntervalTicks / 20;

            // The set add runs last and returns false for a second already announced, so the same
            // step is not repeated during the other ticks of that second.
            if (warnBeforeKill && shouldSendCountdownWarning(totalSeconds, remainingSeconds)
                    && sentCountdownWarnings.add(remainingSeconds)) {
                server.method_3760().method_43514(createWarningText(remainingSeconds), false);
            }

            if (tickCounter >= autoKillIntervalTicks) {
                int killed = performKillAll(server);
                // The broadcast is skipped when nothing was removed, but the counter and warning
                // set are reset either way to begin the next cycle.
                if (killed > 0) {
                    server.method_3760().method_43514(
                            class_2561.method_43470("[Lag Removal] Cleared " + killed + " entities to reduce lag.")
                                    .method_27692(class_124.field_1060),
                            false
                    );
                }
                tickCounter = 0;
                sentCountdownWarnings.clear();
            }
        });
    }

    /**
     * Decides which remaining-second values get a warning: the full interval, whole minutes that
     * are multiples of five or equal to 1 or 2, then 30, 15, 10 and every second from 5 down. For
     * a 600-second interval this gives 600, 300, 120, 60, 30, 15, 10, 5, 4, 3, 2 and 1.
     */
    private static boolean shouldSendCountdownWarning(int totalSeconds, int remainingSeconds) {
        // Zero and values above the interval never warn, which also covers a reload that shortened
        // the interval mid-countdown.
        if (remainingSeconds <= 0 || remainingSeconds > totalSeconds) {
            return false;
        }

        if (remainingSeconds == totalSeconds) {
            return true;
        }

        // Whole minutes such as 540 (9 minutes) fall through to false here unless they match the
        // five-minute, two-minute or one-minute rule.
        if (remainingSeconds >= 60 && remainingSeconds % 60 == 0) {
            int remainingMinutes = remainingSeconds / 60;
            return remainingMinutes % 5 == 0 || remainingMinutes == 2 || remainingMinutes == 1;
        }

        return remainingSeconds == 30 || remainingSeconds == 15 || remainingSeconds == 10 || remainingSeconds <= 5;
    }

    /**
     * Builds the %duration% text with singular or plural units: 90 gives "1 minute 30 seconds",
     * 120 gives "2 minutes" and 1 gives "1 second".
     */
    private static String formatCountdownDuration(int seconds) {
        if (seconds >= 60) {
            int minutes = seconds / 60;
            int leftoverSeconds = seconds % 60;
            String minuteText = minutes + " minute" + (minutes == 1 ? "" : "s");
            if (leftoverSeconds == 0) {
                return minuteText;
            }
            return minuteText + " " + leftoverSeconds + " second" + (leftoverSeconds == 1 ? "" : "s");
        }

        return seconds + " second" + (seconds == 1 ? "" : "s");
    }

    private static class_2561 createWarningText(int remainingSeconds) {
        String template = warningMessage;
        // A null or blank message falls back to the default text, so a warning is still shown.
        if (template == null || template.trim().isEmpty()) {
            template = DEFAULT_WARNING_MESSAGE;
        }

        // %seconds% receives the bare number, while %duration% receives the formatted text from
        // formatCountdownDuration; either, both or neither may appear in the template.
        String resolvedMessage = template
                .replace("%seconds%", Integer.toString(remainingSeconds))
                .replace("%duration%", formatCountdownDuration(remainingSeconds));

        return parseFormattingCodes(resolvedMessage, class_124.field_1054);
    }

    /**
     * Splits the message at each '§' followed by a character that class_124.method_544 recognizes,
     * giving every text run the style in effect when it was written. A '§' at the end, or before
     * an unrecognized character, stays as literal text.
     */
    private static class_2561 parseFormattingCodes(String message, class_124 defaultFormatting) {
        class_5250 result = class_2561.method_43473();
        // The default formatting is the starting style, so text before any code is drawn with it;
        // a null default starts from the plain field_24360 style.
        class_2583 currentStyle = defaultFormatting == null ? class_2583.field_24360 : class_2583.field_24360.method_27706(defaultFormatting);
        StringBuilder currentSegment = new StringBuilder();

        for (int index = 0; index < message.length(); index++) {
            char character = message.charAt(index);
            class_124 formatting;

            if (character == '§' && index + 1 < message.length() && (formatting = class_124.method_544(message.charAt(index + 1))) != null) {
                // The pending text is flushed before the style changes, so earlier characters keep
                // their earlier style.
                appendFormattedSegment(result, currentSegment, currentStyle);

                if (formatting == class_124.field_1070) {
                    // field_1070 returns to plain field_24360, dropping the defaultFormatting as
                    // well, not back to the starting style.
                    currentStyle = class_2583.field_24360;
                } else if (formatting.method_543()) {
                    // A color resets any active formatting such as bold or italic.
                    currentStyle = class_2583.field_24360.method_27706(formatting);
                } else {
                    // Non-color codes stack onto the current style, so several of them in a row
                    // combine.
                    currentStyle = currentStyle.method_27706(formatting);
                }

                index++; // Skip the format code itself.
            } else {
                currentSegment.append(character);
            }
        }

        // Flushes the text after the last code, or the whole message if it contained no codes.
        appendFormattedSegment(result, currentSegment, currentStyle);
        return result;
    }

    /**
     * Empty segments are skipped, so consecutive codes add no empty siblings; clearing the builder
     * lets the caller reuse it for the next run.
     */
    private static void appendFormattedSegment(class_5250 result, StringBuilder segment, class_2583 style) {
        if (segment.length() > 0) {
            result.method_10852(class_2561.method_43470(segment.toString()).method_10862(style));
            segment.setLength(0);
        }
    }

    /**
     * Returns the total number of entities passed to method_31472 across all worlds; players, the
     * always-protected types, blacklisted types and, when excludeNametagged is set, entities where
     * method_16914 is true are kept.
     */
    public static int performKillAll(MinecraftServer server) {
        int killed = 0;
        for (class_3218 world : server.method_3738()) {
            // Candidates are collected first and removed in a second loop, so the collection from
            // method_27909 is not changed while it is being iterated.
            List<class_1297> toRemove = new ArrayList<>();
            for (class_1297 entity : world.method_27909()) {
                // Players (class_1657) are never removed, whatever the blacklist says.
                if (entity instanceof class_1657) continue;

                // The type id is built as a string once per entity so it can be compared with both
                // string sets.
                String entityTypeId = class_7923.field_41177.method_10221(entity.method_5864()).toString();
                if (ALWAYS_PROTECTED_ENTITY_TYPES.contains(entityTypeId)
                        || ENTITY_BLACKLIST.contains(entityTypeId)
                        || (excludeNametagged && entity.method_16914())) {
                    continue;
                }

                toRemove.add(entity);
            }
            for (class_1297 entity : toRemove) {
                entity.method_31472();
                killed++;
            }
        }
        return killed;
    }

    /**
     * Loads config.json into the static settings, rewrites it in the saved form, then loads the
     * blacklist with any list found in config.json as the migration source. A missing file creates
     * one from defaults; an empty file or one that fails to read keeps the defaults for this
     * session.
     */
    private static void loadConfig() {
        LagReaperConfig config = LagReaperConfig.createDefault();
        List<String> legacyBlacklistedEntities = null;

        if (Files.notExists(CONFIG_PATH)) {
            applyConfig(config);
            saveConfig();
        } else {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                LagReaperConfig loaded = GSON.fromJson(reader, LagReaperConfig.class);
                if (loaded != null) {
                    config = loaded.withDefaultsFilled();
                    // Captured before saveConfig rewrites config.json without the
                    // blacklistedEntities key, since that list would otherwise be lost before
                    // loadBlacklist can migrate it.
                    legacyBlacklistedEntities = config.blacklistedEntities;
                }
            } catch (IOException | RuntimeException exception) {
                LOGGER.error("Failed to load Lag Removal config at {}. Using defaults for this session.", CONFIG_PATH, exception);
            }
            applyConfig(config);
        }

        // Rewriting stores values read under alternate key names, and any defaults that were
        // filled in, under the primary names used by SavedLagReaperConfig.
        saveConfig();
        loadBlacklist(legacyBlacklistedEntities);
    }

    private static void applyConfig(LagReaperConfig config) {
        // The interval is at least one second even if withDefaultsFilled was skipped because
        // loading failed.
        int intervalSeconds = Math.max(1, config.autoClearDelaySeconds);
        autoKillIntervalTicks = intervalSeconds * 20;
        warnBeforeKill = config.showWarning;
        // Kept between 0 and 200 ticks and below the interval: a 1-second interval of 20 ticks
        // gives min(200, 19) = 19.
        warningTicks = Math.min(200, Math.max(0, autoKillIntervalTicks - 1));
        excludeNametagged = config.preventNamedEntityRemoval;
        warningMessage = config.warningMessage;
    }

    private static void saveConfig() {
        SavedLagReaperConfig config = new SavedLagReaperConfig();
        // Converts ticks back to seconds with a floor of 1, so the stored value matches what
        // applyConfig will read back.
        config.autoClearDelaySeconds = Math.max(1, autoKillIntervalTicks / 20);
        config.showWarning = warnBeforeKill;
        config.preventNamedEntityRemoval = excludeNametagged;
        config.warningMessage = warningMessage;

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException exception) {
            LOGGER.error("Failed to save Lag Removal config at {}.", CONFIG_PATH, exception);
        }
    }

    /**
     * The in-memory blacklist is replaced in every path; blacklist.json is rewritten only when it
     * is missing, not a plain array, or unreadable as JSON.
     */
    private static void loadBlacklist(List<String> legacyBlacklistedEntities) {
        List<String> loadedBlacklist = new ArrayList<>();
        boolean shouldNormalizeFile = false;

        if (Files.notExists(BLACKLIST_PATH)) {
            if (legacyBlacklistedEntities != null && !legacyBlacklistedEntities.isEmpty()) {
                // Migrate a blacklist stored inside config.json.
                loadedBlacklist.addAll(legacyBlacklistedEntities);
            }
            // With no blacklist.json, the list taken from config.json, or an empty list, becomes
            // the blacklist and is written out, creating the file for later loads.
            ENTITY_BLACKLIST.clear();
            ENTITY_BLACKLIST.addAll(loadedBlacklist);
            saveBlacklist();
            saveConfig();
            return;
        }

        try (Reader reader = Files.newBufferedReader(BLACKLIST_PATH)) {
            JsonElement loaded = GSON.fromJson(reader, JsonElement.class);
            if (loaded != null && loaded.isJsonArray()) {
                // A plain array goes through readBlacklistArray, which trims entries and drops
                // blank or non-primitive ones.
                loadedBlacklist.addAll(readBlacklistArray(loaded));
            } else if (loaded != null && loaded.isJsonObject()) {
                BlacklistConfig legacyConfig = GSON.fromJson(loaded, BlacklistConfig.class);
                if (legacyConfig != null) {
                    loadedBlacklist.addAll(legacyConfig.withDefaultsFilled().blacklistedEntities);
                }
                // Rewrite the { "blacklistedEntities": [...] } file format as a plain array.
                shouldNormalizeFile = true;
            } else {
                // An empty file or a bare JSON primitive yields an empty blacklist and is
                // rewritten as an empty array.
                shouldNormalizeFile = true;
            }
        } catch (IOException | RuntimeException exception) {
            // After a read failure the blacklist is cleared and the file is left as it is, since
            // shouldNormalizeFile stays false.
            LOGGER.error("Failed to load Lag Removal blacklist at {}. Using defaults for this session.", BLACKLIST_PATH, exception);
        }

        ENTITY_BLACKLIST.clear();
        ENTITY_BLACKLIST.addAll(loadedBlacklist);

        if (shouldNormalizeFile) {
            saveBlacklist();
        }
    }

    private static void saveBlacklist() {
        // Copying the set into a list makes Gson write a JSON array in the set's insertion order.
        List<String> blacklistedEntities = new ArrayList<>(ENTITY_BLACKLIST);

        try {
            Files.createDirectories(BLACKLIST_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(BLACKLIST_PATH)) {
                GSON.toJson(blacklistedEntities, writer);
            }
        } catch (IOException exception) {
            LOGGER.error("Failed to save Lag Removal blacklist at {}.", BLACKLIST_PATH, exception);
        }
    }

    /**
     * Keeps every primitive entry as trimmed text and skips nulls, blanks, nested arrays and
     * objects, so a malformed entry does not discard the rest of the list.
     */
    private static List<String> readBlacklistArray(JsonElement element) {
        List<String> blacklistedEntities = new ArrayList<>();
        element.getAsJsonArray().forEach(entry -> {
            if (entry != null && entry.isJsonPrimitive()) {
                String entityId = entry.getAsString().trim();
                if (!entityId.isEmpty()) {
                    blacklistedEntities.add(entityId);
                }
            }
        });
        return blacklistedEntities;
    }

    // Mutable POJO used by Gson.
    private static class LagReaperConfig {

        /**
         * Gson reads the primary key or the alternate, and writes only the primary key; boxed
         * types let an explicit JSON null survive until withDefaultsFilled replaces it.
         */
        @SerializedName(value = "auto_clear_delay", alternate = {"autoClearIntervalSeconds"})
        Integer autoClearDelaySeconds = 30;

        @SerializedName(value = "show_warning", alternate = {"warnBeforeAutoClear"})
        Boolean showWarning = true;

        @SerializedName(value = "prevent_named_entity_removal", alternate = {"excludeNametaggedEntities"})
        Boolean preventNamedEntityRemoval = true;

        String warningMessage = DEFAULT_WARNING_MESSAGE;

        // Read only to migrate a blacklist stored in config.json.
        List<String> blacklistedEntities = new ArrayList<>();

        static LagReaperConfig createDefault() {
            return new LagReaperConfig();
        }

        /**
         * Replaces null or out-of-range values in place and returns the same object; a delay of 0
         * or a negative delay becomes 30 seconds, and a blank warning message becomes the default.
         */
        LagReaperConfig withDefaultsFilled() {
            if (autoClearDelaySeconds == null || autoClearDelaySeconds <= 0) {
                autoClearDelaySeconds = 30;
            }
            if (showWarning == null) {
                showWarning = true;
            }
            if (preventNamedEntityRemoval == null) {
                preventNamedEntityRemoval = true;
            }
            if (warningMessage == null || warningMessage.trim().isEmpty()) {
                warningMessage = DEFAULT_WARNING_MESSAGE;
            }
            if (blacklistedEntities == null) {
                blacklistedEntities = new ArrayList<>();
            }
            return this;
        }
    }

    /**
     * Matches LagReaperConfig except that it has no blacklistedEntities field, so saveConfig
     * writes config.json without a blacklist and uses only the primary key names.
     */
    private static class SavedLagReaperConfig {

        @SerializedName("auto_clear_delay")
        Integer autoClearDelaySeconds = 30;

        @SerializedName("show_warning")
        Boolean showWarning = true;

        @SerializedName("prevent_named_entity_removal")
        Boolean preventNamedEntityRemoval = true;

        String warningMessage = DEFAULT_WARNING_MESSAGE;
    }

    /**
     * Reads a blacklist.json stored as an object with a blacklistedEntities array; unlike the
     * array form, its entries are not trimmed or filtered.
     */
    private static class BlacklistConfig {

        List<String> blacklistedEntities = new ArrayList<>();

        /**
         * A missing or null blacklistedEntities key becomes an empty list, so the caller can pass
         * it to addAll without a null check.
         */
        BlacklistConfig withDefaultsFilled() {
            if (blacklistedEntities == null) {
                blacklistedEntities = new ArrayList<>();
            }
            return this;
        }
    }
}
