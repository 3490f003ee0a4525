/*
 * Launch screen that either asks for privacy consent or goes straight to GameActivity. When going
 * straight there, it clears the task so this screen is gone afterwards. It only does this when it
 * is the root of its task.
 */
package c3.t.a.s;

import android.content.Intent;
import android.os.Bundle;

import c3.t.a.g.GameActivity;

import util.AppUtils;

import navigation.ActivityCallback;

import app.webview.ExitGuardActivity;

public class SplashActivity extends ExitGuardActivity {
	public static final int DEFAULT_MODE = 0;

	/**
	 * 检查是否需要显示隐私政策对话框。
	 * 如果需要，显示隐私政策对话框；否则启动GameActivity并结束本活动。
	 * */
	public final void showPrivacyDialog()
	{
		// The consent dialog appears only when the stored preference is exactly "Y"; a missing
		// value or any other value goes straight to the game.
		if("Y".equals(AppUtils.getPreference(this, "show_tap_dialog")))
			AppUtils.showConfirm(this,  "隐私政策协议", "尊敬的用户您好，由于本应用基于H5制作会"
					+ "\n获取设备传感器用来优化应用性能（如自动"
					+ "\n调整屏幕方向等），如果您同意，还请点击"
					+ "\n下方按钮接受我们，谢谢。",
					new ActivityCallback(this, "同意并接受", "暂不同意", 1));
		else{
			Intent intent = new Intent(this, GameActivity.class);
			// NEW_TASK plus CLEAR_TASK starts GameActivity in a fresh task, so Back cannot return
			// to this splash screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// If this activity is not the task root, it was launched on top of an existing task, so it
		// closes without showing anything.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		enterImmersiveMode();
		showPrivacyDialog();
	}
}
