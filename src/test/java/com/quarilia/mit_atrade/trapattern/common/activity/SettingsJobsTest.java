/*
 * Exercises AtySet and the screens it opens against the stub servers: the start-page choice and
 * version check, the hidden server-address form in AtySet_AboutUs, and mobile binding in
 * AtyBindMobile. Each test starts the stubs and the home screen, then shows AtySet. Screens that
 * AtySet starts are built from the intent Robolectric recorded. Results are read from the latest
 * toast, and the waitForToast helper polls until a toast contains the text it is given.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServers;

/** Settings, about us / server address test and bind mobile, opened as AtySet opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private StubServers stubs;
    private AtySet settings;

    @Before
    public void setUp() throws Exception {
        stubs = StubServers.start();
        TradeDesk.startHome();
        // AtyMine's set button opens it with a plain intent
        settings = TradeDesk.show(AtySet.class, new Intent());
    }

    @After
    public void tearDown() throws Exception {
        TradeDesk.close();
        stubs.close();
    }

    @Test
    public void startPageNeedsFavouritesAndVersionCheckSaysCurrent() throws Exception {
        TextView startPage = (TextView) settings.findViewById(R.id.tv_set_start_page);
        // The start page shows its default before anything is chosen.
        assertEquals("全部行情", startPage.getText().toString());

        // "自选行情" with no favourites is refused and nothing is stored
        settings.findViewById(R.id.layout_set_start_page).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the favourites choice; with no favourites saved, both the label and the
        // preference must stay unchanged.
        shadowOf(choice).clickOnItem(1);
        TradeDesk.idle();
        assertEquals("您还没有添加自选，请先添加自选", ShadowToast.getTextOfLatestToast());
        assertEquals("全部行情", startPage.getText().toString());
        // Null and empty both count as nothing stored.
        assertTrue(PreferenceUtil.getString(settings, "jqDefaultStartPage") == null
                || PreferenceUtil.getString(settings, "jqDefaultStartPage").isEmpty());

        settings.findViewById(R.id.layout_set_start_page).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TradeDesk.idle();
        // Choosing item 0 stores "1", not the item's index.
        assertEquals("1", PreferenceUtil.getString(settings, "jqDefaultStartPage"));

        // version check through the MIS adapter (MT1002): the stand-in has this version
        settings.findViewById(R.id.layout_set_version).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Polls in 50 ms steps for up to 10 s until the up-to-date toast appears; the assertion
        // after the loop reports a timeout.
        while (System.currentTimeMillis() < end && !"当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())) {
            TradeDesk.settle(50);
        }
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverAddressTestReportsAndKeepsTheAddressInUse() throws Exception {
        settings.findViewById(R.id.layout_set_about_us).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AtySet_AboutUs.class.getName(), intent.getComponent().getClassName());
        AtySet_AboutUs about = TradeDesk.show(AtySet_AboutUs.class, intent);
        String inUse = ATradeApp.serverUrl;

        // nine taps on the icon open the server address form, filled with the address in use
        for (int i = 0; i < 9; i++) {
            about.findViewById(R.id.set_aboutus_icon).performClick();
        }
        // The form is read through the public ipEdit and portEdit fields of AtySet_AboutUs.
        assertEquals("127.0.0.1", about.ipEdit.getText().toString());
        assertEquals("19103", about.portEdit.getText().toString());

        // The first tap on OK tests the address; once the test succeeds, the button's label turns
        // to 确定.
        about.okButton.performClick();
        waitForToast("连接");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("连接成功！"));
        assertEquals("确定", about.okButton.getText().toString());
        // Testing an address alone must not change ATradeApp.serverUrl.
        assertEquals(inUse, ATradeApp.serverUrl);

        // an address where nothing answers fails, and the address in use stays
        about.okButton.setText("测试连接");
        // Resetting the label and re-enabling the port field undoes what the successful test
        // changed, so the next tap tests again.
        about.portEdit.setEnabled(true);
        about.portEdit.setText("1");
        // Clearing the toast record stops the earlier success toast from satisfying the next wait.
        ShadowToast.reset();
        about.okButton.performClick();
        waitForToast("连接");
        // Port 1 is expected to fail, and the failed test must leave serverUrl as it was.
        assertEquals("连接失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(inUse, ATradeApp.serverUrl);
    }

    @Test
    public void cancelOnTheServerAddressFormKeepsRequestsWorking() throws Exception {
        settings.findViewById(R.id.layout_set_about_us).performClick();
        AtySet_AboutUs about = TradeDesk.show(AtySet_AboutUs.class, TradeDesk.waitForStart(settings, 1000));
        for (int i = 0; i < 9; i++) {
            about.findViewById(R.id.set_aboutus_icon).performClick();
        }
        // The form is cancelled and the screen finished, so the next request shows whether
        // cancelling altered the address.
        about.serverDialog.findViewById(R.id.btnServerCancel).performClick();
        about.finish();

        // the version check goes to the address in use
        settings.findViewById(R.id.layout_set_version).performClick();
        assertTrue(TradeDesk.latestToast(), TradeDesk.waitForToast("当前已是最新版本", 10000));
    }

    @Test
    public void bindMobileNeedsTheSmsCodeAndTheAgreement() throws Exception {
        // Binding works on the session, so the desk logs in as 1001 first.
        TradeDesk.bind().login("1001", "111111");
        settings.findViewById(R.id.layout_set_bind_mobile).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AtyBindMobile.class.getName(), intent.getComponent().getClassName());
        AtyBindMobile bind = TradeDesk.show(AtyBindMobile.class, intent);

        ((EditText) bind.findViewById(R.id.et_bind_mobile)).setText("13800138000");
        // After this tap, the code that was sent is read from the screen's private checkCode
        // field, with a wait of up to 10 s.
        bind.findViewById(R.id.btn_bind_get_code).performClick();
        // the code the stand-in sent by SMS (MT1005)
        String code = (String) TradeDesk.waitForField(bind, "checkCode", 10000);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.et_bind_code)).setText(code + "0");
        // Appending a digit makes the code wrong, so submit must be refused with the wrong-code
        // toast.
        bind.findViewById(R.id.btn_bind_submit).performClick();
        assertEquals("验证码输入不正确！", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.et_bind_code)).setText(code);
        bind.findViewById(R.id.btn_bind_submit).performClick();
        // With the right code but the agreement unticked, submit is refused again.
        assertEquals("只有同意协议才可以绑定!", ShadowToast.getTextOfLatestToast());

        ((CheckBox) bind.findViewById(R.id.cb_bind_agree)).setChecked(true);
        bind.findViewById(R.id.btn_bind_submit).performClick();
        waitForToast("手机绑定");
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        // A successful bind finishes the screen.
        assertTrue(bind.isFinishing());
    }

    /**
     * Polls in 50 ms steps for up to 15 s until the latest toast contains part; it never fails on
     * a timeout, so callers assert the toast afterwards.
     */
    private static void waitForToast(String part) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end
                && (ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().contains(part))) {
            TradeDesk.settle(50);
        }
    }
}
