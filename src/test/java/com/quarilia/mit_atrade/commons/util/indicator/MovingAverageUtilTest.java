package com.quarilia.mit_atrade.commons.util.indicator;

import static org.junit.Assert.assertEquals;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The moving averages the K-line chart draws: a window over the closes, shorter at the start. */
public class MovingAverageUtilTest {

    private static List<SerializableMap> closes(String... prices) {
        List<SerializableMap> list = new ArrayList<>();
        for (String price : prices) {
            Map<String, String> row = new HashMap<>();
            row.put("CLOSEPRICE", price);
            SerializableMap item = new SerializableMap();
            item.setMap(row);
            list.add(item);
        }
        return list;
    }

    @Test
    public void seriesShorterThanThePeriodAveragesTheClosesSoFar() {
        List<SerializableMap> result = MovingAverageUtil.calcMovingAverage(closes("10", "20", "60"), 5);
        assertEquals(3, result.size());
        assertEquals("10.0000", result.get(0).getMap().get("AVG5"));
        assertEquals("15.0000", result.get(1).getMap().get("AVG5"));
        assertEquals("30.0000", result.get(2).getMap().get("AVG5"));
    }

    @Test
    public void fullWindowTakesOnlyTheLastPeriodCloses() {
        List<SerializableMap> result = MovingAverageUtil.calcMovingAverage(
                closes("100", "1", "2", "3", "4", "5", "--"), 5);
        // Row 5 averages rows 1..5; the first close drops out of the window.
        assertEquals("3.0000", result.get(5).getMap().get("AVG5"));
        assertEquals("22.0000", result.get(4).getMap().get("AVG5"));
        // A close of "--" counts as 0 in the window.
        assertEquals("2.8000", result.get(6).getMap().get("AVG5"));
    }
}
