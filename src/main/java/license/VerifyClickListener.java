/*
 * Starts an ownership check when the verify button is tapped. All three buttons are disabled and
 * the verify label is changed first, so no second check can start while one runs. The check runs
 * on a new thread through OwnershipCheckTask, and OwnershipResultTask re-enables the buttons only
 * on failure.
 */
package license;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import util.DialogCallback;

import app.webview.JsPromptCallback;

public final class VerifyClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AlertDialog dialog;
    public final DialogCallback callback;

    public final EditText steamIdInput;
    public final String apiKey;
    public final String appId;
    public final Button btnLater, btnSyncQuota, btnVerify;

    public VerifyClickListener(
        Activity activity, AlertDialog dialog, Button btnLater, Button btnSyncQuota, Button btnVerify,
        EditText steamIdInput, JsPromptCallback callback, String apiKey, String appId
    ) {
        this.btnLater = btnLater;
        this.btnSyncQuota = btnSyncQuota;
        this.btnVerify = btnVerify;
        this.steamIdInput = steamIdInput;
        this.apiKey = apiKey;
        this.appId = appId;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        EditText steamIdInput = this.steamIdInput;
        String apiKey = this.apiKey;
        String appId = this.appId;
        Activity activity = this.activity;
        AlertDialog dialog = this.dialog;
        DialogCallback callback = this.callback;
        Button btnLater = this.btnLater;
        Button btnSyncQuota = this.btnSyncQuota;
        Button btnVerify = this.btnVerify;

        btnLater.setEnabled(false);
        btnSyncQuota.setEnabled(false);
        btnVerify.setEnabled(false);
        btnVerify.setText("\u9a8c\u8bc1\u4e2d..."); // "验证中..."
        // The arguments are reordered to OwnershipCheckTask's order (verify, later, sync), which
        // it forwards unchanged, so the result task's first button is btnVerify. The typed text is
        // read later, on the worker thread.
        new Thread(new OwnershipCheckTask(activity, dialog, btnVerify, btnLater, btnSyncQuota, steamIdInput, callback, apiKey, appId)).start();
    }
}
