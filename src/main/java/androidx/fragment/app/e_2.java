package androidx.fragment.app;

// 对话框的回调：确认对话框的两个按钮文字，以及用户的选择或输入的值。
public abstract class e_2 {
    public final String positiveText, negativeText;

    public e_2() {
        this(null, null);
    }

    public e_2(String positiveText, String negativeText) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    // 收到选择（0 确认，1 取消）或输入的值。
    public abstract void b(Object value);
}
