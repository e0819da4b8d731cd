/*
 * Orders reflected fields for the header codecs. Fields with Ann come before fields without it,
 * two annotated fields sort by ascending order value, and two unannotated fields sort by name.
 */
package com.quarilia.mit_atrade.market.utils;

import com.quarilia.mit_atrade.commons.util.Ann;

import java.lang.reflect.Field;
import java.util.Comparator;

final class FieldOrderComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Field l1 = (Field) o1;
        Field l2 = (Field) o2;
        Ann clo1 = l1.getAnnotation(Ann.class);
        Ann clo2 = l2.getAnnotation(Ann.class);
        if ((clo1 == null) || (clo2 == null)) {
            if ((clo1 != null) && (clo2 == null))
                return -1;
            if ((clo1 == null) && (clo2 != null)) {
                return 1;
            }
            String n1 = l1.getName();
            String n2 = l2.getName();
            return n1.compareTo(n2);
        }
        // For two annotated fields, order 2 against order 5 gives -3, so order 2 comes first.
        return clo1.order() - clo2.order();
    }
}
