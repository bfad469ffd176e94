/*
 * Wraps one shared private preferences file and namespaces every key with a per-instance prefix,
 * so several owners can share the file. Reads, writes and removals each go through prefixKey. Each
 * write or removal uses its own editor and is applied asynchronously.
 */
package app.persist;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PrefStore {

    private final String keyPrefix;
    private final SharedPreferences prefs;

    public PrefStore(Context context, String _prefix) {
        keyPrefix = _prefix;
        prefs = context.getSharedPreferences("GroupDiskCache", Context.MODE_PRIVATE);
    }

    private String prefixKey(String key) {
        // keyPrefix is appended after a '#', which no field name holds. Key "count" with prefix "A"
        // is stored as "count#A".
        return key + "#" + keyPrefix;
    }

    /**
     * Wipes the whole file, including the entries of every prefix, unlike clearPrefixed.
     */
    public static void clearAll(Context context) {
        context.getSharedPreferences("GroupDiskCache", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Iterates a snapshot from getAll and batches the removals into one apply. A key with no '#'
     * gives indexOf -1, so the whole key is compared with the prefix.
     */
    public void clearPrefixed() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> field : prefs.getAll().entrySet()) {
            String fieldKey = field.getKey();
            // Only the part after the first '#' is this owner's prefix.
            if (fieldKey.substring(fieldKey.indexOf('#') + 1).equals(keyPrefix)) {
                editor.remove(fieldKey);
            }
        }
        editor.apply();
    }

    public String getString(String key) {
        return prefs.getString(prefixKey(key), null);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(prefixKey(key));
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(prefixKey(key), value);
        ed.apply();
    }

}
