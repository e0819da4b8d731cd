/*
 * Shows the details of one listed bidding order, taken from the "DATAS" extra of the launching
 * intent, and lets the user place a bid on it through a popup form. Setup is split by lifecycle:
 * onCreate builds the list adapter, dialog, service intents and broadcast filter once, while
 * onResume reloads the order, registers the local receiver, binds the trade and market services
 * and starts a query timer, and onPause undoes each of those. TradeReceiver handles all server
 * traffic on the main thread: trade responses carry bid results (adapter 2402) and paged lists of
 * bids on this listing (2440), and socket pushes carry countdown seconds (6804) and latest, high
 * and low prices (6803). Received data updates orderData, orderList and the global
 * ATradeApp.bidQuotes, and the popup prefills its price from orderData. ServerCheckTask probes the
 * server address in the background and only then starts the submit thread.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.time.TimeUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.trade.adapter.AdapterBidOrder;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 挂牌竞价详情页
 */
public class AtyBidOrder extends AtyBase {

    /**
     * Tag passed to every AppLog.debug call in this activity.
     */
    private static final String TAG = "AtyBidOrder";
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.lv_bid_order)
    ListView lvBidOrder;    //竞价列表
    /**
     * Same list instance that orderAdapter was built with, so rows added or cleared here show in
     * lvBidOrder. It is filled from 2440 responses and emptied whenever nextFlag is "N".
     */
    private ArrayList<Map<String, String>> orderList;   //订单数据集合
    private AdapterBidOrder orderAdapter;               //挂牌报单列表适配器
    private BitmapUtils bitmapUtils;
    /**
     * Replaced from the intent on every onResume. A 6803 push for this listing's KEY overwrites
     * its NEWPRICE, so the popup's price prefill follows the latest push.
     */
    Map<String, String> orderData;
    /**
     * Bid step size read from the ware's MINPRICE parameter and shown in tvJingjiafudu.
     */
    String minPrice;//价差幅度
    private LocalBroadcastManager broadcastManager;     //本地广播管理器
    private IntentFilter receiverFilter;    //intent的filter
    private TradeReceiver tradeReceiver;
    private Intent tradeServiceIntent;
    private Intent marketServiceIntent;
    LoadingDialog progressDialog;


    /**
     * Reassigned each time the bid popup is inflated, so these always point at the inputs of the
     * most recently opened popup.
     */
    EditText priceInput;    //price输入栏
    EditText numInput;      //num输入栏
    /***********************竞价成功后弹框***********************/
    private ConfirmDialog messageDialog;
    @BindView(R.id.sv_base_info)
    ScrollView svBaseInfo;
    @BindView(R.id.layout_attachment)
    LinearLayout layoutAttachment;
    @BindView(R.id.layout_firm_list)
    LinearLayout layoutFirmList;
    @BindView(R.id.layout_firm_name_list)
    LinearLayout layoutFirmNameList;
    @BindView(R.id.layout_image_list)
    LinearLayout layoutImageList;
    @BindView(R.id.layout_order_list)
    LinearLayout layoutOrderList;
    @BindView(R.id.tv_ware_name)
    TextView tvWareName;// 商品代码与名称
    @BindView(R.id.tv_price)
    TextView tvPrice;// 申报价格
    @BindView(R.id.tv_put_mode)
    TextView tvPutMode;// 付款方式
    @BindView(R.id.tv_buy_or_sal)
    TextView tvBuyOrSal;// 买入及卖出
    @BindView(R.id.tv_num)
    TextView tvNum;// 委托数量
    @BindView(R.id.tv_min_volume)
    TextView tvMinVolume;// 最小成交量
    @BindView(R.id.tv_surplus_num)
    TextView tvSurplusNum;// 委托剩余量
    @BindView(R.id.tv_valid_date)
    TextView tvValidDate;// 有效日期
    @BindView(R.id.tv_grade)
    TextView tvGrade;// 物品等级
    @BindView(R.id.tv_brand)
    TextView tvBrand;// 物品品牌
    @BindView(R.id.tv_factory)
    TextView tvFactory;// 生产商
    @BindView(R.id.tv_spec)
    TextView tvSpec;// 规格型号
    @BindView(R.id.tv_set_mode)
    TextView tvSetMode;   //交收方式
    @BindView(R.id.tv_set_address)
    TextView tvSetAddress;// 交收地点
    @BindView(R.id.tv_area)
    TextView tvArea;// 物品产地
    @BindView(R.id.tv_base_point)
    TextView tvBasePoint;// 物品基点
    @BindView(R.id.tv_prov)
    TextView tvProv;// 物品产地
    @BindView(R.id.tv_set_date_type_tip)
    TextView tvSetDateTypeTip;    //交收日期文字描述
    @BindView(R.id.tv_set_date_type)
    TextView tvSetDateType;       //交收日期类型
    @BindView(R.id.tv_set_date_type_val)
    TextView tvSetDateTypeVal;    //交收日期值
    @BindView(R.id.layout_set_date_type_end)
    LinearLayout layoutSetDateTypeEnd;  //结束日期
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;           //结束日期值

    @BindView(R.id.tv_set_date_time_type_tip)
    TextView tvSetDateTimeTypeTip;//交收时间文字描述
    @BindView(R.id.tv_set_date_time_type_val)
    TextView tvSetDateTimeTypeVal;//交收时间类型
    @BindView(R.id.layout_set_date_type_end_time)
    LinearLayout layoutSetDateTypeEndTime;//交收结束时间
    @BindView(R.id.tv_end_date_time)
    TextView tvEndDateTime;       //结束日期时间值

    @BindView(R.id.tv_ord_no)
    TextView tvOrdNo;             //委托单号
    @BindView(R.id.btn_submit)
    Button btnSubmit;             //提交挂单
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;//最新价
    @BindView(R.id.tv_min_jiaoyiliang)
    TextView tvMinJiaoyiliang;//最小交易量
    @BindView(R.id.tv_max_jiaoyiliang)
    TextView tvMaxJiaoyiliang;//最大交易量
    @BindView(R.id.tv_jingjiafudu)
    TextView tvJingjiafudu;//竞价幅度
    @BindView(R.id.tv_max_jiajiafudu)
    TextView tvMaxJiajiafudu;//最大竞价幅度
    @BindView(R.id.tv_showjiajiafudu)
    TextView tvShowjiajiafudu;//最大加价幅度or减价幅度
    @BindView(R.id.tv_fixedPrice)
    TextView tvFixedPrice;//显示最低限价或者最高限价
    @BindView(R.id.tv_max_price)
    TextView tvMaxPrice;//最高价描述
    @BindView(R.id.tv_min_price)
    TextView tvMinPrice;//最低价描述

    /***********竞价倒计时***************/
    @BindView(R.id.tv_down_secs)
    TextView tvDownSecs;    //竞价倒计时时间值
    @BindView(R.id.tv_down_secs_tip)
    TextView tvDownSecsTip; //竞价倒计时文字描述

    /**
     * Polling timer and its task, created in onResume and cancelled and cleared in onPause.
     */
    private Timer timer;
    /**
     * Cancelled, and refreshTimer cleared, every time a trade response broadcast arrives.
     */
    Timer refreshTimer;
    private TimerTask timerTask;
    TimerTask refreshTask;
    private Button priceChangeButton;
    int pollSeconds = 5;
    /******************质量升贴水*********************/
    @BindView(R.id.iv_price_tip)
    ImageView ivPriceTip;
    @BindView(R.id.tv_price_tip)
    TextView tvPriceTip;
    @BindView(R.id.layout_quality)
    LinearLayout layoutQuality;
    @BindView(R.id.tv_pb_percent)
    TextView tvPbPercent;
    @BindView(R.id.tv_s_percent)
    TextView tvSPercent;
    /****************Socket****************/
    SocketService backService;

    /**
     * Market-side socket service handle, kept next to backService; backService must be non-null
     * before ServerCheckTask will start a submit.
     */
    SocketService marketService;

    /**
     * Handles the back button and the submit button. Submit first blocks self-trading, then builds
     * a fresh popup with price, quantity and payment-mode inputs and shows it over the screen.
     */
    @OnClick({R.id.ibtnBack, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.btn_submit:
                /**不允许自买自卖*/
                if (orderData.containsKey("FIRMID")) {
                    String firmId = orderData.get("FIRMID");
                    String userId = ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId();

                    // A listing posted by the user's own firm is rejected here before any popup is
                    // built. If the listing has no FIRMID entry, the check is skipped.
                    if (firmId.equals(userId)) {
                        ToastUtil.show(this, "交易商不允许自买自卖！");
                        return;
                    }
                }
                /**弹出下单框*/
                View popupView = LayoutInflater.from(this).inflate(
                        R.layout.popup_bid_order, null);
                priceInput = ((EditText) popupView.findViewById(R.id.edt_input_price));
                // Prefills the bid with the latest price, which 6803 pushes keep updated in
                // orderData.
                priceInput.setText(orderData.get("NEWPRICE").toString());
                priceInput.setEnabled(true);
                priceChangeButton = ((Button) popupView.findViewById(R.id.btn_price_change));
                // The button label follows the listing's side, matching the "最大加价幅度"/"最大减价幅度"
                // caption chosen in onResume: "加价" for a sell listing ("S") and "减价" for any other
                // value.
                if ("S".equals(orderData.get("BUYORSAL"))) {
                    priceChangeButton.setText("加价");
                } else {
                    priceChangeButton.setText("减价");
                }
                //点击价格加减按钮事件
                priceChangeButton.setOnClickListener(new BidPriceAdjustClickListener(this));

                numInput = (EditText) popupView.findViewById(R.id.edt_input_num);
                //如果为独立标的物，默认报单数量为剩余量
                if (orderData.containsKey("ISUNITARY") && "Y".equals(orderData.get("ISUNITARY"))) {
                    // For a unitary item, the whole remaining quantity must be bid, so the field
                    // is filled with SURPLUSNUM and locked; otherwise the user types a quantity.
                    numInput.setText(orderData.get("SURPLUSNUM"));
                    numInput.setEnabled(false);
                } else {
                    numInput.setEnabled(true);
                }
                // Each popup opens with option A checked and payMode reset to "B", so an earlier
                // choice does not carry over. The check-change listeners are attached after
                // setChecked(true), so this initial check does not call them.
                RadioButton rbA = ((RadioButton) popupView
                        .findViewById(R.id.rbtn_a));
                rbA.setChecked(true);
                payMode = "B";
                rbA.setOnCheckedChangeListener(new OrderTypeBCheckListener(this));
                RadioButton rbC = ((RadioButton) popupView
                        .findViewById(R.id.rbtn_c));
                rbC.setOnCheckedChangeListener(new OrderTypeCCheckListener(this));

                // Drawable alpha runs from 0 to 255, so 100 leaves the popup background at roughly
                // 39% opacity and the page behind it stays visible.
                popupView.getBackground().setAlpha(100);
                // The popup fills the whole window and starts non-focusable; focus is switched on
                // before it is shown so its EditTexts can take keyboard input.
                final PopupWindow popupWindow = new PopupWindow(popupView,
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        false);
                //软键盘弹出时调整布局,避免挡住输入框
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                //提交竞价申请
                Button btnOk = ((Button) popupView
                        .findViewById(R.id.btn_ok));
                // The confirm listener receives the popup so it can close it; the cancel listener
                // below gets the same popup.
                btnOk.setOnClickListener(new BidOrderConfirmClick(this, popupWindow));
                Button btnCancel = ((Button) popupView
                        .findViewById(R.id.btn_cancel));
                btnCancel.setOnClickListener(new BidOrderDismissClick(this, popupWindow));
                // A non-null background is set together with outside-touch off and focus on, so
                // touches outside the form do not close it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);  //点击外部不关闭
                popupWindow.setFocusable(true);
                // Attached to the window of the submit button; because the popup is MATCH_PARENT
                // in both directions, bottom gravity still covers the whole screen.
                popupWindow.showAtLocation((View) findViewById(R.id.btn_submit),
                        Gravity.BOTTOM, 0, 0);//显示PopupWindow
                // Applies the flags changed after construction to the popup that is now showing.
                popupWindow.update();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * One-time setup only. Service binding and receiver registration happen in onResume so that
     * each of them pairs with the teardown in onPause.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_order);

        ButterKnife.bind(this);

        setTransparentStatusBar();

        orderList = new ArrayList<Map<String, String>>();
        // Adapter and orderList share one list instance; TradeReceiver changes the list and then
        // re-sets this adapter to redraw it.
        orderAdapter = new AdapterBidOrder<Map<String, String>>(this, orderList);
        lvBidOrder.setAdapter(orderAdapter);
        bitmapUtils = new BitmapUtils(this);
        progressDialog = LoadingDialog.create(this);
        progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        // The dialog cannot be dismissed by the user; it closes when TradeReceiver gets any
        // trade-action broadcast.
        progressDialog.setCancelable(false);

        broadcastManager = LocalBroadcastManager.getInstance(this);
        tradeReceiver = new TradeReceiver();
        tradeServiceIntent = new Intent(this, TradeBackService.class);
        marketServiceIntent = new Intent(this, MarketBackService.class);
        receiverFilter = new IntentFilter();
        // Both actions go to the same TradeReceiver, which tells them apart by intent action:
        // trade responses first, socket pushes second.
        receiverFilter.addAction("com.quarilia.message_TRADE_ACTION");
        receiverFilter.addAction("SOCKET_PUSH_DATA_ACTION");
    }

    /**
     * Undoes everything onResume started. The Timer is cancelled and set to null because a
     * cancelled java.util.Timer cannot schedule again; onResume then sees null and creates a new
     * one.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLog.debug(TAG, "######onPause IS CALLED .");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Unbinds the connections that onResume created, and unregisters the receiver that
        // onResume registered.
        unbindService(tradeConnection);
        unbindService(marketConnection);
        broadcastManager.unregisterReceiver(tradeReceiver);
    }


    /**
     * Runs on every return to the screen. It reloads the order from the intent, reconnects to
     * services and broadcasts, refills every detail field and restarts polling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        layoutQuality.setVisibility(View.GONE);
        // If the last list response was a final page, the list is emptied so polling rebuilds it
        // from scratch.
        if ("N".equals(nextFlag)) {
            orderList.clear();
        }

        if (getIntent() != null) {
            // The countdown stays hidden until a 6804 push for this listing's KEY arrives.
            tvDownSecs.setVisibility(View.INVISIBLE);
            tvDownSecsTip.setVisibility(View.INVISIBLE);
            Bundle data = getIntent().getExtras();
            // The launching intent must carry a SerializableMap under "DATAS"; its map becomes
            // orderData.
            SerializableMap serializableMap = (SerializableMap) data.get("DATAS");
            orderData = serializableMap.getMap();
            AppLog.debug(TAG, "（出价）挂单详情：" + orderData.toString());

            broadcastManager.registerReceiver(tradeReceiver, receiverFilter);
            // A new connection object is made on each resume, and onPause unbinds these same
            // fields.
            tradeConnection = new BidOrderServiceConnection(AtyBidOrder.this);
            bindService(tradeServiceIntent, tradeConnection, BIND_AUTO_CREATE);

            marketConnection = new BidOrderSocketConnection(AtyBidOrder.this);
            bindService(marketServiceIntent, marketConnection, BIND_AUTO_CREATE);

            if ("S".equals(orderData.get("BUYORSAL"))) {
                tvShowjiajiafudu.setText("最大加价幅度");
            } else {
                tvShowjiajiafudu.setText("最大减价幅度");
            }
            // Everything from here to the timer start depends on the ware having an entry in
            // ATradeApp.wareParams. Without one, the detail fields keep their layout text and no
            // query timer is scheduled.
            if (ATradeApp.wareParams.containsKey(orderData.get("WAREID"))) {
                Map<String, String> wareInfo = ATradeApp.wareParams.get(orderData.get("WAREID"));
                minPrice = wareInfo.get("MINPRICE");
                String highMinPrice = wareInfo.get("HIGHMINPRICE");
                String HIGHPRICE = orderData.get("HIGHPRICE");
                // A stored "0" means no price yet and is shown as "-". For example, HIGHPRICE "0"
                // displays "-", while "12.5" displays unchanged.
                if ("0".equals(HIGHPRICE)) {
                    HIGHPRICE = "-";
                }
                String LOWPRICE = orderData.get("LOWPRICE").toString();
                if ("0".equals(LOWPRICE)) {
                    LOWPRICE = "-";
                }
                tvMaxPrice.setText(HIGHPRICE);
                tvMinPrice.setText(LOWPRICE);
                tvJingjiafudu.setText(minPrice);
                if (TextUtils.isEmpty(highMinPrice)) {
                    highMinPrice = "-";
                }
                tvMaxJiajiafudu.setText(highMinPrice);
                tvMinJiaoyiliang.setText(orderData.get("MINVOLUME"));
                String ONCENUM = orderData.get("ONCENUM");
                // ONCENUM is used only if it is non-empty, all digits and above zero. For example,
                // "50" shows 50, while "0" or "" falls back to ORDVOLUME.
                if (!TextUtils.isEmpty(ONCENUM) && TextUtils.isDigitsOnly(ONCENUM) && Integer.parseInt(ONCENUM) > 0) {
                    tvMaxJiaoyiliang.setText(ONCENUM);
                } else {
                    tvMaxJiaoyiliang.setText(orderData.get("ORDVOLUME"));
                }
                // A sell listing shows the ware's upper limit LIMITPRICE; any other side shows the
                // lower limit LOWLIMITPRICE.
                if ("S".equals(orderData.get("BUYORSAL"))) {
                    String limitprice = wareInfo.get("LIMITPRICE");
                    tvFixedPrice.setText(String.format("最高限价: %s", limitprice));
                } else {
                    String limitprice = wareInfo.get("LOWLIMITPRICE");
                    tvFixedPrice.setText(String.format("最低限价: %s", limitprice));
                }
                if (orderData.containsKey("ORDNO")) {
                    tvOrdNo.setText(orderData.get("ORDNO"));
                }
                if (orderData.containsKey("WAREID") && ATradeApp.wareNames.containsKey(orderData.get("WAREID"))) {
                    tvWareName.setText(ATradeApp.wareNames.get(orderData.get("WAREID")));
                }
                 /*质量升贴水*/
                if (orderData.containsKey("PBPERCENT") && orderData.containsKey("SPERCENT")) {
                    // The quality premium and discount section appears only when both percentages
                    // are present; onResume hides it first on each pass.
                    layoutQuality.setVisibility(View.VISIBLE);
                    tvPbPercent.setText(orderData.get("PBPERCENT").toString());
                    tvSPercent.setText(orderData.get("SPERCENT").toString());
                }
                if (orderData.containsKey("PRICE")) {
                    tvPrice.setText(orderData.get("PRICE"));
                }
                if (orderData.containsKey("PUTMODE")) {
                    // PUTMODE "B" is shown as cash and "C" as credit; any other value leaves the
                    // text unchanged.
                    if ("B".equals(orderData.get("PUTMODE"))) {
                        tvPutMode.setText("现金");
                    } else if ("C".equals(orderData.get("PUTMODE"))) {
                        tvPutMode.setText("信用");
                    }
                }
                if (orderData.containsKey("BUYORSAL")) {
                    if ("B".equals(orderData.get("BUYORSAL"))) {
                        tvBuyOrSal.setText("买入");
                    } else if ("S".equals(orderData.get("BUYORSAL"))) {
                        tvBuyOrSal.setText("卖出");
                    }
                }
                if (orderData.containsKey("ORDVOLUME")) {
                    tvNum.setText(orderData.get("ORDVOLUME"));
                }
                if (orderData.containsKey("MINVOLUME")) {
                    tvMinVolume.setText(orderData.get("MINVOLUME"));
                }
                if (orderData.containsKey("SURPLUSNUM")) {
                    // The remaining quantity is shown through
                    // NumberFormatUtils.formatAmountCompact rather than as the raw string.
                    tvSurplusNum.setText(NumberFormatUtils.formatAmountCompact(orderData.get("SURPLUSNUM")));
                }
                if (orderData.containsKey("VALIDDATE")) {
                    tvValidDate.setText(orderData.get("VALIDDATE"));
                }
                if (orderData.containsKey("GRADE")) {
                    tvGrade.setText(orderData.get("GRADE"));
                }
                if (orderData.containsKey("BRAND")) {
                    tvBrand.setText(orderData.get("BRAND"));
                }
                if (orderData.containsKey("FACTORY")) {
                    tvFactory.setText(orderData.get("FACTORY"));
                }
                if (orderData.containsKey("SPEC")) {
                    tvSpec.setText(orderData.get("SPEC"));
                }
                if (orderData.containsKey("SETMODE")) {
                    if ("A".equals(orderData.get("SETMODE"))) {
                        tvSetMode.setText("组织交收");
                    } else if ("B".equals(orderData.get("SETMODE"))) {
                        tvSetMode.setText("自主交收");
                    }
                }
                if (orderData.containsKey("SETADDRESS")) {
                    tvSetAddress.setText(orderData.get("SETADDRESS"));
                }
                if (orderData.containsKey("AREA")) {
                    tvArea.setText(orderData.get("AREA"));
                }
                if (orderData.containsKey("BASEPOINT")) {
                    tvBasePoint.setText(orderData.get("BASEPOINT"));
                }
                if (orderData.containsKey("PROV")) {
                    tvProv.setText(orderData.get("PROV"));
                }
                if (orderData.containsKey("SETDATETYPE")) {
                    // SETDATETYPE picks the delivery-date layout: "0" shows a single deadline, "1"
                    // shows a start date plus the end row, and "2" shows a number of days after
                    // the deal.
                    if ("0".equals(orderData.get("SETDATETYPE"))) {
                        tvSetDateType.setText("指定日期");
                        tvSetDateTypeTip.setText("交收截止日期:");
                        tvSetDateTypeVal.setText(orderData.get("ENDDELVDATE"));
                        layoutSetDateTypeEnd.setVisibility(View.GONE);
                    } else if ("1".equals(orderData.get("SETDATETYPE"))) {
                        tvSetDateType.setText("指定起止阶段");
                        tvSetDateTypeTip.setText("交收开始日期:");
                        tvSetDateTypeVal.setText(orderData.get("STARTDELVDATE"));
                        layoutSetDateTypeEnd.setVisibility(View.VISIBLE);
                        tvEndDate.setText(orderData.get("ENDDELVDATE"));
                    } else if ("2".equals(orderData.get("SETDATETYPE"))) {
                        tvSetDateType.setText("成交后顺延");
                        tvSetDateTypeTip.setText("交收天数:");
                        tvSetDateTypeVal.setText(orderData.get("DELVDAYS"));
                        layoutSetDateTypeEnd.setVisibility(View.GONE);
                    }
                }
                // These checks run after the SETDATETYPE branch and can override it. A present
                // STARTDELVDATE forces the start-date wording, and a present ENDDELVDATE makes the
                // end row visible even for type "0".
                if (orderData.containsKey("STARTDELVDATE")) {
                    tvSetDateType.setText("指定起止阶段");
                    tvSetDateTypeTip.setText("交收开始日期:");
                    tvSetDateTypeVal.setText(orderData.get("STARTDELVDATE"));
                }
                if (orderData.containsKey("BSETTIME")) {
                    // Raw times are six-digit HHMMSS strings converted by formatTime, for example
                    // "143000" becomes "14:30:00".
                    tvSetDateTimeTypeVal.setText(formatTime(orderData.get("BSETTIME")));
                }
                if (orderData.containsKey("ENDDELVDATE")) {
                    layoutSetDateTypeEnd.setVisibility(View.VISIBLE);
                    tvEndDate.setText(orderData.get("ENDDELVDATE"));
                }
                if (orderData.containsKey("ESETTIME")) {
                    tvEndDateTime.setText(formatTime(orderData.get("ESETTIME")));
                }
                if (orderData.containsKey("NEWPRICE")) {
                    tvNewPrice.setText("¥ " + orderData.get("NEWPRICE"));
                }
                // Creates a new timer only when onPause or first launch left none; a live timer is
                // reused.
                if (timer == null) {
                    timer = new Timer();
                }
                // Creates a new query task on each resume; it runs immediately and then every 3 ×
                // 1000 = 3000 ms until onPause cancels it.
                timerTask = new OrderQueryTimerTask(this);
                if (timer != null) {
                    timer.schedule(timerTask, 0, 3 * 1000);
                }
            }
        }
    }

    /**
     * Checking isShowing keeps repeated calls from showing the dialog twice.
     */
    void showProcessDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hiding is likewise skipped when the dialog is not showing, so this can run on every trade
     * response.
     */
    void hideProcessDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Registered through LocalBroadcastManager, which delivers on the main thread, so views and
     * orderList are changed directly here.
     */
    final class TradeReceiver extends BroadcastReceiver {
        final AtyBidOrder bidOrder = AtyBidOrder.this;

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any trade response ends the waiting state: it closes the progress dialog and stops
            // the refresh timer before the payload is read.
            if (action.equals("com.quarilia.message_TRADE_ACTION")) {
                hideProcessDialog();
                if (refreshTask != null) {
                    refreshTask.cancel();
                }
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                refreshTimer = null;
                if (intent.hasExtra("message")) {
                    String msg = intent.getStringExtra("message");
                    // The payload is a JSON array of objects; fastjson parses each object as a
                    // JSONObject, which implements Map and allows the cast below.
                    List mapList = JSONArray.parseArray(msg, Object.class);
                    for (int i = 0, len = mapList.size(); i < len; i++) {    //返回数据解析
                        Map<String, Object> respData = (Map<String, Object>) mapList.get(i);
                        // Adapter 2402 is the bid result. STATE "00000" opens the success dialog;
                        // any other state shows the server's MSG as a toast, if one is present.
                        if (respData.containsKey("ADAPTER") && "2402".equals(respData.get("ADAPTER"))) {
                            if (respData.containsKey("STATE") && "00000".equals(respData.get("STATE"))) { //STATE 为 00000 则提示竞价成功
                                if (messageDialog == null) {
                                    // The dialog is built once and reused for later successful
                                    // bids.
                                    messageDialog = new ConfirmDialog(AtyBidOrder.this);
                                }
                                messageDialog.setMessage("竞价成功！");
                                messageDialog.setPositiveButton("确定", new CancelOrderDialogClick(this));
                                messageDialog.create(true).show();
                            } else {
                                if (respData.containsKey("MSG")) {
                                    ToastUtil.show(AtyBidOrder.this, respData.get("MSG").toString());
                                }
                            }
                        } else if (respData.containsKey("ADAPTER") && "2440".equals(respData.get("ADAPTER"))) {    //挂牌报单列表
                            // Adapter 2440 delivers a page of bids on this listing. A response
                            // without DATAS still updates nextFlag below.
                            if (respData.get("DATAS") != null) {    //添加成交报单列表
                                // nextFlag still holds the previous response's flag. "N" means
                                // that response was the last page, so this one starts a new list;
                                // "Y" appends. For example, pages flagged Y then N are combined,
                                // and the next poll clears them.
                                if ("N".equals(nextFlag)) {
                                    orderList.clear();
                                }

                                List<Map<String, String>> list = JSON.parseObject((respData.get("DATAS").toString()), new BidOrderMapListType(this));    //数据解析
                                for (int j = 0; j < list.size(); j++) {
                                    //增加异常过滤
                                    Map<String, String> map = list.get(j);
                                    // Only non-empty rows whose PRICE is present and numeric are
                                    // added to the list.
                                    if (map.size() > 0) {
                                        Object pricee = map.get("PRICE");
                                        if (pricee != null && NumberFormatUtils.isNumeric(pricee.toString())) {
                                            orderList.add(list.get(j));
                                        }
                                    }
                                }

                                // Setting the adapter again redraws the rows. The height is then
                                // computed from the row count, so the ListView can show every row
                                // inside its scrolling parent.
                                lvBidOrder.setAdapter(orderAdapter);
                                ListViewHeightUtil.setListViewHeight(lvBidOrder); //根据数据长度动态加载ListView的高度
                            }

                            if (respData.get("NEXT_FLAG") != null) {
                                AppLog.debug(TAG, "是否含有下一包：" + (String) respData.get("NEXT_FLAG"));
                                // Stored after the rows are added, so the flag controls how the
                                // next 2440 response is merged.
                                nextFlag = respData.get("NEXT_FLAG").toString();
                            }
                        } else {
                            AppLog.debug(TAG, "竞价收到其他响应" + respData.toString());
                        }
                    }
                } else {
                    Toast.makeText(AtyBidOrder.this, "竞价失败", Toast.LENGTH_LONG).show();
                }
            } else if (action.equals("SOCKET_PUSH_DATA_ACTION")) {   //行情推送广播
                AppLog.debug(TAG, "UI层收到行情推送响应数据");
                // Socket pushes are read as a JSON array, but only the first element is examined.
                if (intent.getSerializableExtra("message") != null) {
                    try {
                        //行情推送
                        JSONArray jsonArray = JSON.parseArray(intent.getSerializableExtra("message").toString());
                        JSONObject bean = null;
                        if (jsonArray.size() > 0) {
                            bean = JSON.parseObject(jsonArray.get(0).toString());
                        }
                        // Pushes with no ADAPTER or with adapter C601 are ignored.
                        if (bean.get("ADAPTER") != null && !"C601".equals(bean.get("ADAPTER"))) {
                            AppLog.debug(TAG, "本次响应协议号：" + bean.get("ADAPTER"));
                            if ("6804".equals(bean.get("ADAPTER"))) {   //表示此广播为竞价倒计时推送
                                AppLog.debug(TAG, "收到6804响应数据：" + bean.toString());
                                if (bean.get("DATAS") != null) {
                                    List<Map<String, String>> list = JSON.parseObject((bean.get("DATAS").toString()), new CountdownPushStringMapListType(this));    //数据解析
                                    for (int i = 0; i < list.size(); i++) {
                                        Map<String, String> map = list.get(i);
                                        String key = map.get("KEY");
                                        // Only a push item whose KEY matches this listing updates
                                        // the countdown; SECS is a whole number of seconds passed
                                        // to TimeUtil.formatSeconds.
                                        if (key.equals(orderData.get("KEY"))) {
                                            tvDownSecs.setVisibility(View.VISIBLE);
                                            tvDownSecsTip.setVisibility(View.VISIBLE);
                                            tvDownSecs.setText(TimeUtil.formatSeconds(Integer.valueOf(map.get("SECS"))));
                                        }
                                    }
                                }
                            } else if ("6803".equals(bean.get("ADAPTER"))) {    //报单推送
                                AppLog.debug(TAG, "收到6803响应数据：" + bean.toString());
                                if (bean.get("DATAS") != null) {
                                    List<Map<String, String>> list = JSON.parseObject((bean.get("DATAS").toString()), new OrderPushStringMapListType(this));    //数据解析
                                    for (int i = 0; i < list.size(); i++) {
                                        Map<String, String> map = list.get(i);
                                        String key = map.get("KEY");
                                        // A matching KEY updates both the label and orderData, so
                                        // the next popup opens at this price.
                                        if (key.equals(orderData.get("KEY"))) {
                                            orderData.put("NEWPRICE", map.get("NEWPRICE"));
                                            tvNewPrice.setText("¥ " + map.get("NEWPRICE"));
                                        }
                                        // The item is merged into the app-wide quote cache. An
                                        // existing entry keeps keys this push lacks, and a new KEY
                                        // stores the pushed map itself.
                                        if (ATradeApp.bidQuotes.containsKey(map.get("KEY"))) {
                                            Map<String, String> mm = ATradeApp.bidQuotes.get(map.get("KEY"));
                                            mm.putAll(map);
                                            ATradeApp.bidQuotes.put(map.get("KEY"), mm);
                                        } else {
                                            ATradeApp.bidQuotes.put(map.get("KEY"), map);
                                        }
                                        String HIGHPRICE = map.get("HIGHPRICE");
                                        // An empty or missing value shows "-". Here the test is
                                        // for emptiness, while onResume tests for "0".
                                        if (TextUtils.isEmpty(HIGHPRICE)) {
                                            HIGHPRICE = "-";
                                        }
                                        tvMaxPrice.setText(HIGHPRICE);
                                        String LOWPRICE = map.get("LOWPRICE");
                                        if (TextUtils.isEmpty(LOWPRICE)) {
                                            LOWPRICE = "-";
                                        }
                                        tvMinPrice.setText(LOWPRICE);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any parse or cast failure in a push is logged with the raw message, and
                        // that push is dropped.
                        AppLog.debug(TAG, "解析响应数据发生异常" + intent.getSerializableExtra("message").toString());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Converts a server time string in HHMMSS form to "HH:MM:SS"; a five-character value is taken
     * as having lost its leading zero. For example, "93005" becomes "093005" and then "09:30:05".
     * Input must have at least four characters.
     */
    private static String formatTime(String time) {
        if (time.length() == 5) {
            time = "0" + time;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(time.substring(0, 2) + ":");
        sb.append(time.substring(2, 4) + ":");
        sb.append(time.substring(4));
        return sb.toString();
    }

    /**
     * 用户检查服务器是否可用类
     */
    public final class ServerCheckTask extends AsyncTask {
        /**
         * The screen whose bid BidOrderSubmitTask sends.
         */
        final AtyBidOrder bidOrder = AtyBidOrder.this;

        /**
         * 后台执行socket可用性探测
         */
        @Override
        protected final Object doInBackground(final Object[] arg0) {
            // ATradeApp.serverAddress is read as "host:port": the part before the first colon is
            // the host and the second part must parse as an integer port. The probe runs off the
            // main thread, and the result is reported as 0 for reachable or 1 for not reachable.
            Boolean isReachable = isHostReachable(ATradeApp.serverAddress.split(":")[0], Integer
                    .valueOf(ATradeApp.serverAddress.split(":")[1]));
            if (isReachable) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * 根据探测结果做相应处理
         */
        @Override
        protected final void onPostExecute(final Object backRusult) {
            super.onPostExecute(backRusult);
            // Runs on the main thread. A reachable server starts the submit on a new thread only
            // when backService is bound; otherwise the user gets a toast.
            if ((Integer) backRusult == 0) {
                AppLog.debug(TAG, "服务器可用");
                if (backService != null) {
                    new Thread(new BidOrderSubmitTask(this)).start();
                } else {
                    Toast.makeText(AtyBidOrder.this, "iBackService is null",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                AppLog.debug(TAG, "服务器不可用");
                Toast.makeText(AtyBidOrder.this, "服务器不可用", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Built during field initialisation, when the activity instance is constructed, and given this
     * activity.
     */
    final Handler handler = new OperationFailToastHandler(this);

    /**
     * Both stay null until the first onResume assigns the connections that onPause later unbinds.
     */
    private ServiceConnection tradeConnection = null;
    private ServiceConnection marketConnection = null;

    /**
     * Starts as "N", so the first list response is treated as the start of a new list.
     */
    private String nextFlag = "N";//是否含有下一包 N：否 Y：是
    /**
     * Payment mode for the bid form; it is reset to "B" each time the popup opens.
     */
    String payMode;


}
