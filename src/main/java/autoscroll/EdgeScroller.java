/*
 * Computes a ramp value only from its public fields, so callers set the times and durations before
 * they call valueAt.
 */
package autoscroll;

// 自动滚动的速度曲线：startTime 后从 0 升到 0.5（全速），stopTime 后从 stopValue 升到 1（停下）。
public class EdgeScroller {
    /**
     * With Long.MIN_VALUE, time < startTime is false for every time, so the leading 0 branch never
     * applies until a start is set.
     */
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float targetVelocity;

    public float valueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        // A negative stopTime means no stop was set, so the ramp-up branch applies at any time
        // after the start.
        if (stopTime < 0 || time < stopTime) {
            // With the default 500 ms ramp, 250 ms after startTime gives 0.5 * 0.5 = 0.25, and
            // from 500 ms on the value holds at 0.5.
            return 0.5f * Math.min(1f, (time - startTime) / (float) rampUpDuration);
        }
        return stopValue + (1f - stopValue) * Math.min(1f, (time - stopTime) / (float) rampDownDuration);
    }
}
