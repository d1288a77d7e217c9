// Stand-in for the game's MinecraftServer: its three worlds and its player manager.
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    /** The overworld, the nether and the end. */
    public final List<class_3218> worlds = List.of(new class_3218(), new class_3218(), new class_3218());
    private final class_3324 playerManager;

    public MinecraftServer(Consumer<class_2561> console) {
        playerManager = new class_3324(console);
    }

    public Iterable<class_3218> method_3738() {
        return worlds;
    }

    public class_3324 method_3760() {
        return playerManager;
    }
}
