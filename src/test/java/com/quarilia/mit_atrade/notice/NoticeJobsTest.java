/*
 * Tests the home page's banners, the notice list, search and detail pages, and the industry
 * information page. Before each test the servers start and the home activity is launched through
 * TradeDesk.startHome. Tests click on AtyHome, take the started Intent from its shadow and show
 * the next activity with it. The notice tests read the activities' fields directly (announcements,
 * pageIndex, refreshListener) and call the pull-up listener themselves. waitForRows polls such a
 * list until it reaches the expected size.
 */
package com.quarilia.mit_atrade.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.information.activity.AtyInformation;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trade.TradeDesk;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServers;

/** A banner's page and notices (list with paging, keyword search, detail), opened from AtyHome; industry information. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    private StubServers stubs;
    private AtyHome home;

    @Before
    public void setUp() throws Exception {
        stubs = StubServers.start();
        // The result of startHome is cast to AtyHome for the banner and notice views.
        home = (AtyHome) TradeDesk.startHome();
    }

    @After
    public void tearDown() throws Exception {
        // The desk closes before the servers.
        TradeDesk.close();
        stubs.close();
    }

    @Test
    public void tappedBannerOpensItsPageInTheMall() throws Exception {
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.view_pager);
        // the pager scrolls on every 2 s; pages built after the banners came carry them
        View banner = null;
        // Each pass advances the looper 2.1 s, past one 2 s scroll, settles 100 ms, then takes the
        // first pager child that has a click listener. The loop repeats for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && banner == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            TradeDesk.settle(100);
            for (int i = 0; i < pager.getChildCount() && banner == null; i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    banner = pager.getChildAt(i);
                }
            }
        }
        assertNotNull("no banner shown", banner);
        banner.performClick();
        // The banner's click must start AtyMall; getNextStartedActivity returns that Intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AtyMall.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The url extra points at the local server on port 19103 and ends with the banner's id.
        assertTrue(url, url.startsWith("http://127.0.0.1:19103/admin/controller/rotate/viewApp?id="));

        AtyMall mall = TradeDesk.show(AtyMall.class, intent);
        // The title comes from the title extra, and the WebView must load exactly the url extra.
        assertEquals(intent.getStringExtra("title"), ((TextView) mall.findViewById(R.id.trade_tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void noticeListPagesByFiveAndOpensTheDetail() throws Exception {
        home.findViewById(R.id.imv_more_news).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        AtyAnnounce list = TradeDesk.show(AtyAnnounce.class, intent);
        // The first page holds five notices.
        waitForRows(list.announcements, 5);
        // Waits up to 5 seconds for this notice's row; only its presence matters.
        TradeDesk.rowTexts(list, "关于调整钢材品种交易保证金比例的通知", 5000);

        // pull up: page 2 holds the sixth notice; a second pull-up while it loads is dropped and
        // keeps the page number; page 3 is empty and the page number steps back
        list.refreshListener.onPullUpToRefresh();
        list.refreshListener.onPullUpToRefresh();
        waitForRows(list.announcements, 6);
        assertEquals(2, list.pageIndex);
        // The sixth notice, at index 5, comes from page 2.
        assertEquals("交易系统升级维护公告", list.announcements.get(5).get("title"));
        list.refreshListener.onPullUpToRefresh();
        // The third pull-up brings nothing back; after 1.5 s the list still holds six items and
        // the no_more_data toast has shown.
        TradeDesk.settle(1500);
        assertEquals(6, list.announcements.size());
        assertEquals(2, list.pageIndex);
        assertEquals(list.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());

        // a row of the list (after its header row) opens that notice's page
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview_msg_list)).getRefreshableView();
        // With a null view, position 2 is passed to the item click listener; the URL check shows
        // it opens the notice with id 2.
        rows.performItemClick(null, 2, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AtyAnnounceDetails.class.getName(), detail.getComponent().getClassName());
        AtyAnnounceDetails page = TradeDesk.show(AtyAnnounceDetails.class, detail);
        // The detail WebView loads the announcement view under ATradeApp.baseUrl.
        assertEquals(ATradeApp.baseUrl + "/admin/controller/announcement/viewApp?id=2",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void searchNeedsAKeywordAndFindsTheMatchingNotice() throws Exception {
        home.findViewById(R.id.imv_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        AtyAnnounceSearch search = TradeDesk.show(AtyAnnounceSearch.class, intent);

        ((EditText) search.findViewById(R.id.edit_key_words)).setText("  ");
        // Spaces alone count as no keyword, so the search is refused with a toast.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入查询关键字！", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.edit_key_words)).setText("休市");
        search.findViewById(R.id.btn_search).performClick();
        waitForRows(search.announcements, 1);
        // Settles another 500 ms so that any late extra row would arrive before the count is
        // checked again.
        TradeDesk.settle(500);
        assertEquals(1, search.announcements.size());
        TradeDesk.rowTexts(search, "五一劳动节休市安排", 5000);
    }

    @Test
    public void industryInformationShowsItsColumnsAndTheFirstColumnsArticles() throws Exception {
        AtyInformation information = TradeDesk.show(AtyInformation.class, new Intent());
        // Waits up to 10 seconds for an article of the first column; the column list must also
        // show 化工市场.
        assertNotNull(TradeDesk.waitForRow(information, "交收仓库年检工作全面展开", 10000));
        assertTrue(TradeDesk.hasText(information.getWindow().getDecorView(), "化工市场"));
        TradeDesk.close();
    }

    /**
     * Polls every 50 ms for up to 10 seconds until the list holds at least count items, then
     * asserts that it holds exactly count, so a list that grows past count fails.
     */
    private static void waitForRows(java.util.List<?> rows, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && rows.size() < count) {
            TradeDesk.settle(50);
        }
        assertNotNull(rows);
        assertEquals(count, rows.size());
    }
}
