/*
 * Pushes the held content into its TextView only when refreshContent runs; assigning content alone
 * changes nothing on screen.
 */
package inputs;

import android.widget.TextView;

// 显示一段内容的视图：刷新时把当前内容显示出来。
public class ActionHolder {
    public final TextView contentView;
    public CharSequence content;

    public ActionHolder(TextView contentView) {
        this.contentView = contentView;
    }

    public void refreshContent() {
        contentView.setText(content);
    }
}
