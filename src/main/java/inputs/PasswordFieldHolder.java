/*
 * Sets the visibility toggle from the password field's current transformation method, so the
 * toggle follows the field and not the other way round.
 */
package inputs;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

// 密码框和显示密码的开关：开关选中表示密码可见。
public class PasswordFieldHolder {
    public final EditText passwordField;
    public final CompoundButton visibilityToggle;

    public PasswordFieldHolder(EditText passwordField, CompoundButton visibilityToggle) {
        this.passwordField = passwordField;
        this.visibilityToggle = visibilityToggle;
    }

    public void refreshState() {
        // Any transformation other than password masking, including none (null), counts as visible
        // and checks the toggle.
        visibilityToggle.setChecked(!(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
