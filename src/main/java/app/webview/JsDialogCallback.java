package app.webview;

import android.webkit.JsResult;

import androidx.fragment.app.e_2;

public final class JsDialogCallback extends e_2{
    public final JsResult result;
    public final int mode;
    public JsDialogCallback(JsResult result) {
        super("确定","取消");
        mode = 1;
        this.result = result;
    }
    public JsDialogCallback(JsResult result,int mode) {
        this.mode = 0;
        this.result = result;
    }

    @Override
    public final void b(Object value) {
        switch (mode) {
            case 0: result.confirm();return;
        }
        if (value.equals(0)) { result.confirm(); }
        if (value.equals(1)) { result.cancel(); }
    }
}
