/*
 * Turns a dialog button press into a numeric result for the callback, chosen by the fixed choice
 * rather than by which button was pressed, then always dismisses the dialog.
 */
package license;

import android.content.DialogInterface;

import util.DialogCallback;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final DialogCallback callback;

    public DialogChoiceListener(DialogCallback callback, int choice) {
        this.choice = choice;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mapping: choice 0 gives 0, 1 gives -1, 2 gives 1, and any other value gives 0. The which
        // argument is never read.
        switch (this.choice) {
            case 0: {
                if (callback != null) {
                    callback.onResult(0);
                }
            }

            break;

            case 1: {
                if (callback != null) {
                    callback.onResult(-1);
                }
            }

            break;

            case 2: {
                callback.onResult(1);
            }

            break;

            default: {
                callback.onResult(0);
            }
        }

        dialog.dismiss();
    }
}
