/*
 * Opens the change-password form the way a trader reaches it from the account page, submits a new
 * password, and checks both how the app reacts and what the server then stores. The setup starts
 * the stub servers, logs in as 1001, shows AtyMine and follows one click to the form, which it
 * keeps for the test. Teardown closes the desk and then the stubs. The test expects the app to
 * move to the login screen with a toast, then asks the server directly whether the new password
 * now counts as the current one.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.activity.Mt1103Api;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/** Changing the login password from the "mine" page, as trader 1001. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StubServers stubs;
    private Activity form;

    @Before
    public void openTheForm() throws Exception {
        stubs = StubServers.start();
        TradeDesk.open("1001", "111111");
        AtyMine mine = TradeDesk.show(AtyMine.class, new Intent());
        // The assertion below relies on this click starting AtyChangePwd within 5 s.
        mine.findViewById(R.id.ll_address_managment).performClick();
        form = TradeDesk.next(mine, 5000);
        assertTrue(form instanceof AtyChangePwd);
    }

    @After
    public void stop() throws Exception {
        TradeDesk.close();
        stubs.close();
    }

    private void fill(String current, String next, String repeat) {
        ((EditText) form.findViewById(R.id.trade_funds_change_pwd_edit_current)).setText(current);
        ((EditText) form.findViewById(R.id.trade_funds_change_pwd_edit_new)).setText(next);
        ((EditText) form.findViewById(R.id.trade_funds_change_pwd_edit_repeat)).setText(repeat);
        // Submit is tapped last, so it sends whatever the three fields hold at that moment.
        form.findViewById(R.id.trade_funds_change_pwd_btn_submit).performClick();
    }

    @Test
    public void changedPasswordReachesTheServerAndAsksForANewLogin() throws Exception {
        fill("111111", "654321", "654321");
        // The wait of up to 10 s covers the server round trip before the login screen starts.
        Activity login = TradeDesk.next(form, 10000);
        assertTrue(login instanceof AtyLogin);
        assertTrue(TradeDesk.waitForToast("请重新登录", 1000));
        // the server now takes the new password as the current one
        Map<String, Object> check = new HashMap<String, Object>();
        check.put("pwd", "654321");
        check.put("newPwd", "654321");
        // This passes only if the server stored the change, because 654321 is sent as the current
        // password; on failure the message prints the request map.
        assertEquals(String.valueOf(check), "000000", new Mt1103Api().queryMt1103(check).get("STATE"));
    }
}
