/*
 * Null-tolerant emptiness check that treats null and zero-element lists alike.
 */
package com.quarilia.mit_atrade.commons.util.sort;

import java.util.List;

/**
 * 集合工具类
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * 列表为null或没有元素
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
