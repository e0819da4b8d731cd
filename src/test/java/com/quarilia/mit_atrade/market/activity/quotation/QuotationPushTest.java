package com.quarilia.mit_atrade.market.activity.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.quarilia.mit_atrade.ATradeApp;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Quote pushes kept by KEY for the quotation list: whole rows replace, partial rows merge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuotationPushTest {

    @Before
    public void setUp() {
        ATradeApp.marketDataMap = new HashMap<>();
    }

    @Test
    public void partialPushMergesAndWholePushReplaces() {
        AtyQuotation.mergePush("[{\"ADAPTER\":\"6801\",\"DATAS\":\"[{\\\"KEY\\\":\\\"K1\\\",\\\"STATUS\\\":\\\"A\\\","
                + "\\\"NEWPRICE\\\":\\\"10\\\",\\\"ORDNO\\\":\\\"3\\\"}]\"}]");
        AtyQuotation.mergePush("[{\"ADAPTER\":\"6803\",\"DATAS\":\"[{\\\"KEY\\\":\\\"K1\\\",\\\"NEWPRICE\\\":\\\"11\\\"}]\"}]");
        Map<String, String> row = ATradeApp.marketDataMap.get("K1");
        assertEquals("11", row.get("NEWPRICE"));
        // Fields the partial push lacks keep their values.
        assertEquals("A", row.get("STATUS"));

        AtyQuotation.mergePush("[{\"ADAPTER\":\"6802\",\"DATAS\":\"[{\\\"KEY\\\":\\\"K1\\\",\\\"NEWPRICE\\\":\\\"12\\\"}]\"}]");
        row = ATradeApp.marketDataMap.get("K1");
        assertEquals("12", row.get("NEWPRICE"));
        assertFalse(row.containsKey("STATUS"));
    }

    @Test
    public void queryRepliesAreNotQuoteRows() {
        AtyQuotation.mergePush("[{\"ADAPTER\":\"C601\",\"DATAS\":\"[{\\\"KEY\\\":\\\"K9\\\"}]\"}]");
        assertNull(ATradeApp.marketDataMap.get("K9"));
    }
}
