/*
 * Checks that a second login by the same trader from another connection makes this app show the
 * notice "当前账户已在其他终端登录" and log out. The test starts the servers through StubServers, logs in
 * trader 1001 through TradeDesk and shows home. It then opens its own socket to the trade port and
 * sends a 0101 login for 1001, encoded while ATradeApp.sessionKey is null. It polls for the
 * notice, taps its positive button, and checks three things: the stored account has no trader id,
 * the next started screen is AtyHome, and that screen carries FLAG_ACTIVITY_CLEAR_TASK. The
 * finally block closes the socket, then the desk, then the servers.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trade.utils.TradeMessageCodec;

import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServers;

/** The same trader logs in on another terminal; the screen shown says so and logs this one out. */
@RunWith(RobolectricTestRunner.class)
public class KickedOutJobsTest {

    @Test
    public void loginElsewhereShowsTheNoticeAndLogsOutToHome() throws Exception {
        // The servers must be up before TradeDesk.open logs in, and they are closed last in the
        // finally block.
        StubServers stubs = StubServers.start();
        Socket other = null;
        try {
            // settle(500) gives the home screen and the first login's traffic time to finish
            // before the second login arrives.
            TradeDesk.open("1001", "111111").showHome();
            TradeDesk.settle(500);

            // the other terminal: a fresh client's 0101 (default key) on its own connection
            Map<String, Object> login = new LinkedHashMap<String, Object>();
            login.put("TRADERNO", "1001");
            login.put("FLAG", "A");
            login.put("TRADEPWD", "111111");
            // The live session key is saved and restored in the finally block, so the first
            // terminal keeps its key even if encoding throws.
            String key = ATradeApp.sessionKey;
            byte[] packet;
            // With the key cleared, the codec encodes the packet as it would for a client that has
            // not logged in yet.
            ATradeApp.sessionKey = null;
            try {
                packet = TradeMessageCodec.encodeRequest(login, "0101");
            } finally {
                ATradeApp.sessionKey = key;
            }
            // body length in the first two bytes, as TradeBackService sends it
            packet[0] = (byte) ((packet.length - 32) / 256);
            packet[1] = (byte) ((packet.length - 32) % 256);
            // A separate socket makes the server see a second terminal, not a repeat request on
            // the app's own connection.
            other = new Socket("127.0.0.1", StubServers.TRADE_PORT);
            OutputStream out = other.getOutputStream();
            out.write(packet);
            out.flush();

            AlertDialog dialog = null;
            // Polls for at most 10 s. Each pass settles 50 ms so the main looper can create and
            // show the dialog.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && dialog == null) {
                TradeDesk.settle(50);
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                // Both isShowing and the exact message are checked, because the latest dialog may
                // be some other, earlier dialog.
                if (latest != null && latest.isShowing()
                        && "当前账户已在其他终端登录".equals(shadowOf(latest).getMessage().toString())) {
                    dialog = latest;
                }
            }
            assertNotNull("no notice of the login elsewhere", dialog);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // screens started before the notice
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // idle() runs the main-thread work queued by the click, including the logout and the
            // new activity start.
            TradeDesk.idle();

            // A null trader id shows that the account stored under ATradeApp.pattern was cleared
            // by the logout.
            assertNull(ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(AtyHome.class.getName(), next.getComponent().getClassName());
            // Masking with the flag checks that CLEAR_TASK is set, whatever other flags the intent
            // also has.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } finally {
            // other stays null if the socket could not be opened, so the check avoids a
            // NullPointerException that would skip the remaining cleanup.
            if (other != null) {
                other.close();
            }
            TradeDesk.close();
            stubs.close();
        }
    }
}
