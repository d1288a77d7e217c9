// Stand-in for the game's Style: a colour and the active formats (bold, italic...).
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public record class_2583(class_124 color, Set<class_124> formats) {
    public static final class_2583 field_24360 = new class_2583(null, Set.of());

    public class_2583 method_27706(class_124 formatting) {
        if (formatting == class_124.field_1070) {
            return field_24360;
        }
        if (formatting.method_543()) {
            return new class_2583(formatting, formats);
        }
        Set<class_124> joined = EnumSet.of(formatting);
        joined.addAll(formats);
        return new class_2583(color, joined);
    }
}
