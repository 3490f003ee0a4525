/*
 * Records the state a bottom sheet should settle to and queues one kind-7 DeferredTask on the
 * view's next animation frame. The posted flag keeps repeated settleTo calls from queuing a second
 * task.
 */
package bottomsheet;

import android.view.View;

import app.runner.DeferredTask;

import coordinator.LayoutBehavior;

import viewcompat.ViewSupport;

// 底部面板滑向目标状态时，逐帧投递 DeferredTask(7)。
public class SettlingTracker {
    public final LayoutBehavior behavior;
    public final View view;
    public final DeferredTask task = new DeferredTask(7, this);
    public boolean posted;
    public int target;

    public SettlingTracker(LayoutBehavior behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void settleTo(int state) {
        target = state;
        // When a task is already pending, only target changes and nothing new is queued.
        if (!posted) {
            ViewSupport.postOnAnimation(view, task);
            posted = true;
        }
    }
}
