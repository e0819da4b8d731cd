package com.quarilia.mit_atrade.third.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pulling a list down or up calls the screen's listener, and onRefreshComplete ends the refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView listView;
    private final int[] downs = {0};
    private final int[] ups = {0};

    @Before
    public void setUp() {
        listView = new PullToRefreshListView(RuntimeEnvironment.application);
        listView.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.application,
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                downs[0]++;
            }

            @Override
            public void onPullUpToRefresh() {
                ups[0]++;
            }
        });
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, time, fromY);
        for (int step = 1; step <= 10; step++) {
            send(MotionEvent.ACTION_MOVE, time + step * 10, fromY + (toY - fromY) * step / 10);
        }
        send(MotionEvent.ACTION_UP, time + 200, toY);
    }

    private void send(int action, long time, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 240, y, 0);
        listView.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesUntilComplete() {
        assertEquals(800, listView.getRefreshableView().getHeight());
        drag(100, 600);
        assertEquals(1, downs[0]);
        assertTrue(listView.isRefreshing());

        listView.onRefreshComplete();
        assertFalse(listView.isRefreshing());
        assertEquals(0, ups[0]);
    }

    @Test
    public void pullingUpLoadsMoreOnlyWhenTheModeAllowsIt() {
        drag(600, 100);
        assertEquals(0, ups[0]);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
        drag(600, 100);
        assertEquals(1, ups[0]);
        assertEquals(0, downs[0]);
    }

    @Test
    public void aShortPullDoesNotRefresh() {
        drag(100, 120);
        assertEquals(0, downs[0]);
        assertFalse(listView.isRefreshing());
    }
}
