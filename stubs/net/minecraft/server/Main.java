// Stand-in for the game's dedicated server: loads the mods as Fabric Loader does, ticks 20 times
// a second, and runs the commands typed on the console (a line with a Tab prints completions).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

public class Main {
    public static void main(String[] args) throws Exception {
        Consumer<class_2561> print = text -> System.out.println(text.getString());
        MinecraftServer server = new MinecraftServer(print);
        CommandDispatcher<class_2168> dispatcher = start(server);
        class_2168 console = new class_2168(server, 4, print);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread consoleReader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // The end of the console input stops the server, as "stop" does.
            }
            lines.add("stop");
        });
        consoleReader.setDaemon(true);
        consoleReader.start();
        System.out.println("Done! Type a command, or \"stop\".");

        while (true) {
            long tickEnd = System.nanoTime() + 50_000_000L;
            for (String line; (line = lines.poll()) != null; ) {
                line = line.stripLeading();
                line = line.startsWith("/") ? line.substring(1) : line;
                int tab = line.indexOf('\t');
                // The game registers stop as an ordinary command, but here the line is matched
                // before the dispatcher, so a mod command named stop never runs.
                if (line.strip().equals("stop")) {
                    return;
                }
                try {
                    if (tab >= 0) {
                        System.out.println(dispatcher.getCompletionSuggestions(line.substring(0, tab), console).join().getList());
                    } else if (!line.isBlank()) {
                        dispatcher.execute(line.strip(), console);
                    }
                } catch (CommandSyntaxException exception) {
                    System.out.println(exception.getMessage());
                }
            }
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            Thread.sleep(Math.max(0, (tickEnd - System.nanoTime()) / 1_000_000));
        }
    }

    /** Loads the mods, then registers the server's commands and theirs. */
    public static CommandDispatcher<class_2168> start(MinecraftServer server) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        // Unlike the game's summon, which takes an optional position and NBT after the entity id,
        // this one takes only an optional unquoted custom name there.
        dispatcher.register(class_2170.method_9247("summon").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("entity", class_2232.method_9441())
                        .executes(context -> summon(context, null))
                        .then(class_2170.method_9244("name", StringReader::readUnquotedString)
                                .executes(context -> summon(context, context.getArgument("name", String.class))))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {}, class_2170.class_5364.DEDICATED);
        return dispatcher;
    }

    private static int summon(CommandContext<class_2168> context, String customName) throws CommandSyntaxException {
        class_2960 id = class_2232.method_9443(context, "entity");
        class_1299 type = class_7923.field_41177.get(id);
        if (type == null) {
            throw new CommandSyntaxException("Unknown entity: " + id);
        }
        class_3218 overworld = context.getSource().method_9211().worlds.get(0);
        // The entity is added to the overworld with no position, whatever the source's world or
        // location, whereas the game's summon places it at the source's position.
        overworld.entities.add(id.toString().equals("minecraft:player")
                ? new class_1657(type, overworld, customName) : new class_1297(type, overworld, customName));
        context.getSource().method_9226(() -> class_2561.method_43470("Summoned new " + id), true);
        return 1;
    }
}

