/*
 * Orders reflected fields for byte-layout walks: fields carrying Ann sort ascending by its order
 * value and come before fields without it, which fall back to name order.
 */
package com.quarilia.mit_atrade.ftp.utils;

import com.quarilia.mit_atrade.commons.util.Ann;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * 根据注解Ann的order属性进行排序
 */
final class FieldOrderComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Field f1 = (Field) o1;
        Field f2 = (Field) o2;
        Ann ann1 = f1.getAnnotation(Ann.class);
        Ann ann2 = f2.getAnnotation(Ann.class);
        if (ann1 != null && ann2 != null)
            return ann1.order() - ann2.order();
        if (ann1 != null && ann2 == null)
            return -1;
        if (ann1 == null && ann2 != null)
            return 1;

        return f1.getName().compareTo(f2.getName());
    }
}
