/*
 * Serves WebView resource requests from the app's "data/" assets instead of the network, and
 * injects a script at each page start. A file whose header equals LicenseState.encodedSession is
 * decoded before it is served; other files are returned as stored. Results, including failures
 * stored as null, are cached in the shared LicenseState.settings map keyed by asset path. When no
 * bytes are available, the request falls through to normal loading.
 */
package app.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import c3.t.a.v.AutoWebView;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import license.LicenseState;

import util.AppUtils;

public final class ResourceWebViewClient extends WebViewClient {
    public final AutoWebView webView;
    public final Activity activity;
    public ResourceWebViewClient(AutoWebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }


    // 页面开始加载时被调用
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 注入JavaScript代码到WebView
        webView.evaluateJavascript(AutoWebView.injectedScript,null);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest( WebView view,  WebResourceRequest request) {
        byte[] bs=null;
        // The decoded URL is lowercased, so asset lookups match only lowercase file names.
        String lowerCase = Uri.decode(request.getUrl().toString()).toLowerCase();
        String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(lowerCase);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl);
        // MimeTypeMap gives no type for some HTML URLs, so any URL containing ".htm" is forced to
        // text/html.
        if (lowerCase != null && (mimeTypeFromExtension == null) && lowerCase.contains(".htm")){
            mimeTypeFromExtension = "text/html";
        }
        // 去掉固定长度的地址前缀，得到资源文件名
        String asset_loc = "data/".concat(AppUtils.toAssetName(lowerCase.substring(22)).toLowerCase());

        // The asset is read on every request, even on a cache hit. A missing asset leaves bs null.
        try { bs = AppUtils.readBytes(activity.getAssets().open(asset_loc));} catch (Exception e){}
        // A null stored for a failed path is also a hit, so that path always falls through to
        // super.
        if (LicenseState.settings.containsKey(asset_loc)) {//如果以前取过了，就从缓存里取
            bs = LicenseState.settings.get(asset_loc);
        } else {//否则就解密后加入缓存
            if (bs!=null) {
                try {
                    // The header is the first encodedLength bytes, read as GBK and compared with
                    // encodedSession.
                    byte[] head2 = Arrays.copyOfRange(bs, 0, LicenseState.encodedLength);
                    String headstr = new String(head2,"GBK");
                    boolean bcrypto = headstr.equals(LicenseState.encodedSession);
                    if (bcrypto){
                        // Ten bytes after the header are skipped. The next five ASCII digits,
                        // minus versionCode and divided by flags, give the XOR key; a non-digit
                        // throws and ends as null.
                        byte[] headlen = Arrays.copyOfRange(bs, LicenseState.encodedLength+10, LicenseState.encodedLength+15);
                        int encruse = (Integer.parseInt(new String(headlen))-LicenseState.versionCode)/LicenseState.flags;
                        // The body starts after those 15 bytes.
                        bs = Arrays.copyOfRange(bs, LicenseState.encodedLength+15, bs.length);
                        int len = bs.length;
                        // It is rotated left by a quarter. Example: for len 8, move is 2, so the
                        // output is bytes 2 through 7 followed by bytes 0 and 1.
                        int move = len / 4;
                        byte[] id = new byte[len];
                        int i=0;
                        System.arraycopy(bs, move,id, i, len-move); i = len-move;
                        System.arraycopy(bs, 0,id, i, move);
                        bs=id;
                        for (int offset = 0; offset < len; offset ++) {
                            // The compound assignment narrows to byte, so only the low 8 bits of
                            // encruse take effect.
                            bs[offset] ^= encruse;
                        }
                        // Byte i is XORed with payload entry (i+1) mod payload length, so the key
                        // sequence starts at entry 1.
                        for (i = 0; i < len; i ++) {bs[i] = (byte) (bs[i] ^ LicenseState.payload[(i+1) % LicenseState.payload.length]) ;}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bs=null;
                }

            }
            LicenseState.settings.put(asset_loc, bs); // 加入缓存
        }

        //如果加载出来了,直接返回,如果没加载出来,让系统按正常方式加载一次
        if (bs!=null) {
            // The null encoding leaves charset detection to the WebView.
            return new WebResourceResponse(mimeTypeFromExtension,  null, new ByteArrayInputStream(bs));
        }
        return super.shouldInterceptRequest(view, request);
    }

}
