/*
 * Parses one "key=value" line into the shared map, so it can be used as a Consumer over lines. Key
 * and value are trimmed, and the value of the "OU" key is Base64-decoded before it is stored.
 */
package license;

import android.util.Base64;

import java.util.HashMap;
import java.util.function.Consumer;

public final class SettingsParser implements Consumer<String> {
    public final HashMap<String, String> settings;

    public SettingsParser(HashMap<String, String> settings) {
        this.settings = settings;
    }

    @Override
    public final void accept(String s) {
        // A line without "=" leaves parts with one element, and parts[1] then throws. A later line
        // with the same key replaces the earlier value.
        String[] parts = s.split("=");
        String key = parts[0].trim();
        String value = (parts[1] + (parts.length > 2 ? parts[2] : "")).trim();
        // The "OU" entry is stored Base64-encoded.
        if ("OU".equals(key)) {
            // Values of length 0 or 1 are stored undecoded.
            if (value.length() > 1) {
                value = new String(Base64.decode(value, Base64.DEFAULT));
            }
        }
        settings.put(key, value);
    }
}
