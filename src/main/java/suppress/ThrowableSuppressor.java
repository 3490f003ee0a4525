/*
 * Records exception as suppressed by cause through Throwable.addSuppressed.
 */
package suppress;

import platform.PlatformFeatures;

public class ThrowableSuppressor extends PlatformFeatures {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
