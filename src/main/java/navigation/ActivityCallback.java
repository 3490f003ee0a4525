/*
 * Acts on a dialog result according to action. Action 0 finishes the activity as a GameActivity
 * when the result is 1. Action 1, for a SplashActivity, starts GameActivity in a cleared new task
 * on 0 and just finishes on 1. Any other action finishes the activity and exits the process.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;

import util.DialogCallback;

import c3.t.a.g.GameActivity;
import c3.t.a.s.SplashActivity;

import app.webview.ExitGuardActivity;

public final class ActivityCallback extends DialogCallback {
    public final int action;
    public final Activity activity;

    public ActivityCallback(ExitGuardActivity activity, String positiveText, String negativeText, int action) {
        super(positiveText, negativeText);

        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.action) {
            case 0: {
                // equals(1) compares with a boxed Integer, so a result of any other type never
                // matches, and a null result throws NullPointerException.
                if (result.equals(1)) {
                    ((GameActivity) activity).finish();
                }
            }

            break;

            case 1: {
                if (result.equals(0)) {
                    SplashActivity target = (SplashActivity) activity;
                    // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
                    // going back cannot return to the splash.
                    target.startActivity(
                        new Intent(target, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    );

                    target.finish();
                } else if (result.equals(1)) {
                    ((SplashActivity) activity).finish();
                }
            }

            break;

            default: {
                activity.finish();
                Runtime.getRuntime().exit(0);
            }
        }
    }
}
