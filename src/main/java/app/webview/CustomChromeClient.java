/*
 * Puts the page's JavaScript alert, confirm and prompt calls and its permission and new-window
 * requests into native dialogs owned by the given Activity. Each handler returns true at once, and
 * the dialog later settles the pending JsResult or JsPromptResult through a DialogCallback
 * subclass. The page stays blocked until that happens, so every button path must end in confirm or
 * cancel.
 */
package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import util.DialogCallback;

import com.tn.mvzapp.a448ca37e8010g9eb.R;

import license.DialogChoiceListener;
import license.InputConfirmListener;

import util.AppUtils;

public final class CustomChromeClient extends WebChromeClient {
    public final Activity activity;

    public CustomChromeClient(Activity activity) {
        this.activity = activity;
    }

    // 处理 JavaScript alert 对话框。
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Mode 0 makes JsDialogCallback confirm whatever the user picks, so an alert always
        // resolves.
        AppUtils.showAlert(activity, "系统提示", message, new JsDialogCallback(result,0));
        return true;
    }

    // 处理 JavaScript confirm 对话框。
    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // In the one-argument mode, result 0 (the first button) confirms and 1 cancels, which
        // gives JavaScript true or false.
        AppUtils.showConfirm(activity, "操作确认", message, new JsDialogCallback(result));
        return true;
    }

    // 处理 JavaScript prompt 对话框。
    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // Mode 0 routes the result back into this JsPromptResult. An Integer, sent here by the
        // cancel button as 1, cancels it; any other value is confirmed as the entered text.
        JsPromptCallback callback = new JsPromptCallback(0, this, result);

        EditText edit = new EditText(activity);
        edit.setMaxLines(8);
        edit.setText(defaultValue);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setIcon(R.drawable.icon48)
                .setTitle("输入信息")
                .setMessage(message)
                .setPositiveButton("确定", new InputConfirmListener(callback, edit))
                .setNegativeButton("取消", new DialogChoiceListener(callback, 1))
                .setCancelable(false);

        final AlertDialog dialog = builder.create();
        // The EditText is set on the dialog after create() so the padding can be given; the
        // builder has no view of its own.
        dialog.setView(edit, 16, 0, 16, 6);
        dialog.setCancelable(false);
        dialog.show();

        // 设置取消按钮为红色
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
        return true;
    }
    // 权限问题
    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        // If any requested resource id contains "sensor", the whole request is denied without
        // asking. Otherwise the joined ids are shown to the user, and button 0 grants every
        // requested resource.
        String[] resources = request.getResources();
        // 检查是否有传感器资源请求，其余资源经用户同意后才授予
        if (TextUtils.join("\n", resources).contains("sensor")) { request.deny();} else { AppUtils.showConfirm(activity, "权限请求", TextUtils.join("\n", resources), new DialogCallback("允许", "拒绝") {
            @Override
            public final void onResult(Object value) { if (value.equals(0)) { request.grant(request.getResources());} else { request.deny();} }
        });}

    }

    // 新窗口申请
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // 创建一个新的 WebView 实例
        WebView newWebView = new WebView(view.getContext());
        // 设置新的 WebView 的 WebViewClient，这里使用的是 CustomWebViewClient
        newWebView.setWebViewClient(new CustomWebViewClient());
        // 设置结果消息的 WebView 为新的 WebView，确保新的 WebView 可以被使用
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        // The WebView comes from the Message the engine supplied; sendToTarget hands the new view
        // back, and returning true tells the engine a window was made.
        transport.setWebView(newWebView);
        // 发送消息以处理新的 WebView 创建请求
        resultMsg.sendToTarget();
        return true;
    }
}
