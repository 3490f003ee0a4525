/*
 * Saves an accepted activation code under the given preference key, then restarts the page's
 * script setup and load and shows a success toast.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import util.DialogCallback;

import c3.t.a.v.AutoWebView;

public final class ActivationCallback extends DialogCallback {
    public final AutoWebView webView;
    public final String prefKey, activationCode;

    public ActivationCallback(AutoWebView webView,String prefKey, String activationCode) {
        this.webView = webView;
        this.prefKey = prefKey;
        this.activationCode = activationCode;
    }

    @Override
    public final void onResult(Object value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The value written is the code captured at construction, not the dialog's result value.
        SharedPreferences.Editor editor = webView.activity.getSharedPreferences("my_preferences", Context.MODE_PRIVATE).edit();
        editor.putString(prefKey, activationCode);
        editor.apply();
        webView.initScriptAndLoad();
        Toast.makeText(webView.activity, "激活成功", Toast.LENGTH_SHORT).show();
    }
}
