/*
 * Checks TradeFormatUtils.isStateOk on replies. A map without STATE fails and " 0" passes, so a
 * leading space is accepted. The six-zero code "000000" and "1" fail.
 */
package com.quarilia.mit_atrade.commons.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MIS-Adapter success rule (STATE "0") that every isSuccess caller now rests on. */
@RunWith(RobolectricTestRunner.class)
public class TradeFormatUtilsTest {

    @Test
    public void onlyStateZeroIsSuccess() {
        Map<String, Object> reply = new HashMap<String, Object>();
        assertFalse(TradeFormatUtils.isStateOk(reply));
        reply.put("STATE", " 0");
        assertTrue(TradeFormatUtils.isStateOk(reply));
        // "000000" is the success code that ContractJobsTest expects from ContractApi, yet
        // isStateOk rejects it.
        reply.put("STATE", "000000");
        assertFalse(TradeFormatUtils.isStateOk(reply));
        reply.put("STATE", "1");
        assertFalse(TradeFormatUtils.isStateOk(reply));
    }
}
