/*
 * Draws a filled quarter-circle wedge across the drawable's bounds. Its start angle moves one step
 * each time animate(true) runs and draw reads frame. Alpha and color filter go straight to the
 * shared paint, so they change every later draw.
 */
package app.runner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

// 转圈的进度图：每一帧把圆弧转过一格。
public class ProgressDrawable extends Drawable {
    public static final int FRAMES = 12;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int frame;

    public void animate(boolean running) {
        if (running) {
            // Wraps at FRAMES, so frame stays in 0..11 and goes from 11 back to 0.
            frame = (frame + 1) % FRAMES;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom,
                frame * 360f / FRAMES, 90f, true, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
