package consent;

/**
 * The consent tool that asks the user: AppLovin MAX's own flow or Google's UMP. Stored by
 * GdprPreferences as its int value.
 */
public enum GdprTool {
    /**
     * These ints are what is stored, so changing one misreads saved choices.
     */
    MAX(0),
    GOOGLE_UMP(1);

    public static final Lookup lookup = new Lookup();

    private final int value;

    GdprTool(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static final class Lookup {
        public boolean isKnown(int value) {
            return fromValue(value) != null;
        }

        /**
         * Unknown values give null; isKnown is the check to make first.
         */
        public GdprTool fromValue(int value) {
            for (GdprTool tool : values()) {
                if (tool.value == value) {
                    return tool;
                }
            }
            return null;
        }
    }
}
