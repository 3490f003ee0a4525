package cache;

import java.util.HashMap;

// 写入器共用的缓存表。
public class CacheMap extends HashMap<String, Object> {
}
