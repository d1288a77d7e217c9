// Stand-in for the game's Entity: its type, its custom name, and the world it is in.
package net.minecraft;

public class class_1297 {
    private final class_1299 type;
    private final class_3218 world;
    private final String customName;

    public class_1297(class_1299 type, class_3218 world, String customName) {
        this.type = type;
        this.world = world;
        this.customName = customName;
    }

    public class_1299 method_5864() {
        return type;
    }

    public boolean method_16914() {
        return customName != null;
    }

    /** Discards the entity: it leaves its world. */
    public void method_31472() {
        world.entities.remove(this);
    }
}
