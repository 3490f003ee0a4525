/*
 * Skips drawable state refreshes while hoverTask is set, so whoever clears hoverTask must refresh
 * again; the kind-1 test shows the pressed background only appearing after that.
 */
package widget;

import android.content.Context;
import android.widget.ListView;

// 下拉列表：悬停处理未完成时（hoverTask 不为空）暂不刷新可绘制状态。
public class DropDownView extends ListView {
    public Runnable hoverTask;

    public DropDownView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (hoverTask == null) {
            super.drawableStateChanged();
        }
    }
}
