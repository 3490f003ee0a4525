// Stand-in for AndroidX AppCompat's ActionMenuView, which no registry serves as a jar:
// only the presenter field that app.runner.DeferredTask reads.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import widget.MenuPresenter;

/**
 * Extends plain LinearLayout, while AppCompat's ActionMenuView extends LinearLayoutCompat.
 */
public class ActionMenuView extends LinearLayout {
    public MenuPresenter mPresenter;

    public ActionMenuView(Context context) {
        super(context);
    }
}
