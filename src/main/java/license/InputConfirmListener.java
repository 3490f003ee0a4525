/*
 * On confirm, hands the current text of the input field to the callback as a String, then
 * dismisses the dialog. A null callback skips the hand-off, but the dialog still closes.
 */
package license;

import android.content.DialogInterface;
import android.widget.EditText;

import util.DialogCallback;

import app.webview.JsPromptCallback;

public final class InputConfirmListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;
    public final EditText input;

    public InputConfirmListener(JsPromptCallback callback, EditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResult(this.input.getText().toString());
        }
        dialog.dismiss();
    }
}
