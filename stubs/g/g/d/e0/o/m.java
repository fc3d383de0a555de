// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.e0.o;

import android.util.Log;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * The value handler: reads values from the active cache (c) and the defaults (d).
 */
public class m {
    public static final String TAG = "FirebaseRemoteConfig";
    /** Values that read as true. */
    public static final Pattern e = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    /** Values that read as false. */
    public static final Pattern f = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final e_2 c;
    public final e_2 d;

    public m(e_2 active, e_2 defaults) {
        this.c = active;
        this.d = defaults;
    }

    /**
     * Notes that the active value of key, from container, was used.
     */
    public void a(String key, k_2 container) {
        Log.d(TAG, "Active value of " + key + " used, fetched at " + container.c);
    }

    public static k_2 b(e_2 cache) {
        return cache.b().getResult();
    }

    /** The value of key in the cache as text, or null when it has none. */
    public static String f(e_2 cache, String key) {
        k_2 container = b(cache);
        if (container == null || !container.b.has(key)) {
            return null;
        }
        return container.b.optString(key);
    }

    public static Double c(e_2 cache, String key) {
        String value = f(cache, key);
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public static Long e(e_2 cache, String key) {
        String value = f(cache, key);
        try {
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public static Set<String> d(String prefix, k_2 container) {
        Set<String> keys = new TreeSet<String>();
        for (Iterator<String> it = container.b.keys(); it.hasNext();) {
            String key = it.next();
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public static void g(String key, String type) {
        Log.w(TAG, "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
