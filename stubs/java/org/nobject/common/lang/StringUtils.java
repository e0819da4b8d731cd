/*
 * Stand-in for org.nobject.common.lang.StringUtils (the nobject common library, not served by a
 * registry). commons-lang3 has no member of the same meaning, so only toString0 is written here.
 */
package org.nobject.common.lang;

public final class StringUtils {

    private StringUtils() {
    }

    /** The value's text, or null for null. */
    public static String toString0(Object value) {
        return value == null ? null : value.toString();
    }
}
