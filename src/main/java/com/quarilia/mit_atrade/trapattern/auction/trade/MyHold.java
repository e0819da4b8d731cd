/*
 * Shows the logged-in trader's contracts for a chosen date range in a pull-to-refresh list,
 * loading pages in the background from the auction service. The list, adapter and empty view are
 * set up in onCreate, and the range starts as the last seven days. onResume, and a result code 1
 * for request code 1, call loadHisDeals(1, 1), which runs a HistoryDealTask that reads startDate,
 * endDate and pageSize and then replaces or extends dataList. Tapping the calendar area opens a
 * bottom popup with start and end year/month/day wheels. syncDateWheels keeps each day wheel sized
 * to its month and writes the picked day back into startDate or endDate as yyyyMMdd, so the next
 * query uses it.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter;
import com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.auction.adapter.AdapterMyHold;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyHold extends AtyBase {
    private static final String TAG = AppLog.makeTag(MyHold.class);
    @BindView(R.id.my_hold_listview)
    PullToRefreshListView mListView;         //列表
    private AdapterMyHold adapter;           //适配器
    /**
     * The one list instance handed to the adapter; it is only cleared and refilled in place, so
     * the adapter keeps seeing the current rows after notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> dataList = new ArrayList<>();
    /**
     * Sent as the PAGE parameter; reset to 1 before each full reload, and lowered by one when a
     * type-2 load returns no rows or fails.
     */
    int pageNo = 1;                          //当前页数
    private int pageSize = 20;              //每页20条数据

    private UserAccount userInfo;          //登陆账号信息
    private AuctionRequestApi auctionService;  //竞价服务
    private HistoryDealTask hisDealTask;       //异步请求任务
    Handler handler;
    Map<String, String> holdItem;
    @BindView(R.id.img_calendar)
    ImageView imgCalendar;
    @BindView(R.id.sellte_data)
    TextView sellteData;
    @BindView(R.id.my_hold_ibtn_back)
    ImageButton myHoldIbtnBack;
    @BindView(R.id.rl_calendar)
    RelativeLayout rlCalendar;
    /**
     * Format of startDate and endDate and of the SDATE/EDATE request values; for example, month
     * index 0 and day 5 give "01" and "05" after the year.
     */
    SimpleDateFormat compactDateFormat = new SimpleDateFormat(
            "yyyyMMdd", Locale.CHINA);

    SimpleDateFormat displayDateFormat = new SimpleDateFormat(
            "yyyy.MM.dd", Locale.CHINA);
    /**
     * Both hold yyyyMMdd strings: set to the last seven days in onCreate and overwritten by
     * syncDateWheels each time the popup is built or its wheels change.
     */
    String startDate, endDate;
    @BindView(R.id.my_hold_title)
    TextView myHoldTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hold);
        ButterKnife.bind(this);
        try {
            endDate = compactDateFormat.format(System.currentTimeMillis());
            // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which still fits in an int, so the start
            // is exactly seven 24-hour days before now.
            startDate = compactDateFormat.format(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7);
            // Parsing and reformatting turns the yyyyMMdd strings into the yyyy.MM.dd label; any
            // exception is only printed, which leaves the label unchanged.
            sellteData.setText(displayDateFormat.format(compactDateFormat.parse(startDate)) + "-" + displayDateFormat.format(compactDateFormat.parse(endDate)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From API 19 a translucent status bar is tinted with top_bg; from API 21 the translucent
        // flag is cleared again and a transparent status bar is drawn behind a full-screen, stable
        // layout.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.top_bg);
            if (Build.VERSION.SDK_INT >= 21) {
                Window w = getWindow();
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        myHoldTitle.setText("我的合同" + getResources().getString(R.string.sub_title));
        // Handed to the adapter below, so item views can post messages back to this activity.
        handler = new MyHoldHandler(this);
        //没有数据时提示
        View areaView = getLayoutInflater().inflate(R.layout.listview_no_data_layout, null);

        auctionService = new AuctionRequestApi();
        userInfo = ATradeApp.settings.getUserAccount();

        //初始化数据
        adapter = new AdapterMyHold<>(this, dataList, handler);
        mListView.setAdapter(adapter);
        // BOTH allows both a pull-down refresh at the top and a pull-up load at the bottom.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Shown by the list in place of rows while dataList is empty, for example after a type-1
        // load returns no data.
        mListView.setEmptyView(areaView);
        //ListView的下拉刷新
        mListView.setOnRefreshListener(new MyHoldRefreshListener(this));

    }

    /**
     * Every return to the foreground reloads page 1 as type 1, replacing the list.
     */
    @Override
    protected void onResume() {
        super.onResume();//处于可见状态时启用
        pageNo = 1;
        loadHisDeals(1, pageNo);            //初始化数据
    }

    //回到第一页，清空已加载的数据
    void resetPaging() {
        pageNo = 1;
        dataList.clear();
        // Notifying right away makes the list show the empty view before any new page arrives.
        adapter.notifyDataSetChanged();
    }

    //显示数据
    void loadHisDeals(int type, int pageNo) {
        // A task is replaced only when there is none yet or it has not started, so a call that
        // arrives while a task is running never creates a second request.
        if (hisDealTask == null || hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
            hisDealTask = new HistoryDealTask(type);
        }
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            // A running task is left alone and only logged, so that call's type and page are
            // dropped; a finished task gets a new instance because an AsyncTask can execute only
            // once.
            if (hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
                //开始执行
                hisDealTask.execute(String.valueOf(pageNo));
            } else if (hisDealTask.getStatus() == AsyncTask.Status.RUNNING) {
                //正在执行
                AppLog.d(TAG, "mGetHisDealTask() is running");
            } else if (hisDealTask.getStatus() == AsyncTask.Status.FINISHED) {
                hisDealTask = new HistoryDealTask(type);
                hisDealTask.execute(String.valueOf(pageNo));
            }
        } else {
            // Without a network only a toast is shown, and any pending task stays unstarted until
            // the next call.
            ToastUtil.show(this, R.string.network_except);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TurnDeal sets result code 1 only after a successful submit, which triggers a full reload
        // from page 1 here.
        if (requestCode == 1) {
            if (resultCode == 1) {
                pageNo = 1;
                loadHisDeals(1, pageNo);
            }
        }
    }

    @OnClick({R.id.my_hold_ibtn_back, R.id.img_calendar, R.id.rl_calendar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_hold_ibtn_back:
                finish();
                break;
            case R.id.rl_calendar:
                //判断当前日期
                final String beginDate = startDate;
                final String endDate = this.endDate;
                final View contentView = LayoutInflater.from(MyHold.this).inflate(R.layout.tw_select_date, null);
                LinearLayout mLayoutParent = (LinearLayout) contentView.findViewById(R.id.layout_parent);
                //判断底部虚拟按键是否显示
                if (DisplayUtil.hasNavigationBar(this)) {
                    mLayoutParent.setPadding(0, 0, 0, DisplayUtil.getNavigationBarHeight(MyHold.this));
                }
                // 单选决定起始日期
                GregorianCalendar beginDateCalendar = new GregorianCalendar();
                try {
                    beginDateCalendar.setTime(compactDateFormat.parse(beginDate));

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                // An alpha of 100 out of 255 gives a dimmed, see-through backdrop behind the
                // wheels.
                contentView.getBackground().setAlpha(100);
                final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
                // 起始
                final WheelView monthwheel0 = (WheelView) contentView.findViewById(R.id.month0);
                final WheelView yearwheel0 = (WheelView) contentView.findViewById(R.id.year0);
                final WheelView daywheel0 = (WheelView) contentView.findViewById(R.id.day0);
                MyHoldStartPickerCallback mWheelChangeListener0 = new MyHoldStartPickerCallback(this,
                        yearwheel0, monthwheel0, daywheel0);

                // Calendar.MONTH is zero-based, so it is used directly as the index into months:
                // January is 0 and shows "1".
                int month = beginDateCalendar.get(Calendar.MONTH);
                String[] months = new String[]{"1", "2", "3", "4", "5", "6",
                                               "7", "8", "9", "10", "11", "12"};
                StringWheelAdapter monthWheelAdapter = new StringWheelAdapter(
                        this, months, month);
                monthwheel0.setViewAdapter(monthWheelAdapter);
                monthwheel0.setCurrentItem(month);
                monthwheel0.addChangingListener(mWheelChangeListener0);
                int year = beginDateCalendar.get(Calendar.YEAR);
                // The minimum reduces to ATradeApp.startYear and the maximum is the current year,
                // so a wheel index is year minus startYear; for example, startYear + 2 sits at
                // index 2.
                NumberWheelAdapter beganYearWheel = new NumberWheelAdapter(MyHold.this,
                        Calendar.getInstance().get(Calendar.YEAR) - (Calendar.getInstance().get(Calendar.YEAR) - ATradeApp.startYear),
                        Calendar.getInstance().get(Calendar.YEAR), 0);
                yearwheel0.setViewAdapter(beganYearWheel);
                yearwheel0.setCurrentItem(year - ATradeApp.startYear);
                yearwheel0.addChangingListener(mWheelChangeListener0);
                // This runs before the day listener is added and before the day is selected, so
                // the day wheel already has an adapter sized for the chosen month; it also writes
                // startDate from the wheels as they stand now.
                syncDateWheels(yearwheel0, monthwheel0, daywheel0, 0);

                daywheel0.addChangingListener(mWheelChangeListener0);
                // DAY_OF_MONTH is 1-based while wheel indexes are 0-based, so day 1 is index 0.
                daywheel0.setCurrentItem(beginDateCalendar.get(Calendar.DAY_OF_MONTH) - 1);

                //结束
                GregorianCalendar endDateCalendar = new GregorianCalendar();
                try {
                    endDateCalendar.setTime(compactDateFormat.parse(endDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                final WheelView monthwheel1 = (WheelView) contentView.findViewById(R.id.month1);
                final WheelView yearwheel1 = (WheelView) contentView.findViewById(R.id.year1);
                final WheelView daywheel1 = (WheelView) contentView.findViewById(R.id.day1);
                MyHoldEndPickerCallback mWheelChangeListener1 = new MyHoldEndPickerCallback(this,
                        yearwheel1, monthwheel1, daywheel1);

                // The end wheels are built in the same way as the start wheels, but from endDate,
                // with changeType 1 so that endDate is written.
                int month1 = endDateCalendar.get(Calendar.MONTH);
                String[] months1 = new String[]{"1", "2", "3", "4", "5", "6",
                                                "7", "8", "9", "10", "11", "12"};
                StringWheelAdapter monthWheelAdapter1 = new StringWheelAdapter(
                        this, months1, month1);
                monthwheel1.setViewAdapter(monthWheelAdapter1);
                monthwheel1.setCurrentItem(month1);
                monthwheel1.addChangingListener(mWheelChangeListener1);
                int year1 = endDateCalendar.get(Calendar.YEAR);
                NumberWheelAdapter endYearWheel = new NumberWheelAdapter(MyHold.this,
                        Calendar.getInstance().get(Calendar.YEAR) - (Calendar.getInstance().get(Calendar.YEAR) - ATradeApp.startYear),
                        Calendar.getInstance().get(Calendar.YEAR), 0);
                yearwheel1.setViewAdapter(endYearWheel);
                yearwheel1.setCurrentItem(year1 - ATradeApp.startYear);
                yearwheel1.addChangingListener(mWheelChangeListener1);
                syncDateWheels(yearwheel1, monthwheel1, daywheel1, 1);

                daywheel1.addChangingListener(mWheelChangeListener1);
                daywheel1.setCurrentItem(endDateCalendar.get(Calendar.DAY_OF_MONTH) - 1);

                Button okBtn = (Button) contentView.findViewById(R.id.btn_ok);
                // The OK button gets the popup, so MyHoldDateConfirm can act on the picked range
                // and close it.
                okBtn.setOnClickListener(new MyHoldDateConfirm(this, popupWindow));

                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);

                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                // The clicked view serves only as the anchor for the window; the popup fills the
                // screen, and its content sits at the bottom.
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                popupWindow.update();

                break;
            default:
                break;
        }
    }

    /**
     * Fetches one page for the current range. loadType 1 replaces dataList, while any other value
     * appends to it, and type 2 also steps pageNo back when nothing usable comes back.
     */
    private final class HistoryDealTask extends AsyncTask<String, Integer, Map<String,
            Object>> {
        private int loadType = 1;

        public HistoryDealTask(int loadType) {
            this.loadType = loadType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // All values are sent as strings: the page comes from execute's argument and NUM is
            // pageSize as text, so "20".
            Map<String, Object> reqParams = new HashMap<String, Object>();
            reqParams.put("TRADERID", userInfo.getTraderId()); //短信号
            reqParams.put("TRADEPWD", userInfo.getTradePassword()); //交易密码
            reqParams.put("PAGE", params[0]);        //页码
            reqParams.put("NUM", pageSize + "");     //每页数量
            reqParams.put("SDATE", startDate);
            reqParams.put("EDATE", endDate);
            // Runs on the background thread; only onPostExecute touches the list and the adapter.
            return auctionService.requestMTCTP2001(reqParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            AppLog.d(TAG, JsonFormatter.formatJson(resultMap.toString(), "  "));
            // The pull indicator is stopped before the result is checked, so it ends on success
            // and on failure alike.
            mListView.onRefreshComplete();
            if (TradeFormatUtils.isStateOk(resultMap)) {
                // Rows are read from the DATAS entry as a list of string maps.
                ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) resultMap
                        .get("DATAS");
                if (list != null && list.size() > 0) {
                    // Only a type-1 load clears the old rows, so a type-2 load appends its page
                    // below them.
                    if (loadType == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty type-1 result still clears the list, so the empty view appears
                    // together with the no-data toast; an empty later page shows no-more-data
                    // instead.
                    if (loadType == 1) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        // 第一页
                        ToastUtil.show(MyHold.this, R.string.no_data);
                    } else {
                        ToastUtil.show(MyHold.this, R.string.no_more_data);
                    }
                    // 如果取数据不成功页码减一重置
                    if (loadType == 2)
                        pageNo--;
                }
            } else {
                // 如果取数据不成功页码减一重置
                if (loadType == 2)
                    pageNo--;
                // Non-OK responses go to the base activity's helper, and nothing in dataList is
                // changed.
                helper.handleResponse(null, MyHold.this, resultMap, true);

            }
        }
    }

    /**
     * 同步  年-月-日-日期wheel控件
     *
     * @param yearWheel   年份
     * @param monthWheel  月份
     * @param dayWheel    日期
     * @param changeTpye  改变类型 0 起始 1结束
     */
    final void syncDateWheels(WheelView yearWheel,
                              WheelView monthWheel, WheelView dayWheel, int changeTpye) {
        // The year is C - (C - startYear) + index, which is startYear + index. The calendar starts
        // at now, and the day is set to 1 before the year and month are overwritten.
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 first stops the month change from rolling over: with day 31,
        // setting a 30-day month would move the calendar into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                - (Calendar.getInstance().get(Calendar.YEAR) - ATradeApp.startYear) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        // The month length comes from the calendar itself, so February gives 29 in a leap year and
        // 28 otherwise.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The new adapter lists 1..maxDays; its selected index is 0 because the calendar day was
        // set to 1.
        dayWheel.setViewAdapter(new NumberWheelAdapter(this, 1, maxDays,
                calendar.get(Calendar.DAY_OF_MONTH) - 1));
        int curday = dayWheel.getCurrentItem() + 1;

        // The selected day is clamped to the month's length: day 31 kept after switching to a
        // 30-day month becomes 30, at index 29.
        curday = Math.min(maxDays, curday);
        dayWheel.setCurrentItem(curday - 1, true);

        String month;
        // The month is zero-padded to two digits: index 0 gives "01" and index 11 gives "12".
        if (monthWheel.getCurrentItem() + 1 < 10) {
            month = "0" + (monthWheel.getCurrentItem() + 1);
        } else {
            month = (monthWheel.getCurrentItem() + 1) + "";
        }
        String day;
        if (curday < 10) {
            day = "0" + curday;
        } else {
            day = String.valueOf(curday);
        }
        // changeType 0 writes startDate and 1 writes endDate; any other value computes the date
        // but stores nothing.
        if (changeTpye == 0) {
            startDate = calendar.get(Calendar.YEAR) + month + day;
        } else if (changeTpye == 1) {
            endDate = calendar.get(Calendar.YEAR) + month + day;
        }

    }

    // WheelAdapter 重写

    private final class StringWheelAdapter extends ArrayWheelAdapter<String> {
        /**
         * Updated to the index of each item view the wheel asks for.
         */
        int currentPosition;
        int selectedIndex = 0;

        public StringWheelAdapter(Context context, String[] items, int selectedindex) {
            super(context, items);
            this.selectedIndex = selectedindex;
            initTextStyle();
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            currentPosition = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected final void configureTextView(TextView textView) {
            super.configureTextView(textView);

            // Applied after the base styling, so the sans-serif face replaces whatever typeface
            // the parent set.
            textView.setTypeface(Typeface.SANS_SERIF);
        }

    }

    /**
     * The same pattern as StringWheelAdapter, for a numeric range used by the year and day wheels.
     */
    private final class NumberWheelAdapter extends NumericWheelAdapter {
        int currentPosition;
        int selectedIndex = 0;

        public NumberWheelAdapter(Context context, int minValue, int maxValue, int selectedindex) {
            super(context, minValue, maxValue);
            this.selectedIndex = selectedindex;
            initTextStyle();
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            currentPosition = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected final void configureTextView(TextView textView) {
            super.configureTextView(textView);
            textView.setTypeface(Typeface.SANS_SERIF);
        }

    }
}
