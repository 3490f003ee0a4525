// Stand-in for AndroidX's ProcessLifecycleOwner (lifecycle-process, served only as an AAR):
// the counters and flags that app.runner.DeferredTask reads, and the served LifecycleRegistry it drives.
package androidx.lifecycle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    public int a;          // activities started
    public int b;          // activities resumed
    public boolean c = true; // pause sent
    public boolean d = true; // stop sent
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
