/*
 * Runs the Steam ownership check off the UI thread: it reads the typed SteamId, sends a GET to the
 * CheckAppOwnership endpoint and always posts the outcome to the UI thread as an
 * OwnershipResultTask, which decides success from the text. The response is the body on HTTP 200,
 * the status code as text on any other status, or empty if the request throws. The call blocks on
 * network I/O, so it must not run on the main thread.
 */
package license;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import util.DialogCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class OwnershipCheckTask implements Runnable {
    public final EditText steamIdInput;
    public final String apiKey;
    public final String appId;
    public final Activity activity;
    public final AlertDialog dialog;
    public final DialogCallback callback;

    public final Button btnVerify, btnLater, btnSyncQuota;

    public OwnershipCheckTask(
        Activity activity, AlertDialog dialog, Button btnVerify, Button btnLater, Button btnSyncQuota,
        EditText steamIdInput, DialogCallback callback, String apiKey, String appId
    ) {
        this.steamIdInput = steamIdInput;
        this.apiKey = apiKey;
        this.appId = appId;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
        this.btnVerify = btnVerify;
        this.btnLater = btnLater;
        this.btnSyncQuota = btnSyncQuota;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        AlertDialog dialog = this.dialog;
        DialogCallback callback = this.callback;
        Button btnVerify = this.btnVerify;
        Button btnLater = this.btnLater;
        Button btnSyncQuota = this.btnSyncQuota;
        String steamId = this.steamIdInput.getText().toString();
        // Only the SteamId is URL-encoded; apiKey and appId go into the query as given.
        String url = "https://partner.steam-api.com/ISteamUser/CheckAppOwnership/v4/?key=" + apiKey + "&appid=" + appId + "&steamid=" + Uri.encode(steamId);
        String response = "";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // getResponseCode performs the request; any status other than 200 skips reading the
            // body.
            int code = conn.getResponseCode();
            if (code == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one line. The
                // result step only searches for a substring, so the joins do not change its
                // outcome.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                response = sb.toString();
            } else {
                // Example: a 403 reply makes response "403", which the result task shows in
                // parentheses.
                response = code + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Posted after the finally block, so the connection is closed before the UI reacts.
        activity.runOnUiThread(new OwnershipResultTask(response, dialog, callback, steamId, activity, btnVerify, btnLater, btnSyncQuota));
    }
}
