/*
 * Keeps a clear button's visibility in step with an input field whenever refreshState is called
 * after the text changes.
 */
package inputs;

import android.view.View;
import android.widget.EditText;

// 输入框和它的清除按钮：框里有文字时才显示清除按钮。
public class InputFieldHolder {
    public final EditText inputField;
    public final View clearButton;

    public InputFieldHolder(EditText inputField, View clearButton) {
        this.inputField = inputField;
        this.clearButton = clearButton;
    }

    public void refreshState() {
        // GONE rather than INVISIBLE, so the button for an empty field takes no layout space.
        clearButton.setVisibility(inputField.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
