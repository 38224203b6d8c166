package net.velvovik.wed.util;

import java.util.HashMap;

/**
 * Builds the attribute maps sent with MobclickAgent.onEvent.
 */
public class UmengEvents {

    /**
     * Takes keys and values in turn, e.g. makeDataMap("id", 3, "name", "x") gives {id=3, name=x};
     * a null value is kept as an empty text and a key without a value is dropped.
     */
    public static HashMap<String, String> makeDataMap(Object... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Stopping at i + 1 drops a trailing key without a value, e.g. ("a", 1, "b") gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // A repeated key keeps its last value. A null key becomes the text "null".
            map.put(String.valueOf(keysAndValues[i]), value == null ? "" : String.valueOf(value));
        }
        return map;
    }
}
