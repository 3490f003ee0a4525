/*
 * Robolectric tests of what the splash screen does next. Agreeing to the privacy dialog starts
 * GameActivity and finishes the splash, and declining only finishes it. Setting show_tap_dialog to
 * N skips the dialog. A splash that is not the task root finishes in onCreate. The @Before reset
 * keeps the static AutoWebView.params from carrying one test's edit into the next.
 */
package c3.t.a.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import c3.t.a.g.GameActivity;
import c3.t.a.v.AutoWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void loadShippedConfig() {
        AutoWebView.params = null;
    }

    private static SplashActivity pressPrivacyButton(int which) {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("隐私政策协议", shadowOf(dialog).getTitle());
        dialog.getButton(which).performClick();
        // Idles the main looper so that work the click posts runs before the caller asserts on
        // started activities and finishing.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void agreeStartsGameAndFinishesSplash() {
        SplashActivity splash = pressPrivacyButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeOnlyFinishesSplash() {
        SplashActivity splash = pressPrivacyButton(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPrivacyDialogGoesStraightToGame() {
        // Called for its effect: after the reset params is null, and the put on the next line
        // needs it non-null.
        AppUtils.getPreference(RuntimeEnvironment.getApplication(), "show_tap_dialog");
        AutoWebView.params.put("show_tap_dialog", "N");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashThatIsNotTaskRootFinishesAtOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Set before create(), since the splash decides in onCreate. Only create runs, so
        // finishing here shows it quit before start or resume.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.create().get();
        assertTrue(splash.isFinishing());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
