/*
 * Shows the user's historical orders in a pull-to-refresh list, five rows per request. The list
 * can be filtered by pending flag, buy or sell side, ware kind, ware, and a date range picked on
 * year, month and day wheels. Each query runs in HisOrderQueryTask through TradeApi. Pull-down or
 * Search restarts at offset 0 and replaces orderList, while pull-up appends rows and advances
 * pageStart by the number received. A cancel request from a row goes through handleOrderMessage,
 * which shows a non-cancelable dialog, starts a countdown timer and a server reachability check,
 * and then runs HisOrderDetailRequest on its own thread; the answer arrives as a local broadcast
 * handled by TradeReceiver. onResume binds the service, registers the receiver and resets the
 * default filters, and onPause undoes the first two, so the two must stay paired.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter;
import com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter;
import com.quarilia.mit_atrade.trade.TradeApi;
import com.quarilia.mit_atrade.trade.adapter.AdapterMyHisOrder;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class AtyMyHisOrder extends AtyBase {


    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.rbtn_trust)
    RadioButton rbtnTrust;
    @BindView(R.id.rbtn_bail)
    RadioButton rbtnBail;
    @BindView(R.id.rbtn_b)
    RadioButton rbtnB;
    @BindView(R.id.rbtn_s)
    RadioButton rbtnS;
    @BindView(R.id.tv_ware_cate)
    TextView tvWareCate;
    @BindView(R.id.tv_ware_info)
    TextView tvWareInfo;
    @BindView(R.id.tv_begin_date)
    TextView tvBeginDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.lv_his_orders)
    PullToRefreshListView lvHisOrders;
    @BindView(R.id.layout_begin_end_date)
    LinearLayout layoutBeginEndDate;
    @BindView(R.id.divier_valid_date)
    View divierValidDate;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    /**
     * The list instance is handed to AdapterMyHisOrder in onCreate; query results change it in
     * place and then call notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> orderList;
    // 搜索相关
    String beginDate, endDate;
    /**
     * wareCateId and wareId are sent as empty strings while null, and the ware popup refuses to
     * open while wareCateId is null; buyOrSal is "B" or "S" and hangFlag "B" or "C", written by
     * the radio buttons and reset to "B" in onResume, which does not reset the ware fields.
     */
    String wareCateId, wareId, buyOrSal, hangFlag;
    /**
     * ServerCheckTask starts the cancel request only when this is non-null; otherwise it shows a
     * toast.
     */
    SocketService backService;
    private TradeReceiver tradeReceiver;
    private IntentFilter receiverFilter;
    private Intent tradeServiceIntent;
    private LocalBroadcastManager broadcastManager;
    /**
     * Non-cancelable dialog shown while a cancel request is pending; TradeReceiver closes it when
     * any broadcast with the trade action arrives.
     */
    LoadingDialog loadingDialog;
    /**
     * Row picked for cancellation, taken from the message bundle in handleOrderMessage before the
     * server check starts.
     */
    Map<String, String> selectedOrder;
    private AdapterMyHisOrder orderAdapter;
    private Handler handler;
    /**
     * A new Timer and HisOrderCountdownTask are made per cancel request, with countdown reset to
     * 5; TradeReceiver cancels both and nulls refreshTimer.
     */
    TimerTask refreshTask;
    Timer refreshTimer;
    int countdown = 5;
    /**
     * beginDate and endDate hold strings in this yyyyMMdd form once set, and updateDateWheels
     * builds the same shape by hand; displayDateFormat is only used for the two date labels.
     */
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    // 下拉上拉分页相关数据
    int pageStart = 0;
    // 商品类别与商品弹窗的数据源
    List<Map<String, Object>> wareKinds;
    /**
     * wareKinds and wares are rebuilt each time their popup opens and serve as the data of its
     * SimpleAdapter. pageStart, above, counts the rows already loaded and is the offset sent with
     * the next pull-up.
     */
    List<Map<String, Object>> wares;


    /**
     * Copies ATradeApp.wareKindList into maps keyed "id" and "title", the two keys the popup
     * adapter binds; an empty source gives an empty list and an empty popup.
     */
    private static List<Map<String, Object>> loadWareKinds() {
        List<Map<String, Object>> wareKinds = new ArrayList<Map<String, Object>>();
        Map<String, Object> wareKind;
        for (int i = 0; i < ATradeApp.wareKindList.size(); i++) {
            wareKind = new HashMap<String, Object>();
            wareKind.put("id", ATradeApp.wareKindList.get(i).get("WAREKIND"));
            wareKind.put("title", ATradeApp.wareKindList.get(i).get("WAREKINDNAME"));
            wareKinds.add(wareKind);
        }
        return wareKinds;
    }

    /**
     * Builds the ware rows of one kind from ATradeApp.waresByKind; a kind code that is not a key
     * yields an empty list instead of an error, and every entry found must be a SerializableMap.
     */
    private static List<Map<String, Object>> loadWares(String wareKindCode) {
        List<Map<String, Object>> wares = new ArrayList<Map<String, Object>>();
        Map<String, Object> ware;
        if (ATradeApp.waresByKind.containsKey(wareKindCode)) {
            List kindWares = ATradeApp.waresByKind.get(wareKindCode);
            for (int i = 0; i < kindWares.size(); i++) {
                ware = new HashMap<String, Object>();
                // Only id and title are bound by the popup adapter; the three price fields are
                // carried in each row map alongside them.
                ware.put("id", ((SerializableMap) kindWares.get(i)).getMap().get("WAREID"));
                ware.put("title", ((SerializableMap) kindWares.get(i)).getMap().get("WARENAME"));
                ware.put("highprice", ((SerializableMap) kindWares.get(i)).getMap().get("HIGHPRICE"));
                ware.put("lowprice", ((SerializableMap) kindWares.get(i)).getMap().get("LOWPRICE"));
                ware.put("minprice", ((SerializableMap) kindWares.get(i)).getMap().get("MINPRICE"));
                wares.add(ware);
            }
        }
        return wares;
    }

    private ServiceConnection serviceConnection = null;

    /**
     * 处理列表项发来的消息：10000 撤单，10001 查看成交明细
     */
    static void handleOrderMessage(AtyMyHisOrder activity, Message message) {
        switch (message.what) {
            case 10000:
                // The trade pattern is switched to JQ before the bundle is checked, so it changes
                // even when the message carries no data.
                ATradeApp.tradePattern.setPattern(ATradePattern.EnumPattern.JQ);
                if (message.getData() != null) {
                    activity.selectedOrder = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    if (TradeFormatUtils.isNetworkAvailable(activity)) {
                        if (!activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                        // Countdown restarts at 5 and the task runs every second after a
                        // one-second delay. A new Timer is needed each time because TradeReceiver
                        // cancels the old one, and a cancelled Timer cannot schedule again.
                        activity.countdown = 5;
                        activity.refreshTimer = new Timer();
                        activity.refreshTask = new HisOrderCountdownTask(activity);
                        activity.refreshTimer.schedule(activity.refreshTask, 1000L, 1000L);
                        // The break after starting the check skips the network-error toast, which
                        // is reached only when no network is available.
                        activity.new ServerCheckTask().execute();
                        break;
                    }
                    ToastUtil.show(activity, R.string.network_except);
                }
                break;
            case 10001:
                if (message.getData() != null) {
                    Map<String, String> order = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The order is wrapped in a new SerializableMap under "DATAS" because a Bundle
                    // carries it as a Serializable value.
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(order);
                    bundle.putSerializable("DATAS", serializableMap);
                    intent.putExtras(bundle);
                    intent.setClass(activity, AtyDealOrder.class);
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_his_order);
        ButterKnife.bind(this);
        // orderList and handler must exist before AdapterMyHisOrder is built at the end of
        // onCreate, since both are passed to it.
        orderList = new ArrayList<>();
        handler = new HisOrderMessageHandler(this);
        setTransparentStatusBar();
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
        // 广播管理器、广播接收器与后台服务的Intent
        broadcastManager = LocalBroadcastManager.getInstance(this);
        tradeReceiver = new TradeReceiver();
        tradeServiceIntent = new Intent(this, TradeBackService.class);
        // 初始化广播接收器的Filter
        receiverFilter = new IntentFilter();
        // TradeReceiver compares the incoming action with this same string, so the two must change
        // together.
        receiverFilter.addAction("com.quarilia.message_TRADE_ACTION");
        // The four listeners write a value only on check, not on uncheck, so each radio pair keeps
        // the flag of whichever side was checked last.
        rbtnBail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hangFlag = "B";
                }
            }
        });
        rbtnTrust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hangFlag = "C";
                }
            }
        });

        rbtnB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buyOrSal = "B";
                }
            }
        });
        rbtnS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buyOrSal = "S";
                }
            }
        });

        // BOTH enables pull-down, which restarts from offset 0, and pull-up, which asks for the
        // page at pageStart.
        lvHisOrders.setMode(PullToRefreshBase.Mode.BOTH);
        lvHisOrders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                pageStart = 0;
                // 下拉刷新采取的策略是：直接重新请求查询历史委托最新5条记录
                new HisOrderQueryTask().execute(beginDate, endDate, wareCateId == null ? "" : wareCateId, wareId == null ? "" : wareId, buyOrSal, hangFlag, "" + pageStart);
            }

            @Override
            public void onPullUpToRefresh() {
                // pageStart is left as the previous successful query advanced it, so this asks for
                // the next five rows; after two full pages it is 10.
                new HisOrderQueryTask().execute(beginDate, endDate, wareCateId == null ? "" : wareCateId, wareId == null ? "" : wareId, buyOrSal, hangFlag, "" + pageStart);
            }
        });
        orderAdapter = new AdapterMyHisOrder(this, orderList, handler);
        lvHisOrders.setAdapter(orderAdapter);

    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.debug("AtyMyHisOrder", "######onPause IS CALLED .");
        // Unbinds the connection made in the matching onResume; this and the receiver
        // unregistration both rely on onResume having run first.
        unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(tradeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is emptied and paging restarted so the query below reloads from the first row;
        // the view is refreshed only when that query returns.
        orderList.clear();
        pageStart = 0;
        broadcastManager.registerReceiver(tradeReceiver, receiverFilter);
        // A new connection object per resume, so onPause unbinds exactly the one bound here.
        serviceConnection = new HisOrderServiceConnection(this);
        bindService(tradeServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        // The flags are assigned explicitly after setChecked because the check listeners fire only
        // when the checked state changes, and would not run for a button that is already checked.
        rbtnBail.setChecked(true);
        hangFlag = "B";
        rbtnB.setChecked(true);
        buyOrSal = "B";
        // The default range is the seven days up to today: begin is today minus 7 calendar days
        // and end is today, in yyyyMMdd for the query and yyyy/MM/dd for the labels.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        Date date = calendar.getTime();
        beginDate = compactDateFormat.format(date);
        tvBeginDate.setText(displayDateFormat.format(date));
        endDate = compactDateFormat.format(new Date());
        tvEndDate.setText(displayDateFormat.format(new Date()));

        new HisOrderQueryTask().execute(beginDate, endDate, wareCateId == null ? "" : wareCateId, wareId == null ? "" : wareId, buyOrSal, hangFlag, "" + pageStart);
    }

    @OnClick({R.id.ibtnBack, R.id.tv_ware_cate, R.id.tv_ware_info, R.id.tv_begin_date, R.id.tv_end_date, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.tv_ware_cate:
                // Ware kind popup: a full-screen PopupWindow over a translucent background (alpha
                // 100 of 255), with a list bound from loadWareKinds; the item listener and the
                // cancel listener both receive this popup and the activity.
                View viewCate = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
                viewCate.getBackground().setAlpha(100);
                TextView textView = (TextView) viewCate.findViewById(R.id.tw_problem_select_title);
                textView.setVisibility(View.VISIBLE);
                textView.setText("请选择商品类别");
                final PopupWindow popupWindowWareCate = new PopupWindow(viewCate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                popupWindowWareCate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                wareKinds = loadWareKinds();
                SimpleAdapter listItemAdapter = new SimpleAdapter(this, wareKinds, R.layout.tw_problem_list_item, new String[]{"id", "title"},
                        new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
                ListView wareCateList = (ListView) viewCate.findViewById(R.id.lview_problem_list);
                wareCateList.setAdapter(listItemAdapter);
                wareCateList.setOnItemClickListener(new HisOrderWareCateItemListener(this, popupWindowWareCate));
                Button btnCancel = (Button) viewCate.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new HisOrderPopupCancelListener(this, popupWindowWareCate));
                // A background drawable is set together with focusable true so the popup can be
                // dismissed with the back key.
                popupWindowWareCate.setBackgroundDrawable(new BitmapDrawable());
                popupWindowWareCate.setOutsideTouchable(false);
                popupWindowWareCate.setFocusable(true);
                popupWindowWareCate.showAtLocation((View) findViewById(R.id.tv_ware_cate), Gravity.BOTTOM, 0, 0);
                popupWindowWareCate.update();
                break;
            case R.id.tv_ware_info:
                // Wares are looked up by the chosen kind, so this popup is refused with a toast
                // until wareCateId is set.
                if (wareCateId == null) {
                    ToastUtil.show(this, "请先选择类别！");
                    break;
                }
                String mCateCode = wareCateId;
                View v = LayoutInflater.from(this).inflate(R.layout.popup_buy_or_sal_select, null);
                v.getBackground().setAlpha(100);
                TextView textViewTitle = (TextView) v.findViewById(R.id.tw_problem_select_title);
                textViewTitle.setVisibility(View.VISIBLE);
                textViewTitle.setText("请选择商品");
                final PopupWindow pwWareCate = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                pwWareCate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Rows come from loadWares, which is empty for a kind code absent from
                // waresByKind.
                wares = loadWares(mCateCode);
                SimpleAdapter listWareAdapter = new SimpleAdapter(this, wares, R.layout.tw_problem_list_item, new String[]{"id", "title"},
                        new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
                ListView lvWare = (ListView) v.findViewById(R.id.lview_problem_list);
                lvWare.setAdapter(listWareAdapter);
                lvWare.setOnItemClickListener(new HisOrderWareInfoItemListener(this, pwWareCate));
                Button btnClose = (Button) v.findViewById(R.id.btn_cancel);
                btnClose.setOnClickListener(new HisOrderPopupCloseListener(this, pwWareCate));
                pwWareCate.setBackgroundDrawable(new BitmapDrawable());
                pwWareCate.setOutsideTouchable(false);
                pwWareCate.setFocusable(true);
                pwWareCate.showAtLocation((View) findViewById(R.id.tv_ware_info), Gravity.BOTTOM, 0, 0);
                pwWareCate.update();
                break;
            case R.id.tv_begin_date:
                // Both date fields open the picker at today's date, not at the date the field
                // shows; type 0 writes beginDate and type 1 writes endDate.
                showDatePicker(view, compactDateFormat.format(new Date()), 0);
                break;
            case R.id.tv_end_date:
                showDatePicker(view, compactDateFormat.format(new Date()), 1);
                break;
            case R.id.btn_search:
                // The dates are null only before onResume has filled them; without a range no
                // query is sent.
                if (beginDate == null || endDate == null) {
                    ToastUtil.show(this, "请选择起止日期！");
                    break;
                }
                // Search restarts paging so the result replaces the list instead of being
                // appended.
                pageStart = 0;
                new HisOrderQueryTask().execute(beginDate, endDate, wareCateId == null ? "" : wareCateId, wareId == null ? "" : wareId, buyOrSal, hangFlag, "" + pageStart);
                break;
            default:
                break;
        }
    }

    /**
     * 显示日期选择框
     *
     * @param v        宿主View
     * @param currDate 传入的显示日期，格式为：yyyyMMdd
     * @param type     选择的是起始还是截止的日期 起始：0，截止：1
     */
    private void showDatePicker(View v, String currDate, final int type) {
        View viewDate = LayoutInflater.from(this).inflate(R.layout.single_select_date, null);
        TextView textView = (TextView) viewDate.findViewById(R.id.tv_title);
        textView.setText("选择日期");
        Calendar c = new GregorianCalendar();
        try {
            // If currDate does not parse, the exception is only printed and c keeps the current
            // time it was built with.
            c.setTime(compactDateFormat.parse(currDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewDate.getBackground().setAlpha(100);
        final PopupWindow pwDate = new PopupWindow(viewDate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pwDate.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The wheels write beginDate or endDate as they turn. Closing without OK (back key) puts
        // back the dates the fields show; HisOrderDateFieldClickListener removes this first.
        final String shownBegin = beginDate, shownEnd = endDate;
        pwDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                beginDate = shownBegin;
                endDate = shownEnd;
            }
        });
        WheelView month = (WheelView) viewDate.findViewById(R.id.month0);
        WheelView year = (WheelView) viewDate.findViewById(R.id.year0);
        final WheelView day = (WheelView) viewDate.findViewById(R.id.day0);

        HisOrderWheelConfirmListener wheelListener = new HisOrderWheelConfirmListener(this, year, month, day, type);
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH);
        int curDay = c.get(Calendar.DAY_OF_MONTH);

        // month
        int curMonthIndex = curMonth - Calendar.JANUARY;
        String months[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        month.setViewAdapter(new StringWheelAdapter(this, months, curMonthIndex));
        month.setCurrentItem(curMonthIndex);
        month.addChangingListener(wheelListener);
        // year：当前年份往前5年
        int year_num = curYear;
        // The year wheel spans the current year minus 5 through the current year, six items. A
        // year y sits at index y minus the current year plus 5, so the current year is index 5 and
        // the oldest is index 0.
        year.setViewAdapter(new NumberWheelAdapter(this, Calendar.getInstance().get(Calendar.YEAR) - 5, Calendar.getInstance().get(Calendar.YEAR), 0));
        year.setCurrentItem(year_num - Calendar.getInstance().get(Calendar.YEAR) + 5);
        year.addChangingListener(wheelListener);
        // day
        updateDateWheels(year, month, day, type);
        day.addChangingListener(wheelListener);
        day.setCurrentItem(curDay - 1);
        Button btnOK = (Button) viewDate.findViewById(R.id.btn_ok);
        // OK is handled by HisOrderDateFieldClickListener, given the popup, the type and the
        // tapped field view.
        btnOK.setOnClickListener(new HisOrderDateFieldClickListener(this, pwDate, type, v));
        pwDate.setBackgroundDrawable(new BitmapDrawable());
        pwDate.setOutsideTouchable(false);
        pwDate.setFocusable(true);
        pwDate.setAnimationStyle(R.style.PopupAnimation);
        pwDate.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        pwDate.update();
    }

    /**
     * 弹出的日期选择框添加滑动监听，进行动态日期显示
     *
     * @param year  年份选择控制控件
     * @param month 月份选择控制控件
     * @param day   具体天数选择控制控件
     * @param type  选择的是起始还是截止的日期 起始：0，截止：1，结果格式为yyyyMMdd
     */
    final void updateDateWheels(WheelView year, WheelView month, WheelView day, int type) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the month so that, when today is the 31st, setting a 30-day
        // month or February cannot roll the lenient Calendar over into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Maps the year index back as the current year minus 5 plus the index, the inverse of the
        // offset used in showDatePicker.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 5 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        // Days in the chosen month, honouring leap years: February of a leap year gives 29.
        int curMaxDay = calendar.getActualMaximum(Calendar.DATE);
        // The highlighted day index is today's day-of-month minus one, whatever month is shown.
        day.setViewAdapter(new NumberWheelAdapter(this, 1, curMaxDay, Calendar.getInstance().get(Calendar.DATE) - 1));
        // Keeps the chosen day when it fits and clamps it otherwise: index 30 (day 31) after a
        // move to a 30-day month becomes day 30, index 29.
        int curDay = Math.min(curMaxDay, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);

        String retMonth = "";
        // Indexes 0 to 8 are months 1 to 9 and get a leading zero, so index 8 gives "09" and index
        // 9 gives "10"; days below 10 are padded the same way.
        if (month.getCurrentItem() < 9) {
            retMonth = "0" + (month.getCurrentItem() + 1);
        } else {
            retMonth = "" + (month.getCurrentItem() + 1);
        }
        String retDay = "";
        if (curDay < 10) {
            retDay = "0" + curDay;
        } else {
            retDay = String.valueOf(curDay);
        }
        // The result is the year followed by a two-digit month and day, the yyyyMMdd form the
        // query sends; a type other than 0 or 1 writes nothing.
        if (type == 0) {
            beginDate = calendar.get(Calendar.YEAR) + retMonth + retDay;
        } else if (type == 1) {
            endDate = calendar.get(Calendar.YEAR) + retMonth + retDay;
        }
    }

    /**
     * 继承ArrayWheelAdapter，实现字符串滚轮，选中项高亮显示
     */
    private final class StringWheelAdapter extends ArrayWheelAdapter<String> {
        /**
         * position holds the index last passed to getItem and selected the index to highlight;
         * configureTextView compares the two.
         */
        int position = 0;
        int selected = 0;

        public StringWheelAdapter(Context context, String items[],
                                  int selected) {
            super(context, items);
            this.selected = selected;
            initTextStyle();
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            position = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected final void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the item whose recorded index equals selected gets the colour 0xFF0000F0; every
            // item gets the sans-serif typeface.
            if (position == selected) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * 继承NumericWheelAdapter，实现数字滚轮，选中项高亮显示
     */
    private final class NumberWheelAdapter extends NumericWheelAdapter {
        /**
         * Same highlight scheme over a numeric range. selected is an index from 0, not a value, so
         * for the day wheel today's day minus one marks today's number.
         */
        int position = 0;
        int selected = 0;

        public NumberWheelAdapter(Context context, int minValue, int maxValue,
                                  int selected) {
            super(context, minValue, maxValue);
            this.selected = selected;
            initTextStyle();
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            position = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected final void configureTextView(TextView view) {
            super.configureTextView(view);
            if (position == selected) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    final Handler uiHandler = new HisOrderErrorHandler(this);

    /**
     * Runs before each cancel request. It checks on a background thread that the server answers,
     * then on the UI thread starts HisOrderDetailRequest on a new thread, passing this task so the
     * request can reach owner.
     */
    public final class ServerCheckTask extends AsyncTask<Object, Object, Object> {
        /**
         * The screen whose selected order HisOrderDetailRequest cancels.
         */
        final AtyMyHisOrder owner = AtyMyHisOrder.this;

        @Override
        protected Object doInBackground(Object... arg0) {
            // ATradeApp.serverAddress is split on ':' into host and port, so it must have the form
            // host:port with a numeric port; reachable maps to 0 and unreachable to 1.
            boolean ret = isHostReachable(ATradeApp.serverAddress.split(":")[0], Integer.valueOf(ATradeApp.serverAddress.split(":")[1]));
            return ret ? Integer.valueOf(0) : Integer.valueOf(1);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            int iRet = ((Integer) result).intValue();
            if (iRet == 0) {
                AppLog.debug("AtyMyHisOrder", "服务器可用");
                // When backService is still null, no request is sent and only a toast shows.
                if (backService != null) {
                    Thread t = new Thread(new HisOrderDetailRequest(this));
                    t.start();
                } else {
                    Toast.makeText(AtyMyHisOrder.this, "iBackService is null", Toast.LENGTH_LONG).show();
                }
            } else {
                // 提示错误信息
                AppLog.debug("AtyMyHisOrder", "服务器不可用");
                Toast.makeText(AtyMyHisOrder.this, "服务器不可用", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 历史委托查询异步任务，参数依次为：
     * 开始日期，截止日期，商品类别ID，商品ID，买卖方向，挂单标志，分页起始位置
     */
    final class HisOrderQueryTask extends AsyncTask<String, Object, Map<String, Object>> {

        /**
         * Builds the TradeApi parameter map from the seven strings in the order the class comment
         * lists, with a fixed PAGESIZE of 5. Any exception is printed and the empty map is
         * returned, which onPostExecute treats as a failed call.
         */
        private Map<String, Object> queryHisOrders(String... strings) {
            Map<String, Object> mHisOrdersMap = new HashMap<>();
            Map<String, Object> param = new HashMap<String, Object>();
            try {
                TradeApi tradeApi = new TradeApi();
                param.put("DATESTART", strings[0]);
                param.put("DATEEND", strings[1]);
                param.put("LMID", strings[2]);
                param.put("WAREID", strings[3]);
                param.put("BUYORSAL", strings[4]);
                param.put("HANGFLAG", strings[5]);
                param.put("PAGESTART", strings[6]);
                param.put("PAGESIZE", 5);
                mHisOrdersMap = tradeApi.queryHisOrderList(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mHisOrdersMap;
        }

        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            return queryHisOrders(strings);
        }

        @Override
        protected void onPostExecute(Map<String, Object> reponseMap) {
            super.onPostExecute(reponseMap);
            // Stops the pull indicator first so it ends on every outcome, failure included.
            lvHisOrders.onRefreshComplete();
            // An empty map, or one without STATE, shows the generic error toast. STATE "000000" is
            // success, and any other state is handled as no rows.
            if (reponseMap.size() > 0 && reponseMap.containsKey("STATE")) {
                if ("000000".equals(reponseMap.get("STATE"))) {
                    // 委托查询成功
                    try {
                        Map<String, Object> jmDetail;
                        // The rows are nested: DATAS is a JSON object whose DATA field is a JSON
                        // array string, and each element is a flat object parsed into a string
                        // map.
                        jmDetail = JSON.parseObject(reponseMap.get("DATAS").toString(),
                                new TypeReference<Map<String, Object>>() {
                                });
                        org.json.JSONArray ja = new org.json.JSONArray(
                                (String) jmDetail.get("DATA"));
                        // pageStart is read when the response arrives, not taken from the value
                        // sent; at 0 the new rows replace the list, otherwise they are appended.
                        if (pageStart == 0) {
                            orderList.clear();
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            Map<String, String> ware = JSON.parseObject(
                                    ja.get(i).toString(),
                                    new TypeReference<Map<String, String>>() {
                                    });
                            orderList.add(ware);
                        }
                        // 通知表中数据集已发生变动
                        orderAdapter.notifyDataSetChanged();
                        if (ja.length() == 0) {
                            if (pageStart == 0) {
                                ToastUtil.show(AtyMyHisOrder.this, R.string.no_data);
                            } else {
                                ToastUtil.show(AtyMyHisOrder.this, R.string.no_more_data);
                            }
                        } else {
                            // The offset advances by the rows actually received: 0 plus 5 gives 5,
                            // and a short last page of 3 then gives 8. An empty page leaves it
                            // unchanged, so the next pull-up asks from the same offset.
                            pageStart += ja.length();
                        }
                        AppLog.debug("AtyMyHisOrder", "------列表大小---" + orderList.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.debug("AtyMyHisOrder", "------解析列表出错---" + e.getMessage());
                    }
                } else {
                    // On a non-success state the first page clears the list, while a later page
                    // keeps the rows already shown.
                    if (pageStart == 0) {
                        orderList.clear();
                        // 通知表中数据集已发生变动
                        orderAdapter.notifyDataSetChanged();
                        ToastUtil.show(AtyMyHisOrder.this, R.string.no_data);
                    } else {
                        ToastUtil.show(AtyMyHisOrder.this, R.string.no_more_data);
                    }
                }
            } else {
                ToastUtil.show(AtyMyHisOrder.this, "getHisDealsList异常，请检查后重试！");
            }
        }
    }

    private final class TradeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any broadcast with this action ends the pending cancel, whatever its payload: the
            // dialog is closed and the countdown task and timer are cancelled.
            if (intent.getAction().equals("com.quarilia.message_TRADE_ACTION")) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (refreshTask != null) {
                    refreshTask.cancel();
                }
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                refreshTimer = null;
                if (intent.getSerializableExtra("message") != null) {
                    try {
                        // The payload is a JSON array whose first element is the answer; any parse
                        // error is caught below and only logged.
                        JSONArray jsonArray = JSON.parseArray(intent.getSerializableExtra("message").toString());
                        JSONObject json = null;
                        if (jsonArray.size() > 0) {
                            json = JSON.parseObject(jsonArray.get(0).toString());
                        }
                        // Only answers with ADAPTER "2403" are acted on, and success here is STATE
                        // "00000", five zeros, unlike the six zeros of the query response.
                        if (json.containsKey("ADAPTER") && "2403".equals(json.get("ADAPTER"))) {
                            if ("00000".equals(json.get("STATE").toString())) {
                                ToastUtil.show(AtyMyHisOrder.this, "撤单成功！");
                                if (beginDate == null || endDate == null) {
                                    ToastUtil.show(AtyMyHisOrder.this, "请选择起止日期！");
                                } else {
                                    // A successful cancel reloads from offset 0 with the current
                                    // filters, so the list is rebuilt from the first row.
                                    pageStart = 0;
                                    new HisOrderQueryTask().execute(beginDate, endDate,
                                            wareCateId == null ? "" : wareCateId, wareId == null ? "" : wareId,
                                            buyOrSal, hangFlag, "" + pageStart);

                                }
                            } else {
                                // 撤单失败
                                if (json.containsKey("MSG")) {
                                    // A failure shows the server's MSG text if present; otherwise
                                    // nothing is shown.
                                    ToastUtil.show(AtyMyHisOrder.this, json.get("MSG").toString());
                                }
                            }
                        } else {
                            // 不是2403
                            AppLog.debug("AtyMyHisOrder", "解析我的委托响应数据时收到其他响应" + intent.getSerializableExtra("message").toString());
                        }
                        orderAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        AppLog.debug("AtyMyHisOrder", "解析我的委托响应数据发生异常" + intent.getSerializableExtra("message").toString());
                    }
                } else {
                    // Reached when the broadcast carries no message extra.
                    Toast.makeText(AtyMyHisOrder.this, "我的委托页面收到其他响应", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
