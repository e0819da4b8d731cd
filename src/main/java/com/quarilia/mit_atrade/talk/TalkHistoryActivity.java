/*
 * Shows one listed order's header and its bargaining history, and sends history queries, offers
 * and replies to the trading backend. Each request is a map keyed by ADAPTER (2455 query, 2424
 * offer, 2425 reply). A static helper builds it from the current account, orderMap and from, then
 * hands it to the single-thread scheduler with zero delay. Replies arrive as local broadcasts with
 * action com.quarilia.message_TRADE_ACTION, each a JSON array of maps that MessageReceiver
 * dispatches by ADAPTER. A successful offer or reply calls loadHistory again, and a query reply
 * replaces the adapter's rows.
 */
package com.quarilia.mit_atrade.talk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.MessageUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.entity.TraderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

public class TalkHistoryActivity extends AtyBase {
    private static final String TAG = TalkHistoryActivity.class.getSimpleName();
    @BindView(R.id.returnImgBtn)
    ImageButton returnImgBtn;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bt_confirm_price)
    Button btConfirmPrice;
    /**
     * Order fields from the "map" extra, or null when the extra is absent; every use checks for
     * null, and then the header texts and the order keys of each request are left unset.
     */
    Map<String, String> orderMap;
    /**
     * When from is "DEAL_DELIST", the header price comes from PRICE instead of GPPRICE, PICKFIRMID
     * is the own firm id, and OPPFIRM is the order's FIRMID. offerMode is reset to "B" each time
     * the offer popup opens.
     */
    String from, offerMode;
    /**
     * Created in onCreate before the adapter, which keeps the same instance; its pending messages
     * are dropped in onDestroy.
     */
    private Handler handler;
    SocketService socketService;
    private ServiceConnection tradeServiceConnection;
    private TalkHistoryListAdapter listAdapter;
    //BroadcastReceiver的管理者
    private LocalBroadcastManager broadcastManager;
    //报文接收广播
    private MessageReceiver messageReceiver;
    //调度
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle of the repeating task on the scheduler. That single thread also runs every request
     * queued by the static helpers, so a run and a send never overlap. It is cancelled in
     * onDestroy before the scheduler is shut down.
     */
    private Future refreshTask;

    /**
     * Views are bound first because the header texts and click listeners below use them, and the
     * handler exists before the adapter is given it.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_history);
        ButterKnife.bind(this);
        // Unchecked cast of the Serializable extra; a missing extra gives null, and the header
        // then keeps the layout's own text.
        orderMap = (Map<String, String>) getIntent().getSerializableExtra("map");
        from = getIntent().getStringExtra("from");
        if (orderMap != null) {
            tvOrderNumber.setText(String.format(getString(R.string.text_listed_no), orderMap.get("ORDNO")));
            tvProductName.setText(String.format(getString(R.string.text_ware_name), orderMap.get("WARENAME")));
            // Example: from = "DEAL_DELIST" fills the price line from PRICE; any other value, null
            // included, uses GPPRICE.
            if ("DEAL_DELIST".equals(from)) {
                tvPrice.setText(String.format(getString(R.string.text_listed_price), orderMap.get("PRICE")));
            } else {
                tvPrice.setText(String.format(getString(R.string.text_listed_price), orderMap.get("GPPRICE")));
            }
            tvNumber.setText(String.format(getString(R.string.text_bargain_number), orderMap.get("SURPLUSNUM")));
        }
        handler = new HistoryHandler(this);
        listAdapter = new TalkHistoryListAdapter(this, handler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);

        // 成功并且失败的消息都用LocalBroadcastManager来实现广播接受
        messageReceiver = new MessageReceiver();

        broadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();

        // The same action string is tested again in onReceive, so both must change together.
        intentFilter.addAction("com.quarilia.message_TRADE_ACTION");

        // A LocalBroadcastManager registration receives only broadcasts sent inside this process;
        // the matching unregister is in onDestroy.
        broadcastManager.registerReceiver(messageReceiver, intentFilter);

        Intent intent = new Intent(this, TradeBackService.class);

        tradeServiceConnection = new HistoryServiceConnection(this);

        // BIND_AUTO_CREATE creates TradeBackService if it is not running; onDestroy unbinds with
        // the same connection object.
        bindService(intent, tradeServiceConnection, Context.BIND_AUTO_CREATE);
        btConfirmPrice.setOnClickListener(new ReloadClickListener(this));
        returnImgBtn.setOnClickListener(new FinishClickListener(this));
        // The first run is 2000 ms after creation, then every 2000 ms (at 2 s, 4 s, 6 s and so
        // on). On a single-thread scheduler a slow run delays the next one instead of running
        // beside it.
        refreshTask = scheduler.scheduleAtFixedRate(new HistoryLoadTask(this), 2000, 2000, TimeUnit.MILLISECONDS);
    }

    /**
     * 继承BroadcastReceiver，实现广播的接收
     */
    private final class MessageReceiver extends BroadcastReceiver {
        /**
         * Each element of the message array is handled on its own, so one broadcast can carry
         * replies for several ADAPTER codes. For all three codes, a missing or empty STATE, or
         * "00000", counts as success. Otherwise MSG is shown if present, else a fixed fallback
         * text.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.quarilia.message_TRADE_ACTION".equals(action)) {
                if (intent.hasExtra("message")) {
                    String Msg = intent.getStringExtra("message");
                    AppLog.d(TAG, "接收到的消息-->" + Msg);
                    // fastjson yields JSONObject elements, which implement Map, so the cast below
                    // holds at runtime.
                    List<Object> tempArr = JSONArray.parseArray(Msg, Object.class);
                    for (Object object : tempArr) {
                        Map<String, String> m = (Map<String, String>) object;
                        // Every element must carry ADAPTER, because a switch on a null String
                        // throws NullPointerException. Unknown codes reach default and are
                        // skipped.
                        switch (m.get("ADAPTER")) {
                            case "2424": {
                                // 请求回复
                                if (TextUtils.isEmpty(m.get("STATE"))
                                        || "00000".equals(m.get("STATE"))) {
                                    JSON.parseArray(m.get("DATAS"));
                                    showOfferSuccess(TalkHistoryActivity.this, "请求成功");
                                    // Reload so the list shows the offer just sent.
                                    loadHistory(TalkHistoryActivity.this);
                                } else {
                                    if (TextUtils.isEmpty(m.get("MSG"))) {
                                        showOfferFailed(TalkHistoryActivity.this, "请求失败！");
                                    } else {
                                        showOfferError(TalkHistoryActivity.this, m.get("MSG"));
                                    }
                                }
                                break;
                            }
                            case "2455": {
                                // 历史查询回复
                                if (TextUtils.isEmpty(m.get("STATE")) || "00000".equals(m.get("STATE"))) {
                                    JSONArray data = JSON.parseArray(m.get("DATAS"));
                                    // If DATAS is missing, fastjson parses the null text to null,
                                    // and showHistory then clears the list.
                                    showHistory(TalkHistoryActivity.this, data);
                                } else {
                                    if (TextUtils.isEmpty(m.get("MSG"))) {
                                        showQueryFailed(TalkHistoryActivity.this, "查询失败，请稍后重试！");
                                    } else {
                                        showQueryError(TalkHistoryActivity.this, m.get("MSG"));
                                    }
                                }
                                break;
                            }
                            case "2425": {
                                // 确认或拒绝回复
                                if (TextUtils.isEmpty(m.get("STATE")) || "00000".equals(m.get("STATE"))) {
                                    JSON.parseArray(m.get("DATAS"));
                                    showReplySuccess(TalkHistoryActivity.this, "请求成功");
                                    // Reload so the state change from the reply shows in the list.
                                    loadHistory(TalkHistoryActivity.this);
                                } else {
                                    if (TextUtils.isEmpty(m.get("MSG"))) {
                                        showReplyFailed(TalkHistoryActivity.this, "请求失败！");
                                    } else {
                                        showReplyError(TalkHistoryActivity.this, m.get("MSG"));
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Teardown order: pending handler messages are dropped, the repeating task is cancelled with
     * interrupt, and shutdownNow discards queued sends. Only after that are the service unbound
     * and the receiver unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        scheduler.shutdownNow();
        unbindService(tradeServiceConnection);
        broadcastManager.unregisterReceiver(messageReceiver);
    }

    // 查询议价历史(2455)
    static void loadHistory(TalkHistoryActivity activity) {
        // Credentials are read from the current account on each call, and DOGNO is always empty.
        // Order keys are added only when orderMap is set.
        Map<String, String> params = new HashMap<>();
        params.put("ADAPTER", "2455");
        params.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
        params.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
        params.put("DOGNO", "");
        if (activity.orderMap != null) {
            params.put("WAREID", activity.orderMap.get("WAREID"));
            params.put("FDATE", activity.orderMap.get("ORDDATE"));
            params.put("SERIALNO", activity.orderMap.get("ORDNO"));
            // Example: from = "DEAL_DELIST" sends the own firm id as PICKFIRMID; otherwise the
            // order's PKFID is used.
            if ("DEAL_DELIST".equals(activity.from)) {
                params.put("PICKFIRMID", ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId());
            } else {
                params.put("PICKFIRMID", activity.orderMap.get("PKFID"));
            }
        }
        // Even with zero delay, HistoryDataSendTask runs on the scheduler thread, after any task
        // already running there.
        activity.scheduler.schedule(new HistoryDataSendTask(activity, params), 0, TimeUnit.MILLISECONDS);
    }

    // 提交报价(2424)
    static void sendOffer(TalkHistoryActivity activity, float price, long number, String putMode) {
        // OPPFIRM is chosen in three cases. With from = "DEAL_DELIST" it is the order's FIRMID;
        // else, if the own firm id equals PKFID, it is OPPFIRMID; else it is PKFID itself.
        // Example: own firm F1 and PKFID F1 send OPPFIRMID.
        Map<String, String> params = new HashMap<>();
        params.put("ADAPTER", "2424");
        TraderEntity trader = ATradeApp.settings.getAccount(ATradeApp.pattern);
        params.put("TRADERID", trader.getTraderId());
        params.put("TRADPWD", trader.getTradePassword());
        params.put("DOGNO", "");
        if (activity.orderMap != null) {
            if ("DEAL_DELIST".equals(activity.from)) {
                params.put("OPPFIRM", activity.orderMap.get("FIRMID"));
            } else if (trader.getFirmId().equals(activity.orderMap.get("PKFID"))) {
                params.put("OPPFIRM", activity.orderMap.get("OPPFIRMID"));
            } else {
                params.put("OPPFIRM", activity.orderMap.get("PKFID"));
            }
            params.put("OPPORDDATE", activity.orderMap.get("ORDDATE"));
            params.put("OPPORDNO", activity.orderMap.get("ORDNO"));
        }
        // Sent in Float.toString form, so 12.5f becomes "12.5" and 12f becomes "12.0"; NUM goes
        // out as a plain decimal long.
        params.put("PRC", String.valueOf(price));
        params.put("NUM", String.valueOf(number));
        params.put("PUTMODE", putMode);
        activity.scheduler.schedule(new HistoryDataPushTask(activity, params), 0, TimeUnit.MILLISECONDS);
    }

    // 确认或拒绝对方报价(2425)，arg1为1时确认
    static void sendReply(TalkHistoryActivity activity, Message message) {
        // Values are copied straight from message.obj, so the map holds Object values. Without an
        // obj, only credentials and STATUS are sent. The value under SERIANO is sent as SERIALNO.
        Map<String, Object> params = new HashMap<>();
        params.put("ADAPTER", "2425");
        TraderEntity trader = ATradeApp.settings.getAccount(ATradeApp.pattern);
        params.put("TRADERID", trader.getTraderId());
        params.put("TRADPWD", trader.getTradePassword());
        params.put("DOGNO", "");
        Map<?, ?> obj = (Map<?, ?>) message.obj;
        if (obj != null) {
            params.put("FDATE", obj.get("FDATE"));
            params.put("SERIALNO", obj.get("SERIANO"));
        }
        // Example: arg1 = 1 sends "A"; 0 or any other value sends "B".
        params.put("STATUS", message.arg1 == 1 ? "A" : "B");
        activity.scheduler.schedule(new HistoryDataSubmitTask(activity, params), 0, TimeUnit.MILLISECONDS);
    }

    static void showHistory(TalkHistoryActivity activity, JSONArray data) {
        // Each JSONObject is turned back into text and reparsed by JsonFormatter into a String map
        // for the adapter. Null data yields an empty list, which clears the rows.
        List<Map<String, String>> items = new ArrayList<>();
        if (data != null) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
                Map<String, String> map = JsonFormatter.parseToMap(data.getJSONObject(i).toJSONString());
                items.add(map);
            }
        }
        // setItems copies the entries into the adapter's own list and redraws every row.
        activity.listAdapter.setItems(items);
    }

    /**
     * This helper, like each show* method below, only shows a toast of the given text; the
     * separate names let each caller state its case.
     */
    static void showNotice(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    // 弹出报价输入框
    static void showOfferPopup(TalkHistoryActivity activity) {
        // A new full-screen popup is built on each call; the "empty" view gets a listener that
        // holds this popup.
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dlg_talk_input_offer_price_and_num, null);
        contentView.findViewById(R.id.empty).setOnClickListener(new DismissClickListener(activity, popupWindow));
        EditText edtPrice = (EditText) contentView.findViewById(R.id.edt_price);
        EditText edtNumber = (EditText) contentView.findViewById(R.id.edt_number);
        edtPrice.setEnabled(true);
        Button btnSubmit = (Button) contentView.findViewById(R.id.btn_submit);
        TextView tvPriceUnit = (TextView) contentView.findViewById(R.id.tv_price_unit);
        TextView tvNumberUnit = (TextView) contentView.findViewById(R.id.tv_number_unit);
        if (activity.orderMap != null) {
            // Neither loop stops at a match, so with several entries for the same WAREID the last
            // entry's NAME is shown. No match leaves the layout's text.
            for (int i = 0; i < ATradeApp.priceUnitList.size(); i++) {
                if (activity.orderMap.get("WAREID").equals(ATradeApp.priceUnitList.get(i).get("WAREID"))) {
                    tvPriceUnit.setText(ATradeApp.priceUnitList.get(i).get("NAME").toString());
                }
            }
            for (int i = 0; i < ATradeApp.numberUnitList.size(); i++) {
                if (activity.orderMap.get("WAREID").equals(ATradeApp.numberUnitList.get(i).get("WAREID"))) {
                    tvNumberUnit.setText(ATradeApp.numberUnitList.get(i).get("NAME").toString());
                }
            }
        }
        RadioButton rbCash = (RadioButton) contentView.findViewById(R.id.rb_model_cash);
        rbCash.setChecked(true);
        // Reset together with checking the cash button, so offerMode matches the popup's state,
        // whatever an earlier popup left.
        activity.offerMode = "B";
        rbCash.setOnCheckedChangeListener(new BuyCheckedListener(activity));
        ((RadioButton) contentView.findViewById(R.id.rb_mode_credit)).setOnCheckedChangeListener(new SaleCheckedListener(activity));
        // Alpha 100 of 255 makes the background about 39% opaque.
        contentView.getBackground().setAlpha(100);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btnSubmit.setOnClickListener(new OrderConfirmClickListener(activity, edtPrice, edtNumber, popupWindow));
        // A non-null background, together with the outside-touchable and focusable settings below,
        // lets outside touches dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Shown at the bottom of the window that holds the confirm-price button; that view only
        // supplies the window.
        popupWindow.showAtLocation((View) activity.findViewById(R.id.bt_confirm_price), Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    static void showHint(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    static void showTip(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    static void showQueryFailed(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    static void showQueryError(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    static void showOfferSuccess(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    static void showOfferFailed(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    static void showOfferError(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    static void showReplySuccess(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    static void showReplyFailed(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }

    static void showReplyError(TalkHistoryActivity activity, String text) {
        MessageUtil.showToast(activity, text);
    }
}
