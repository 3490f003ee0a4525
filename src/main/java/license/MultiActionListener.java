/*
 * Dispatches a view click on kind to one of four actions, casting target to the type each action
 * needs. Kind 0 opens a fixed link through the Activity, 1 clears an input field, 2 refreshes
 * content, and any other value toggles password masking. A target of the wrong type throws
 * ClassCastException on click.
 */
package license;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import inputs.ActionHolder;
import inputs.InputFieldHolder;
import inputs.PasswordFieldHolder;

public final class MultiActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // ACTION_VIEW lets the system pick a handler; startActivity throws
                // ActivityNotFoundException if none exists.
                Activity activity = (Activity) target;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://share.example/video"));
                activity.startActivity(intent);
                break;
            }
            case 1: {
                InputFieldHolder holder = (InputFieldHolder) target;
                EditText inputField = holder.inputField;
                if (inputField != null) {
                    Editable text = inputField.getText();
                    if (text != null) text.clear();
                    // The Editable is cleared in place first, so the holder sees the empty field
                    // when it refreshes.
                    holder.refreshState();
                }
                break;
            }
            case 2: {
                ((ActionHolder) target).refreshContent();
                break;
            }
            default: {
                PasswordFieldHolder holder = (PasswordFieldHolder) target;
                TextView pwdField = holder.passwordField;
                if (pwdField != null) {
                    // getSelectionEnd gives -1 when there is no selection, and the later check
                    // skips that case. Otherwise the cursor is put back at the same offset after
                    // the transformation is swapped.
                    int cursorPos = pwdField.getSelectionEnd();
                    // A null or non-password transformation counts as unmasked, so the click masks
                    // it. A password transformation is removed.
                    boolean isPassword = (pwdField.getTransformationMethod() instanceof PasswordTransformationMethod);
                    if (isPassword) {
                        holder.passwordField.setTransformationMethod(null); // disablePasswordMask
                    } else {
                        holder.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance()); // enablePasswordMask
                    }
                    if (cursorPos >= 0) {
                        holder.passwordField.setSelection(cursorPos); // restoreCursorPos
                    }
                    holder.refreshState();
                }
                break;
            }
        }
    }
}
