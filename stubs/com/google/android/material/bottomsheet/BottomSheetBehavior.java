// Stand-in for Material Components' BottomSheetBehavior, which no registry serves as a jar:
// its drag helper, its state and the state setter that app.runner.DeferredTask uses.
package com.google.android.material.bottomsheet;

import coordinator.LayoutBehavior;

import drag.DragHelper;

public class BottomSheetBehavior extends LayoutBehavior {
    public static final int STATE_SETTLING = 2;
    public DragHelper viewDragHelper;
    public int state;

    /**
     * Only stores the state; Material's version also notifies callbacks.
     */
    public void setStateInternal(int state) {
        this.state = state;
    }
}
