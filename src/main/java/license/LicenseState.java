/*
 * Holds process-wide license state in static fields that loadSession fills. It joins three values
 * with "|", encodes the result and records its byte length in GBK. It then reads a version code
 * and flags from a "_ds_"-separated parameter string.
 */
package license;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import util.Strings;

public abstract class LicenseState {
    public static final HashMap<String, byte[]> settings = new HashMap<>();
    public static String encodedSession = "";
    public static int encodedLength = 0;
    public static byte[] payload = null;
    public static int versionCode = 0;
    public static int flags = 0;

    public static void loadSession(String dt, String first, String second, String params) throws UnsupportedEncodingException {
        encodedSession = Strings.encode(String.format("%s|%s|%s", dt, first, second));
        // The length is counted in GBK bytes, not chars, so multi-byte characters count more than
        // once.
        encodedLength = encodedSession.getBytes("GBK").length;

        // params holds up to three parts separated by "_ds_".
        String[] parts = params.split("_ds_");
        if (parts.length > 0) {
            // Example: "12_ds_3" gives versionCode 12 and flags 3. A non-numeric part throws
            // NumberFormatException, and the fields set before it keep their new values.
            versionCode = Integer.parseInt(parts[0]);
        }
        if (parts.length > 1) {
            flags = Integer.parseInt(parts[1]);
        }
        if (parts.length > 2) {
            payload = params.getBytes();
        }
    }
}
