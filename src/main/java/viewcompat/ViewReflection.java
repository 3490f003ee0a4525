package viewcompat;

import java.lang.reflect.Field;

// 反射取得的 View 字段的缓存。
public final class ViewReflection {
    public static Field cachedField;
}
