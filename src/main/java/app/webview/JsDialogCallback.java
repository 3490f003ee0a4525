/*
 * Settles a JavaScript alert or confirm from the user's dialog choice.
 */
package app.webview;

import android.webkit.JsResult;

import util.DialogCallback;

public final class JsDialogCallback extends DialogCallback{
    public final JsResult result;
    public final int mode;
    public JsDialogCallback(JsResult result) {
        super("确定","取消");
        mode = 1;
        this.result = result;
    }
    public JsDialogCallback(JsResult result,int mode) {
        this.mode = 0;
        this.result = result;
    }

    @Override
    public final void onResult(Object value) {
        // Mode 0 confirms whatever the value is. Otherwise 0 confirms, 1 cancels, and any other
        // value leaves the result pending.
        switch (mode) {
            case 0: result.confirm();return;
        }
        if (value.equals(0)) { result.confirm(); }
        if (value.equals(1)) { result.cancel(); }
    }
}
