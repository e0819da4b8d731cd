/*
 * Checks both ways of logging out: from AtyMine, and from the side menu of the wallet's funds
 * pages. Each test starts the stub servers, logs in as 1001 and confirms through the shared
 * LogoutDialog popup. It then asserts that the stored trader id is gone, that the login screen was
 * started and that the screen which logged out is finishing. The finally block closes the desk and
 * then the stubs, even when an assertion fails.
 */
package com.quarilia.mit_atrade.trapattern.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMine;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServers;

/** Log out from the "Mine" screen and from the funds pages' side menu: the session is dropped, login shown. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobsTest {

    @Test
    public void logoutFromMineClearsTheSessionAndOpensLogin() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            // A trader id present before logout is what makes the null check after it meaningful.
            assertNotNull(ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());

            AtyMine mine = TradeDesk.show(AtyMine.class, new Intent());
            // Gives the page half a second to finish its startup work before the logout tap.
            TradeDesk.settle(500);
            mine.findViewById(R.id.txt_logout).performClick();
            assertTrue(LogoutDialog.popup.isShowing());
            // The confirm button is found in the popup's content view, not in the activity's
            // layout.
            LogoutDialog.popup.getContentView().findViewById(R.id.logout_bt_sure).performClick();

            assertNull(ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
            // Logout must also stop TradeBackService: Robolectric records stopped services, and
            // the first one it recorded has to be this one.
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            assertEquals(TradeBackService.class.getName(), stopped.getComponent().getClassName());
            Intent next = shadowOf(mine).getNextStartedActivity();
            assertEquals(AtyLogin.class.getName(), next.getComponent().getClassName());
            assertTrue(mine.isFinishing());
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    @Test
    public void logoutFromTheFundsSideMenuOpensLogin() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            AtyMine mine = TradeDesk.show(AtyMine.class, new Intent());
            // the wallet's funds pages read the sub-accounts this page loads: tapped once the balance shows
            long end = System.currentTimeMillis() + 10000;
            // Polls in 100 ms steps for up to 10 s until the balance text is non-empty; after a
            // timeout the test carries on and the tap may find no data.
            while (System.currentTimeMillis() < end && TradeDesk.text(mine, R.id.txt_balance).isEmpty()) {
                TradeDesk.settle(100);
            }
            mine.findViewById(R.id.rl_my_wallet).performClick();
            // The wallet tap only records a start intent, so the activity is built from the intent
            // captured within 5 s.
            AtyFragmentTransactionMore wallet = TradeDesk.show(AtyFragmentTransactionMore.class, TradeDesk.waitForStart(mine, 5000));
            wallet.findViewById(R.id.trade_more_ibtn_more).performClick();
            wallet.findViewById(R.id.sd_menu_item_logout).performClick();
            LogoutDialog.popup.getContentView().findViewById(R.id.logout_bt_sure).performClick();

            // Here the login start comes from the wallet screen, not from AtyMine, and gets up to
            // 10 s because the logout goes through the servers.
            Intent next = TradeDesk.waitForStart(wallet, 10000);
            assertEquals(AtyLogin.class.getName(), next.getComponent().getClassName());
            assertNull(ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
            assertTrue(wallet.isFinishing());
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }
}
