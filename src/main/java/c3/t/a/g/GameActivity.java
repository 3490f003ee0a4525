/*
 * Builds the game screen and wires the AutoWebView to this activity. It enables JavaScript and DOM
 * storage, then copies config values from assets/config.txt into AutoWebView's static fields. Next
 * it attaches the resource and chrome clients and the "android" JavaScript bridge. Only then does
 * it start checkMachineOrSteam, so every field and client is in place before the check shows a
 * dialog or loads the page.
 */
package c3.t.a.g;

import android.os.Bundle;

import com.tn.mvzapp.a448ca37e8010g9eb.R;

import c3.t.a.v.AutoWebView;

import app.webview.CustomChromeClient;
import app.webview.ExitGuardActivity;
import app.webview.ResourceWebViewClient;

import util.AppUtils;

public class GameActivity extends ExitGuardActivity {
    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_game);
        AutoWebView webView = findViewById(R.id.webView);
        webView.activity = this;
        webView.webSettings = webView.getSettings();
        webView.webSettings.setJavaScriptEnabled(true);
        webView.webSettings.setDomStorageEnabled(true);
        // The first getPreference call parses config.txt once; the calls after it read the cached
        // map.
        AutoWebView.pageUrl = AppUtils.getPreference(this, "pageUrl");
        AutoWebView.appKey = AppUtils.getPreference(this, "appKey");
        AutoWebView.appId = AppUtils.getPreference(this, "appId");
        AutoWebView.accessKey = AppUtils.getPreference(this, "accessKey");
        AutoWebView.machineInfo = AppUtils.getPreference(this, "machineInfo");
        AutoWebView.userToken = AppUtils.getPreference(this, "OU");
        webView.setWebViewClient(new ResourceWebViewClient(webView, this));
        webView.setWebChromeClient(new CustomChromeClient(this));
        // The view itself is the bridge object, so page scripts reach its exposed methods as
        // window.android.
        webView.addJavascriptInterface(webView, "android");
        webView.checkMachineOrSteam();
    }
}
