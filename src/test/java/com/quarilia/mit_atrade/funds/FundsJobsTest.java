/*
 * Drives the funds screens reached from trader 1001's AtyMine page under Robolectric, against
 * servers that StubServers starts for each test. Setup logs in, shows AtyMine and polls until
 * ATradeApp.subAccountList is filled; teardown closes the desk before the servers. Each test opens
 * a page by clicking a row on AtyMine, and the money-moving tests then go through fundsLogin,
 * which waits until the user account holds a bank account number. Balances are read from the
 * server with requestZB0102 before and after each move, so the checks do not depend on what the
 * screens show.
 */
package com.quarilia.mit_atrade.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/**
 * Funds jobs from the "mine" page as trader 1001: funds details, recharge, withdraw,
 * transfer records, remaining quantity/balance query, funds login.
 */
@RunWith(RobolectricTestRunner.class)
public class FundsJobsTest {

    /**
     * Started anew in logIn and closed in stop for every test.
     */
    private StubServers stubs;
    /**
     * The page each test starts from; open clicks its rows.
     */
    private AtyMine mine;

    @Before
    public void logIn() throws Exception {
        stubs = StubServers.start();
        TradeDesk.open("1001", "111111");
        mine = TradeDesk.show(AtyMine.class, new Intent());
        // Polls for up to 10 seconds, settling 50 ms a pass, since the sub-account list is filled
        // only after the page has shown.
        long end = System.currentTimeMillis() + 10000;
        while (ATradeApp.subAccountList.isEmpty() && System.currentTimeMillis() < end) {
            TradeDesk.settle(50);
        }
        // Fails the setup at once when the list stayed empty, instead of letting a test fail later
        // on missing accounts.
        assertFalse("sub-accounts loaded", ATradeApp.subAccountList.isEmpty());
    }

    @After
    public void stop() throws Exception {
        // The desk closes before the servers it talks to.
        TradeDesk.close();
        stubs.close();
    }

    /**
     * Clicks the row with the given view id on AtyMine and returns the activity that click
     * started, waiting up to 5 seconds for it.
     */
    private Activity open(int row) throws Exception {
        mine.findViewById(row).performClick();
        return TradeDesk.next(mine, 5000);
    }

    /** Logs in to the funds account on the page that a funds page shows first. */
    private void fundsLogin(Activity more) throws Exception {
        // Either the login title text or the presence of the password field counts as proof that
        // the login form is showing.
        assertTrue(TradeDesk.waitForText(more, "资金登录", 5000) || more.findViewById(R.id.trade_funds_login_edit_pwd) != null);
        ((EditText) more.findViewById(R.id.trade_funds_login_edit_pwd)).setText("123456");
        more.findViewById(R.id.trade_funds_login_btn_submit).performClick();
        long end = System.currentTimeMillis() + 10000;
        // A stored bank account number marks a finished login; the loop waits up to 10 seconds for
        // it, then settles another 300 ms before the caller fills the form.
        while (ATradeApp.settings.getUserAccount().getCustBankAcctNo() == null && System.currentTimeMillis() < end) {
            TradeDesk.settle(50);
        }
        TradeDesk.settle(300);
    }

    /**
     * Returns the usable balance as the server's raw string. It settles 500 ms, queries company
     * 10100, parses DATAS as a JSON object and its DATA as an array, and reads USEMONEY from the
     * first row. An empty array makes rows.get(0) throw.
     */
    private static String available() throws InterruptedException {
        TradeDesk.settle(500);
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("COMPANY_ID", "10100");
        Map<String, Object> result = new AuctionRequestApi().requestZB0102(request);
        Map<?, ?> datas = JSON.parseObject(String.valueOf(result.get("DATAS")));
        List<Map> rows = JSON.parseArray(String.valueOf(datas.get("DATA")), Map.class);
        return String.valueOf(rows.get(0).get("USEMONEY"));
    }

    /**
     * Waits up to 5 seconds for the dialog showing the given text and presses its positive button.
     */
    private static void confirm(String text) throws Exception {
        Dialog dialog = TradeDesk.waitForDialog(text, 5000);
        dialog.findViewById(R.id.message_positive).performClick();
    }

    @Test
    public void fundsDetailShowsTheAccountsMoney() throws Exception {
        Activity more = open(R.id.rl_my_wallet);
        // The wallet row leads to AtyFragmentTransactionMore; the text 100001 is awaited as the
        // sign that its details have loaded.
        assertTrue(more instanceof AtyFragmentTransactionMore);
        assertTrue(TradeDesk.waitForText(more, "100001", 10000));
        // Collects all texts under the window's decor view; the list itself serves as the failure
        // message.
        List<String> texts = TradeDesk.texts(more.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("期初资金"));
        assertTrue(texts.toString(), texts.contains("5000000"));
    }

    @Test
    public void fundsLoginStoresTheBankAccount() throws Exception {
        Activity login = open(R.id.ll_invoice_managment);
        // ll_invoice_managment opens AtyFundsLogin, whose password goes into the field with the
        // change_pwd ids.
        assertTrue(login instanceof AtyFundsLogin);
        ((EditText) login.findViewById(R.id.trade_funds_change_pwd_edit_new)).setText("123456");
        login.findViewById(R.id.trade_funds_change_pwd_btn_submit).performClick();
        Activity back = TradeDesk.next(login, 10000);
        assertTrue(back instanceof AtyMine);
        // A successful login returns to AtyMine and stores this bank account number on the user
        // account.
        assertEquals("6222020011112222", ATradeApp.settings.getUserAccount().getCustBankAcctNo());
    }

    @Test
    public void fundsLoginWithAWrongPasswordIsRefused() throws Exception {
        Activity login = open(R.id.ll_invoice_managment);
        ((EditText) login.findViewById(R.id.trade_funds_change_pwd_edit_new)).setText("999999");
        login.findViewById(R.id.trade_funds_change_pwd_btn_submit).performClick();
        // The refusal may come as a toast or as a dialog; the dialog gets only 1 more second after
        // the toast wait ends.
        assertTrue(TradeDesk.waitForToast("资金密码错误", 10000)
                || TradeDesk.waitForDialog("资金密码错误", 1000) != null);
        // No bank account number is stored after the refusal.
        assertEquals(null, ATradeApp.settings.getUserAccount().getCustBankAcctNo());
    }

    @Test
    public void rechargeMovesMoneyIn() throws Exception {
        String before = available();
        Activity more = open(R.id.ll_in_amount);
        fundsLogin(more);
        ((EditText) more.findViewById(R.id.trade_funds_pay_edit_amount)).setText("1000");
        ((EditText) more.findViewById(R.id.trade_funds_pay_edit_pwd)).setText("123456");
        more.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
        confirm("确认从银行转入资金 1000 元？");
        assertNotNull(TradeDesk.waitForDialog("入金", 10000));
        // BigDecimal.equals also compares scale, so the new balance must come back with as many
        // decimals as the sum. For example, 100.00 plus 1000 is 1100.00, and the server must
        // answer 1100.00, not 1100.
        assertEquals(new java.math.BigDecimal(before).add(new java.math.BigDecimal("1000")), new java.math.BigDecimal(available()));
    }

    @Test
    public void rechargeWithThreeDecimalsIsNotSent() throws Exception {
        String before = available();
        Activity more = open(R.id.ll_in_amount);
        fundsLogin(more);
        ((EditText) more.findViewById(R.id.trade_funds_pay_edit_amount)).setText("10.005");
        ((EditText) more.findViewById(R.id.trade_funds_pay_edit_pwd)).setText("123456");
        more.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
        // 10.005 has three decimals and is rejected with a dialog, so the raw balance string must
        // be unchanged.
        assertNotNull(TradeDesk.waitForDialog("资金格式不正确，最多有两位小数", 5000));
        assertEquals(before, available());
    }

    @Test
    public void withdrawMovesMoneyOut() throws Exception {
        String before = available();
        Activity more = open(R.id.ll_out_amount);
        fundsLogin(more);
        // The withdraw page is expected to show the balance without trailing zeros: 5000.00
        // becomes 5000 and 5000.50 becomes 5000.5.
        String shown = new java.math.BigDecimal(before).stripTrailingZeros().toPlainString();
        // The amount is typed only after this text has appeared.
        assertTrue(TradeDesk.waitForText(more, shown, 10000));
        ((EditText) more.findViewById(R.id.trade_funds_gain_edit_amount)).setText("2000.50");
        ((EditText) more.findViewById(R.id.trade_funds_gain_edit_pwd)).setText("123456");
        more.findViewById(R.id.trade_funds_gain_btn_submit).performClick();
        confirm("确认转出资金 2000.50 元到银行？");
        assertNotNull(TradeDesk.waitForDialog("出金", 10000));
        // The same scale rule applies as in rechargeMovesMoneyIn: 3000.00 minus 2000.50 must come
        // back as 999.50.
        assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("2000.50")), new java.math.BigDecimal(available()));
    }

    @Test
    public void withdrawAboveTheAvailableAmountIsNotSent() throws Exception {
        String before = available();
        Activity more = open(R.id.ll_out_amount);
        fundsLogin(more);
        String shown = new java.math.BigDecimal(before).stripTrailingZeros().toPlainString();
        assertTrue(TradeDesk.waitForText(more, shown, 10000));
        ((EditText) more.findViewById(R.id.trade_funds_gain_edit_amount)).setText("99999999");
        ((EditText) more.findViewById(R.id.trade_funds_gain_edit_pwd)).setText("123456");
        more.findViewById(R.id.trade_funds_gain_btn_submit).performClick();
        // 99999999 exceeds the available amount, so the page refuses it with a dialog and the
        // balance string stays the same.
        assertNotNull(TradeDesk.waitForDialog("输入金额超出可取金额", 5000));
        assertEquals(before, available());
    }

    @Test
    public void transferRecordsShowTheDaysDeposit() throws Exception {
        // The deposit goes through the same steps as rechargeMovesMoneyIn, here with 1234.56.
        Activity pay = open(R.id.ll_in_amount);
        fundsLogin(pay);
        ((EditText) pay.findViewById(R.id.trade_funds_pay_edit_amount)).setText("1234.56");
        ((EditText) pay.findViewById(R.id.trade_funds_pay_edit_pwd)).setText("123456");
        pay.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
        confirm("确认从银行转入资金 1234.56 元？");
        assertNotNull(TradeDesk.waitForDialog("入金", 10000));
        // The records page is opened from AtyMine, not from the pay page.
        Activity records = open(R.id.ll_history_transfer);
        assertTrue(TradeDesk.waitForText(records, "当日入金", 10000));
        // Both the day's-deposit label and the deposited amount 1234.56 must appear.
        assertTrue(TradeDesk.waitForText(records, "1234.56", 10000));
    }

    @Test
    public void remainQueryFromTheSlidingMenuShowsTheBalance() throws Exception {
        String before = available();
        Activity more = open(R.id.rl_my_wallet);
        // Opens the sliding menu on the wallet page, then clicks its remaining-balance item.
        more.findViewById(R.id.trade_more_ibtn_more).performClick();
        more.findViewById(R.id.sd_menu_item_remian).performClick();
        Activity remain = TradeDesk.next(more, 5000);
        // The remain page first asks for the funds login, then for a second password on its own
        // form.
        fundsLogin(remain);
        ((EditText) remain.findViewById(R.id.trade_funds_remain_login_edit_pwd)).setText("123456");
        remain.findViewById(R.id.trade_funds_remain_login_btn_submit).performClick();
        // The dialog must show the USEMONEY key, a full-width colon and the same raw string that
        // the query returned.
        assertNotNull(TradeDesk.waitForDialog("USEMONEY：" + before, 10000));
    }
}
