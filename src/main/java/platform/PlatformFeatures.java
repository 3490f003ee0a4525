/*
 * Declares one operation taking two Throwables, which subclasses supply.
 */
package platform;

public abstract class PlatformFeatures {
    public abstract void addSuppressed(Throwable cause, Throwable exception);
}
