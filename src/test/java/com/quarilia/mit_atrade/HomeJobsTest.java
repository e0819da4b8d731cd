package com.quarilia.mit_atrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/** J03 home dashboard and J07 update check, as AtyHome runs them on each resume. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void homeShowsMarqueeAndTheThreeLatestNotices() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            AtyHome home = (AtyHome) TradeDesk.startHome();
            TextView marquee = (TextView) home.findViewById(R.id.marquee_view);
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
}
