package com.quarilia.mit_atrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/** The start job: from the launcher to the home screen against the stand-ins, and its error path. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesHomeWithBaseInfoAndBlocks() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            AppStart.Landing landing = AppStart.start(60000);
            assertTrue(landing.screen.getClass().getName(), landing.screen instanceof AtyHome);
            // the probe pointed every address at the stand-ins, GP_BASE filled the ware catalogue
            assertEquals("127.0.0.1:19101", ATradeApp.serverAddress);
            assertEquals("127.0.0.1:19102", ATradeApp.marketServerAddress);
            assertEquals("http://127.0.0.1:19103", ATradeApp.serverUrl);
            assertTrue(ATradeApp.wareKindList.size() > 0);
            assertTrue(ATradeApp.blockList.size() > 0);
        } finally {
            stubs.close();
        }
    }

    @Test
    public void serverThatDoesNotAnswerLeavesTheWelcomeScreenWithItsMessage() throws Exception {
        AppStart.Landing landing = AppStart.start(30000);
        assertTrue(landing.screen instanceof AtyWelcome);
        assertNotNull(landing.dialog);
        assertTrue(AppStart.visibleTexts(landing.dialog.getWindow().getDecorView()).contains("服务器连接失败，请稍后再试"));
    }
}
