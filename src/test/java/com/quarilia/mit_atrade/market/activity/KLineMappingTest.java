package com.quarilia.mit_atrade.market.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the chart screen turns trend replies and K-line rows into what it draws. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KLineMappingTest {

    private static Map<String, String> candle(String open, String high, String low, String close) {
        Map<String, String> row = new HashMap<>();
        row.put("OPENPRICE", open);
        row.put("HIGHPRICE", high);
        row.put("LOWPRICE", low);
        row.put("CLOSEPRICE", close);
        return row;
    }

    @Test
    public void rowsBecomeCloseAndMovingAverageSeriesFromXOne() {
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(candle("10", "12", "9", "11"));
        rows.add(candle("11", "15", "10", "13"));
        rows.add(candle("13", "14", "8", "12"));
        rows.add(candle("12", "13", "11", "12"));
        rows.add(candle("12", "16", "12", "15"));
        rows.add(candle("15", "17", "14", "17"));

        AtyTimesharingKLine.KLineData data = AtyTimesharingKLine.buildKLine(rows);
        XYMultipleSeriesDataset dataset = data.dataset;

        // Close first, then MA5, MA10, MA20, MA30, which the renderer colours in that order.
        assertEquals(5, dataset.getSeriesCount());
        XYSeries close = dataset.getSeriesAt(0);
        assertEquals(6, close.getItemCount());
        assertEquals(1, close.getX(0), 0);
        assertEquals(11, close.getY(0), 0);
        assertEquals(6, close.getX(5), 0);
        assertEquals(17, close.getY(5), 0);

        XYSeries ma5 = dataset.getSeriesAt(1);
        assertEquals("MA5", ma5.getTitle());
        // Candle 2 averages the two closes so far; candle 6 the last five.
        assertEquals(12, ma5.getY(1), 1e-9);
        assertEquals((13 + 12 + 12 + 15 + 17) / 5.0, ma5.getY(5), 1e-9);
        // With fewer rows than 30, MA30 is the running average of all closes.
        assertEquals((11 + 13 + 12 + 12 + 15 + 17) / 6.0, dataset.getSeriesAt(4).getY(5), 1e-4);

        // The price axis spans the lowest low and the highest high, wicks included.
        assertEquals(8, data.minPrice, 0);
        assertEquals(17, data.maxPrice, 0);
    }

    @Test
    public void timeAxisFollowsTheReplyPeriodElseTheFirstAndLastRows() {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> first = new HashMap<>();
        first.put("HQTIME", "2019-03-01 09:30:00");
        Map<String, String> last = new HashMap<>();
        last.put("HQTIME", "2019-03-01 11:15:40");
        rows.add(first);
        rows.add(last);

        List<Map<String, String>> times = AtyTimesharingKLine.tradeTimes(null, rows);
        assertEquals("09:30", times.get(0).get("BEGINTIME"));
        assertEquals("11:15", times.get(0).get("ENDTIME"));

        Map<String, Object> reply = new HashMap<>();
        reply.put("BEGINTIME", "13:00");
        reply.put("ENDTIME", "15:00");
        times = AtyTimesharingKLine.tradeTimes(reply, rows);
        assertEquals("13:00", times.get(0).get("BEGINTIME"));
        assertEquals("15:00", times.get(0).get("ENDTIME"));
    }
}
