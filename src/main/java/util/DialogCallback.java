/*
 * Carries the button labels that showConfirm reads and receives the user's answer through
 * onResult. The no-argument form leaves both labels null, which is enough for showAlert's fixed
 * label.
 */
package util;

// 对话框的回调：确认对话框的两个按钮文字，以及用户的选择或输入的值。
public abstract class DialogCallback {
    public final String positiveText, negativeText;

    public DialogCallback() {
        this(null, null);
    }

    public DialogCallback(String positiveText, String negativeText) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    // 收到选择（0 确认，1 取消）或输入的值。
    public abstract void onResult(Object value);
}
