package adcore;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad settings the game's activity builds: unit ids and flags by key, plus layout offsets such
 * as the banner's bottom margin in dp. A missing key reads as null, 0 or false.
 */
public class AdConfig {
    private final Map<String, String> values;

    public AdConfig(Map<String, String> values) {
        // Copied, so later changes to the caller's map do not reach this config.
        this.values = new HashMap<>(values);
    }

    public void setOffset(String key, int offset) {
        values.put(key, String.valueOf(offset));
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        return getValue(key);
    }

    public int getInt(String key) {
        String value = values.get(key);
        // A value that is not a number throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }

    public boolean getBoolean(String key) {
        // Only "true", in any letter case, reads as true.
        return Boolean.parseBoolean(values.get(key));
    }
}
