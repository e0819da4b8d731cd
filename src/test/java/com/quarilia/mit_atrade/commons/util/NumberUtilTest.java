package com.quarilia.mit_atrade.commons.util;

import static org.junit.Assert.assertEquals;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

import org.junit.Test;

/** The page count and transfer-dialog values the order lists read from replies. */
public class NumberUtilTest {

    @Test
    public void pageCountFromMsg() {
        // the jq/xsjy lists: totalPages = toInt(parseIntegerSafe(MSG).intValue())
        assertEquals(7, NumberUtil.toInt(NumberFormatUtils.parseIntegerSafe("7").intValue()));
        assertEquals(12, NumberUtil.toInt("12.9"));
        assertEquals(3, NumberUtil.toInt(3.7d));
        assertEquals(0, NumberUtil.toInt("abc"));
        assertEquals(0, NumberUtil.toInt(null));
    }

    @Test
    public void transferDialogNumbers() {
        assertEquals("3.14", NumberUtil.formatNumber("3.14159"));
        assertEquals("12.50", NumberUtil.formatNumber(" 12.5 "));
        assertEquals("5", NumberUtil.formatNumber("5.00"));
        assertEquals("200", NumberUtil.formatNumber("200"));
        assertEquals("0", NumberUtil.formatNumber(null));
    }
}
