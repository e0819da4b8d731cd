/*
 * Drives the home screen against StubServers through TradeDesk helpers. It waits for the marquee
 * and notice list, and raises the server version in a seed copy to expect an update dialog. It
 * advances the main looper to page the banner pager and publishes and takes deals to fill the
 * summary tabs. It also checks the menu grid tiles and their launch target, and feeds a push
 * message through XGPushService to check the unread and read colours. Each test starts its own
 * StubServers and closes them in finally, and the last four also call TradeDesk.close there.
 */
package com.quarilia.mit_atrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.AtyTabMarket;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyMsgInfoDetail;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyMsgList;
import com.tencent.android.tpush.service.XGPushService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServers;

/** Home dashboard, menu tiles and update check, as AtyHome runs them; received notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void homeShowsMarqueeAndTheThreeLatestNotices() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            AtyHome home = (AtyHome) TradeDesk.startHome();
            TextView marquee = (TextView) home.findViewById(R.id.marquee_view);
            // The marquee fills asynchronously, so this polls in 100 ms settles for up to 10 s and
            // stops as soon as the deal-count label appears; the assertion below then reads the
            // final text.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && !marquee.getText().toString().contains("今日成交")) {
                TradeDesk.settle(100);
            }
            assertTrue(marquee.getText().toString(), marquee.getText().toString().contains("今日成交 0 笔"));

            ListView notices = (ListView) home.findViewById(R.id.lv_notice);
            assertEquals(3, notices.getAdapter().getCount());
            // newest first, as the stand-in sorts them by update_time
            assertTrue(TradeDesk.texts(notices.getChildAt(0)).contains("关于调整钢材品种交易保证金比例的通知"));
            // the app is as new as the stand-in's version: no update prompt
            assertNull(TradeDesk.waitForDialog("更新提示", 500));
        } finally {
            stubs.close();
        }
    }

    @Test
    public void newerVersionOnTheServerPromptsAnOptionalUpdate() throws Exception {
        File seed = File.createTempFile("seed", ".txt");
        String text = new String(Files.readAllBytes(new File("stubs/server/seed.txt").toPath()), StandardCharsets.UTF_8);
        text = text.replace("version|1.0.48.33", "version|1.0.49.0")
                .replace("versionFile|20240501_atrade_1.0.48.33.apk", "versionFile|20240601_atrade_1.0.49.0.apk");
        Files.write(seed.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // As in the start tests, the property is set only around StubServers.start and cleared in
        // finally.
        System.setProperty("stub.seed", seed.getPath());
        StubServers stubs;
        try {
            stubs = StubServers.start();
        } finally {
            System.clearProperty("stub.seed");
        }
        try {
            TradeDesk.startHome();
            Dialog dialog = TradeDesk.waitForDialog("更新提示", 10000);
            assertNotNull("no update prompt", dialog);
            assertEquals("1.0.49.0", ((TextView) dialog.findViewById(R.id.txtNewVersionVal)).getText().toString());
            assertEquals("20240601", ((TextView) dialog.findViewById(R.id.txtReleaseDateVal)).getText().toString());
            // UPDATEFLG B: the user may put it off
            assertTrue(TradeDesk.hasText(dialog.getWindow().getDecorView(), "稍后升级"));
        } finally {
            stubs.close();
            seed.delete();
        }
    }

    @Test
    public void bannersKeepPagingAfterTheyCome() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            // Unlike startHome, this opens the desk for user 1001 and then builds AtyHome directly
            // with TradeDesk.show, without going through the launcher.
            TradeDesk.open("1001", "111111");
            AtyHome home = TradeDesk.show(AtyHome.class, new Intent());
            ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
            int first = pager.getCurrentItem();
            // a page every 2 s; the pages made before the banners came are left behind
            for (int i = 0; i < 6; i++) {
                // Each pass advances the looper clock by 2100 ms, just past one 2 s page interval,
                // so six passes should leave the pager at first + 6.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
                TradeDesk.settle(200);
            }
            assertEquals(first + 6, pager.getCurrentItem());
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void dealSummaryTabsListListingAndBiddingDeals() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            // User 1002 publishes two offers, the second with DOWNTIME 2 in its extra map. User
            // 1001 then logs in and takes each offer by the id that publish returned. settle(3000)
            // runs the main looper for 3 s before AtyHome is built.
            String listing = desk.publish("1002", "222222", "0101", "A", "S", 3000, 10, "1");
            Map<String, Object> twoSeconds = new HashMap<String, Object>();
            twoSeconds.put("DOWNTIME", 2);
            String bidding = desk.publish("1002", "222222", "0102", "B", "S", 3000, 10, "1", twoSeconds);
            desk.login("1001", "111111");
            desk.take("1001", "111111", "0101", "B", 3000, 10, listing);
            desk.take("1001", "111111", "0102", "B", 3000, 10, bidding);
            TradeDesk.settle(3000);

            AtyHome home = TradeDesk.show(AtyHome.class, new Intent());
            assertNotNull(TradeDesk.waitForRow(home, "螺纹钢", 10000));
            // rb_bid switches the summary tab, and waitForRow then polls up to 10 s for the other
            // product's row on that tab.
            home.findViewById(R.id.rb_bid).performClick();
            // rows above that move before the new deals come lay the list out again
            View list = home.findViewById(R.id.lv_summary_info);
            // Moving the list down one pixel keeps its height but changes its bounds, so the next
            // layout pass lays its rows out again.
            list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
            assertNotNull(TradeDesk.waitForRow(home, "热轧卷板", 10000));
            home.findViewById(R.id.rb_gp).performClick();
            assertNotNull(TradeDesk.waitForRow(home, "螺纹钢", 10000));
            // Back on the rb_gp tab, once the listing row is found, the product seen only on the
            // bid tab must be absent.
            assertNull(TradeDesk.rowWith(home.getWindow().getDecorView(), "热轧卷板"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void homeShowsTheBlockTilesAndATradeTileOpensTheMarket() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            AtyHome home = (AtyHome) TradeDesk.startHome();
            AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_menu_list);
            // the admin block list's valid rows, in sort_no order
            assertEquals("[钢材专区, 化工专区, 会员专场, 资讯中心, 仓储服务, 市场门户]", TradeDesk.texts(grid).toString());
            View tile = TradeDesk.viewWith(grid, "化工专区");
            // viewWith may return a text view nested inside a tile. Climbing parents to the grid's
            // direct child gives the item view that performItemClick and getPositionForView need.
            while (tile.getParent() != grid) {
                tile = (View) tile.getParent();
            }
            grid.performItemClick(tile, grid.getPositionForView(tile), 0);
            // Robolectric records the started intent rather than launching it, so the target class
            // is read from its component.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(AtyTabMarket.class.getName(), next.getComponent().getClassName());
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void pushedNotificationIsListedUnreadAndATapMarksItRead() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.startHome();
            // the push service gets a message from its server, shows it and tells the app's receiver
            Intent push = new Intent(RuntimeEnvironment.getApplication(), XGPushService.class)
                    .putExtra("msg_id", 20261216001L).putExtra("title", "交收提醒")
                    .putExtra("content", "合同 0001 请于今日付款").putExtra("notificationActionType", 1);
            // The service is created and started with the push intent, using flags 0 and start id
            // 1. TradeDesk.idle then runs whatever the service posted to the app.
            Robolectric.buildService(XGPushService.class, push).create().startCommand(0, 1);
            TradeDesk.idle();

            AtyMsgList list = TradeDesk.show(AtyMsgList.class, new Intent());
            View row = TradeDesk.waitForRow(list, "交收提醒", 5000);
            assertNotNull(TradeDesk.texts(list.getWindow().getDecorView()).toString(), row);
            assertTrue(TradeDesk.texts(row).contains("合同 0001 请于今日付款"));
            TextView title = (TextView) row.findViewById(R.id.tv_msg_title);
            // An unread title is white. After the tap opens AtyMsgInfoDetail with the title extra,
            // a new AtyMsgList must show the same title in gray, so the read state outlives the
            // first list screen.
            assertEquals(list.getResources().getColor(R.color.white), title.getCurrentTextColor());
            ListView rows = (ListView) row.getParent();
            rows.performItemClick(row, rows.getPositionForView(row), 0);
            Intent detail = shadowOf(list).getNextStartedActivity();
            assertEquals(AtyMsgInfoDetail.class.getName(), detail.getComponent().getClassName());
            assertEquals("交收提醒", detail.getStringExtra("title"));

            // back on the list, the message shows as read
            AtyMsgList again = TradeDesk.show(AtyMsgList.class, new Intent());
            title = (TextView) TradeDesk.waitForRow(again, "交收提醒", 5000).findViewById(R.id.tv_msg_title);
            assertEquals(list.getResources().getColor(R.color.gray), title.getCurrentTextColor());
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }
}
