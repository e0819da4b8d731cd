package com.quarilia.mit_atrade.commons.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarilia.mit_atrade.commons.widget.priceListview.entity.data.MarketListData;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.adapter.DragGridAdapter;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.bean.ChannelItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The channel grid's drag reordering and the price list's sort order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    private static DragGridAdapter adapterOf(String... names) {
        List<ChannelItem> channels = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setId(i);
            item.setName(names[i]);
            channels.add(item);
        }
        return new DragGridAdapter(RuntimeEnvironment.getApplication(), channels);
    }

    private static String namesOf(DragGridAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (ChannelItem item : adapter.channelList) {
            names.append(item.getName());
        }
        return names.toString();
    }

    @Test
    public void draggedChannelTakesTheTargetCellAndTheOthersShift() {
        DragGridAdapter adapter = adapterOf("A", "B", "C", "D", "E");
        adapter.moveChannel(3, 1);
        assertEquals("ADBCE", namesOf(adapter));
        adapter.moveChannel(1, 4);
        assertEquals("ABCED", namesOf(adapter));
    }

    @Test
    public void firstChannelNeverMoves() {
        DragGridAdapter adapter = adapterOf("A", "B", "C");
        adapter.moveChannel(2, 0);
        adapter.moveChannel(0, 2);
        assertEquals("ABC", namesOf(adapter));
    }

    private static Map<String, String> record(String wareId, String price) {
        Map<String, String> record = new HashMap<>();
        record.put("WAREID", wareId);
        record.put("NEWPRICE", price);
        return record;
    }

    @Test
    public void pricesSortAsNumbersAndMissingValuesGoLast() {
        List<Map<String, String>> records = new ArrayList<>();
        records.add(record("w9", "9"));
        records.add(record("wx", null));
        records.add(record("w100", "100"));
        records.add(record("w25", "25.5"));
        MarketListData list = new MarketListData(records);
        list.sort("NEWPRICE", true);
        assertEquals(Arrays.asList("w9", "w25", "w100", "wx"), list.getWareIds());
        list.sort("NEWPRICE", false);
        assertEquals(Arrays.asList("w100", "w25", "w9", "wx"), list.getWareIds());
    }
}
