/*
 * Closes the dialog and ends the process with status 0 on any button press; both branches of mode
 * do the same thing.
 */
package license;

import android.content.DialogInterface;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int mode;

    public ExitDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                dialog.dismiss();
                // System.exit does not return normally, so nothing after it runs.
                System.exit(0);
            }

            break;

            default: {
                dialog.dismiss();
                System.exit(0);
            }
        }
    }
}
