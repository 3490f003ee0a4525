/*
 * Base Activity giving subclasses a sticky immersive full-screen mode and a double-press Back
 * guard that sends the task to the background instead of finishing it.
 */
package app.webview;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Constructor;

// 定义一个继承了Activity类的抽象类ExitGuardActivity，用于创建一个退出保护活动。
// 静态变量lastBackPressTime用于记录上次按下返回键的时间。
public abstract class ExitGuardActivity extends Activity {
    /**
     * Static, so all subclasses share one timer. It starts at 0, so the first Back press always
     * shows the toast.
     */
    public static long lastBackPressTime;// 记录最后一次点击返回键的时间

    /**
     * Call after the window exists, since it needs getDecorView(). Failures in the reflective
     * lookup are only printed and do not stop the UI flags from being applied.
     */
    public final void enterImmersiveMode() {
        try {
            // 通过反射获取 PackageParser$Package 的构造方法并设为可访问
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        // 获取窗口的decorView
        View decorView = getWindow().getDecorView();
        // 设置 View 的 SystemUiVisibility 属性，用于控制系统 UI 的可见性
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// 隐藏导航栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏 (全屏)
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // 让系统栏保持隐藏，用户可以通过从屏幕边缘滑动重新显示系统栏
    }
    // 重写 onKeyDown 方法，处理按键事件。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                // 检查距离上次按下返回键是否超过2秒
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    // 如果距离上次按下超过2秒，则显示提示信息
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();// 更新最后一次按下时间
                }else{
                    // true moves the task back even when this is not the root activity; the
                    // activity is kept, not finished.
                    moveTaskToBack(true); // 将应用放到后台
                }
                // Back is consumed here in both branches, so super never finishes the activity.
                return true; // 返回 true 表示事件已处理
            }
        }
        //调用父类的onKeyDown方法来处理其他的按键事件
        return super.onKeyDown(keyCode, event);
    }
}
