/*
 * Robolectric tests for GameActivity's start-up flow. They check the field and client wiring, the
 * purchase dialog's answers for unknown, malformed and owning ids, and the remembered pass. They
 * also check the activation dialog and machine code, direct page loading, initScriptAndLoad's
 * session and key handling, the back-key exit guard and ActivityCallback. setUp clears the cached
 * config and installs SteamPartnerApi before each test. behindSteamCheck writes a fresh pass time,
 * and optionally a code, under keys made from the machine code and app id before the activity
 * starts.
 */
package c3.t.a.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import app.webview.CustomChromeClient;
import app.webview.ExitGuardActivity;
import app.webview.LicenseCheckCallback;
import app.webview.ResourceWebViewClient;

import c3.t.a.v.AutoWebView;

import com.tn.mvzapp.a448ca37e8010g9eb.R;

import license.ActivationCodeListener;
import license.CopyMachineCodeListener;
import license.LicenseState;
import license.VerifyClickListener;

import navigation.ActivityCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import steam.SteamPartnerApi;

import util.AppUtils;
import util.Strings;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * These match the appKey and appId values that the activity reads from config.txt.
     */
    private static final String APP = "H5 Game", APP_ID = "1234560";

    @Before
    public void setUp() throws Exception {
        AutoWebView.params = null;
        SteamPartnerApi.install();
    }

    private static void idle() {
        // Runs everything queued on the main looper, including posted dialog and toast work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static AutoWebView webViewOf(GameActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    // Starts GameActivity as if the Steam check had passed now, with an activation code stored when one is given.
    private static GameActivity behindSteamCheck(String storedCode) {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        // controller.get() gives the activity before setup, which is enough for buildKey to reach
        // a content resolver.
        String machineCode = AppUtils.buildKey(controller.get(), APP);
        SharedPreferences.Editor prefs = controller.get().getSharedPreferences("my_preferences", 0).edit()
                .putString(machineCode + APP_ID + "steam", System.currentTimeMillis() + "");
        if (storedCode != null) {
            prefs.putString(machineCode + APP_ID + "machine", storedCode);
        }
        // commit writes synchronously, so the values are stored before setup runs onCreate.
        prefs.commit();
        return controller.setup().get();
    }

    @Test
    public void gameShowsWebViewJoinedToItsClientsAndStartsTheSteamCheck() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        AutoWebView webView = webViewOf(activity);
        assertSame(activity, webView.activity);
        assertTrue(webView.webSettings.getJavaScriptEnabled() && webView.webSettings.getDomStorageEnabled());
        // pageUrl comes from config.txt.
        assertEquals("file:///android_asset/index.html", AutoWebView.pageUrl);
        assertEquals(APP, AutoWebView.appKey);
        // OU holds JavaScript function text, which is later called with the machine code and app
        // id.
        assertTrue(AutoWebView.userToken.startsWith("function(m,a)"));
        assertTrue(shadowOf(webView).getWebViewClient() instanceof ResourceWebViewClient);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof CustomChromeClient);
        assertSame(webView, shadowOf(webView).getJavascriptInterface("android"));
        // With no stored pass, onCreate ends by showing the purchase-check dialog.
        assertEquals("验证是否购买Steam版本", shadowOf(latestDialog()).getTitle());
    }

    /**
     * Types the id, clicks verify and checks that both buttons lock while the request runs. It
     * then waits for a new toast for up to 500 rounds of 10 ms, about 5 s.
     */
    private static void verify(AlertDialog dialog, String steamId) throws InterruptedException {
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ((VerifyClickListener) shadowOf(button).getOnClickListener()).steamIdInput.setText(steamId);
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        assertEquals("验证中...", button.getText());
        assertFalse(button.isEnabled() || dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        // Each round idles the main looper so a result from another thread can post its toast.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void steamCheckRefusesUnknownAndMalformedIdsPassesAnOwnerAndIsSkippedFor14Days() throws Exception {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        AlertDialog dialog = latestDialog();
        // The neutral button opens a page with ACTION_VIEW.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // An id with no purchase is refused, and the dialog stays open with its buttons re-enabled
        // and the label reset.
        verify(dialog, "76561198000000001");
        assertEquals("验证失败，当前账号无购买记录", ShadowToast.getTextOfLatestToast());
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(button.isEnabled() && dialog.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled());
        assertEquals("开始验证", button.getText());

        // A non-numeric id is refused with the status-400 message.
        verify(dialog, "abc");
        assertEquals("验证失败(400)，请输入正确的数字SteamId", ShadowToast.getTextOfLatestToast());

        // Marking this id as an owner of APP_ID makes the next check pass.
        SteamPartnerApi.markOwner("76561198000000002", APP_ID);
        verify(dialog, "76561198000000002");
        assertEquals("验证通过", ShadowToast.getTextOfLatestToast());
        // A pass closes the dialog, stores the pass time and moves on to evaluate the activation
        // script.
        assertFalse(dialog.isShowing());
        String stored = activity.getSharedPreferences("my_preferences", 0).getString(AppUtils.buildKey(activity, APP) + APP_ID + "steam", null);
        assertTrue(Long.parseLong(stored) <= System.currentTimeMillis());
        assertNotNull(shadowOf(webViewOf(activity)).getLastEvaluatedJavascript());

        // A second launch finds the fresh pass time and shows no new dialog, so the latest dialog
        // is still the first one.
        GameActivity again = Robolectric.setupActivity(GameActivity.class);
        assertSame(dialog, latestDialog());
        assertNotNull(shadowOf(webViewOf(again)).getLastEvaluatedJavascript());
    }

    @Test
    public void activationDialogShowsNoticeAndMachineCodeCopiesItAndRefusesAWrongCode() {
        GameActivity activity = behindSteamCheck(null);
        ShadowWebView webView = shadowOf(webViewOf(activity));
        String machineCode = AppUtils.buildKey(activity, APP);
        // The activation script wraps the userToken function and calls it with the machine code
        // and app id in quotes.
        assertEquals("(" + AutoWebView.userToken + ")('" + machineCode + "','" + APP_ID + "');", webView.getLastEvaluatedJavascript());
        LicenseCheckCallback check = (LicenseCheckCallback) webView.getLastEvaluatedJavascriptCallback();
        assertTrue(check.noticeText.startsWith("本软件需要激活后才能使用。\n"));
        // The callback gets the script's result as a quoted JSON string; with no stored code, this
        // opens the activation dialog.
        check.onReceiveValue("\"ABCDEFGHJKLMNPQRST\"");

        AlertDialog dialog = latestDialog();
        assertEquals("校验软件运行合法性", shadowOf(dialog).getTitle());
        Button copy = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        String info = ((CopyMachineCodeListener) shadowOf(copy).getOnClickListener()).machineCode;
        // The copy text names the app and the machine code on two lines.
        assertEquals("当前应用的名称是：" + APP + "\n当前设备机器码是：" + machineCode, info);
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("机器码已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ((ActivationCodeListener) shadowOf(confirm).getOnClickListener()).codeInput.setText("WRONG");
        // A code that doesn't match keeps the dialog open and loads no page.
        confirm.performClick();
        assertEquals("激活码校验失败，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(null, webView.getLastLoadedUrl());
    }

    @Test
    public void pageLoadsAtOnceForAMatchingStoredCodeOrWithoutUserToken() {
        // When the stored code equals the script's result, pageUrl loads straight away.
        GameActivity activity = behindSteamCheck("ABCDEFGHJKLMNPQRST");
        ShadowWebView webView = shadowOf(webViewOf(activity));
        webView.getLastEvaluatedJavascriptCallback().onReceiveValue("\"ABCDEFGHJKLMNPQRST\"");
        assertEquals(AutoWebView.pageUrl, webView.getLastLoadedUrl());

        // The config stays cached between launches, so an empty OU here makes the next launch skip
        // the script and load the page at once.
        AutoWebView.params.put("OU", "");
        ShadowWebView plain = shadowOf(webViewOf(behindSteamCheck(null)));
        assertEquals(null, plain.getLastEvaluatedJavascript());
        assertEquals(AutoWebView.pageUrl, plain.getLastLoadedUrl());
    }

    @Test
    public void initScriptAndLoadInjectsScriptLoadsSessionAndPageOrRejectsTheKey() {
        AutoWebView webView = webViewOf(Robolectric.setupActivity(GameActivity.class));
        // Fills injectedScript, loads the session into LicenseState and loads pageUrl.
        webView.initScriptAndLoad();
        assertTrue(AutoWebView.injectedScript.startsWith("var m=d;"));
        assertTrue(AutoWebView.injectedScript.endsWith("// Appended to the script that is injected when a page starts loading.\n"));
        // The session is the encoding of app key, app id and 1 joined by |.
        assertEquals(Strings.encode(APP + "|" + APP_ID + "|1"), LicenseState.encodedSession);
        assertEquals(7, LicenseState.versionCode);
        assertEquals(3, LicenseState.flags);
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());

        // An accessKey that fails the check shows a prompt naming the key instead of loading.
        AutoWebView.accessKey = "7-3-local";
        webView.initScriptAndLoad();
        AlertDialog dialog = latestDialog();
        assertEquals("系统提示", shadowOf(dialog).getTitle());
        assertEquals("不正确的KEY：7-3-local", shadowOf(dialog).getMessage());
        // The prompt's only button closes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyToastsFirstThenMovesTaskBackWithinTwoSeconds() {
        // A zero last-press time makes the first press count as the first.
        ExitGuardActivity.lastBackPressTime = 0;
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press shows a toast and keeps the task in front.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        // A second press within two seconds moves the task to the back.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void activityCallbackKindZeroFinishesGameOnOne() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        ActivityCallback callback = new ActivityCallback(activity, "确定", "取消", 0);
        // Result 0 leaves the activity running, and 1 finishes it.
        callback.onResult(0);
        assertFalse(activity.isFinishing());
        callback.onResult(1);
        assertTrue(activity.isFinishing());
    }
}
