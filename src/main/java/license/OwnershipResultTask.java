/*
 * Applies an ownership-check response on the UI thread. A response containing "ownsapp":true
 * closes the dialog and passes the SteamId to the callback. Anything else shakes the dialog,
 * re-enables the three buttons disabled before the request, resets the first button's label and
 * shows a failure toast whose detail depends on the response.
 */
package license;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.Toast;

import util.DialogCallback;

public final class OwnershipResultTask implements Runnable {
    public final Activity activity;
    public final AlertDialog dialog;
    public final DialogCallback callback;
    public final String result;
    public final String steamId;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    public OwnershipResultTask(
        String result, AlertDialog dialog, DialogCallback callback, String steamId, Activity activity, Button firstButton, Button secondButton, Button thirdButton
    ) {
        this.result = result;
        this.dialog = dialog;
        this.callback = callback;
        this.steamId = steamId;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public final void run() {
        String result = this.result;
        Dialog dialog = this.dialog;
        String msg;
        // This is a plain substring test on the raw JSON. Spacing such as "ownsapp": true would
        // not match and counts as failure.
        if (result != null && result.contains("\"ownsapp\":true")) {
            msg = "\u9a8c\u8bc1\u901a\u8fc7"; // "验证通过"
            dialog.dismiss();
            callback.onResult(this.steamId);
        } else {
            msg = "\u9a8c\u8bc1\u5931\u8d25"; // "验证失败"
            ObjectAnimator.ofFloat(dialog.getWindow().getDecorView(), "translationX",
                0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f).setDuration(300).start();
            // In the order OwnershipCheckTask passes them, firstButton is the verify button, so
            // its verifying label is restored here.
            Button firstButton = this.firstButton;
            firstButton.setEnabled(true);
            firstButton.setText("\u5f00\u59cb\u9a8c\u8bc1"); // "开始验证"
            this.secondButton.setEnabled(true);
            this.thirdButton.setEnabled(true);
            if (result != null && result.contains("\"ownsapp\":false")) {
                msg += "\uff0c\u5f53\u524d\u8d26\u53f7\u65e0\u8d2d\u4e70\u8bb0\u5f55"; // "，当前账号无购买记录"
            } else {
                // Example: an empty response from a failed request gives "()" in the message, and
                // a 403 gives "(403)".
                msg += "(" + result + ")\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u5b57SteamId"; // "(...)，请输入正确的数字SteamId"
            }
        }

        // The toast is shown on both paths, after the dialog state is updated.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
