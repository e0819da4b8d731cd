/*
 * Runs the app start through AppStart.start in three set-ups. With StubServers running, it must
 * land on AtyHome with the server addresses and catalogue lists filled. With no servers, it must
 * stay on AtyWelcome under a connection-failure dialog. With a seed whose block rows are all
 * switched off, it must still reach AtyHome, with an empty block list.
 */
package com.quarilia.mit_atrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        // No StubServers are started here, so the start gets no answer, and the 30 s timeout
        // bounds the wait before the welcome screen and its dialog are read.
        AppStart.Landing landing = AppStart.start(30000);
        assertTrue(landing.screen instanceof AtyWelcome);
        assertNotNull(landing.dialog);
        assertTrue(AppStart.visibleTexts(landing.dialog.getWindow().getDecorView()).contains("服务器连接失败，请稍后再试"));
    }

    @Test
    public void startReachesHomeWhenNoBlockIsValid() throws Exception {
        // every block switched off in the admin (valid 0): there is no block image to wait for
        File seed = File.createTempFile("seed", ".txt");
        String text = new String(Files.readAllBytes(new File("stubs/server/seed.txt").toPath()), StandardCharsets.UTF_8);
        int start = text.indexOf("[blocks]");
        int end = text.indexOf("\n\n", start);
        // Only the [blocks] section, up to its first blank line, is rewritten. A row such as
        // 3|name|2|1|… becomes 3|name|2|0|…, and rows in other sections keep their flag.
        text = text.substring(0, start) + text.substring(start, end).replaceAll("(?m)^(\\d+\\|[^|]*\\|\\d)\\|1\\|", "$1|0|")
                + text.substring(end);
        Files.write(seed.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.seed", seed.getPath());
        // stub.seed is cleared in finally right after StubServers.start, so the property does not
        // stay set for the tests that follow, even if start throws.
        StubServers stubs;
        try {
            stubs = StubServers.start();
        } finally {
            System.clearProperty("stub.seed");
        }
        try {
            AppStart.Landing landing = AppStart.start(30000);
            assertTrue(landing.screen.getClass().getName(), landing.screen instanceof AtyHome);
            assertEquals(0, ATradeApp.blockList.size());
        } finally {
            stubs.close();
            seed.delete();
        }
    }
}
