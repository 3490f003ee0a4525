/*
 * Base for writers that share three cache maps given at construction. Subclasses create nested
 * writers, test whether a keyed block exists and start a keyed block.
 */
package parcel;

import cache.CacheMap;

public abstract class BaseWriter {
    public final CacheMap firstCache, secondCache, thirdCache;

    public BaseWriter(CacheMap firstCache, CacheMap secondCache, CacheMap thirdCache) {
        this.firstCache = firstCache;
        this.secondCache = secondCache;
        this.thirdCache = thirdCache;
    }

    public abstract BaseWriter createNested();

    public abstract boolean containsKey(int key);

    public abstract void beginBlock(int key);
}
