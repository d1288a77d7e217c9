// Stand-in for the game's Registries: field_41177 holds the game's ordinary entity types.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_1299> field_41177 = new class_2378<>();

    static {
        for (String path : new String[] {"player", "villager", "armor_stand", "item_frame", "glow_item_frame",
                "zombie", "skeleton", "creeper", "spider", "enderman", "cow", "pig", "sheep", "chicken",
                "wolf", "horse", "item", "experience_orb", "arrow", "boat", "minecart", "tnt"}) {
            field_41177.register(new class_2960("minecraft", path), new class_1299());
        }
    }
}
