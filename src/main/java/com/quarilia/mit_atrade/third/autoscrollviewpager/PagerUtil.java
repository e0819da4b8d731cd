package com.quarilia.mit_atrade.third.autoscrollviewpager;

import java.util.List;

/**
 * 翻页工具
 */
public final class PagerUtil {

    private PagerUtil() {
    }

    /**
     * Returns the number of pages a list holds; a null list holds none.
     */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
