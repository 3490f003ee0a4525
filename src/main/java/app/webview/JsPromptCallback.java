/*
 * Turns a dialog's result into one of two actions, chosen by mode.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JsPromptResult;

import util.DialogCallback;

import c3.t.a.v.AutoWebView;

public final class JsPromptCallback extends DialogCallback {
     public final int mode;
     public final Object owner, value;
    public JsPromptCallback(int mode, Object owner, Object value) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onResult(Object value) {
        // Mode 0 treats value as a JsPromptResult. Every other mode treats owner as an AutoWebView
        // and value as a preference key.
        switch (mode) {
            case 0:
                if (value instanceof Integer) {
                    ((JsPromptResult) this.value).cancel();// 收到整数表示取消
                } else {
                    ((JsPromptResult) this.value).confirm(value.toString());
                }
                return;
        }
        SharedPreferences.Editor e = ((AutoWebView)owner).activity.getSharedPreferences("my_preferences", Context.MODE_PRIVATE).edit();
        // The current time in milliseconds is stored as a decimal string before checkRegistration
        // runs.
        e.putString((String) this.value, System.currentTimeMillis()+"");
        e.apply();
        ((AutoWebView)owner).checkRegistration();
    }
}
