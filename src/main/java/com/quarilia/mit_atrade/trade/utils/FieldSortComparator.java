/*
 * Comparator for sorting reflected fields: Ann-annotated fields come first by ascending order(),
 * and unannotated ones come after them in name order.
 */
package com.quarilia.mit_atrade.trade.utils;

import com.quarilia.mit_atrade.commons.util.Ann;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * 成员按Ann.order()排序比较器
 */
final class FieldSortComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        final Field field1 = (Field) obj1;
        final Field field2 = (Field) obj2;

        final Ann column1 = field1.getAnnotation(Ann.class);
        final Ann column2 = field2.getAnnotation(Ann.class);
        if (column1 != null && column2 != null) {
            // With orders 5 and 2 this returns 3, so the order-2 field is placed before the
            // order-5 one.
            return column1.order() - column2.order();
        } else if (column1 != null && column2 == null) {
            return -1;
        } else if (column1 == null && column2 != null) {
            return 1;
        } else {
            // Two unannotated fields fall back to String name order, so "Keep" sorts before
            // "Next".
            return field1.getName().compareTo(field2.getName());
        }
    }
}
