/*
 * Checks a typed activation code against a fixed expected value when the confirm view is clicked.
 * On a mismatch the dialog shakes and a toast asks for re-entry, while the dialog stays open for
 * another try. On a match the dialog closes and the callback receives 1.
 */
package license;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import util.DialogCallback;

import app.webview.ActivationCallback;

public final class ActivationCodeListener implements View.OnClickListener {
    public final String expectedCode;
    public final EditText codeInput;
    public final AlertDialog dialog;
    public final Activity activity;
    public final DialogCallback callback;

    public ActivationCodeListener(String expectedCode, EditText codeInput, AlertDialog dialog,
                                  Activity activity, ActivationCallback callback) {
        this.expectedCode = expectedCode;
        this.codeInput = codeInput;
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        String input = codeInput.getText().toString();
        // The raw text must match exactly, case included. Surrounding spaces are not trimmed, so "
        // abc" fails against "abc".
        boolean isValid = expectedCode.equals(input);
        if (!isValid) {
            // Moves the whole dialog window sideways through shrinking offsets (25, 15, 6) over
            // 300 ms and ends back at 0.
            ObjectAnimator.ofFloat(dialog.getWindow().getDecorView(), "translationX", 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f)
                .setDuration(300)
                .start();
            Toast.makeText(activity, "\u6fc0\u6d3b\u7801\u6821\u9a8c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show(); // "激活码校验失败，请重新输入"
        } else {
            dialog.dismiss();
            callback.onResult(Integer.valueOf(1));
        }
    }
}
