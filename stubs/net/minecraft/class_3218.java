// Stand-in for the game's ServerWorld: here only the entities in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 {
    public final List<class_1297> entities = new ArrayList<>();

    public Iterable<class_1297> method_27909() {
        return entities;
    }
}
