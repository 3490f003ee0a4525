/*
 * Runs the license script in the WebView and passes its result to LicenseCheckCallback, which
 * decides whether loading continues or the activation dialog appears. It carries everything that
 * callback needs, so it can be posted as a Runnable to run later.
 */
package app.webview;

import c3.t.a.v.AutoWebView;

// 定义一个名为ScriptInjector的类，该类实现了Runnable接口。
// 这个类的目的是执行JavaScript代码，并在完成后执行许可证检查操作。
public final class ScriptInjector implements Runnable {
    // 实例变量：
    // machineCode: 设备机器码，作为脚本函数的第一个参数。
    // scriptArg: 传给脚本函数的第二个参数。
    // storedCode: 已保存的激活码，用于和脚本返回值比较。
    // noticeText: 弹窗内容。
    // prefKey: SharedPreferences中存储激活码的键。
    // webView: WebView实例的引用。
    public final String machineCode, scriptArg;
    public final String storedCode, noticeText, prefKey;
    public final AutoWebView webView;// 引用自定义的WebView类

    // 构造函数：初始化上述变量。
    public ScriptInjector(AutoWebView webView, String machineCode, String scriptArg, String storedCode, String noticeText, String prefKey) {
        this.webView = webView;
        this.machineCode = machineCode;
        this.scriptArg = scriptArg;
        this.storedCode = storedCode;
        this.noticeText = noticeText;
        this.prefKey = prefKey;
    }


    // run方法：实现Runnable接口的唯一方法，执行主要逻辑。
    @Override
    public final void run() {
        // 执行JavaScript代码：
        webView.evaluateJavascript(String.format("(%s)('%s','%s');", AutoWebView.userToken, machineCode, this.scriptArg),
                // 传递一个LicenseCheckCallback回调函数来处理结果。
                new LicenseCheckCallback(webView, storedCode, noticeText, machineCode, prefKey));
    }
}
