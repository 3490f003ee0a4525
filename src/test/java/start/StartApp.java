package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import c3.t.a.g.GameActivity;
import c3.t.a.s.SplashActivity;

import license.VerifyClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import steam.SteamPartnerApi;

/**
 * The start: launches SplashActivity as the launcher does and prints what shows. Agreeing to the privacy
 * dialog starts GameActivity, whose Steam check asks the stand-in for -Dsteamid (a numeric id by default).
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        SteamPartnerApi.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        AlertDialog privacy = print();
        System.out.println("> 按下 " + privacy.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("started: " + next.getComponent().getClassName() + ", splash finishing: " + splash.isFinishing());

        Robolectric.buildActivity(GameActivity.class, next).setup();
        AlertDialog steam = print();
        String steamId = System.getProperty("steamid", "76561198000000000");
        Button verify = steam.getButton(AlertDialog.BUTTON_POSITIVE);
        ((VerifyClickListener) shadowOf(verify).getOnClickListener()).steamIdInput.setText(steamId);
        System.out.println("> Steam ID " + steamId + ", 按下 " + verify.getText());
        int toasts = ShadowToast.shownToastCount();
        verify.performClick();
        System.out.println(verify.getText());
        // Up to 500 rounds of 10 ms, about 5 s. Sleeping lets other threads finish, and idling
        // runs what they post. A timeout just prints the latest toast.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", dialog showing: " + steam.isShowing());
    }

    private static AlertDialog print() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("== " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            // Buttons the dialog never set can be null or have empty text, so only labelled ones
            // print.
            Button button = dialog.getButton(which);
            if (button != null && button.getText().length() > 0) {
                System.out.println("[" + button.getText() + "]");
            }
        }
        return dialog;
    }
}
