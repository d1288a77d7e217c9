// Stand-in for the game's Registry: values under their ids, in registration order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    void register(class_2960 id, T value) {
        entries.put(id, value);
    }

    public T get(class_2960 id) {
        // An unknown id gives null in this stub, while the game's entity-type registry is
        // defaulted and gives pig.
        return entries.get(id);
    }

    public Set<class_2960> method_10235() {
        return entries.keySet();
    }

    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> entry : entries.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }
}
