/*
 * Drives the trading screens under Robolectric to check listing flows: taking part of another
 * firm's listing, being refused on one's own listing, bidding on price steps, publishing from the
 * form or from a saved template, applying for and withdrawing product authority, and which values
 * the order forms keep or drop. Most tests start StubServers, open a TradeDesk session with a
 * trader id and password, and in finally close TradeDesk before the servers. The static helpers
 * build on one another: publishForm and fillListing reach pick through choose, field and type.
 * Those helpers find form rows by their label text, so the labels here must match the forms
 * exactly.
 */
package com.quarilia.mit_atrade.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.AtyTabBidMarket;
import com.quarilia.mit_atrade.market.AtyTabMarket;
import com.quarilia.mit_atrade.trade.TradeDesk;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyMine;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServers;

/**
 * Listings: publish, publish from a template, delist, bid, authority on products.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingTradeJobsTest {

    /** Opens the market tab and clicks the row's buy/sell button, as the user reaches the order screens. */
    static Intent orderIntentFromMarket(Class<? extends Activity> tab, String wareName) throws Exception {
        Activity market = TradeDesk.show(tab, new Intent());
        // A missing row fails on the assertion below with the ware name in the message, not later
        // as a NullPointerException on the click.
        View row = TradeDesk.waitForRow(market, wareName, 15000);
        assertNotNull(wareName + " not listed", row);
        row.findViewById(R.id.tv_buy_or_sal).performClick();
        // The started intent is returned, not followed; each caller passes it to TradeDesk.show
        // itself, so the order screen gets the extras the market put on it.
        Intent next = TradeDesk.waitForStart(market, 5000);
        assertNotNull(next);
        return next;
    }

    /**
     * Firm 1002 lists 20 of ware 0101 at 3500, and firm 1001 then takes 5 of it through the deal
     * screen. The test checks both the success dialog and the reply to query 2434.
     */
    @Test
    public void delistingTakesPartOfAnotherFirmsListing() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            // The listing is published as 1002 and the session then switches to 1001, since taking
            // one's own listing is refused (see the next test).
            TradeDesk desk = TradeDesk.open("1002", "222222");
            desk.publish("1002", "222222", "0101", "A", "S", 3500, 20, "1");
            desk.login("1001", "111111");
            Intent intent = orderIntentFromMarket(AtyTabMarket.class, "螺纹钢");

            AtyDealOrder deal = TradeDesk.show(AtyDealOrder.class, intent);
            TradeDesk.settle(500);
            deal.findViewById(R.id.btn_submit).performClick();
            View popup = TradeDesk.latestPopup();
            // The popup's price must already hold the listing's 3500 with two decimals, so only
            // the quantity is typed.
            assertEquals("3500.00", ((EditText) popup.findViewById(R.id.edt_input_price)).getText().toString());
            ((EditText) popup.findViewById(R.id.edt_input_num)).setText("5");
            // Only 5 of the 20 listed units are taken.
            popup.findViewById(R.id.btn_ok).performClick();
            assertNotNull("no success dialog", TradeDesk.waitForDialog("摘牌成功！", 10000));

            // the stand-in made the deal: my deals (2434) list it with 5 t at 3500
            Map<String, Object> query = new HashMap<String, Object>();
            // The query goes straight through desk.request with adapter 2434, trader 1001's
            // credentials and an empty DOGNO, without any screen.
            query.put("ADAPTER", "2434");
            query.put("TRADERID", "1001");
            query.put("TRADPWD", "111111");
            query.put("DOGNO", "");
            Map<String, Object> reply = desk.request(query);
            // The reply must carry STATE 00000 and a DATAS value that fastjson can parse as a JSON
            // array.
            assertEquals("00000", reply.get("STATE"));
            List<?> rows = com.alibaba.fastjson.JSON.parseArray(String.valueOf(reply.get("DATAS")));
            // The row list is the failure message, so a count other than one shows what came back.
            assertEquals(String.valueOf(rows), 1, rows.size());
            assertTrue(String.valueOf(rows), String.valueOf(rows).contains("0101"));
        } finally {
            // This sits in finally so that a failed assertion still closes the session and then
            // the servers.
            TradeDesk.close();
            stubs.close();
        }
    }

    /**
     * Firm 1001 publishes and then tries to take its own listing. The refusal is checked both in
     * the list, where the button is disabled, and on the deal screen opened with the row's extras.
     */
    @Test
    public void delistingMyOwnFirmsListingIsRefused() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1001", "111111");
            // There is no login switch, so the session stays on the firm that published.
            desk.publish("1001", "111111", "0101", "A", "S", 3500, 20, "1");
            // my own row's button is disabled in the list; the screen itself refuses too
            AtyTabMarket market = TradeDesk.show(AtyTabMarket.class, new Intent());
            View row = TradeDesk.waitForRow(market, "螺纹钢", 15000);
            assertNotNull(row);
            assertTrue(!row.findViewById(R.id.tv_buy_or_sal).isEnabled());
            // Because the button is disabled, a click would start nothing, so the intent is built
            // from rowIntentExtras instead of orderIntentFromMarket.
            Intent intent = new Intent();
            intent.putExtras(rowIntentExtras(row));
            AtyDealOrder deal = TradeDesk.show(AtyDealOrder.class, intent);
            TradeDesk.settle(300);
            deal.findViewById(R.id.btn_submit).performClick();
            // latestToast is the failure message, so a different toast shows up in the report.
            assertTrue(TradeDesk.latestToast(), TradeDesk.waitForToast("交易商不允许自买自卖！", 3000));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /** The extras the market puts on the order screen's intent for a row (its map as DATAS). */
    static android.os.Bundle rowIntentExtras(View row) {
        // The button's tag holds the row's map, and the cast is unchecked because getTag returns
        // Object.
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) row.findViewById(R.id.tv_buy_or_sal).getTag();
        // Wrapping the map in SerializableMap lets it travel as one serializable extra.
        com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap serializableMap =
                new com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap();
        serializableMap.setMap(map);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("DATAS", serializableMap);
        return bundle;
    }

    /**
     * Firm 1002 lists 30 of ware 0102 at 3000 on the bid market. Firm 1001 then bids, first at an
     * off-step price that must be refused, then at 3010 in the same popup, which must succeed.
     */
    @Test
    public void bidAtWholePriceStepsIsAcceptedAndOffStepPriceRefused() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk desk = TradeDesk.open("1002", "222222");
            desk.publish("1002", "222222", "0102", "B", "S", 3000, 30, "1");
            desk.login("1001", "111111");
            Intent intent = orderIntentFromMarket(AtyTabBidMarket.class, "热轧卷板");

            AtyBidOrder bid = TradeDesk.show(AtyBidOrder.class, intent);
            TradeDesk.settle(500);
            // Once the screen has settled, tv_fixedPrice must read the listing's top price of
            // 6500.
            assertEquals("最高限价: 6500", TradeDesk.text(bid, R.id.tv_fixedPrice));
            // 3003 is not a whole number of 5-yuan steps from 3000
            bid.findViewById(R.id.btn_submit).performClick();
            View popup = TradeDesk.latestPopup();
            ((EditText) popup.findViewById(R.id.edt_input_price)).setText("3003");
            ((EditText) popup.findViewById(R.id.edt_input_num)).setText("30");
            popup.findViewById(R.id.btn_ok).performClick();
            // Only the message's tail 的整数倍! is matched, so the rest of the toast's wording is not
            // pinned.
            assertTrue(TradeDesk.latestToast(), TradeDesk.waitForToast("的整数倍!", 3000));

            ((EditText) popup.findViewById(R.id.edt_input_price)).setText("3010");
            popup.findViewById(R.id.btn_ok).performClick();
            assertNotNull("no success dialog", TradeDesk.waitForDialog("竞价成功！", 10000));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /** Picks the option showing the text in the list popup shown last. */
    static void pick(String option) throws InterruptedException {
        // The short wait lets the list popup from the previous click exist before latestPopup is
        // read.
        TradeDesk.settle(100);
        View row = TradeDesk.rowWith(TradeDesk.latestPopup(), option);
        assertNotNull(option + " not offered", row);
        // The row must sit directly in a ListView. The click goes through performItemClick with
        // the row's position, so the list's item-click listener runs as it would for a tap.
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // A second wait lets the choice take effect before the caller's next step.
        TradeDesk.settle(200);
    }

    /** The form row of the property with the label. */
    static View field(Activity form, String label) {
        // The whole decor view is searched by label text instead of by id, so a renamed label
        // fails here with that label in the message.
        View row = TradeDesk.rowWith(form.getWindow().getDecorView(), label);
        assertNotNull(label + " not on the form", row);
        return row;
    }

    /**
     * Writes into the row's edit_input_val; an empty value is how the price-cleared test blanks
     * the price.
     */
    static void type(Activity form, String label, String value) {
        ((EditText) field(form, label).findViewById(R.id.edit_input_val)).setText(value);
    }

    /**
     * Opens the row's tv_input_select picker, then chooses the option from the popup it shows.
     */
    static void choose(Activity form, String label, String option) throws InterruptedException {
        field(form, label).findViewById(R.id.tv_input_select).performClick();
        pick(option);
    }

    /** Fills the listing's properties as a person publishing 12 t of 螺纹钢 at 3450 in 钢材专区 does. */
    static void fillListing(Activity form) throws InterruptedException {
        // The publish-form test and the template test both use these values, and the template test
        // later expects 钢材专区 to come back from the saved template.
        choose(form, "买卖方向", "卖出");
        type(form, "价格", "3450");
        type(form, "委托数量", "12");
        choose(form, "担保方式", "保证金担保");
        choose(form, "交收方式", "卖方配送");
        choose(form, "交收地点", "天津港钢材仓库");
        choose(form, "交易专区", "钢材专区");
    }

    /** Opens the publish form from the market's 挂单, ware 钢材 / 螺纹钢 chosen. */
    static AtyNewAddOrder publishForm() throws Exception {
        // The market is settled before add_orders is clicked, and the intent it starts is then
        // shown as the form.
        Activity market = TradeDesk.show(AtyTabMarket.class, new Intent());
        TradeDesk.settle(300);
        market.findViewById(R.id.add_orders).performClick();
        AtyNewAddOrder form = TradeDesk.show(AtyNewAddOrder.class, TradeDesk.waitForStart(market, 3000));
        // The category is picked before the ware. pick asserts that each option is offered, so a
        // missing category or ware fails here.
        form.findViewById(R.id.tv_ware_cate).performClick();
        pick("钢材");
        form.findViewById(R.id.tv_ware_info).performClick();
        pick("螺纹钢");
        return form;
    }

    /** Both delivery dates today (the date picker's first choice), then 提交. */
    static void submitWithDates(AtyNewAddOrder form) throws InterruptedException {
        // Each date row's picker is confirmed with btn_ok without being changed, so both dates
        // keep the picker's initial value.
        for (String date : new String[]{"交货开始日期", "交货结束日期"}) {
            field(form, date).findViewById(R.id.tv_input_select).performClick();
            TradeDesk.settle(100);
            TradeDesk.latestPopup().findViewById(R.id.btn_ok).performClick();
        }
        // btn_save submits the form; callers then wait for the dialog or toast that follows.
        form.findViewById(R.id.btn_save).performClick();
    }

    /**
     * Publishes 12 at 3450 with a minimum order of 2 through the form, then expects the listing in
     * my orders with price 3450.00 and 卖出.
     */
    @Test
    public void listingPublishedFromTheFormIsAcceptedAndShowsInMyOrders() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            AtyNewAddOrder form = publishForm();
            fillListing(form);
            type(form, "起订量", "2");
            submitWithDates(form);
            // If the success dialog never comes, the latest toast, for example a validation
            // message, becomes the failure message.
            assertNotNull(TradeDesk.latestToast(), TradeDesk.waitForDialog("挂单成功！", 10000));

            Activity orders = TradeDesk.show(AtyMyOrder.class, new Intent());
            View row = TradeDesk.waitForRow(orders, "螺纹钢", 10000);
            assertNotNull("not in my orders", row);
            assertTrue(TradeDesk.hasText(row, "3450.00") && TradeDesk.hasText(row, "卖出"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /**
     * Saves a 挂牌 template for 螺纹钢 named 螺纹钢卖出, then opens the publish form, chooses that template
     * through AtyModelMgr and checks that its trade zone was applied before submitting.
     */
    @Test
    public void listingPublishedFromASavedTemplateIsAccepted() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            Activity models = TradeDesk.show(AtyModelMgr.class, new Intent());
            models.findViewById(R.id.tv_add_new_model).performClick();
            // The template editor is shown with the intent that AtyModelMgr started from
            // tv_add_new_model.
            Activity model = TradeDesk.show(AtyAddNewModel.class, TradeDesk.waitForStart(models, 3000));
            model.findViewById(R.id.tv_order_type).performClick();
            pick("挂牌");
            model.findViewById(R.id.tv_ware_cate).performClick();
            pick("钢材");
            model.findViewById(R.id.tv_ware_info).performClick();
            pick("螺纹钢");
            ((EditText) model.findViewById(R.id.edit_model_save_name)).setText("螺纹钢卖出");
            fillListing(model);
            model.findViewById(R.id.btn_save).performClick();
            assertTrue(TradeDesk.waitForToast("模板保存成功！", 3000));

            AtyNewAddOrder form = publishForm();
            // The intent started by tv_choose_model is kept, because receiveResult below needs it
            // as the request.
            form.findViewById(R.id.tv_choose_model).performClick();
            Intent choose = TradeDesk.waitForStart(form, 3000);
            // The picker is a separate AtyModelMgr instance shown with that intent, and it must
            // list the template saved above.
            Activity picker = TradeDesk.show(AtyModelMgr.class, choose);
            assertTrue(TradeDesk.waitForText(picker.getWindow().getDecorView(), "螺纹钢卖出", 3000));
            // btn_order sets the picker's result. The two activities are not linked as they would
            // be on a device, so the result code and intent are read from the picker's shadow and
            // handed to the form with receiveResult.
            picker.findViewById(R.id.btn_order).performClick();
            TradeDesk.settle(100);
            shadowOf(form).receiveResult(choose, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            TradeDesk.settle(300);
            // 交易专区 showing 钢材专区 proves the template's values were applied without being typed on
            // this form.
            assertTrue(TradeDesk.hasText(field(form, "交易专区"), "钢材专区"));
            submitWithDates(form);
            assertNotNull(TradeDesk.latestToast(), TradeDesk.waitForDialog("挂单成功！", 10000));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /**
     * Applies for authority on 螺纹钢 from the first tab of AtyAuthMgr, then checks that the second
     * tab lists it and that withdrawing it empties that tab.
     */
    @Test
    public void productAuthorityAppliedForIsListedAsAppliedAndCanBeWithdrawn() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            Activity mine = TradeDesk.show(AtyMine.class, new Intent());
            mine.findViewById(R.id.ll_auth_management).performClick();
            FragmentActivity auth = TradeDesk.show(AtyAuthMgr.class, TradeDesk.waitForStart(mine, 3000));
            // The tabs are taken by index from the fragment manager: 0 serves as the not-applied
            // tab and 1 as the applied tab, so both fragments must exist by this point.
            List<Fragment> tabs = auth.getSupportFragmentManager().getFragments();
            // 未申请: apply for 螺纹钢
            assertTrue(TradeDesk.waitForText(tabs.get(0).getView(), "螺纹钢", 10000));
            TradeDesk.rowWith(tabs.get(0).getView(), "螺纹钢").findViewById(R.id.btn_buy_apply).performClick();
            // Each action asks for confirmation in a dialog, and confirm_positive accepts it.
            TradeDesk.waitForDialog("确认要申请品种", 3000).findViewById(R.id.confirm_positive).performClick();
            assertTrue(TradeDesk.waitForToast("操作成功！", 5000));

            // 已申请 lists it; withdrawing it empties the list
            ((ViewPager) auth.findViewById(R.id.viewpager_trade_fragment)).setCurrentItem(1);
            View applied = tabs.get(1).getView();
            assertTrue(TradeDesk.waitForText(applied, "螺纹钢", 10000));
            TradeDesk.rowWith(applied, "螺纹钢").findViewById(R.id.btn_buy_apply).performClick();
            TradeDesk.waitForDialog("确认要删除品种", 3000).findViewById(R.id.confirm_positive).performClick();
            // The 暂无数据 toast signals that the applied list came back empty, and hasText then
            // confirms the row is gone from the view.
            assertTrue(TradeDesk.waitForToast("暂无数据", 5000));
            assertFalse(TradeDesk.hasText(applied, "螺纹钢"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /**
     * Everything else is filled, and only the price is cleared before submitting. The form must
     * then refuse with 请填写价格! instead of sending the listing.
     */
    @Test
    public void priceClearedOnThePublishFormIsAskedForAgain() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            AtyNewAddOrder form = publishForm();
            fillListing(form);
            type(form, "起订量", "2");
            type(form, "价格", "");
            submitWithDates(form);
            assertTrue(TradeDesk.latestToast(), TradeDesk.waitForToast("请填写价格!", 3000));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }

    /**
     * Uses no servers: the values the form would get from its pickers are set directly on the
     * activity, and btn_next's started intent is inspected twice. The second pass switches to a
     * whole order and a ware other than 燃料油, and none of the volume or percent keys from the first
     * pass may remain.
     */
    @Test
    public void orderFormSendsNoValueLeftFromAnEarlierNextStep() throws Exception {
        try {
            // TYPE 1 is passed as an extra, and the form's fields are then written directly
            // instead of through pickers.
            AtyAddOrder form = TradeDesk.show(AtyAddOrder.class, new Intent().putExtra("TYPE", "1"));
            form.wareKind = "01";
            form.wareId = "0102";
            form.highPrice = "5000";
            form.lowPrice = "1";
            form.buyOrSale = "S";
            form.priceUnit = "1";
            form.quantityUnit = "1";
            form.putMode = "1";
            form.contractType = "A";
            ((TextView) form.findViewById(R.id.tv_ware_info)).setText("燃料油");
            // Each of the six inputs gets 2, so the price also lies between the lowPrice 1 and
            // highPrice 5000 set above.
            int[] fields = {R.id.edit_price, R.id.edit_num, R.id.edit_max_num, R.id.edit_min_num, R.id.edit_pb_percent, R.id.edit_s_percent};
            for (int id : fields) {
                ((EditText) form.findViewById(id)).setText("2");
            }
            form.findViewById(R.id.btn_next).performClick();
            // getNextStartedActivity removes the intent it returns, so the later call sees only
            // the intent from the second click.
            Intent next = shadowOf(form).getNextStartedActivity();
            // A null intent means the form refused to go on, and the latest toast then says why.
            assertNotNull(TradeDesk.latestToast(), next);
            Map<String, Object> first = ((SerializableMap) next.getSerializableExtra("DATAS")).getMapObj();
            // The first pass must send MINVOLUME and PBPERCENT, which the second pass must no
            // longer carry.
            assertTrue(first.containsKey("MINVOLUME") && first.containsKey("PBPERCENT"));
            // Runs pending main-looper work before the form is changed for the second pass.
            TradeDesk.idle();

            // whole order, and a ware that is no oil
            form.findViewById(R.id.tv_one_order).performClick();
            ((TextView) form.findViewById(R.id.tv_ware_info)).setText("螺纹钢");
            // Idling again lets the whole-order click and the new ware text take effect before
            // next is pressed.
            TradeDesk.idle();
            form.findViewById(R.id.btn_next).performClick();
            Map<String, Object> second = ((SerializableMap) shadowOf(form).getNextStartedActivity().getSerializableExtra("DATAS")).getMapObj();
            // The value is compared with the char 'Y', so the map must hold a Character, not the
            // string "Y".
            assertEquals('Y', second.get("ISUNITARY"));
            // The map's text is the failure message, so it shows which keys stayed behind from the
            // first pass.
            assertFalse(second.toString(), second.containsKey("MINVOLUME") || second.containsKey("VOLUMEADDUNIT")
                    || second.containsKey("PBPERCENT") || second.containsKey("SPERCENT"));
        } finally {
            // Only TradeDesk is closed, since this test started no servers.
            TradeDesk.close();
        }
    }

    /**
     * Picks the template type and the category, pauses and resumes the editor, then checks that
     * the ware can still be picked and is shown.
     */
    @Test
    public void templateWareIsChosenAfterTheScreenResumes() throws Exception {
        StubServers stubs = StubServers.start();
        try {
            TradeDesk.open("1001", "111111");
            Activity models = TradeDesk.show(AtyModelMgr.class, new Intent());
            models.findViewById(R.id.tv_add_new_model).performClick();
            Activity model = TradeDesk.show(AtyAddNewModel.class, TradeDesk.waitForStart(models, 3000));
            model.findViewById(R.id.tv_order_type).performClick();
            pick("挂牌");
            model.findViewById(R.id.tv_ware_cate).performClick();
            pick("钢材");
            // back from the album or the camera
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(model);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(model);
            model.findViewById(R.id.tv_ware_info).performClick();
            pick("螺纹钢");
            assertTrue(TradeDesk.hasText(model.findViewById(R.id.tv_ware_info), "螺纹钢"));
        } finally {
            TradeDesk.close();
            stubs.close();
        }
    }
}
