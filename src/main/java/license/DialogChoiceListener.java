package license;

import android.content.DialogInterface;

import androidx.fragment.app.e_2;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final e_2 callback;

    public DialogChoiceListener(e_2 callback, int choice) {
        this.choice = choice;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        e_2 callback = this.callback;
        switch (this.choice) {
            case 0: {
                if (callback != null) {
                    callback.b(0);
                }
            }

            break;

            case 1: {
                if (callback != null) {
                    callback.b(-1);
                }
            }

            break;

            case 2: {
                callback.b(1);
            }

            break;

            default: {
                callback.b(0);
            }
        }

        dialog.dismiss();
    }
}
