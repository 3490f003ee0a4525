/*
 * Robolectric tests for the web view's clients on a real GameActivity. They cover script injection
 * at page start, asset interception of plain, decoded and missing files, and JavaScript alert,
 * confirm and prompt dialogs. Permission requests, new windows and the JavaScript bridge are
 * covered as well. setUp clears the cached config so each activity re-reads config.txt. request
 * builds a minimal main-frame GET for a URL, and press checks a dialog's title and button label,
 * clicks it and drains the main looper.
 */
package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import c3.t.a.g.GameActivity;
import c3.t.a.v.AutoWebView;

import com.tn.mvzapp.a448ca37e8010g9eb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import license.LicenseState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WebViewClientsTest {
    private GameActivity activity;
    private AutoWebView webView;

    @Before
    public void setUp() {
        // Clearing the cached config makes GameActivity's first getPreference parse config.txt
        // again, so one test's edits don't leak into the next.
        AutoWebView.params = null;
        activity = Robolectric.setupActivity(GameActivity.class);
        webView = activity.findViewById(R.id.webView);
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void pageStartInjectsTheScript() {
        // Set before onPageStarted, which evaluates this exact script in the page.
        AutoWebView.injectedScript = "window.injected = 1;";
        new ResourceWebViewClient(webView, activity).onPageStarted(webView, AutoWebView.pageUrl, null);
        assertEquals("window.injected = 1;", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void assetsAreServedPlainOrDecodedAndCachedAndMissingOnesFallBack() throws Exception {
        // Empties the asset cache, so the first request has to read from assets.
        LicenseState.settings.clear();
        // Puts a session into the shared LicenseState before any asset is requested.
        LicenseState.loadSession("k", "1", "0", "5_ds_2_ds_x");
        ResourceWebViewClient client = new ResourceWebViewClient(webView, activity);

        // The query and fragment are dropped and the name is looked up under data/, so this URL
        // serves the shipped data/index.html as text/html.
        WebResourceResponse page = client.shouldInterceptRequest(webView, request("file:///android_asset/index.html?v=2#top"));
        assertEquals("text/html", page.getMimeType());
        byte[] shipped = AppUtils.readBytes(activity.getAssets().open("data/index.html"));
        assertArrayEquals(shipped, AppUtils.readBytes(page.getData()));
        // The served bytes are also kept in LicenseState.settings under the asset path, so a later
        // request can reuse them.
        assertArrayEquals(shipped, LicenseState.settings.get("data/index.html"));

        WebResourceResponse sealed = client.shouldInterceptRequest(webView, request("file:///android_asset/sealed.htm"));
        // sealed.htm comes back as decoded page text, not as its stored bytes.
        assertEquals("<p>sealed page</p>", new String(AppUtils.readBytes(sealed.getData())));

        // A name with no asset gives null, so the WebView falls back to its normal loading.
        assertNull(client.shouldInterceptRequest(webView, request("file:///android_asset/missing.js")));
    }

    @Test
    public void pageDialogsAnswerAlertConfirmAndPrompt() {
        CustomChromeClient chrome = new CustomChromeClient(activity);
        List<String> answers = new ArrayList<>();
        // Only confirmed results reach the receiver; a prompt result adds its string after a
        // colon, and cancelled ones are checked through wasCancelled instead.
        JsResult.ResultReceiver receiver = result -> answers.add(result.getResult()
                + (result instanceof JsPromptResult ? ":" + ((JsPromptResult) result).getStringResult() : ""));

        // true tells the WebView that the page's dialog is handled here.
        assertTrue(chrome.onJsAlert(webView, "", "hello", new JsResult(receiver)));
        press("系统提示", AlertDialog.BUTTON_POSITIVE, "确定");
        chrome.onJsConfirm(webView, "", "sure?", new JsResult(receiver));
        press("操作确认", AlertDialog.BUTTON_POSITIVE, "确定");
        JsResult refused = new JsResult(receiver);
        chrome.onJsConfirm(webView, "", "sure?", refused);
        // The negative button cancels the result rather than confirming it.
        press("操作确认", AlertDialog.BUTTON_NEGATIVE, "取消");
        chrome.onJsPrompt(webView, "", "name?", "Tom", new JsPromptResult(receiver));
        // Confirming a prompt without typing returns the default value Tom.
        press("输入信息", AlertDialog.BUTTON_POSITIVE, "确定");
        JsPromptResult dismissed = new JsPromptResult(receiver);
        chrome.onJsPrompt(webView, "", "name?", "Tom", dismissed);
        press("输入信息", AlertDialog.BUTTON_NEGATIVE, "取消");
        assertEquals(List.of("true", "true", "true:Tom"), answers);
        assertTrue(shadowOf(refused).wasCancelled() && shadowOf(dismissed).wasCancelled());
    }

    private static void press(String title, int which, String label) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        // Checks the label before clicking, so a swapped button fails here rather than later.
        assertEquals(label, dialog.getButton(which).getText());
        dialog.getButton(which).performClick();
        // Runs the click handling that the dialog posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sensorPermissionIsDeniedOthersGrantedOnlyWhenTheUserAllows() {
        List<String> decisions = new ArrayList<>();
        String video = PermissionRequest.RESOURCE_VIDEO_CAPTURE, audio = PermissionRequest.RESOURCE_AUDIO_CAPTURE;
        // Video with the sensor resource, video alone, and audio alone.
        String[][] asks = {{video, "android.webkit.resource.sensor"}, {video}, {audio}};
        for (int i = 0; i < asks.length; i++) {
            String[] resources = asks[i];
            new CustomChromeClient(activity).onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse("file:///android_asset/"); }
                public String[] getResources() { return resources; }
                public void grant(String[] granted) { decisions.add("grant " + String.join(",", granted)); }
                public void deny() { decisions.add("deny " + resources[0]); }
            });
            // The request that includes the sensor resource is denied at once without a dialog;
            // the other two each wait for a dialog answer.
            if (i > 0) {
                // Before the press, only the earlier requests have a decision, so this one is
                // still pending.
                assertEquals(i, decisions.size());
                // Allows the video request and refuses the audio one.
                press("权限请求", i == 1 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE, i == 1 ? "允许" : "拒绝");
            }
        }
        // Denials log the first resource, so the sensor request appears as a video denial.
        assertEquals(List.of("deny " + video, "grant " + video, "deny " + audio), decisions);
    }

    @Test
    public void newWindowOpensItsUrlInTheBrowser() {
        // The transport carries the new window back to the caller inside the message.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // onCreateWindow fills the transport with a new WebView and returns true.
        assertTrue(new CustomChromeClient(activity).onCreateWindow(webView, false, true, message));
        WebView window = transport.getWebView();
        // The new window's client refuses to load the URL and starts an outside activity for it.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, request("https://example.com/new")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/new", intent.getDataString());
    }

    @Test
    public void javascriptInterfaceGivesSdkAndOpensWeb() {
        // The bridge returns the SDK level as text.
        assertEquals("35", webView.getAndroidSdk());
        // With false, openWeb hands the URL to an ACTION_VIEW intent.
        webView.openWeb("https://example.com/", false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/", intent.getDataString());
    }
}
