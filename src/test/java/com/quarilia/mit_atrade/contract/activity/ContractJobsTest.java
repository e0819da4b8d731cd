/*
 * Drives the delivery-contract screens as trader 1001, with 1002 as the other side, against the
 * servers StubServers starts. Each test first builds its state outside the screens. deal() trades
 * through requests 2401 and 2402, contract() finds the new contract through JS0002, and apply(),
 * prepay() and steps() move a settlement forward through ContractApi. The test then opens a screen
 * from the AtyMyContract hub, taps a row button, fills forms and confirms dialogs. Finally it
 * reads the result back through JS0002 or JS0003 via rows(). The login is shared state: helpers
 * switch traders through desk.login, and deal() and steps() always leave 1001 logged in.
 */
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
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractReceipt;
import com.quarilia.mit_atrade.contract.fragment.FragRefuseContract;
import com.quarilia.mit_atrade.contract.fragment.FragSelfContract;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractApply;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractGetPay;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractOInvoice;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractPrepare;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Arrays;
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
 * deal that the two traders make through the trade requests (2401, 2402): browse and flow,
 * apply, transfer by agreement, buyer pay, bill of lading and receipt,
 * invoice received, seller change price, prepare goods, payment received,
 * invoice, objection, return goods. Steps before the job's own are sent through
 * the app's ContractApi, as the screens send them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {

    private StubServers stubs;
    private TradeDesk desk;

    @Before
    public void logIn() throws Exception {
        // The servers start before TradeDesk.open, because open logs in at once.
        stubs = StubServers.start();
        desk = TradeDesk.open("1001", "111111");
    }

    @After
    public void stop() throws Exception {
        // The desk closes before the servers it talks to.
        TradeDesk.close();
        stubs.close();
    }

    /**
     * A deal on ware 0101: 1002 lists 10 t at 3000 with the SETMODE (A 组织交收, B 自主交收), 1001
     * takes side B or S; ends logged in as 1001.
     */
    private void deal(String side, String setMode) throws Exception {
        // 1002 must place its order first, because 1001's 2402 needs that order's number.
        desk.login("1002", "222222");
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("ADAPTER", "2401");
        p.put("TRADERID", "1002");
        p.put("TRADPWD", "222222");
        p.put("ORDERTYPE", "A");
        p.put("WAREID", "0101");
        // The lister takes the opposite side to 1001. With side "B", 1002 sells.
        p.put("BUYORSAL", "B".equals(side) ? "S" : "B");
        // The method doc gives these as 3000 and 10 t, so the request carries them scaled as
        // integers.
        p.put("PRICE", 300000);
        p.put("ORDVOLUME", 100000);
        p.put("SETMODE", setMode);
        // The 2401 reply's MSG text carries the order number after "委托号：".
        String msg = String.valueOf(desk.request(p).get("MSG"));
        desk.login("1001", "111111");
        p.clear();
        p.put("ADAPTER", "2402");
        p.put("TRADERID", "1001");
        p.put("TRADPWD", "111111");
        p.put("WAREID", "0101");
        p.put("BUYORSAL", side);
        p.put("PRICE", 300000);
        p.put("ORDVOLUME", 100000);
        p.put("PUTMODE", "B");
        p.put("OPPORDDATE", TradeDesk.TODAY);
        // The regex keeps only the digits after the marker, so "...委托号：123..." becomes "123". If
        // MSG has no marker, replaceAll leaves it unchanged.
        p.put("OPPORDNO", msg.replaceAll(".*委托号：(\\d+).*", "$1"));
        // The 2402 request counts as done only on "00000" (five zeros), unlike the six-zero STATE
        // of the ContractApi calls. The request map is the failure message.
        assertEquals(String.valueOf(p), "00000", desk.request(p).get("STATE"));
    }

    /** A deal (组织交收) in which 1001 takes side B or S; returns its contract number. */
    private String contract(String side) throws Exception {
        deal(side, "A");
        Map<String, Object> p = new HashMap<String, Object>();
        // Filters JS0002 by 1001's side and STATE "0", and takes the WSETNO of the first row
        // returned.
        p.put("SEARCHTYPE", side);
        p.put("STATE", "0");
        return rows(new ContractApi().sendJs0002(p)).get(0).get("WSETNO");
    }

    /** Applies for settlement of part of the contract (JS0006); returns the settlement number. */
    private static String apply(String wsetNo, String num) throws Exception {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("WSETNO", wsetNo);
        p.put("SETNUM", num);
        // Agent side and SETTLEFLAG are both "1". buyerPaysFirstThenAppliesForSettlement checks
        // that an apply sent from the screen also gives SETTLEFLAG "1".
        p.put("AGT_BUYORSAL", "1");
        p.put("SETTLEFLAG", "1");
        Map<String, Object> r = new ContractApi().sendJs0006(p);
        assertEquals(String.valueOf(r), "000000", r.get("STATE"));
        // Returns the SETNO of the first row JS0003 lists, with no side filter. When a contract is
        // applied twice, the caller keeps the number returned by the first call.
        return settlement(null).get("SETNO");
    }

    /** The buyer's payment in advance (JS0020), as the apply tab's 支付 sends it. */
    private static void prepay(String wsetNo, String money) throws Exception {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("WSETNO", wsetNo);
        p.put("PAYMONEY", money);
        assertEquals("000000", new ContractApi().sendJs0020(p).get("STATE"));
    }

    /**
     * Each call builds a fresh map, so extra fields added for one step never reach the next.
     */
    private static Map<String, Object> setNo(String setNo) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("SETNO", setNo);
        return p;
    }

    /**
     * Takes the settlement through steps sent through ContractApi as their screens send them, each
     * "trader code", e.g. "1002 Js0007" (配货 as 无货 with NUM 2); ends logged in as 1001.
     */
    private void steps(String setNo, String... steps) throws Exception {
        // as tracks the current login. It starts at 1001, the trader that @Before and deal() leave
        // logged in.
        String as = "1001";
        for (String step : steps) {
            String[] s = step.split(" ");
            if (!s[0].equals(as)) {
                as = s[0];
                // 1001 logs in with 111111, and any other trader code with 222222.
                desk.login(as, "1001".equals(as) ? "111111" : "222222");
            }
            Map<String, Object> p = setNo(setNo);
            // Every step gets the same extra fields, whether or not its request uses them.
            p.put("ISGOODS", "1");
            p.put("NUM", "2");
            p.put("PAYMODE", "1");
            p.put("PAYMONEY", "300");
            // Reflection turns "Js0007" into sendJs0007(Map). A step name without such a method
            // fails with NoSuchMethodException.
            Object r = ContractApi.class.getMethod("send" + s[1], Map.class).invoke(new ContractApi(), p);
            // The failure message shows the step and the whole reply.
            assertEquals(step + " " + r, "000000", ((Map<?, ?>) r).get("STATE"));
        }
        // Switches back so the caller continues as 1001, whatever trader sent the last step.
        if (!"1001".equals(as)) {
            desk.login("1001", "111111");
        }
    }

    /** The first settlement of the session's firm (JS0003), optionally of one side. */
    private static Map<String, String> settlement(String side) throws Exception {
        // settle(300) first lets earlier requests and screen work finish before the query.
        TradeDesk.settle(300);
        Map<String, Object> p = new HashMap<String, Object>();
        if (side != null) {
            p.put("SEARCHTYPE", side);
        }
        List<Map<String, String>> rows = rows(new ContractApi().sendJs0003(p));
        // Returns null when nothing matches. applyingWithoutAQuantitySendsNothing relies on that.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Map<String, String>> rows(Map<String, Object> result) {
        // Every query helper passes through here, so a failed query fails the test at once. DATAS
        // is a JSON object whose DATA field holds the array of row objects.
        assertEquals(String.valueOf(result), "000000", result.get("STATE"));
        Map datas = JSON.parseObject(String.valueOf(result.get("DATAS")));
        return (List) JSON.parseArray(String.valueOf(datas.get("DATA")), Map.class);
    }

    /** The hub "my contracts" and the screen its entry opens. */
    private static FragmentActivity open(int entry) throws Exception {
        // Shows the hub, taps the entry view, and waits up to 5 s for the screen that tap starts.
        AtyMyContract hub = TradeDesk.show(AtyMyContract.class, new Intent());
        hub.findViewById(entry).performClick();
        return (FragmentActivity) TradeDesk.next(hub, 5000);
    }

    /** Shows the page of a pager and returns its fragment of the type (the one shown). */
    private static <T extends Fragment> T page(FragmentActivity host, int pager, int index, Class<T> type) throws Exception {
        ((ViewPager) host.findViewById(pager)).setCurrentItem(index);
        // setCurrentItem alone does not finish building the page. settle(300) lets the fragment
        // attach and load.
        TradeDesk.settle(300);
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // ViewPager keeps neighbouring pages' fragments alive, and the same type can sit on
            // several pages (FragRefuseContract on 0 and 1). Only the one with the visible hint is
            // taken.
            if (type.isInstance(f) && f.getUserVisibleHint()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for a shown view with the id in the fragment (a list row's button). */
    private static View shown(Fragment fragment, int id) throws Exception {
        // Rows arrive from asynchronous replies, so this polls for up to 10 s. Each pass idles the
        // main looper, searches, then sleeps 50 ms.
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
        // A hidden view hides its whole subtree, so only buttons a user could see are found. The
        // search is depth-first and returns the first match in child order.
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
        // Waits up to 10 s for a dialog showing the text, then clicks "确定" inside that dialog's
        // own view tree.
        TradeDesk.clickText(TradeDesk.waitForDialog(text, 10000).getWindow().getDecorView(), "确定");
    }

    @Test
    public void allContractsListTheSettlement() throws Exception {
        String wsetNo = contract("B");
        // A 3-unit application puts a settlement on the contract, so the list has a row showing
        // the flow state "买方申请".
        apply(wsetNo, "3");
        FragmentActivity all = open(R.id.layout_all_contract);
        assertTrue(all instanceof AtyContractAllFrag);
        FragAllContract buy = page(all, R.id.viewpager_trade_fragment, 0, FragAllContract.class);
        // Waiting for a row button first ensures the list has loaded before its texts are
        // searched.
        shown(buy, R.id.btn_details);
        assertTrue(TradeDesk.waitForText(all, wsetNo, 5000));
        assertTrue(TradeDesk.waitForText(all, "螺纹钢", 1000));
        assertTrue(TradeDesk.waitForText(all, "买方申请", 1000));
    }

    @Test
    public void buyerPaysFirstThenAppliesForSettlement() throws Exception {
        String wsetNo = contract("B");
        FragmentActivity buy = open(R.id.layout_buy_contract);
        FragBuyContractApply apply = page(buy, R.id.vp_buyer_contract_content, 0, FragBuyContractApply.class);
        // The price that confirm() waits for, 30000.00, is 3000 × 10 t, the whole contract's
        // value.
        shown(apply, R.id.btn_change_price).performClick();
        confirm("30000.00");
        assertTrue(TradeDesk.waitForToast("操作成功", 10000));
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
        // Pays first so the apply form is reached the same way as in the test above.
        prepay(contract("B"), "30000");
        FragmentActivity buy = open(R.id.layout_buy_contract);
        FragBuyContractApply apply = page(buy, R.id.vp_buyer_contract_content, 0, FragBuyContractApply.class);
        shown(apply, R.id.btn_buy_apply).performClick();
        Activity form = TradeDesk.next(buy, 5000);
        // Lets the form finish loading before the quantity field is emptied.
        TradeDesk.settle(500);
        ((EditText) form.findViewById(R.id.edt_input_num)).setText("");
        form.findViewById(R.id.btn_apply_for_transfer).performClick();
        assertTrue(TradeDesk.waitForToast("请输入交收量", 3000));
        // Only the empty-quantity toast appears; JS0003 lists no settlement, so settlement returns
        // null.
        assertEquals(null, settlement("B"));
    }

    @Test
    public void buyerTransfersByAgreement() throws Exception {
        String wsetNo = contract("B");
        prepay(wsetNo, "30000");
        FragmentActivity buy = open(R.id.layout_buy_contract);
        FragBuyContractApply apply = page(buy, R.id.vp_buyer_contract_content, 0, FragBuyContractApply.class);
        shown(apply, R.id.btn_buy_transfer).performClick();
        Activity form = TradeDesk.next(buy, 5000);
        assertTrue(form instanceof AtyContractTransfer);
        assertTrue(TradeDesk.waitForText(form, "螺纹钢", 5000));
        // The option is chosen before the quantity is filled in.
        form.findViewById(R.id.rbtn_none).performClick();
        ((EditText) form.findViewById(R.id.edt_input_num)).setText("3");
        form.findViewById(R.id.btn_apply_for_transfer).performClick();
        assertNotNull(TradeDesk.waitForDialog("申请成功", 10000));
        Map<String, String> st = settlement("B");
        assertEquals(wsetNo, st.get("WSETNO"));
        // A transfer by agreement shows SETTLEFLAG "3", where an application shows "1".
        assertEquals("3", st.get("SETTLEFLAG"));
        assertEquals("3", st.get("SETNUM"));
    }

    @Test
    public void sellerChangesThePriceOfAPaidContract() throws Exception {
        String wsetNo = contract("S");
        // 1001 sold here, so 1002 is the buyer who pays in advance.
        desk.login("1002", "222222");
        prepay(wsetNo, "30000");
        desk.login("1001", "111111");
        FragmentActivity sell = open(R.id.layout_sale_contract);
        FragSellContractApply apply = page(sell, R.id.vp_seller_contract_content, 0, FragSellContractApply.class);
        shown(apply, R.id.btn_change_price).performClick();
        Dialog dialog = TradeDesk.waitForDialog(wsetNo, 5000);
        ((EditText) dialog.findViewById(R.id.edit_new_price)).setText("3100");
        TradeDesk.clickText(dialog.getWindow().getDecorView(), "确定");
        assertTrue(TradeDesk.waitForToast("改价成功", 10000));
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("WSETNO", wsetNo);
        // JS0002 reports the new price with two decimals.
        assertEquals("3100.00", rows(new ContractApi().sendJs0002(p)).get(0).get("SETPRICE"));
    }

    @Test
    public void buyerPaysTheSellersSettlementLessThePrepayment() throws Exception {
        String wsetNo = contract("B");
        // The 10000 prepaid is taken off what the buyer pays later.
        prepay(wsetNo, "10000");
        desk.login("1002", "222222");
        String setNo = apply(wsetNo, "5");
        desk.login("1001", "111111");
        // After the seller's application for 5 and this Js0007 step, the settlement can be paid.
        steps(setNo, "1001 Js0007");
        FragmentActivity buy = open(R.id.layout_buy_contract);
        FragBuyContractPay pay = page(buy, R.id.vp_buyer_contract_content, 1, FragBuyContractPay.class);
        shown(pay, R.id.btn_buy_confirm_pay).performClick();
        Activity confirmPay = TradeDesk.next(buy, 5000);
        assertTrue(confirmPay instanceof AtyBuyContractConfirmPay);
        // 5 × 3000 = 15000, less the 10000 prepaid, leaves 5000.00 to pay.
        assertTrue(TradeDesk.waitForText(confirmPay, "5000.00", 5000));
        confirmPay.findViewById(R.id.btn_confirm_pay).performClick();
        confirm("确认要支付？");
        assertNotNull(TradeDesk.waitForDialog("操作成功", 10000));
        // STATE "102" follows the buyer's payment.
        assertEquals("102", settlement("B").get("STATE"));
    }

    /** A settlement that 1001 bought and received, and that the seller invoiced. */
    private FragBuyContractGetInvoice invoicePage() throws Exception {
        // Seven steps alternate between the traders until the seller has invoiced. steps ends as
        // 1001, so the buyer's screens open next.
        steps(apply(contract("B"), "2"), "1002 Js0007", "1001 Js0008", "1002 Js0009", "1001 Js0011", "1001 Js0012",
                "1002 Js0013", "1002 Js0014");
        // Stores the screen in the field so callers can wait for the activity it starts.
        buy = open(R.id.layout_buy_contract);
        return page(buy, R.id.vp_buyer_contract_content, 3, FragBuyContractGetInvoice.class);
    }

    /**
     * Written only by invoicePage. buyerRaisesAnObjection reads it to find the objection form.
     */
    private FragmentActivity buy;

    @Test
    public void buyerConfirmsTheInvoiceReceived() throws Exception {
        shown(invoicePage(), R.id.btn_buy_confirm_pay).performClick();
        confirm("确认要对该笔交收合同进行收票确认么？");
        long end = System.currentTimeMillis() + 10000;
        // Re-queries until STATE reaches "104" or 10 s pass. Each query also settles 300 ms.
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
        // Accepts the success text shown either as a toast or as a dialog.
        assertTrue(TradeDesk.waitForToast("申请异议成功", 10000) || TradeDesk.waitForDialog("申请异议成功", 1000) != null);
        Map<String, String> st = settlement("B");
        // DIFFSTATE "2" marks a raised objection, and REQNOTE holds its text.
        assertEquals("2", st.get("DIFFSTATE"));
        assertEquals("发票金额与合同不符", st.get("REQNOTE"));
    }

    @Test
    public void selfContractShowsItsFlow() throws Exception {
        // SETMODE "B" makes a self-settled deal, which JS0002 lists under SETTYPE "2".
        deal("B", "B");
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("SETTYPE", "2");
        apply(rows(new ContractApi().sendJs0002(p)).get(0).get("WSETNO"), "3");
        FragmentActivity self = open(R.id.layout_self_contract);
        shown(page(self, R.id.viewpager_trade_fragment, 0, FragSelfContract.class), R.id.btn_details).performClick();
        Activity flow = TradeDesk.next(self, 5000);
        assertTrue(flow instanceof AtyContractFlowDetails);
        assertTrue(TradeDesk.waitForText(flow.getWindow().getDecorView(), "买方申请", 5000));
    }

    @Test
    public void detailsShowTheViewersOwnFrozenMargin() throws Exception {
        // Uses no server: the details screen gets its row through the intent. Both margins are set
        // so the test shows which one is read.
        Map<String, String> row = new HashMap<String, String>();
        row.put("BSETBAILMONEY", "300.00");
        row.put("SSETBAILMONEY", "500.00");
        SerializableMap data = new SerializableMap();
        data.setMap(row);
        Activity details = TradeDesk.show(AtyContractDetails.class,
                new Intent().putExtra("DATAS", data).putExtra("BUYORSAL", "B"));
        // With BUYORSAL "B" the row shows the buyer's 300.00, not the seller's 500.00.
        assertEquals(Arrays.asList("冻结保证金", "300.00"), TradeDesk.rowTexts(details, "冻结保证金", 5000));
    }

    @Test
    public void buyerOpensTheBillOfLadingAndConfirmsReceipt() throws Exception {
        // Goes up to Js0009 so the bill of lading can be opened.
        steps(apply(contract("B"), "2"), "1002 Js0007", "1001 Js0008", "1002 Js0009");
        // This local shadows the buy field.
        FragmentActivity buy = open(R.id.layout_buy_contract);
        shown(page(buy, R.id.vp_buyer_contract_content, 2, FragBuyContractReceipt.class), R.id.btn_buy_open_bl).performClick();
        Activity bl = TradeDesk.next(buy, 5000);
        ((EditText) bl.findViewById(R.id.edit_pick_card_no)).setText("PK001");
        ((EditText) bl.findViewById(R.id.edit_pick_pwd)).setText("1234");
        ((EditText) bl.findViewById(R.id.edit_person)).setText("张三");
        ((EditText) bl.findViewById(R.id.edit_tel)).setText("13800000000");
        bl.findViewById(R.id.btn_open_bl).performClick();
        confirm("确认要开提单？");
        confirm("操作成功！");
        // Reopens the buy screen so the receipt tab reloads with the new state.
        buy = open(R.id.layout_buy_contract);
        shown(page(buy, R.id.vp_buyer_contract_content, 2, FragBuyContractReceipt.class), R.id.btn_buy_confirm_receipt).performClick();
        TradeDesk.next(buy, 5000).findViewById(R.id.btn_confirm_receipt).performClick();
        confirm("确认已收货？");
        assertNotNull(TradeDesk.waitForDialog("操作成功！", 10000));
        // SETSTATE "231" follows the confirmed receipt.
        assertEquals("231", settlement("B").get("SETSTATE"));
    }

    @Test
    public void sellerPreparesGoodsFromStock() throws Exception {
        steps(apply(contract("B"), "2"), "1002 Js0007", "1001 Js0008");
        // steps left 1001 logged in, and preparing goods is the seller's job.
        desk.login("1002", "222222");
        FragmentActivity sell = open(R.id.layout_sale_contract);
        shown(page(sell, R.id.vp_seller_contract_content, 1, FragSellContractPrepare.class), R.id.btn_buy_confirm_pay).performClick();
        Activity prepare = TradeDesk.next(sell, 5000);
        assertTrue(TradeDesk.waitForText(prepare.getWindow().getDecorView(), "上海宝山钢材仓库", 5000));
        ((EditText) prepare.findViewById(R.id.picking_num)).setText("1.5");
        prepare.findViewById(R.id.btn_confirm_picking).performClick();
        confirm("确认要提交？");
        assertNotNull(TradeDesk.waitForDialog("操作成功！", 10000));
        assertEquals("1.5", settlement("S").get("PICKNUM"));
    }

    @Test
    public void sellerConfirmsThePaymentReceived() throws Exception {
        steps(apply(contract("B"), "2"), "1002 Js0007", "1001 Js0008", "1002 Js0009", "1001 Js0011", "1001 Js0012");
        desk.login("1002", "222222");
        FragmentActivity sell = open(R.id.layout_sale_contract);
        shown(page(sell, R.id.vp_seller_contract_content, 2, FragSellContractGetPay.class), R.id.btn_buy_confirm_pay).performClick();
        Activity getPay = TradeDesk.next(sell, 5000);
        assertTrue(TradeDesk.waitForText(getPay.getWindow().getDecorView(), "追收买方货款", 5000));
        // Checks that the figure 6300 appears on the page.
        assertTrue(TradeDesk.hasText(getPay.getWindow().getDecorView(), "6300"));
        getPay.findViewById(R.id.btn_confirm_pay).performClick();
        confirm("确认");
        assertNotNull(TradeDesk.waitForDialog("操作成功！", 10000));
        assertEquals("241", settlement("S").get("SETSTATE"));
    }

    @Test
    public void sellerIssuesTheInvoice() throws Exception {
        steps(apply(contract("B"), "2"), "1002 Js0007", "1001 Js0008", "1002 Js0009", "1001 Js0011", "1001 Js0012",
                "1002 Js0013");
        desk.login("1002", "222222");
        FragmentActivity sell = open(R.id.layout_sale_contract);
        shown(page(sell, R.id.vp_seller_contract_content, 3, FragSellContractOInvoice.class), R.id.btn_buy_confirm_pay).performClick();
        Activity invoice = TradeDesk.next(sell, 5000);
        // The two arrays run in parallel: value i goes into field i, so they must keep the same
        // length and order.
        int[] fields = {R.id.edit_s_inv_money, R.id.edit_billto_unit, R.id.edit_tax_no, R.id.edit_receiver,
                R.id.edit_conn_phone, R.id.edit_address, R.id.edit_billto_no};
        String[] values = {"6000", "华东钢贸有限公司", "91310000123456789X", "李四", "13900000000", "上海市宝山区", "No.0001"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) invoice.findViewById(fields[i])).setText(values[i]);
        }
        invoice.findViewById(R.id.btn_confirm_invoice).performClick();
        confirm("确认要提交？");
        assertNotNull(TradeDesk.waitForDialog("操作成功！", 10000));
        // SETSTATE "251" follows the seller's invoice.
        assertEquals("251", settlement("S").get("SETSTATE"));
    }

    @Test
    public void sellerSignsTheBuyersObjection() throws Exception {
        String setNo = apply(contract("B"), "2");
        steps(setNo, "1002 Js0007");
        Map<String, Object> p = setNo(setNo);
        p.put("REQNOTE", "数量有误");
        // 1001 raises the objection through JS0016 directly; the screen part of the job is the
        // seller's signing.
        assertEquals("000000", new ContractApi().sendJs0016(p).get("STATE"));
        desk.login("1002", "222222");
        FragmentActivity refuse = open(R.id.layout_yi_yi_contract);
        shown(page(refuse, R.id.viewpager_trade_fragment, 1, FragRefuseContract.class), R.id.btn_buy_apply).performClick();
        confirm("确认要提交？");
        assertNotNull(TradeDesk.waitForDialog("确认成功！", 10000));
        // DIFFSTATE moves from "2" (raised) to "3" once the seller signs.
        assertEquals("3", settlement("S").get("DIFFSTATE"));
    }

    @Test
    public void anObjectionAfterPaymentMovesToAnAgreement() throws Exception {
        String wsetNo = contract("B");
        // Two settlements of 4 and 6 are made on one contract. setNo is the number returned by the
        // first application.
        String setNo = apply(wsetNo, "4");
        apply(wsetNo, "6");
        // The objection is raised after Js0008, the buyer's payment.
        steps(setNo, "1002 Js0007", "1001 Js0008");
        Map<String, Object> p = setNo(setNo);
        p.put("REQNOTE", "数量有误");
        assertEquals("000000", new ContractApi().sendJs0016(p).get("STATE"));
        FragmentActivity refuse = open(R.id.layout_yi_yi_contract);
        View transfer = shown(page(refuse, R.id.viewpager_trade_fragment, 0, FragRefuseContract.class), R.id.btn_buy_transfer);
        transfer.performClick();
        Activity form = TradeDesk.next(refuse, 5000);
        assertTrue(form instanceof AtyContractApply);
        ((EditText) form.findViewById(R.id.edt_input_num)).setText("4");
        form.findViewById(R.id.btn_apply_for_transfer).performClick();
        assertNotNull(TradeDesk.waitForDialog("申请成功", 10000));
        Map<String, Object> agreement = new HashMap<String, Object>();
        agreement.put("SETTLEFLAG", "3");
        // Only the new agreement has SETTLEFLAG "3", and it carries the 4 entered on the form.
        assertEquals("4", rows(new ContractApi().sendJs0003(agreement)).get(0).get("SETNUM"));
    }

    @Test
    public void buyerReturnsTheGoodsOfADeal() throws Exception {
        String wsetNo = contract("B");
        AtyMyDeals deals = TradeDesk.show(AtyMyDeals.class, new Intent());
        assertNotNull(TradeDesk.waitForRow(deals, wsetNo, 5000));
        // Finds the row whose text includes the contract number and taps its own button, not the
        // first such button on the screen.
        TradeDesk.rowWith(deals.getWindow().getDecorView(), wsetNo).findViewById(R.id.btn_buy_transfer).performClick();
        confirm("确认要退货？");
        assertNotNull(TradeDesk.waitForDialog("操作成功！", 10000));
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("WSETNO", wsetNo);
        // A returned deal shows STATE "9" in JS0002.
        assertEquals("9", rows(new ContractApi().sendJs0002(p)).get(0).get("STATE"));
    }
}
