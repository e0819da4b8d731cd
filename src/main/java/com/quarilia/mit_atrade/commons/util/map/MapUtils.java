/*
 * Static null-safe checks on maps: isEmpty treats a null map or size zero as empty, and the key
 * checks call it first, so each returns false for a null or empty map before touching the key.
 */
package com.quarilia.mit_atrade.commons.util.map;

import java.util.Map;

/**
 * Map操作公共类
 *
 */
public final class MapUtils {

    /**
     * Map为空或者长度为0
     */
    public static <K, V> boolean isEmpty(final Map<K, V> map) {
        if (map == null || map.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 值不为空且key存在
     */
    public static Boolean hasNonEmptyValue(Map<String, ?> map, String key) {
        // The value is concatenated with "" before the comparison, so any non-null value whose
        // toString() yields empty text counts as missing, as does a key mapped to null.
        if (isEmpty(map) || !map.containsKey(key) || map.get(key) == null || "".equals(map.get(key) + "")) {
            return false;
        }
        return true;
    }

    /**
     * 值不为空且key存在
     */
    public static Boolean hasNonEmptyValueText(Map<String, ?> map, String key) {
        // Same test as hasNonEmptyValue, case for case.
        if (isEmpty(map) || !map.containsKey(key) || map.get(key) == null || "".equals(map.get(key) + "")) {
            return false;
        }
        return true;
    }

    public static Boolean hasNonEmptyStringValue(Map<String, String> map, String key) {
        if (isEmpty(map) || !map.containsKey(key) || map.get(key) == null || "".equals(map.get(key))) {
            return false;
        }
        return true;
    }

}
