// Stand-in for AndroidX AppCompat's Toolbar, which no registry serves as a jar:
// only the menu view field that app.runner.DeferredTask reads.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Extends FrameLayout, while AppCompat's Toolbar extends ViewGroup.
 */
public class Toolbar extends FrameLayout {
    public ActionMenuView mMenuView;

    public Toolbar(Context context) {
        super(context);
    }
}
