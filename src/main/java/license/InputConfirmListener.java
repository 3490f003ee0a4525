package license;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.e_2;

import app.webview.JsPromptCallback;

public final class InputConfirmListener implements DialogInterface.OnClickListener {
    public final e_2 callback;
    public final EditText input;

    public InputConfirmListener(JsPromptCallback callback, EditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        e_2 callback = this.callback;
        if (callback != null) {
            callback.b(this.input.getText().toString());
        }
        dialog.dismiss();
    }
}
