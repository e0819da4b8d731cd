package com.quarilia.mit_atrade.trapattern.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.CommonJobs;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServers;

/** J08 log in: AtyLogin against the stand-in trade server, and the refusals on its path. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StubServers stubs;

    @Before
    public void setUp() throws Exception {
        stubs = StubServers.start();
        CommonJobs.startHome();
        CommonJobs.bindTradeService();
    }

    @After
    public void tearDown() throws Exception {
        CommonJobs.stopTradeService();
        stubs.close();
    }

    @Test
    public void loginWithSeedTraderOpensHomeWithTheSession() throws Exception {
        ActivityController<AtyLogin> controller = CommonJobs.openLogin("1001", "111111");
        AtyLogin login = controller.get();
        login.findViewById(R.id.trade_btn_login).performClick();

        Intent next = CommonJobs.waitForStart(login, 20000);
        assertNotNull("login opened no screen", next);
        assertEquals(AtyHome.class.getName(), next.getComponent().getClassName());
        // 0101 then 2442 then the web middleware token login filled the session
        assertTrue(ATradeApp.isLoggedIn);
        assertNotNull(ATradeApp.token);
        assertEquals("华东钢贸有限公司", ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmName());
        // "save account" is ticked by default: the account is offered next time
        assertTrue(PreferenceUtil.getString(login, "jq_user_list").contains("1001"));
    }

    @Test
    public void wrongPasswordShowsTheServersRefusalAndStaysOnLogin() throws Exception {
        ActivityController<AtyLogin> controller = CommonJobs.openLogin("1001", "999999");
        AtyLogin login = controller.get();
        login.findViewById(R.id.trade_btn_login).performClick();

        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !"交易员代码或密码错误".equals(ShadowToast.getTextOfLatestToast())) {
            CommonJobs.idle();
            Thread.sleep(30);
        }
        assertEquals("交易员代码或密码错误", ShadowToast.getTextOfLatestToast());
        CommonJobs.settle(1000);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ATradeApp.isLoggedIn);
    }

    @Test
    public void wrongCheckCodeIsRefusedBeforeAnythingIsSent() throws Exception {
        ActivityController<AtyLogin> controller = CommonJobs.openLogin("1001", "111111");
        AtyLogin login = controller.get();
        ((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText("@@@@");
        login.findViewById(R.id.trade_btn_login).performClick();
        CommonJobs.settle(1500);

        assertEquals("验证码输入不正确！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ATradeApp.isLoggedIn);
    }

    @Test
    public void secondTryAfterARefusalLogsIn() throws Exception {
        AtyLogin login = TradeDesk.show(AtyLogin.class, new Intent());
        send(login, "1001", "999999");
        assertTrue(TradeDesk.waitForToast("交易员代码或密码错误", 15000));
        send(login, "1001", "111111");

        Intent next = TradeDesk.waitForStart(login, 20000);
        assertNotNull(TradeDesk.latestToast(), next);
        assertEquals(AtyHome.class.getName(), next.getComponent().getClassName());
        assertEquals("华东钢贸有限公司", ATradeApp.settings.getUserAccount().getFirmName());
    }

    /** Fills in the form as a person does (with the check code the screen drew) and taps login. */
    private static void send(AtyLogin login, String account, String password) throws Exception {
        Field code = AtyLogin.class.getDeclaredField("checkCode");
        code.setAccessible(true);
        for (int i = 0; i < 100 && code.get(login) == null; i++) {
            TradeDesk.settle(50);
        }
        ((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
        ((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText((String) code.get(login));
        ((CheckBox) login.findViewById(R.id.chk_agree)).setChecked(true);
        login.findViewById(R.id.trade_btn_login).performClick();
    }
}
