/*
 * Holds the list, its EdgeScroller and the flags that a frame-by-frame task reads and clears.
 * shouldAnimate lets that task stop once the velocity is zero or the list can't move further that
 * way.
 */
package autoscroll;

import android.view.View;
import android.widget.ListView;

// 列表靠边时的自动滚动状态，由 DeferredTask(3) 逐帧推进。
public class ListAutoScroller {
    public boolean animating, needsReset, needsCancel;
    public final EdgeScroller scroller = new EdgeScroller();
    public final View targetView;
    public final ListView listView;

    public ListAutoScroller(ListView listView) {
        this.targetView = listView;
        this.listView = listView;
    }

    // 列表还能朝速度的方向滚动时才继续。
    public boolean shouldAnimate() {
        float velocity = scroller.targetVelocity;
        // canScrollList takes a direction sign, so a velocity of 2 checks downward (1) and -2
        // checks upward (-1).
        return velocity != 0 && listView.canScrollList(velocity > 0 ? 1 : -1);
    }
}
