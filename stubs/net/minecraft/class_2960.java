// Stand-in for the game's Identifier: namespace:path, lower case.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /** Parses namespace:path, where no namespace means minecraft; null for a malformed id. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 1 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            return null;
        }
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
