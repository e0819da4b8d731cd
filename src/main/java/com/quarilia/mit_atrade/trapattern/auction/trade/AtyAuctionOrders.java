/*
 * Runs the screen for bidding in one auction round: it shows the round's details, lists the
 * current user's active orders, and submits bid orders. onMenuResume reads the round from the
 * intent's "MAP" extra into auctionDetail, fills the header, starts LoadOrderListTask and
 * schedules a one-second repeating AuctionOrdersStatusTimer that onPause cancels. Each AsyncTask
 * sends one request through AuctionRequestApi off the main thread and, when STATE is "000000",
 * turns the DATAS.DATA rows into string maps on the main thread. The detail tasks replace
 * auctionDetail with the last row and redraw the header, the order-list task refills orderList for
 * the adapter, and the deal check shows a toast. State is shared through auctionDetail, the
 * wareId/spsId/tnId fields, submitInFlight, and the app-wide maps ATradeApp.activeOrderFirms and
 * ATradeApp.wareRoundTitles.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.auction.adapter.AdapterAuctionOrders;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyAuctionOrders extends AtyBaseMenu {

    @BindView(R.id.tv_ware_id)
    TextView tvWareId;
    @BindView(R.id.tv_tnid)
    TextView tvTnid;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_beg_num)
    TextView tvBegNum;
    @BindView(R.id.tv_min_num)
    TextView tvMinNum;
    @BindView(R.id.tv_beg_prc)
    TextView tvBegPrc;
    @BindView(R.id.tv_prc_rang)
    TextView tvPrcRang;
    @BindView(R.id.tv_cur_prc)
    TextView tvCurPrc;
    @BindView(R.id.tv_cur_prc_tip)
    TextView tvCurPrcTip;
    @BindView(R.id.tv_dwn_secs_h)
    TextView tvDwnSecsH;
    @BindView(R.id.tv_dwn_secs_m)
    TextView tvDwnSecsM;
    @BindView(R.id.tv_dwn_secs_s)
    TextView tvDwnSecsS;
    @BindView(R.id.tv_auc_date)
    TextView tvAucDate;
    @BindView(R.id.flayout_current_round_info)
    LinearLayout flayoutCurrentRoundInfo;
    @BindView(R.id.list_current_auction)
    PullToRefreshListView listCurrentAuction;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tv_ware_name)
    TextView tvWareName;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.tv_dwnsecs)
    TextView tvDwnsecs;
    @BindView(R.id.layout_dwnsec)
    LinearLayout layoutDwnsec;
    @BindView(R.id.btn_add_price)
    Button btnAddPrice;
    @BindView(R.id.edit_number)
    EditText editNumber;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.imv_reset)
    Button imvReset;
    @BindView(R.id.imv_submit)
    TextView imvSubmit;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;

    // 商品ID
    String wareId = "";

    /**
     * spsId and tnId, like wareId above, start empty and are overwritten from auctionDetail in
     * onMenuResume and LoadAuctionDetailTask; LoadTargetDetailTask leaves all three unchanged.
     * wareId is what onMenuResume passes to LoadOrderListTask (so it is "" if no row was read) and
     * is the key CheckDealResultTask looks up in wareRoundTitles.
     */
    String spsId = "";

    String tnId = "";

    private AdapterAuctionOrders orderAdapter;
    /**
     * This same list instance is handed to AdapterAuctionOrders, so it is cleared and refilled in
     * place and followed by notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private ArrayList<Map<String, String>> orderList;
    /** 定时任务 **/
    private Timer refreshTimer;
    /**
     * A TimerTask can be scheduled only once, so onMenuResume creates a fresh
     * AuctionOrdersStatusTimer on every resume and onPause cancels and drops it.
     */
    private TimerTask refreshTask;

    /**
     * Created in initData; each task calls one of its request methods from doInBackground, off the
     * main thread.
     */
    private AuctionRequestApi auctionService;

    /**
     * String fields of the round on screen, keyed by names such as WAREID, TNID, HPRC, BPRC,
     * PRCRNG, REMAINSEC and TRADESTATUS. It is read by the price helpers and the click handler,
     * replaced by the detail tasks, and changed in place when REMAINSEC is decremented.
     */
    Map<String, String> auctionDetail;

    /**
     * Patterns render, for example, 09:30:05 as "093005" and a date as "yyyyMMdd" digits such as
     * "20240101"-style eight-digit strings; a SimpleDateFormat instance is not thread-safe, so
     * each one should be used from one thread.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.CHINA);
    private SimpleDateFormat timeFormatBackup = new SimpleDateFormat("HHmmss", Locale.CHINA);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /**
     * Built once on the first deal notice and then reused via setText, so repeated notices replace
     * the text of one toast instead of creating new ones; the white background and black 18sp text
     * are applied only when it is created.
     */
    private Toast toastMessage;
    /**
     * Reloaded on every resume; its firm id decides which order rows are kept, which firm the
     * adapter highlights, and which rows count as the user's deal.
     */
    private UserAccount userInfo;

    private LoadingDialog loadingDialog;

    /** True while a SubmitOrderTask has been started and has not finished. */
    private boolean submitInFlight;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_auction_orders;
    }

    @Override
    protected final void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected final void initData() {
        auctionService = new AuctionRequestApi();
        // The list must exist before the adapter is built, since the adapter receives this exact
        // instance.
        orderList = new ArrayList<>();
        orderAdapter = new AdapterAuctionOrders(this, orderList);
        listCurrentAuction.setAdapter(orderAdapter);
        helper = new ResponseHandler();
    }

    @Override
    protected final void onMenuResume() {
        // Undoes the disable set by a submit whose result arrived while the screen was away,
        // but keeps the button disabled while an order is still in flight.
        imvSubmit.setEnabled(!submitInFlight);
        // A new loading dialog and account are taken on each resume, so an account change made
        // elsewhere shows up here after the next resume.
        loadingDialog = LoadingDialog.create(this);
        userInfo = ATradeApp.settings.getAccount(ATradeApp.pattern);

        if (getIntent() != null) {
            // Requires extras holding a SerializableMap under "MAP"; without them getExtras or the
            // cast result is null and this line throws.
            auctionDetail = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();

            // Status codes map to labels: "1" not started, "3" declaration, "5" continuous
            // bidding, "7" ended, where "7" also relabels the price as the deal price. Any other
            // non-empty code hides the countdown and the status label; an empty or missing code
            // leaves all of them as they were.
            if (MapUtils.hasNonEmptyValueText(auctionDetail, "TRADESTATUS")) {
                tvCurPrcTip.setText("当前价：");
                if ("1".equals(auctionDetail.get("TRADESTATUS"))) {
                    tvAucDate.setText("未开始");
                    tvAucDate.setVisibility(View.VISIBLE);
                } else if ("3".equals(auctionDetail.get("TRADESTATUS"))) {
                    tvAucDate.setText("申报");
                    tvAucDate.setVisibility(View.VISIBLE);
                } else if ("5".equals(auctionDetail.get("TRADESTATUS"))) {
                    tvAucDate.setText("连续竞价");
                    tvAucDate.setVisibility(View.VISIBLE);
                } else if ("7".equals(auctionDetail.get("TRADESTATUS"))) {
                    tvAucDate.setText("已结束");
                    tvAucDate.setVisibility(View.VISIBLE);
                    tvCurPrcTip.setText("成交价：");
                } else {
                    layoutDwnsec.setVisibility(View.GONE);
                    tvDwnsecs.setVisibility(View.GONE);
                    tvAucDate.setVisibility(View.GONE);
                }
            }
            // The countdown shown is one second below the value received. "12.0" has its last two
            // characters cut to "12" and becomes "11"; "12" also becomes "11"; "0" is left alone.
            // Integer.valueOf throws NumberFormatException on any other form, such as "12.5".
            if (MapUtils.hasNonEmptyValueText(auctionDetail, "REMAINSEC")) { // 倒计时
                if (!"0".equals(auctionDetail.get("REMAINSEC"))) {
                    if (auctionDetail.get("REMAINSEC").endsWith(".0")) {
                        auctionDetail.put("REMAINSEC",
                                "" + (Integer.valueOf(auctionDetail.get("REMAINSEC").substring(0, auctionDetail
                                        .get("REMAINSEC").length() - 2)) - 1));
                    } else {
                        auctionDetail.put("REMAINSEC", "" + (Integer.valueOf(auctionDetail.get("REMAINSEC")) - 1));
                    }
                }
            }

            // layoutDwnsec is hidden on both branches; only the plain tvDwnsecs number is shown,
            // and only while REMAINSEC is a non-empty value other than "0".
            if (MapUtils.hasNonEmptyValueText(auctionDetail, "REMAINSEC") && !"0".equals(auctionDetail.get("REMAINSEC"))) { // 倒计时
                layoutDwnsec.setVisibility(View.GONE);
                tvDwnsecs.setVisibility(View.VISIBLE);
                tvDwnsecs.setText(auctionDetail.get("REMAINSEC"));
            } else {
                layoutDwnsec.setVisibility(View.GONE);
                tvDwnsecs.setVisibility(View.GONE);
            }

            txtTitle.setText("拍卖下单"+getResources().getString(R.string.sub_title));
            // The adapter is told which firm id to highlight before the list is loaded below.
            orderAdapter.setHighlightFirm(userInfo.getFirmId());

            wareId = auctionDetail.get("WAREID");
            spsId = auctionDetail.get("SPSID");
            tnId = auctionDetail.get("TNID");
            tvWareName.setText(auctionDetail.get("WARENAME"));
            tvWareId.setText("(" + auctionDetail.get("WAREID") + ")");
            // Shows the second underscore-separated part of TNID, so "A_3" displays "3" and
            // "A_3_x" also displays "3"; TNID must contain an underscore or index 1 throws.
            tvTnid.setText(auctionDetail.get("TNID").split("_")[1]);
            if (MapUtils.hasNonEmptyValueText(auctionDetail, "SUMNUM")) {
                // parseIntOrZero turns an unparseable value into 0; a missing or empty field skips
                // its setText, so the view keeps whatever text it had before.
                tvWeight.setText("" + NumberFormatUtils.parseIntOrZero(auctionDetail.get("SUMNUM")));
            }
            if (MapUtils.hasNonEmptyValueText(auctionDetail, "BNUM")) {
                tvBegNum.setText("" + NumberFormatUtils.parseIntOrZero(auctionDetail.get("BNUM")));
            }
            if (MapUtils.hasNonEmptyValueText(auctionDetail, "CHGNUM")) {
                tvMinNum.setText("" + NumberFormatUtils.parseIntOrZero(auctionDetail.get("CHGNUM")));
            }
            if (MapUtils.hasNonEmptyValueText(auctionDetail, "BPRC")) {
                tvBegPrc.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("BPRC"), 2));
            }
            if (MapUtils.hasNonEmptyValueText(auctionDetail, "PRCRNG")) {
                tvPrcRang.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("PRCRNG"), 2));
            }

            // A highest price that parses to zero (or not at all) shows the starting price BPRC
            // instead, with one decimal here against two in the starting-price view.
            // adjustEditPrice runs only when HPRC is present, so without HPRC the price box is not
            // touched.
            if (MapUtils.hasNonEmptyValueText(auctionDetail, "HPRC")) {
                if (NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("HPRC")) == 0) {
                    tvCurPrc.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("BPRC"), 1));
                } else {
                    tvCurPrc.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("HPRC"), 1));
                }
                adjustEditPrice();
            }

        }
        // Clearing before the reload keeps rows from an earlier round off the screen while
        // LoadOrderListTask runs.
        orderList.clear();
        AppLog.log("AtyAuctionOrders", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
        orderAdapter.notifyDataSetChanged();

        // Uses the wareId just read from the intent, or "" when there was no intent.
        new LoadOrderListTask().execute(wareId);

        // onPause cancels and nulls the timer, and a cancelled Timer cannot take new tasks, so a
        // fresh Timer is needed after each pause.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        refreshTask = new AuctionOrdersStatusTimer(AtyAuctionOrders.this);
        if (refreshTimer != null) {
            // First run is immediate (delay 0) and then every 1000 ms until onPause.
            refreshTimer.schedule(refreshTask, 0, 1000);
        }

    }

    @Override
    public final int getMenuIndex() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        // Cancelling the Timer ends its background thread; both references are nulled so
        // onMenuResume builds new ones instead of scheduling on the cancelled Timer, which would
        // throw IllegalStateException.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        super.onPause();
    }

    /**
     * Queries one round by ware, SPSID and round (request CT1106) and redraws the header from the
     * last row returned. It is package-visible and expects three arguments in order WAREID, SPSID,
     * TNID; fewer makes doInBackground throw.
     */
    final class LoadTargetDetailTask extends AsyncTask<String, Object, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> datas = new HashMap<>();

            // PAGEINDEX:1
            // PAGESIZE:99
            // WAREID:(商品编号)
            // TNID:(拍卖轮次)
            datas.put("WAREID", params[0]);
            datas.put("SPSID", params[1]);
            datas.put("TNID", params[2]);
            datas.put("PAGEINDEX", "1");
            datas.put("PAGESIZE", "99");
            try {
                // A null reply becomes an empty map; if the request throws, result stays the empty
                // map made above, so onPostExecute finds no "000000" STATE and changes nothing.
                result = auctionService.requestCT1106(datas);
                if (result == null)
                    result = new HashMap<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            try {
                if ("000000".equals(result.get("STATE"))) {
                    // DATAS holds a JSON object whose DATA member is the row array; a missing
                    // DATAS makes toString throw NullPointerException, which the catch below logs.
                    final JSONObject original = new JSONObject(result.get("DATAS").toString());
                    JSONArray array = new JSONArray(original.get("DATA").toString());
                    Map<String, String> map = null;
                    // map is replaced on every pass, so only the last row is kept. An empty DATA
                    // array keeps the previous auctionDetail.
                    for (int i = 0; i < array.length(); i++) {
                        map = new HashMap<>();
                        JSONObject item = new JSONObject(array.get(i).toString());
                        Iterator<String> iterator = item.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Every value is stored via toString, so a number read as a Double
                            // becomes, for example, "12.0"; the REMAINSEC step below accepts that
                            // trailing ".0" form.
                            map.put(key, item.get(key).toString());
                        }
                    }
                    // An empty DATA array leaves map null, so the screen keeps its current
                    // auctionDetail and this returns before the header is touched.
                    if (map == null) {
                        return;
                    }
                    auctionDetail = map;
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "TRADESTATUS")) {
                        tvCurPrcTip.setText("当前价：");
                        if ("1".equals(auctionDetail.get("TRADESTATUS"))) {
                            tvAucDate.setText("未开始");
                            tvAucDate.setVisibility(View.VISIBLE);
                        } else if ("3".equals(auctionDetail.get("TRADESTATUS"))) {
                            tvAucDate.setText("申报");
                            tvAucDate.setVisibility(View.VISIBLE);
                        } else if ("5".equals(auctionDetail.get("TRADESTATUS"))) {
                            tvAucDate.setText("连续竞价");
                            tvAucDate.setVisibility(View.VISIBLE);
                        } else if ("7".equals(auctionDetail.get("TRADESTATUS"))) {
                            tvAucDate.setText("已结束");
                            tvAucDate.setVisibility(View.VISIBLE);
                            tvCurPrcTip.setText("成交价：");
                        } else {
                            layoutDwnsec.setVisibility(View.GONE);
                            tvDwnsecs.setVisibility(View.GONE);
                            tvAucDate.setVisibility(View.GONE);
                        }
                    }

                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "REMAINSEC")) { // 倒计时
                        if (!"0".equals(auctionDetail.get("REMAINSEC"))) {
                            if (auctionDetail.get("REMAINSEC").endsWith(".0")) {
                                auctionDetail.put("REMAINSEC",
                                        "" + (Integer.valueOf(auctionDetail.get("REMAINSEC").substring(0, auctionDetail
                                                .get("REMAINSEC").length() - 2)) - 1));
                            } else {
                                auctionDetail.put("REMAINSEC", "" + (Integer.valueOf(auctionDetail.get("REMAINSEC")) - 1));
                            }
                        }
                    }

                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "REMAINSEC") && !"0".equals(auctionDetail.get("REMAINSEC"))) { // 倒计时
                        layoutDwnsec.setVisibility(View.GONE);
                        tvDwnsecs.setVisibility(View.VISIBLE);
                        tvDwnsecs.setText(auctionDetail.get("REMAINSEC"));
                    } else {
                        layoutDwnsec.setVisibility(View.GONE);
                        tvDwnsecs.setVisibility(View.GONE);
                    }

                    // Records a round title per ware for the deal notice, e.g. WARENAME "X",
                    // WAREID "W1", TNID "W1_2" gives "X(W1)第W1_2轮"; unlike the TNID view, the
                    // whole TNID is used here.
                    ATradeApp.wareRoundTitles.put(auctionDetail.get("WAREID"), auctionDetail.get("WARENAME") + "("
                            + auctionDetail.get("WAREID") + ")" + "第" + auctionDetail.get("TNID") + "轮");
                    // Unlike onMenuResume and LoadAuctionDetailTask, this path does not update the
                    // ware name, ware id and round views or the wareId/spsId/tnId fields.
                    orderAdapter.setHighlightFirm(userInfo.getFirmId());
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "SUMNUM")) {
                        tvWeight.setText("" + NumberFormatUtils.parseIntOrZero(auctionDetail.get("SUMNUM")));
                    }
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "BNUM")) {
                        tvBegNum.setText("" + NumberFormatUtils.parseIntOrZero(auctionDetail.get("BNUM")));
                    }
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "CHGNUM")) {
                        tvMinNum.setText("" + NumberFormatUtils.parseIntOrZero(auctionDetail.get("CHGNUM")));
                    }
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "BPRC")) {
                        tvBegPrc.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("BPRC"), 2));
                    }
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "PRCRNG")) {
                        tvPrcRang.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("PRCRNG"), 2));
                    }
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "HPRC")) {
                        if (NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("HPRC")) == 0) {
                            tvCurPrc.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("BPRC"), 1));
                        } else {
                            tvCurPrc.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("HPRC"), 1));
                        }
                        // The user's typed price is kept unless it is at or below the new highest
                        // price, in which case adjustEditPrice raises it.
                        adjustEditPrice();
                    }

                }
            } catch (Exception e) {
                // Any exception, including a JSONException or a NumberFormatException from
                // REMAINSEC, stops the remaining view updates; views already set keep their new
                // text.
                e.printStackTrace();
                AppLog.log("AtyAuctionOrders", "解析标的查询（根据标的编号）查询发生异常" + e.getMessage());
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Loads the order queue for one ware (request CT1107, first page of up to 99 rows) and keeps
     * only the current user's active rows in orderList. Its single argument is the WAREID.
     */
    final class LoadOrderListTask extends AsyncTask<String, Object, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> datas = new HashMap<>();

            // PAGEINDEX:1
            // PAGESIZE:99
            // WAREID:(商品编号)
            datas.put("WAREID", params[0]);
            datas.put("PAGEINDEX", "1");
            datas.put("PAGESIZE", "99");
            try {
                // As in the other tasks, a null reply or a thrown request leaves an empty map,
                // which onPostExecute logs as an abnormal response.
                result = auctionService.requestCT1107(datas);
                if (result == null)
                    result = new HashMap<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // An empty map, or one with no STATE, means the request failed before any reply was
            // parsed, so it is only logged and the list is left as it was.
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        final JSONObject original = new JSONObject(result.get("DATAS").toString());
                        // A missing ROWCNT throws JSONException here, before the list is cleared,
                        // so the previous rows stay and the response goes to the handler in the
                        // catch.
                        AppLog.log("AtyAuctionOrders", "获取有效队列列表数目：" + original.get("ROWCNT").toString());
                        JSONArray array = new JSONArray(original.get("DATA").toString());
                        // The list is cleared only after DATA parsed as an array; from here on, a
                        // row that fails to parse leaves a partly filled list.
                        orderList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject item = new JSONObject(array.get(i).toString());
                            Iterator<String> iterator = item.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                map.put(key, item.get(key).toString());
                            }

                            String status = map.get("STATUS");
                            // A row is kept only when STATUS is "A" and FIRMID equals the user's
                            // firm id; kept rows also record the ware as having an active order by
                            // that firm in ATradeApp.activeOrderFirms.
                            if ("A".equals(status) && map.get("FIRMID").equals(userInfo.getFirmId())) {
                                ATradeApp.activeOrderFirms.put(map.get("WAREID"), map.get("FIRMID"));
                                orderList.add(map);
                            } else {
                                // Any other row for a ware present in activeOrderFirms removes
                                // that entry and re-enables the submit button. Rows are handled in
                                // order, so an entry survives only if no non-matching row for the
                                // same ware comes after the last matching one.
                                if (ATradeApp.activeOrderFirms.containsKey(map.get("WAREID"))) {
                                    ATradeApp.activeOrderFirms.remove(map.get("WAREID"));
                                    imvSubmit.setEnabled(true);
                                }
                                continue;
                            }

                        }
                        AppLog.log("AtyAuctionOrders", "BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
                        orderAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON parse failure passes the raw result to the response handler with
                        // the same arguments used for error replies below.
                        helper.handleResponse(null, AtyAuctionOrders.this, result, true);
                    }
                } else {
                    if (result.containsKey("MSG")) {
                        helper.handleResponse(null, AtyAuctionOrders.this, result, true);
                    } else {
                        Log.e("AtyAuctionOrders", "获取有效队列响应失败：" + result.toString());
                    }
                }
            } else {
                Log.e("AtyAuctionOrders", "获取有效队列响应异常：" + result.toString());
            }
            super.onPostExecute(result);

        }
    }

    /**
     * Uses the same CT1107 queue query as LoadOrderListTask, but only to tell the user that their
     * order for this ware went through: it leaves orderList alone and only shows a toast. It is
     * package-visible and takes the WAREID as its single argument.
     */
    final class CheckDealResultTask extends AsyncTask<String, Object, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> datas = new HashMap<>();

            // PAGEINDEX:1
            // PAGESIZE:99
            // WAREID:(商品编号)
            datas.put("WAREID", params[0]);
            datas.put("PAGEINDEX", "1");
            datas.put("PAGESIZE", "99");
            try {
                result = auctionService.requestCT1107(datas);
                if (result == null)
                    result = new HashMap<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            try {
                AppLog.log("AtyAuctionOrders", "获取上一轮标的成交交易商号---有效队列查询结果---" + result.toString());
                // Same failure split as LoadOrderListTask: an empty or STATE-less reply is logged,
                // and a non-success reply with MSG goes to the response handler.
                if (result.size() > 0 && result.containsKey("STATE")) {
                    if ("000000".equals(result.get("STATE"))) {
                        try {
                            final JSONObject original = new JSONObject(result.get("DATAS").toString());
                            JSONArray array = new JSONArray(original.get("DATA").toString());
                            for (int i = 0; i < array.length(); i++) {
                                Map<String, String> map = new HashMap<>();
                                JSONObject item = new JSONObject(array.get(i).toString());
                                Iterator<String> iterator = item.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    map.put(key, item.get(key).toString());
                                }
                                // STATUS is not checked here: any row whose FIRMID equals the
                                // user's firm counts, as long as a round title for the wareId
                                // field was stored by LoadTargetDetailTask. A row without FIRMID
                                // throws NullPointerException, which the outer catch logs.
                                if (map.get("FIRMID").equals(userInfo.getFirmId()) && ATradeApp.wareRoundTitles.containsKey(wareId)) {
                                    CharSequence text = ATradeApp.wareRoundTitles.get(wareId) + "已成交";
                                    // The first notice builds and styles the toast; later ones
                                    // reuse it. With several matching rows the toast is shown once
                                    // per row, ending with the last text.
                                    if (toastMessage == null) {
                                        toastMessage = Toast.makeText(AtyAuctionOrders.this, text, Toast.LENGTH_SHORT);
                                        LinearLayout linerLayout = (LinearLayout) toastMessage.getView();
                                        linerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                        TextView messageTextView = (TextView) toastMessage.getView().findViewById(
                                                android.R.id.message);
                                        messageTextView.setTextColor(Color.BLACK);
                                        messageTextView.setTextSize(18);
                                    } else {
                                        toastMessage.setText(text);
                                    }
                                    toastMessage.show();
                                    // Clears the active-order entries of every ware, not only this
                                    // one.
                                    ATradeApp.activeOrderFirms.clear();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (result.containsKey("MSG")) {
                            helper.handleResponse(null, AtyAuctionOrders.this, result, true);
                        } else {
                            Log.e("AtyAuctionOrders", "获取有效队列响应失败：" + result.toString());
                        }
                    }
                } else {
                    AppLog.log("AtyAuctionOrders", "获取有效队列响应异常：" + result.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log("AtyAuctionOrders", "解析拍卖列表发生异常----" + e.getMessage());
            }

            super.onPostExecute(result);

        }
    }

    /**
     * Sends one bid order (request CT1101) and reports the outcome as a notice. It takes WAREID,
     * quantity and price in that order, exactly as typed in the edit boxes.
     */
    private final class SubmitOrderTask extends AsyncTask<String, Object, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> datas = new HashMap<>();
            // WAREID:商品编号
            // NUM：数量
            // PRC:价格
            datas.put("WAREID", params[0]);
            datas.put("NUM", params[1]);
            datas.put("PRC", params[2]);
            try {
                result = auctionService.requestCT1101(datas);
                if (result == null)
                    result = new HashMap<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // The in-flight flag and button are reset first, on every outcome, so a failed or
            // empty reply never leaves submitting locked; onMenuResume reads the same flag when
            // the screen returns.
            submitInFlight = false;
            imvSubmit.setEnabled(true);
            // "000000" shows success; any other STATE shows the server's MSG if present, else a
            // generic failure; an empty or STATE-less reply, as after a thrown request, also shows
            // the generic failure.
            if (result.size() > 0 && result.containsKey("STATE")) {
                AppLog.log("AtyAuctionOrders", "委托下单响应结果：" + result.toString());
                if ("000000".equals(result.get("STATE"))) {
                    showNotice(AtyAuctionOrders.this, "下单成功！");
                } else {
                    if (result.containsKey("MSG")) {
                        showNotice(AtyAuctionOrders.this, result.get("MSG").toString());
                    } else {
                        showNotice(AtyAuctionOrders.this, "操作失败");
                    }
                }
            } else {
                showNotice(AtyAuctionOrders.this, "操作失败");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Suggests a bid price in editPrice. An empty box gets BPRC when HPRC is zero, else HPRC +
     * PRCRNG, e.g. 100 + 0.5 gives 100.5. A filled box is left alone unless its value is at or
     * below HPRC: with HPRC 100 and PRCRNG 0.5, a typed 100 becomes 100.5 and a typed 101 stays.
     */
    private void adjustEditPrice() {
        String curPrc = "";
        if (TextUtils.isEmpty(editPrice.getText().toString().trim())) {
            if (NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("HPRC")) == 0) {
                editPrice.setText(NumberFormatUtils.formatTrimmedWithZero((auctionDetail.get("BPRC")), 2));
            } else {
                double price = NumberFormatUtils.parseDoubleSafe(auctionDetail.get("HPRC"));
                double priceRange = NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("PRCRNG"));
                // DecimalMath.add is used instead of a plain double sum, and the result is
                // formatted to two decimals.
                curPrc = DecimalMath.add(price, priceRange) + "";
                editPrice.setText(NumberFormatUtils.formatTrimmedWithZero(curPrc, 2));
            }
        } else {
            // An unparseable typed value counts as 0, so it is replaced whenever HPRC is zero or
            // more; when HPRC is 0, a typed 0 becomes 0 + PRCRNG.
            double editAddPrice = NumberFormatUtils.parseDoubleOrZero(editPrice.getText().toString().trim());
            double hightestPrice = NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("HPRC"));
            if (editAddPrice <= hightestPrice) {
                double price = NumberFormatUtils.parseDoubleSafe(auctionDetail.get("HPRC"));
                double priceRange = NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("PRCRNG"));
                curPrc = DecimalMath.add(price, priceRange) + "";
                editPrice.setText(NumberFormatUtils.formatTrimmedWithZero(curPrc, 2));
            }
        }
    }

    @OnClick({R.id.ibtnBack, R.id.btn_add_price, R.id.imv_submit, R.id.imv_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.btn_add_price:
                String curPrc = "";
                // A numeric box is raised by one price step and rounded to two places, e.g. 100.5
                // with PRCRNG 0.5 gives 101 after roundToScale.
                if (NumberFormatUtils.isNumeric(editPrice.getText().toString().trim())) {
                    double price = NumberFormatUtils.parseDoubleSafe(editPrice.getText().toString().trim());
                    double priceRange = NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("PRCRNG"));
                    curPrc = DecimalMath.add(price, priceRange) + "";
                    curPrc = NumberFormatUtils.roundToScale(curPrc, 2);
                    // Only a rounded result of exactly "0" (for example a price of 0 with a zero
                    // step) falls back to the same suggestion used for an empty box.
                    if ("0".equals(curPrc)) {
                        if (NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("HPRC")) == 0) {
                            editPrice.setText(NumberFormatUtils.formatTrimmedWithZero((auctionDetail.get("BPRC")), 2));
                        } else {
                            double p = NumberFormatUtils.parseDoubleSafe(auctionDetail.get("HPRC"));
                            double p2 = NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("PRCRNG"));
                            String curP = DecimalMath.add(p, p2) + "";
                            editPrice.setText(NumberFormatUtils.formatTrimmedWithZero(curP, 2));
                        }
                    } else {
                        editPrice.setText(curPrc);
                    }
                } else {
                    // An empty or non-numeric box is replaced with the default suggestion: BPRC
                    // when HPRC is zero, else HPRC + PRCRNG.
                    if (NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("HPRC")) == 0) {
                        editPrice.setText(NumberFormatUtils.formatTrimmedWithZero((auctionDetail.get("BPRC")), 2));
                    } else {
                        double p = NumberFormatUtils.parseDoubleSafe(auctionDetail.get("HPRC"));
                        double p2 = NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("PRCRNG"));
                        String curP = DecimalMath.add(p, p2) + "";
                        editPrice.setText(NumberFormatUtils.formatTrimmedWithZero(curP, 2));
                    }
                }

                break;
            case R.id.imv_submit:
                // Quantity is checked after trimming but price is not, so a price of only spaces
                // passes this check and is sent as typed.
                if (TextUtils.isEmpty(editNumber.getText().toString().trim())
                        || TextUtils.isEmpty(editPrice.getText().toString())) {
                    ToastUtil.show(this, "数量或者价格输入不完整！");
                    break;
                }
                // Disabling the button and setting submitInFlight before the task starts keeps a
                // second tap from sending a second order while the first is pending.
                imvSubmit.setEnabled(false);
                submitInFlight = true;
                // The ware id comes from auctionDetail rather than the wareId field; the two
                // differ after LoadTargetDetailTask has replaced auctionDetail.
                new SubmitOrderTask().execute(auctionDetail.get("WAREID"), editNumber.getText().toString(), editPrice
                        .getText().toString());
                break;
            case R.id.imv_reset:
                // Reset clears the quantity and puts back the default price suggestion, whatever
                // was typed.
                editNumber.setText("");
                if (NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("HPRC")) == 0) {
                    editPrice.setText(NumberFormatUtils.formatTrimmedWithZero((auctionDetail.get("BPRC")), 2));
                } else {
                    double p = NumberFormatUtils.parseDoubleSafe(auctionDetail.get("HPRC"));
                    double p2 = NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("PRCRNG"));
                    String curP = DecimalMath.add(p, p2) + "";
                    editPrice.setText(NumberFormatUtils.formatTrimmedWithZero(curP, 2));
                }
                break;
        }
    }

    /**
     * Loads round details by SPSID (request CT1110, first page of up to 15 rows), makes the last
     * row the current round, refreshes every header view and the id fields, and then reloads the
     * order list for that ware. It is package-visible and takes the SPSID as its single argument.
     */
    final class LoadAuctionDetailTask extends AsyncTask<String, Object, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> datas = new HashMap<>();

            datas.put("SPSID", params[0]);
            // PAGEINDEX:1
            // PAGESIZE:15
            datas.put("PAGEINDEX", "1");
            datas.put("PAGESIZE", "15");
            try {
                result = auctionService.requestCT1110(datas);
                if (result == null)
                    result = new HashMap<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            try {
                if ("000000".equals(result.get("STATE"))) {
                    final JSONObject original = new JSONObject(result.get("DATAS").toString());
                    JSONArray array = new JSONArray(original.get("DATA").toString());
                    Map<String, String> map = null;
                    for (int i = 0; i < array.length(); i++) {
                        map = new HashMap<>();
                        JSONObject item = new JSONObject(array.get(i).toString());
                        Iterator<String> iterator = item.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            map.put(key, item.get(key).toString());
                        }
                    }
                    if (map == null) {
                        return;
                    }
                    // As in LoadTargetDetailTask, only the last row is used, and an empty array
                    // returns above without changing anything.
                    auctionDetail = map;
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "TRADESTATUS")) {
                        tvCurPrcTip.setText("当前价：");
                        if ("1".equals(auctionDetail.get("TRADESTATUS"))) {
                            tvAucDate.setText("未开始");
                            tvAucDate.setVisibility(View.VISIBLE);
                        } else if ("3".equals(auctionDetail.get("TRADESTATUS"))) {
                            tvAucDate.setText("申报");
                            tvAucDate.setVisibility(View.VISIBLE);
                        } else if ("5".equals(auctionDetail.get("TRADESTATUS"))) {
                            tvAucDate.setText("连续竞价");
                            tvAucDate.setVisibility(View.VISIBLE);
                        } else if ("7".equals(auctionDetail.get("TRADESTATUS"))) {
                            tvAucDate.setText("已结束");
                            tvAucDate.setVisibility(View.VISIBLE);
                            tvCurPrcTip.setText("成交价：");
                        } else {
                            layoutDwnsec.setVisibility(View.GONE);
                            tvDwnsecs.setVisibility(View.GONE);
                            tvAucDate.setVisibility(View.GONE);
                        }
                    }

                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "REMAINSEC")) { // 倒计时
                        if (!"0".equals(auctionDetail.get("REMAINSEC"))) {
                            if (auctionDetail.get("REMAINSEC").endsWith(".0")) {
                                auctionDetail.put("REMAINSEC",
                                        "" + (Integer.valueOf(auctionDetail.get("REMAINSEC").substring(0, auctionDetail
                                                .get("REMAINSEC").length() - 2)) - 1));
                            } else {
                                auctionDetail.put("REMAINSEC", "" + (Integer.valueOf(auctionDetail.get("REMAINSEC")) - 1));
                            }
                        }
                    }

                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "REMAINSEC") && !"0".equals(auctionDetail.get("REMAINSEC"))) { // 倒计时
                        layoutDwnsec.setVisibility(View.GONE);
                        tvDwnsecs.setVisibility(View.VISIBLE);
                        tvDwnsecs.setText(auctionDetail.get("REMAINSEC"));
                    } else {
                        layoutDwnsec.setVisibility(View.GONE);
                        tvDwnsecs.setVisibility(View.GONE);
                    }

                    orderAdapter.setHighlightFirm(userInfo.getFirmId());
                    // The id fields are updated here so the LoadOrderListTask started at the end
                    // of this method, and any later CheckDealResultTask, use the new round's ware.
                    wareId = auctionDetail.get("WAREID");
                    spsId = auctionDetail.get("SPSID");
                    tnId = auctionDetail.get("TNID");
                    tvWareName.setText(auctionDetail.get("WARENAME"));
                    tvWareId.setText("(" + auctionDetail.get("WAREID") + ")");
                    tvTnid.setText(auctionDetail.get("TNID").split("_")[1]);
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "SUMNUM")) {
                        tvWeight.setText("" + NumberFormatUtils.parseIntOrZero(auctionDetail.get("SUMNUM")));
                    }
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "BNUM")) {
                        tvBegNum.setText("" + NumberFormatUtils.parseIntOrZero(auctionDetail.get("BNUM")));
                    }
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "CHGNUM")) {
                        tvMinNum.setText("" + NumberFormatUtils.parseIntOrZero(auctionDetail.get("CHGNUM")));
                    }
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "BPRC")) {
                        tvBegPrc.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("BPRC"), 2));
                    }
                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "PRCRNG")) {
                        tvPrcRang.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("PRCRNG"), 2));
                    }

                    if (MapUtils.hasNonEmptyValueText(auctionDetail, "HPRC")) {
                        if (NumberFormatUtils.parseDoubleOrZero(auctionDetail.get("HPRC")) == 0) {
                            tvCurPrc.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("BPRC"), 1));
                            // The price box is filled with the current price before
                            // adjustEditPrice, so adjustEditPrice always takes its filled-box
                            // branch. With HPRC 100 and PRCRNG 0.5 the box shows 100 and is then
                            // raised to 100.5; with HPRC 0 the box keeps BPRC unless BPRC is zero
                            // or below.
                            editPrice.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("BPRC"), 1));
                        } else {
                            tvCurPrc.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("HPRC"), 1));
                            editPrice.setText(NumberFormatUtils.formatTrimmedWithZero(auctionDetail.get("HPRC"), 1));
                        }
                        adjustEditPrice();
                    }

                    // Chained only after a successful, non-empty detail reply, so the order list
                    // always matches the round now shown.
                    new LoadOrderListTask().execute(wareId);
                } else {
                    // Any STATE other than "000000", including the missing STATE of an empty map
                    // after a failed request, goes to the response handler.
                    helper.handleResponse(null, AtyAuctionOrders.this, result, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.log("AtyAuctionOrders", "解析拍卖列表发生异常====" + e.getMessage());
            }
            super.onPostExecute(result);
        }
    }
}
