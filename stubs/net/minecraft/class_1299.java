// Stand-in for the game's EntityType; a type is known by its id in class_7923.field_41177.
package net.minecraft;

public class class_1299 {
}
