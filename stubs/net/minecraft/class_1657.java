// Stand-in for the game's PlayerEntity.
package net.minecraft;

public class class_1657 extends class_1297 {
    public class_1657(class_1299 type, class_3218 world, String customName) {
        super(type, world, customName);
    }
}
