/*
 * Runs one of several deferred UI actions, picked by an integer kind, against a target object
 * whose runtime type must match that kind or the cast throws ClassCastException. Most kinds do a
 * single step and end, but kind 3 is a frame loop that reposts this same instance on every
 * animation frame until auto-scrolling stops. Both fields are final, so one instance can be posted
 * again and again without being rebuilt. Kind 5 and any value above 7 fall through to the default
 * branch, which treats the target as a View.
 */
package app.runner;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import viewcompat.ViewSupport;

import bottomsheet.SettlingTracker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import autoscroll.EdgeScroller;
import autoscroll.ListAutoScroller;
import autoscroll.ListScrolling;

import widget.MenuPresenter;
import widget.DropDownView;

import drag.DragHelper;

import coordinator.LayoutBehavior;

public final class DeferredTask implements Runnable
{
    /**
     * Selects the switch branch in run(); there is no case 5, so 5 behaves like any other unlisted
     * value and shows the soft keyboard.
     */
    public final int kind;
    /**
     * Object acted on; its expected class depends on kind, for example a DragHelper for 4 or a
     * View for unlisted kinds.
     */
    public final Object target;

    public DeferredTask(int kind, Object target){
        this.kind = kind;
        this.target = target;
    }

    //根据kind执行对应的延迟任务
    @Override
    public final void run() {

        switch (kind) {
            case 0:
                ProgressDrawable progressDrawable = (ProgressDrawable) target;
                progressDrawable.animate(true);
                progressDrawable.invalidateSelf();
                return;
            case 1:
                DropDownView dropDownView = (DropDownView) target;
                // The pending-task reference is cleared before the drawable state is refreshed, so
                // during the refresh the view sees no hover task outstanding.
                dropDownView.hoverTask = null;
                dropDownView.drawableStateChanged();
                return;
            case 2: {
                Toolbar toolbar = (Toolbar) target;
                // Either the menu view or its presenter can be null; in that case the overflow
                // menu is not shown and the task does nothing.
                ActionMenuView actionMenuView = toolbar.mMenuView;
                if (actionMenuView != null) {
                    MenuPresenter actionMenuPresenter = actionMenuView.mPresenter;
                    if (actionMenuPresenter != null) {
                        actionMenuPresenter.showOverflowMenu();
                    }
                }
                return;
            }
            case 3: {
                ListAutoScroller autoScrollHelper = (ListAutoScroller) target;
                // When animating is false the task ends without reposting itself, which is what
                // stops the frame loop.
                if (autoScrollHelper.animating) {
                    // A reset restarts the ramp: startTime becomes now, stopTime -1 means no stop
                    // requested, and deltaTime equals startTime so the first delta is measured
                    // from now.
                    if (autoScrollHelper.needsReset) {
                        autoScrollHelper.needsReset = false;
                        EdgeScroller scroller = autoScrollHelper.scroller;
                        scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroller.stopTime = -1L;
                        scroller.deltaTime = scroller.startTime;
                        scroller.stopValue = 0.5f;
                    }
                    EdgeScroller activeScroller = autoScrollHelper.scroller;
                    // Scrolling counts as finished only after a stop was requested (stopTime > 0)
                    // and the ramp-down duration has also passed since that stop.
                    boolean finished = activeScroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > activeScroller.stopTime + activeScroller.rampDownDuration;
                    if (finished || !autoScrollHelper.shouldAnimate()) {
                        autoScrollHelper.animating = false;
                        return;
                    }
                    // A synthetic ACTION_CANCEL is sent to the target view only once per scroll,
                    // so it drops whatever touch gesture it was tracking while the list scrolls;
                    // recycle() returns the event to the MotionEvent pool.
                    if (autoScrollHelper.needsCancel) {
                        autoScrollHelper.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        autoScrollHelper.targetView.onTouchEvent(event);
                        event.recycle();
                    }
                    // A deltaTime of 0 means the start values were never set, so no elapsed time
                    // can be measured.
                    if (activeScroller.deltaTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    float value = activeScroller.valueAt(currentAnimationTimeMillis);
                    long elapsed = currentAnimationTimeMillis - activeScroller.deltaTime;
                    activeScroller.deltaTime = currentAnimationTimeMillis;
                    // The factor -4v²+4v equals 4v(1-v): it is 0 at v=0 and v=1 and peaks at 1
                    // when v=0.5. For example v=0.5, elapsed=16 ms and targetVelocity=2 give
                    // 16*1*2 = 32 px; the int cast truncates toward zero.
                    int delta = (int) ((elapsed * (((-4.0f * value) * value) + (4.0f * value))) * activeScroller.targetVelocity);
                    ListScrolling.scrollBy(autoScrollHelper.listView, delta);
                    // Reposting on the next animation frame continues the loop; it stops at the
                    // early return above.
                    ViewSupport.postOnAnimation(autoScrollHelper.targetView, this);
                }
                return;
            }
            case 4:
                DragHelper dragHelper = (DragHelper) target;
                dragHelper.setDragState(0);
                return;
            case 6: {
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
                LifecycleRegistry registry = owner.registry;
                // Pause is sent only if no activity resumed during the delay. Stop additionally
                // needs pauseSent, so ON_STOP can never be dispatched before ON_PAUSE.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                return;
            }
            case 7: {
                SettlingTracker tracker = (SettlingTracker) target;
                // The posted flag is cleared first, so settleTo may post this tracker again while
                // settling continues.
                tracker.posted = false;
                LayoutBehavior behavior = tracker.behavior;
                DragHelper settleDragHelper = ((BottomSheetBehavior) behavior).viewDragHelper;
                // While the drag helper reports more settling to do, the tracker keeps going
                // toward the same target. Once settling ends, the target state is committed, but
                // only if the sheet is still in STATE_SETTLING.
                if (settleDragHelper != null && settleDragHelper.continueSettling()) {
                    tracker.settleTo(tracker.target);
                } else {
                    BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) behavior;
                    if (sheetBehavior.state == BottomSheetBehavior.STATE_SETTLING) {
                        sheetBehavior.setStateInternal(tracker.target);
                    }
                }
                return;
            }
            default: {
                View v = (View) target;
                // Default branch: asks the input method to show the keyboard for the target view,
                // using the SHOW_IMPLICIT flag.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
        }
    }
}
