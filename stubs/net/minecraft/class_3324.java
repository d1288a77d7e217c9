// Stand-in for the game's PlayerManager: a broadcast goes to the players (none here) and the console.
package net.minecraft;

import java.util.function.Consumer;

public class class_3324 {
    private final Consumer<class_2561> console;

    public class_3324(Consumer<class_2561> console) {
        this.console = console;
    }

    public void method_43514(class_2561 message, boolean overlay) {
        console.accept(message);
    }
}
