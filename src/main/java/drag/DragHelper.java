/*
 * Tracks a drag state, and while it is settling (state 2) moves the captured view each frame to
 * the OverScroller's current position. When the scroller finishes, the state drops to 0.
 */
package drag;

import android.view.View;
import android.widget.OverScroller;

// 拖动帮助类：状态 0 空闲、1 拖动、2 松手后滑向目标位置。
public class DragHelper {
    public int dragState;
    public final OverScroller scroller;
    public View capturedView;

    public DragHelper(OverScroller scroller) {
        this.scroller = scroller;
    }

    public void setDragState(int state) {
        dragState = state;
    }

    // 滑动一步，把视图移到滚动器的当前位置；滑动仍在进行时返回 true。
    public boolean continueSettling() {
        if (dragState == 2) {
            // computeScrollOffset advances the scroller to the current time and returns false once
            // its animation has ended.
            boolean running = scroller.computeScrollOffset();
            // Offsets are differences from the current edges, so a view with top 100 and getCurrY
            // 150 moves down by 50.
            capturedView.offsetLeftAndRight(scroller.getCurrX() - capturedView.getLeft());
            capturedView.offsetTopAndBottom(scroller.getCurrY() - capturedView.getTop());
            if (!running) {
                setDragState(0);
            }
        }
        // Returns false both when the helper isn't settling and on the step where settling has
        // just finished.
        return dragState == 2;
    }
}
