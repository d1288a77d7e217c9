// Stand-in for the game's Formatting: the § codes. The four that the mod names carry the
// game's run-time names.
package net.minecraft;

public enum class_124 {
    BLACK('0', true), DARK_BLUE('1', true), DARK_GREEN('2', true), DARK_AQUA('3', true),
    DARK_RED('4', true), DARK_PURPLE('5', true), GOLD('6', true), GRAY('7', true),
    DARK_GRAY('8', true), BLUE('9', true), field_1060('a', true), AQUA('b', true),
    field_1061('c', true), LIGHT_PURPLE('d', true), field_1054('e', true), WHITE('f', true),
    OBFUSCATED('k', false), BOLD('l', false), STRIKETHROUGH('m', false), UNDERLINE('n', false),
    ITALIC('o', false), field_1070('r', false);

    private final char code;
    private final boolean color;

    class_124(char code, boolean color) {
        this.code = code;
        this.color = color;
    }

    /** The formatting of a § code, either case; null for an unknown code. */
    public static class_124 method_544(char code) {
        char lowerCode = Character.toLowerCase(code);
        for (class_124 formatting : values()) {
            if (formatting.code == lowerCode) {
                return formatting;
            }
        }
        return null;
    }

    public boolean method_543() {
        return color;
    }
}
