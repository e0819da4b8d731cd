/*
 * Checks three utilities in isolation: Base64Util padding, DecimalMath results that must match
 * decimal arithmetic exactly, and ListSorter ordering maps by their "sort_no" value as numbers.
 */
package com.quarilia.mit_atrade.commons.util;

import static org.junit.Assert.assertEquals;

import com.quarilia.mit_atrade.commons.util.encrypt.Base64Util;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The encoding, decimal and sorting rules that the funds password, contract amounts and block list rest on. */
public class CommonsUtilTest {

    @Test
    public void base64EncodesWithPadding() {
        // "foob" is 4 bytes: one full 3-byte group plus 1 leftover byte, so the output ends in two
        // '=' pads. trim() drops any trailing whitespace the encoder adds.
        assertEquals("Zm9vYg==", new String(Base64Util.encode("foob".getBytes(StandardCharsets.US_ASCII)),
                StandardCharsets.US_ASCII).trim());
    }

    @Test
    public void decimalMathIsExact() {
        // Plain double addition of 0.1 and 0.2 gives 0.30000000000000004, so a delta of 0 demands
        // a decimal-rounded sum.
        assertEquals(0.3, DecimalMath.add(0.1, 0.2), 0);
        assertEquals("3.00", DecimalMath.multiplyToPlainString(1.5, 2.0));
        // 1 divided by 3 must come back rounded to exactly ten decimal places.
        assertEquals(0.3333333333, DecimalMath.divide(1, 3), 0);
    }

    @Test
    public void sortNoIsNumeric() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String n : new String[] {"10", "9", "2"}) {
            Map<String, String> m = new HashMap<String, String>();
            m.put("sort_no", n);
            list.add(m);
        }
        // Comparing as strings would give "10", "2", "9". Comparing numerically gives 2, 9, 10,
        // which the two asserts check.
        ListSorter.sortBySortNo(list);
        assertEquals("2", list.get(0).get("sort_no"));
        assertEquals("10", list.get(2).get("sort_no"));
    }
}
