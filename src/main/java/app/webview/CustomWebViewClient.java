/*
 * Sends every URL a WebView tries to load to an ACTION_VIEW intent started from the view's
 * context, and returns true so the WebView never loads it itself.
 */
package app.webview;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 新窗口的 WebView 不显示，它请求的地址交给浏览器打开。
public final class CustomWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        return true;
    }
}
