/*
 * Moves a ListView's content by a pixel delta through scrollListBy.
 */
package autoscroll;

import android.widget.ListView;

public final class ListScrolling {
    public static void scrollBy(ListView list, int delta) {
        list.scrollListBy(delta);
    }
}
