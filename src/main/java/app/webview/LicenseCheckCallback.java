/*
 * Receives the result of the license script run by ScriptInjector and compares it with the stored
 * activation code. On a match, loading goes ahead at once. Otherwise a modal dialog is built that
 * shows the notice, the app key and the machine code, and offers input, copy and exit buttons. The
 * ActivationCallback built here carries the script's code, so a later success saves that code
 * under prefKey.
 */
package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import c3.t.a.v.AutoWebView;

import com.tn.mvzapp.a448ca37e8010g9eb.R;

import license.ActivationCodeListener;
import license.CopyMachineCodeListener;
import license.ExitDialogListener;

// 定义一个名为LicenseCheckCallback的类，实现ValueCallback<String>接口。
// 这个类用于处理从WebView执行JavaScript代码后返回的结果。
public final class LicenseCheckCallback implements ValueCallback<String> {
    public final AutoWebView webView;
    public final String machineCode,noticeText,prefKey;
    public final String storedCode;

    // 构造函数：初始化实例变量。
    public LicenseCheckCallback(AutoWebView webView, String storedCode,String noticeText,String machineCode,String prefKey) {
        this.webView = webView;
        this.storedCode = storedCode;
        this.noticeText=noticeText;
        this.machineCode=machineCode;
        this.prefKey=prefKey;
    }


    // onReceiveValue方法：当JavaScript执行完成后被调用。
    @Override
    public final void onReceiveValue(String value) {
        //code：脚本返回的激活码，如果value去掉首尾空白后长度为20，则去除引号。
        String code = value.toString().trim().length() == 20 ? value.replace("\"", "") : value;
        // 检查已保存的激活码是否与脚本返回的激活码匹配
        if (storedCode != null && code.equals(storedCode)) {
            // 如果匹配，初始化脚本并加载。
            webView.initScriptAndLoad();
        } else {
            // 如果不匹配，显示激活对话框。
            Activity activity = webView.activity;
            ActivationCallback callback = new ActivationCallback(webView, prefKey, code);
            String info = "当前应用的名称是：" + AutoWebView.appKey
                    + "\n当前设备机器码是：" + machineCode;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.icon48);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            // 可滚动的提示内容
            TextView noticeView = new TextView(activity);
            noticeView.setText(noticeText);
            ScrollView scrollView = new ScrollView(activity);
            scrollView.addView(noticeView);
            noticeView.setTextSize(19.0F);
            noticeView.setTextColor(Color.WHITE);
            noticeView.setPadding(6, 0, 6, 5);
            // Height 0 with weight 1 lets the scrolling notice take only the space left over, so
            // the info text and the input stay visible beneath a long notice.
            layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
            // 应用名称和机器码
            TextView infoView = new TextView(activity);
            infoView.setTextSize(20.0F);
            infoView.setTextColor(Color.WHITE);
            infoView.setPadding(6, 0, 6, 5);
            infoView.setText(info + "\n请在下方输入作者提供的设备激活码：");
            layout.addView(infoView);
            // 激活码输入框
            EditText input = new EditText(activity);
            input.setMaxLines(18);
            input.setText("");
            layout.addView(input);
            builder.setTitle("校验软件运行合法性")
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", new ExitDialogListener(1))
                    .setNeutralButton("复制机器码", null)
                    .setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.setView(layout, 6, 0, 6, 6);
            dialog.setCancelable(false);
            dialog.show();
            // 显示后再设置按钮的点击事件
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ActivationCodeListener(code, input, dialog, activity, callback));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new CopyMachineCodeListener(activity, info));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
        }
    }
}
