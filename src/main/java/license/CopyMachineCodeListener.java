/*
 * Puts the given machine code on the system clipboard as plain text when the view is clicked, then
 * confirms with a short toast.
 */
package license;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class CopyMachineCodeListener implements View.OnClickListener {
    public final Activity activity;
    public final String machineCode;

    public CopyMachineCodeListener(Activity activity, String machineCode) {
        this.activity = activity;
        this.machineCode = machineCode;
    }

    /**
     * Replaces whatever clip was there before. The "label" string is only the clip's description;
     * the pasted text is exactly machineCode.
     */
    @Override
    public final void onClick(View v) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
            .setPrimaryClip(ClipData.newPlainText("label", machineCode));
        Toast.makeText(activity, "\u673a\u5668\u7801\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f", Toast.LENGTH_SHORT).show(); // "机器码已复制到剪贴板"
    }
}
