/*
 * Static helpers for the activity and web view. The dialogs report a button through a
 * DialogCallback, and a config reader caches assets/config.txt in AutoWebView.params once per
 * process. The rest build a device key from ANDROID_ID and MD5, trim an asset name and read a
 * whole stream.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;


import c3.t.a.v.AutoWebView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import license.DialogChoiceListener;
import license.SettingsParser;

public final class AppUtils {
    // 只有一个按钮的提示对话框。
    public static void showAlert(Activity activity, String title, String message, DialogCallback callback) {
        // Not cancelable, so the button is the only way out; it reports choice 0 through
        // DialogChoiceListener.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogChoiceListener(callback, 0))
                .setCancelable(false).show();
    }

    // 确认对话框，按钮文字由回调给出：确认得到 onResult(0)，取消得到 onResult(1)。
    public static void showConfirm(Activity activity, String title, String message, DialogCallback callback) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(callback.positiveText, new DialogChoiceListener(callback, 0))
                .setNegativeButton(callback.negativeText, new DialogChoiceListener(callback, 2))
                .setCancelable(false).show();
    }

    // 读取 assets/config.txt 中的配置项，首次调用时逐行解析到 AutoWebView.params。
    public static String getPreference(Context context, String key) {
        // The null check makes parsing happen once per process; setting AutoWebView.params to
        // null, as the tests do, forces a re-read.
        if (AutoWebView.params == null) {
            HashMap<String, String> params = new HashMap<>();
            // try-with-resources closes the asset reader even if parsing throws; a missing
            // config.txt is only logged and leaves an empty map.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("config.txt"), StandardCharsets.UTF_8))) {
                // Lines without '=' are skipped, and each remaining line goes to SettingsParser,
                // which fills params.
                reader.lines().filter(line -> line.contains("=")).forEach(new SettingsParser(params));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Assigned even after a failure, so a broken config isn't read again and every key
            // then gives null.
            AutoWebView.params = params;
        }
        // A key not in the file gives null.
        return (String) AutoWebView.params.get(key);
    }

    /**
     * Fails fast with IllegalStateException when no activity is set.
     */
    public static void checkActivity(Activity activity) {
        if (activity == null) {
            throw new IllegalStateException("WebView has no activity");
        }
    }

    // 设备机器码：设备ID与应用名称的 MD5 前16位。
    public static String buildKey(Activity activity, String appKey) {
        // deviceId and appKey are joined before hashing, so one device gives different keys for
        // different appKey values.
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((deviceId + appKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            // Eight digest bytes, each as two uppercase hex digits, give a 16-character key; %02X
            // formats a Byte of -1 as FF, not as a negative number.
            for (int i = 0; i < 8; i++) {
                key.append(String.format("%02X", digest[i]));
            }
            return key.toString();
        } catch (Exception e) {
            // NoSuchAlgorithmException and other failures are wrapped, so callers need no checked
            // handling.
            throw new IllegalStateException(e);
        }
    }

    // 去掉地址中的查询串和锚点，得到资源文件名。
    public static String toAssetName(String path) {
        // Splitting at the first ? or # with limit 2 turns index.html?v=2#top into index.html; a
        // path with neither comes back whole.
        return path.split("[?#]", 2)[0];
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        // The stream passed in is closed on return or failure, so callers can't reuse it.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes, then returns everything
            // collected.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
