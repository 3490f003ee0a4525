// Stand-in for AndroidX's ProcessLifecycleOwner (lifecycle-process, served only as an AAR):
// the counters and flags that app.runner.DeferredTask reads, and the served LifecycleRegistry it drives.
package androidx.lifecycle;

/**
 * Public constructor and no static get(), unlike the library's singleton.
 */
public class ProcessLifecycleOwner implements LifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
