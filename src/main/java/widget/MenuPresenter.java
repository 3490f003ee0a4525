/*
 * Shows its PopupMenu on request and always reports success with true.
 */
package widget;

import android.widget.PopupMenu;

// 工具栏菜单的展示者：持有溢出菜单。
public class MenuPresenter {
    public final PopupMenu overflowMenu;

    public MenuPresenter(PopupMenu overflowMenu) {
        this.overflowMenu = overflowMenu;
    }

    public boolean showOverflowMenu() {
        overflowMenu.show();
        return true;
    }
}
