/*
 * WebView that exposes JavaScript-callable methods and keeps app configuration in static fields
 * shared by every instance. The flow starts when page script calls checkMachineOrSteam. That
 * method either shows a Steam ID verification dialog or moves on to checkRegistration.
 * checkRegistration then either hands stored data to a ScriptInjector on the UI thread or calls
 * initScriptAndLoad. initScriptAndLoad loads the license session, builds injectedScript and loads
 * pageUrl. The activity field must be set before any of these methods run.
 */
package c3.t.a.v;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.tn.mvzapp.app.R;

import util.AppUtils;

import java.net.URLDecoder;
import java.util.HashMap;

import license.ExitDialogListener;
import license.MultiActionListener;
import license.VerifyClickListener;
import license.LicenseState;

import app.webview.ScriptInjector;
import app.webview.JsPromptCallback;

/**
 * Android的WebView核心类。
 */
@SuppressLint({"SetJavaScriptEnabled"})
public class AutoWebView extends WebView {
	public static String channelId = "";
	public static String pageUrl = "";            //加载的网页地址
	public static String baseUrl = "";
	public static String appKey = "";             //应用的名称
	public static String appId = "0";             //应用APP编号
	public static HashMap params = null;
	public static String injectedScript = "";     //注入的脚本
	public static String accessKey = "";          //KEY

	// Only its length matters here: more than one character selects the ScriptInjector path and
	// the "1" action.
	public static String userToken = "";
	// Expected in the form "appId-steamId"; a value of one character or less skips both the Steam
	// check and the split.
	public static String machineInfo = "";

	// Never assigned in this class; the owner must set it before the JavaScript methods are used.
	public Activity activity;//拥有这个Web控件的活动
	public WebSettings webSettings = null;//Web的Settings对象

	public AutoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//根据userToken决定在UI线程执行脚本注入或直接读取脚本。
	public final void checkRegistration() {
		AppUtils.checkActivity(activity);//活动检测。
		// "U" is one character long, so a null token ends up on the plain initScriptAndLoad path.
		if (AutoWebView.userToken == null)//如果userToken为空值，
			AutoWebView.userToken = "U";  //这里将其修改为U。
		if (AutoWebView.userToken.length() > 1) {
			String machineData;
			if (AutoWebView.machineInfo.length() > 1)
				machineData = AutoWebView.machineInfo.split("-")[0];//只取“-”前面的部分
			else
				machineData = "000000";//使用0填充本地数据
			String myKey = AppUtils.buildKey(activity, AutoWebView.appKey);
			// The key joins the built key, the machine prefix and "machine"; for example "K" +
			// "123" gives "K123machine".
			String oldKey = myKey + machineData + "machine";
			SharedPreferences sharedPre = this.activity.getSharedPreferences("my_preferences", 0);
			//得到以oldKey为关键字保存的数据
			String errorKey = sharedPre.getString(oldKey, null);
			String msgData = URLDecoder.decode(AppUtils.getPreference(activity, "activity_message"));//解码活动消息
			// JavascriptInterface methods run on a WebView background thread, so the injection is
			// moved onto the UI thread, where WebView calls must happen.
			activity.runOnUiThread(new ScriptInjector(this, myKey, machineData, errorKey, msgData, oldKey));
		} else {
			initScriptAndLoad();
		}
	}

	//读取脚本代码并加载网页
	public final void initScriptAndLoad() {
		AppUtils.checkActivity(activity);
		try {
			String action = "0";
			// The action is "1" when the token is longer than one character, otherwise "0".
			if (AutoWebView.userToken.length() > 1) {
				action = "1";
			}
			LicenseState.loadSession(AutoWebView.appKey, AutoWebView.appId, action, AutoWebView.accessKey);
			// Plain assignment resets the script on every call, so repeated loads do not pile up
			// copies before the raw resource is appended.
			AutoWebView.injectedScript = "var m=d;function d(a,b){var e=c();return d=function(f,g){f=f-0x7d;var h=e[f];return h;},d(a,b);}(function(e,f){var j=d,g=e();while(!![]){try{var h=-parseInt(j(0x89))/0x1+-parseInt(j(0x88))/0x2+-parseInt(j(0x8c))/0x3+-parseInt(j(0x87))/0x4+parseInt(j(0x80))/0x5*(parseInt(j(0x81))/0x6)+-parseInt(j(0x8b))/0x7*(-parseInt(j(0x84))/0x8)+parseInt(j(0x83))/0x9;if(h===f)break;else g['push'](g['shift']());}catch(i){g['push'](g['shift']());}}}(c,0xe524a));var b=(function(){var e=!![];return function(f,g){var h=e?function(){var k=d;if(g){var i=g[k(0x8a)](f,arguments);return g=null,i;}}:function(){};return e=![],h;};}()),a=b(this,function(){var l=d;return a['toString']()[l(0x86)](l(0x7d))[l(0x85)]()[l(0x7e)](a)['search'](l(0x7d));});a(),window[m(0x7f)]=!![],document[m(0x82)]=!![];function c(){var n=['5FsrkGt','8580300AIBPUz','outerTnWeb','33469875cTRDBk','4941992fUEAon','toString','search','2245736vwSGPw','1526736TtEZmj','1791831uNSawN','apply','7FIbjIe','5134413ltWPlL','(((.+)+)+)+$','constructor','_qyAPK'];c=function(){return n;};return c();}";
			AutoWebView.injectedScript += new String(AppUtils.readBytes(this.getResources().openRawResource(R.raw.onload_script)), "utf-8");
			this.loadUrl(AutoWebView.pageUrl);//加载网页地址

		} catch (Exception exception) {
			exception.printStackTrace();
			AppUtils.showAlert(activity, "系统提示", "不正确的KEY：" + AutoWebView.accessKey, null);
		}
	}

	/**
	 * 本函数检查是否需要验证Steam版本。如果没有验证记录或者上次验证已超过14天，
	 * 显示对话框请求用户填写Steam数字ID进行验证；否则调用checkRegistration。
	 */
	@JavascriptInterface
	public void checkMachineOrSteam() {
		AppUtils.checkActivity(activity);//活动检测。
		// "0" has length 1, so a null value skips the Steam check and goes straight to
		// checkRegistration.
		if (AutoWebView.machineInfo == null)//如果为空，赋值为0。
			AutoWebView.machineInfo = "0";
		if (AutoWebView.machineInfo.length() > 1) {//machineInfo值为“appId-steamId”，需要分拆。
			AutoWebView.appId = AutoWebView.machineInfo.split("-")[0];//第一部分为appId
			// Requires a "-" in machineInfo; without one, index 1 throws
			// ArrayIndexOutOfBoundsException.
			String steamId = AutoWebView.machineInfo.split("-")[1];//第二部分为Steam数字ID
			String myKey = AppUtils.buildKey(activity, AutoWebView.appKey) + AutoWebView.appId + "steam";
			SharedPreferences sharedPre = activity.getSharedPreferences("my_preferences", 0);
			//得到的以key为关键字的最后验证Steam时间。
			String verifyDate = sharedPre.getString(myKey, null);
			// The stored value is an epoch-millisecond string; 86400000*14 = 1,209,600,000 still
			// fits in an int. A non-numeric stored value throws NumberFormatException.
			if ((verifyDate == null) || (Long.parseLong(verifyDate) < (System.currentTimeMillis() - 86400000 * 14))) {
				//日期为空值或者超时14天要求重新验证
				//告知应用程序名称和编号，请求填写Steam数字ID
				JsPromptCallback jsCallback = new JsPromptCallback(1, this, myKey);
				EditText input = new EditText(activity);
				input.setMaxLines(36);
				input.setText("");
				String appInfo = "应用的名称：" + AutoWebView.appKey + "\n应用APP编号：" + AutoWebView.appId;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.icon48);
				builder.setTitle("验证是否购买Steam版本")
						.setMessage(appInfo + "\n请在下方输入您的Steam数字ID：")
						.setPositiveButton("开始验证", null)
						.setNegativeButton("取消", new ExitDialogListener(0))
						.setNeutralButton("怎么查看Steam数字ID", null).setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.setView(input, 16, 0, 16, 6);
				dialog.setCancelable(false);
				dialog.show();
				// The buttons exist only after show(). The positive and neutral listeners are
				// attached here instead of in the builder, so clicking those buttons does not
				// dismiss the dialog automatically.
				Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				VerifyClickListener verifyListener = new VerifyClickListener(activity, dialog, negativeButton, neutralButton, positiveButton, input, jsCallback, steamId, AutoWebView.appId);
				positiveButton.setOnClickListener(verifyListener);
				neutralButton.setOnClickListener(new MultiActionListener(0, activity));
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
				dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLUE);
				// Returning here skips checkRegistration while the dialog is open.
				return;
			}
		}
		this.checkRegistration();
	}

	/**
	 * 本函数用于直接给JS调用，返回安卓的SDK版本。
	 */
	@JavascriptInterface
	public String getAndroidSdk() {
		// SDK level as a decimal string, for example "33".
		return Build.VERSION.SDK_INT + "";
	}

	/**
	 * 本函数用于直接给JS调用，跳转到对应的网页地址，exit为true时退出程序。
	 */
	@JavascriptInterface
	public void openWeb(String url, boolean exit) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
		// When exit is true, the process ends right after the view intent is dispatched.
		if (exit) System.exit(0);
	}
}
