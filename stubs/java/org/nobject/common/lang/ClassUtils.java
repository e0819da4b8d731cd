/*
 * Stand-in for org.nobject.common.lang.ClassUtils (the nobject common library, not served by a
 * registry): the type tests the packet codecs use to pick a field's encoding.
 */
package org.nobject.common.lang;

import java.math.BigDecimal;

public final class ClassUtils {

    private ClassUtils() {
    }

    public static boolean isString(Class<?> type) {
        return type == String.class;
    }

    /** double or Double. */
    public static boolean isDouble(Class<?> type) {
        return type == double.class || type == Double.class;
    }

    /** byte or Byte. */
    public static boolean isByte(Class<?> type) {
        return type == byte.class || type == Byte.class;
    }

    public static boolean isBigDecimal(Class<?> type) {
        return BigDecimal.class.isAssignableFrom(type);
    }
}
