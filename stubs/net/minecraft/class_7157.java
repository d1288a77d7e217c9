// Stand-in for the game's CommandRegistryAccess, handed to command registration; the mod reads none of it.
package net.minecraft;

public interface class_7157 {
}
