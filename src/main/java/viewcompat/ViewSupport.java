/*
 * Runs an action on the view's next animation frame through View.postOnAnimation.
 */
package viewcompat;

import android.view.View;

public final class ViewSupport {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
