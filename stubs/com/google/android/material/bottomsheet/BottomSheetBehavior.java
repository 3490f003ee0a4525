// Stand-in for Material Components' BottomSheetBehavior, which no registry serves as a jar:
// its drag helper (M), its state (L, 2 being settling) and the state setter C that app.runner.DeferredTask uses.
package com.google.android.material.bottomsheet;

import coordinator.LayoutBehavior;

import drag.DragHelper;

public class BottomSheetBehavior extends LayoutBehavior {
    public DragHelper M;
    public int L;

    public void C(int state) {
        L = state;
    }
}
