package com.quarilia.mit_atrade.contract.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.fragment.FragAllContract;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractGetInvoice;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractApply;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractPay;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractApply;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;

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
 * Delivery-contract jobs as trader 1001 against 1002, on contracts the stand-in makes from a
 * deal that the two traders make through the trade requests (2401, 2402): browse (J44), apply
 * (J45), transfer by agreement (J46), buyer pay (J47), invoice received (J49), seller change
 * price (J50), objection (J54). Steps before the job's own are sent through the app's
 * ContractApi, as the screens send them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {

    private StubServers stubs;
    private TradeDesk session;

    @Before
    public void logIn() throws Exception {
        stubs = StubServers.start();
        session = TradeDesk.open("1001", "111111");
    }

    @After
    public void stop() throws Exception {
        TradeDesk.close();
        stubs.close();
    }

    /** A deal in which 1001 takes side B or S; returns its contract number. */
    private String contract(String side) throws Exception {
        session.deal("1001", "111111", "1002", "222222", side);
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("SEARCHTYPE", side);
        p.put("STATE", "0");
        return rows(new ContractApi().sendJs0002(p)).get(0).get("WSETNO");
    }

    /** Applies for settlement of part of the contract (JS0006); returns the settlement number. */
    private static String apply(String wsetNo, String num) throws Exception {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("WSETNO", wsetNo);
        p.put("SETNUM", num);
        p.put("AGT_BUYORSAL", "1");
        p.put("SETTLEFLAG", "1");
        Map<String, Object> r = new ContractApi().sendJs0006(p);
        assertEquals(String.valueOf(r), "000000", r.get("STATE"));
        return settlement(null).get("SETNO");
    }

    private static Map<String, Object> setNo(String setNo) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("SETNO", setNo);
        return p;
    }

    /** The first settlement of the session's firm (JS0003), optionally of one side. */
    private static Map<String, String> settlement(String side) throws Exception {
        TradeDesk.settle(300);
        Map<String, Object> p = new HashMap<String, Object>();
        if (side != null) {
            p.put("SEARCHTYPE", side);
        }
        List<Map<String, String>> rows = rows(new ContractApi().sendJs0003(p));
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Map<String, String>> rows(Map<String, Object> result) {
        assertEquals(String.valueOf(result), "000000", result.get("STATE"));
        Map datas = JSON.parseObject(String.valueOf(result.get("DATAS")));
        return (List) JSON.parseArray(String.valueOf(datas.get("DATA")), Map.class);
    }

    /** The hub "my contracts" and the screen its entry opens. */
    private static FragmentActivity open(int entry) throws Exception {
        AtyMyContract hub = TradeDesk.show(AtyMyContract.class, new Intent());
        hub.findViewById(entry).performClick();
        return (FragmentActivity) TradeDesk.next(hub, 5000);
    }

    /** Shows the page of a pager and returns its fragment of the type. */
    private static <T extends Fragment> T page(FragmentActivity host, int pager, int index, Class<T> type) throws Exception {
        ((ViewPager) host.findViewById(pager)).setCurrentItem(index);
        TradeDesk.settle(300);
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for a shown view with the id in the fragment (a list row's button). */
    private static View shown(Fragment fragment, int id) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            TradeDesk.idle();
            View v = find(fragment.getView(), id);
            if (v != null) {
                return v;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing shown with id " + id + " in " + fragment.getClass().getSimpleName());
    }

    private static View find(View view, int id) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Confirms the dialog that shows the text with its button 确定. */
    private static void confirm(String text) throws Exception {
        TradeDesk.clickText(TradeDesk.waitForDialog(text, 10000).getWindow().getDecorView(), "确定");
    }

    @Test
    public void allContractsListTheSettlement() throws Exception {
        String wsetNo = contract("B");
        apply(wsetNo, "3");
        FragmentActivity all = open(R.id.layout_all_contract);
        assertTrue(all instanceof AtyContractAllFrag);
        FragAllContract buy = page(all, R.id.viewpager_trade_fragment, 0, FragAllContract.class);
        shown(buy, R.id.btn_details);
        assertTrue(TradeDesk.waitForText(all, wsetNo, 5000));
        assertTrue(TradeDesk.waitForText(all, "螺纹钢", 1000));
    }

    @Test
    public void buyerAppliesForSettlement() throws Exception {
        String wsetNo = contract("B");
        FragmentActivity buy = open(R.id.layout_buy_contract);
        FragBuyContractApply apply = page(buy, R.id.vp_buyer_contract_content, 0, FragBuyContractApply.class);
        shown(apply, R.id.btn_buy_apply).performClick();
        Activity form = TradeDesk.next(buy, 5000);
        assertTrue(form instanceof AtyContractApply);
        assertTrue(TradeDesk.waitForText(form, "螺纹钢", 5000));
        ((EditText) form.findViewById(R.id.edt_input_num)).setText("4");
        form.findViewById(R.id.btn_apply_for_transfer).performClick();
        assertNotNull(TradeDesk.waitForDialog("申请成功", 10000));
        Map<String, String> st = settlement("B");
        assertEquals(wsetNo, st.get("WSETNO"));
        assertEquals("4", st.get("SETNUM"));
        assertEquals("1", st.get("SETTLEFLAG"));
    }

    @Test
    public void applyingWithoutAQuantitySendsNothing() throws Exception {
        contract("B");
        FragmentActivity buy = open(R.id.layout_buy_contract);
        FragBuyContractApply apply = page(buy, R.id.vp_buyer_contract_content, 0, FragBuyContractApply.class);
        shown(apply, R.id.btn_buy_apply).performClick();
        Activity form = TradeDesk.next(buy, 5000);
        TradeDesk.settle(500);
        ((EditText) form.findViewById(R.id.edt_input_num)).setText("");
        form.findViewById(R.id.btn_apply_for_transfer).performClick();
        assertTrue(TradeDesk.waitForToast("请输入交收量", 3000));
        assertEquals(null, settlement("B"));
    }

    @Test
    public void buyerTransfersByAgreement() throws Exception {
        String wsetNo = contract("B");
        FragmentActivity buy = open(R.id.layout_buy_contract);
        FragBuyContractApply apply = page(buy, R.id.vp_buyer_contract_content, 0, FragBuyContractApply.class);
        shown(apply, R.id.btn_buy_transfer).performClick();
        Activity form = TradeDesk.next(buy, 5000);
        assertTrue(form instanceof AtyContractTransfer);
        assertTrue(TradeDesk.waitForText(form, "螺纹钢", 5000));
        form.findViewById(R.id.rbtn_none).performClick();
        ((EditText) form.findViewById(R.id.edt_input_num)).setText("3");
        form.findViewById(R.id.btn_apply_for_transfer).performClick();
        assertNotNull(TradeDesk.waitForDialog("申请成功", 10000));
        Map<String, String> st = settlement("B");
        assertEquals(wsetNo, st.get("WSETNO"));
        assertEquals("3", st.get("SETTLEFLAG"));
        assertEquals("3", st.get("SETNUM"));
    }

    @Test
    public void sellerChangesThePriceOfAPaidContract() throws Exception {
        String wsetNo = contract("S");
        session.login("1002", "222222");
        Map<String, Object> pay = new HashMap<String, Object>();
        pay.put("WSETNO", wsetNo);
        pay.put("PAYMONEY", "30000");
        assertEquals("000000", new ContractApi().sendJs0020(pay).get("STATE"));
        session.login("1001", "111111");
        FragmentActivity sell = open(R.id.layout_sale_contract);
        FragSellContractApply apply = page(sell, R.id.vp_seller_contract_content, 0, FragSellContractApply.class);
        shown(apply, R.id.btn_change_price).performClick();
        Dialog dialog = TradeDesk.waitForDialog(wsetNo, 5000);
        ((EditText) dialog.findViewById(R.id.edit_new_price)).setText("3100");
        TradeDesk.clickText(dialog.getWindow().getDecorView(), "确定");
        assertTrue(TradeDesk.waitForToast("改价成功", 10000));
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("WSETNO", wsetNo);
        assertEquals("3100.00", rows(new ContractApi().sendJs0002(p)).get(0).get("SETPRICE"));
    }

    @Test
    public void buyerPaysTheSellersSettlement() throws Exception {
        String wsetNo = contract("B");
        session.login("1002", "222222");
        apply(wsetNo, "5");
        session.login("1001", "111111");
        FragmentActivity buy = open(R.id.layout_buy_contract);
        FragBuyContractPay pay = page(buy, R.id.vp_buyer_contract_content, 1, FragBuyContractPay.class);
        shown(pay, R.id.btn_buy_confirm_pay).performClick();
        Activity confirmPay = TradeDesk.next(buy, 5000);
        assertTrue(confirmPay instanceof AtyBuyContractConfirmPay);
        TradeDesk.settle(1000);
        confirmPay.findViewById(R.id.btn_confirm_pay).performClick();
        confirm("确认要");
        assertNotNull(TradeDesk.waitForDialog("操作成功", 10000));
        assertEquals("102", settlement("B").get("STATE"));
    }

    /** A settlement that 1001 bought, paid, and whose payment the seller confirmed (to invoice). */
    private FragBuyContractGetInvoice invoicePage() throws Exception {
        String setNo = apply(contract("B"), "2");
        assertEquals("000000", new ContractApi().sendJs0007(setNo(setNo)).get("STATE"));
        session.login("1002", "222222");
        assertEquals("000000", new ContractApi().sendJs0013(setNo(setNo)).get("STATE"));
        session.login("1001", "111111");
        buy = open(R.id.layout_buy_contract);
        return page(buy, R.id.vp_buyer_contract_content, 3, FragBuyContractGetInvoice.class);
    }

    private FragmentActivity buy;

    @Test
    public void buyerConfirmsTheInvoiceReceived() throws Exception {
        shown(invoicePage(), R.id.btn_buy_confirm_pay).performClick();
        confirm("确认要对该笔交收合同进行收票确认么？");
        long end = System.currentTimeMillis() + 10000;
        while (!"104".equals(settlement("B").get("STATE")) && System.currentTimeMillis() < end) {
            TradeDesk.settle(200);
        }
        assertEquals("104", settlement("B").get("STATE"));
    }

    @Test
    public void buyerRaisesAnObjection() throws Exception {
        shown(invoicePage(), R.id.btn_buy_refuse_pay).performClick();
        Activity req = TradeDesk.next(buy, 5000);
        assertTrue(req instanceof AtyContractRefuseReq);
        ((EditText) req.findViewById(R.id.edit_req_note)).setText("发票金额与合同不符");
        req.findViewById(R.id.btn_submit_req).performClick();
        assertTrue(TradeDesk.waitForToast("申请异议成功", 10000) || TradeDesk.waitForDialog("申请异议成功", 1000) != null);
        Map<String, String> st = settlement("B");
        assertEquals("2", st.get("DIFFSTATE"));
        assertEquals("发票金额与合同不符", st.get("REQNOTE"));
    }
}
