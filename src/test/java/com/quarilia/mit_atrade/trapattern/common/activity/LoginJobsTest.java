/*
 * Drives the login screen against the stub servers: a good login, a wrong password, a bad check
 * code, a retry after a refusal, and opening an account from the sign-up screen, then logging in
 * with it. Every test starts on a fresh home screen with the desk bound. Waits are polling loops
 * that settle the main looper and read Robolectric's records of toasts, popups and started
 * intents. Each loop therefore has a time limit rather than a callback, and the assertion after it
 * is what reports a timeout.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServers;

/** Log in: AtyLogin against the stand-in trade server, and the refusals on its path; sign-up from it. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StubServers stubs;

    @Before
    public void setUp() throws Exception {
        stubs = StubServers.start();
        TradeDesk.startHome();
        TradeDesk.bind();
    }

    @After
    public void tearDown() throws Exception {
        TradeDesk.close();
        stubs.close();
    }

    @Test
    public void loginWithSeedTraderOpensHomeWithTheSession() throws Exception {
        AtyLogin login = TradeDesk.fillLogin("1001", "111111");
        login.findViewById(R.id.trade_btn_login).performClick();

        // Waits up to 20 s for the started screen; a null here means the login never finished, and
        // the message says so.
        Intent next = TradeDesk.waitForStart(login, 20000);
        assertNotNull("login opened no screen", next);
        assertEquals(AtyHome.class.getName(), next.getComponent().getClassName());
        // 0101 then 2442 then the web middleware token login filled the session
        assertTrue(ATradeApp.isLoggedIn);
        assertNotNull(ATradeApp.token);
        // The firm name comes back from the server's account record, so this shows the session
        // holds server data and not just the typed id.
        assertEquals("华东钢贸有限公司", ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmName());
        // "save account" is ticked by default: the account is offered next time
        assertTrue(PreferenceUtil.getString(login, "jq_user_list").contains("1001"));
    }

    @Test
    public void wrongPasswordShowsTheServersRefusalAndStaysOnLogin() throws Exception {
        AtyLogin login = TradeDesk.fillLogin("1001", "999999");
        login.findViewById(R.id.trade_btn_login).performClick();

        long end = System.currentTimeMillis() + 15000;
        // Polls every 30 ms, pumping the looper, until the refusal toast appears or 15 s pass; the
        // assertion after the loop reports a timeout.
        while (System.currentTimeMillis() < end && !"交易员代码或密码错误".equals(ShadowToast.getTextOfLatestToast())) {
            TradeDesk.idle();
            Thread.sleep(30);
        }
        assertEquals("交易员代码或密码错误", ShadowToast.getTextOfLatestToast());
        // One more second lets any late screen start show up before the test checks that none did.
        TradeDesk.settle(1000);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ATradeApp.isLoggedIn);
    }

    @Test
    public void wrongCheckCodeIsRefusedBeforeAnythingIsSent() throws Exception {
        AtyLogin login = TradeDesk.fillLogin("1001", "111111");
        ((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText("@@@@");
        login.findViewById(R.id.trade_btn_login).performClick();
        // Only 1.5 s with no polling, since the refusal is expected without any server reply.
        TradeDesk.settle(1500);

        assertEquals("验证码输入不正确！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ATradeApp.isLoggedIn);
    }

    /** 快速开户 from the login screen, its pickers from the stand-in; the new trader then logs in. */
    @Test
    public void signUpFromLoginOpensAnAccountThatLogsIn() throws Exception {
        AtyLogin login = TradeDesk.show(AtyLogin.class, new Intent());
        login.findViewById(R.id.trade_btn_sign_up).performClick();
        AtySignUp up = TradeDesk.show(AtySignUp.class, TradeDesk.waitForStart(login, 5000));
        // certificate types, then banks, then open banks, then the check code shown on its button
        View code = up.findViewById(R.id.trade_btn_check_code);
        // The check-code button's visibility is the readiness signal; after 15 s the loop gives up
        // and the picks below fail instead.
        for (long end = System.currentTimeMillis() + 15000; code.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            TradeDesk.settle(100);
        }
        // Each pick must find its row, or the test fails with the missing text in the message.
        pick(up, R.id.tv_certificate_type, "居民身份证");
        pick(up, R.id.tv_bank_type, "中信异度支付（推荐使用）");
        pick(up, R.id.tv_open_bank_type, "中信银行");
        ((EditText) up.findViewById(R.id.edit_mobile_number)).setText("13800138000");
        ((EditText) up.findViewById(R.id.edit_user_name)).setText("张三");
        ((EditText) up.findViewById(R.id.edit_certificate_val)).setText("11010519491231002X");
        ((EditText) up.findViewById(R.id.tv_bank_val)).setText("6226090000000048");
        ((EditText) up.findViewById(R.id.trade_edit_login_check_code)).setText(TradeDesk.text(up, R.id.trade_btn_check_code));
        // The check code was copied from the button's own text, so the code sent matches what the
        // screen drew.
        up.findViewById(R.id.trade_btn_sign_up).performClick();

        View tip = TradeDesk.latestPopup();
        // Re-reads the latest popup on each pass, because the result popup can be newer than the
        // first one read.
        for (long end = System.currentTimeMillis() + 15000; !TradeDesk.hasText(tip, "开户成功")
                && System.currentTimeMillis() < end; tip = TradeDesk.latestPopup()) {
            TradeDesk.settle(100);
        }
        assertTrue("not signed up: " + TradeDesk.latestToast(), TradeDesk.hasText(tip, "开户成功"));
        String said = ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString();
        // find() allows text around the match; for a tip ending in 登录账号为：1003，密码：123456, group 1
        // is 1003 and group 2 is 123456.
        Matcher m = Pattern.compile("登录账号为：(\\d+)，密码：(\\d+)").matcher(said);
        assertTrue(said, m.find());
        tip.findViewById(R.id.btn_tw_ok).performClick();
        // Tapping OK on the tip must finish the sign-up screen.
        assertTrue(up.isFinishing());
        // Logging in with the issued pair and reading the entered name back as the firm name
        // proves the server created the account.
        TradeDesk.open(m.group(1), m.group(2));
        assertEquals("张三", ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmName());
    }

    /** Opens a picker and clicks the row that shows the text. */
    private static void pick(AtySignUp up, int picker, String text) throws Exception {
        up.findViewById(picker).performClick();
        // The picker's popup gets 200 ms to appear before it is searched.
        TradeDesk.settle(200);
        View row = TradeDesk.rowWith(TradeDesk.latestPopup(), text);
        assertNotNull(text + " not offered", row);
        ListView list = (ListView) row.getParent();
        // The click goes through the ListView so its item-click listener runs, which a plain click
        // on the row view would not trigger.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void secondTryAfterARefusalLogsIn() throws Exception {
        AtyLogin login = TradeDesk.show(AtyLogin.class, new Intent());
        // Both tries use the same screen, so the second one shows that a refusal leaves the form
        // usable.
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
        // checkCode is private, so reflection reads the code the screen drew and the form can be
        // filled in correctly.
        Field code = AtyLogin.class.getDeclaredField("checkCode");
        code.setAccessible(true);
        // Waits up to 100 passes of 50 ms for the code to be drawn; if it never is, null is typed
        // into the field.
        for (int i = 0; i < 100 && code.get(login) == null; i++) {
            TradeDesk.settle(50);
        }
        ((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
        ((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText((String) code.get(login));
        ((CheckBox) login.findViewById(R.id.chk_agree)).setChecked(true);
        // The agreement box is ticked before the tap, along with the three fields.
        login.findViewById(R.id.trade_btn_login).performClick();
    }
}
