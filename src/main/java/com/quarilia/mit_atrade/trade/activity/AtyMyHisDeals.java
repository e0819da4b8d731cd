/*
 * Shows a paged list of historical deals filtered by a date range, a ware category, a ware and a
 * buy or sell side. onResume resets the range to the last seven days and the side to buy, then
 * starts HisDealsTask. The search button repeats the query with the current filters, starting from
 * page zero. Date popups let wheel changes write beginDate or endDate through updateDayWheel, and
 * the category and ware popups read lists cached in ATradeApp. HisDealsTask fetches one page off
 * the main thread, adds it to deals (the list the adapter shows) and advances pageStart by the
 * rows received.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter;
import com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter;
import com.quarilia.mit_atrade.trade.TradeRequester;
import com.quarilia.mit_atrade.trade.adapter.AdapterMyHisDeal;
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

import org.json.JSONArray;

public class AtyMyHisDeals extends AtyBase {

    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.tv_begin_date)
    TextView tvBeginDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.layout_begin_end_date)
    LinearLayout layoutBeginEndDate;
    @BindView(R.id.divier_valid_date)
    View divierValidDate;
    @BindView(R.id.tv_ware_cate)
    TextView tvWareCate;
    @BindView(R.id.tv_ware_info)
    TextView tvWareInfo;
    @BindView(R.id.rbtn_b)
    RadioButton rbtnB;
    @BindView(R.id.rbtn_s)
    RadioButton rbtnS;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.lv_his_deals)
    PullToRefreshListView lvHisDeals;

    /**
     * Shared with dealsAdapter: HisDealsTask clears and appends to this same list and then
     * notifies the adapter, so it must not be replaced without also replacing the adapter.
     */
    private ArrayList<Map<String, String>> deals;
    private AdapterMyHisDeal dealsAdapter;

    /**
     * compactDateFormat produces the yyyyMMdd strings held in beginDate and endDate and put into
     * the request; slashDateFormat produces the text of the two date labels.
     */
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    /**
     * Query range as yyyyMMdd strings, written by onResume and, while a date popup is open, by
     * updateDayWheel.
     */
    String beginDate;
    String endDate;

    /**
     * Offset of the next page to request; 0 means the next result replaces the list instead of
     * extending it.
     */
    int pageStart = 0;

    /**
     * Filters sent as LMID, WAREID and BUYORSAL; a null category or ware is sent as an empty
     * string.
     */
    String categoryId;
    String wareId;
    String buySellFlag;

    //搜索所需要的商品分类与商品信息数据源
    List<Map<String, Object>> categories;
    List<Map<String, Object>> wares;

    /**
     * Builds the category choices from ATradeApp.wareKindList, mapping WAREKIND to id and
     * WAREKINDNAME to title, the two keys the category popup's SimpleAdapter binds; an empty kind
     * list gives an empty popup.
     */
    private static List<Map<String, Object>> loadCategories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < ATradeApp.wareKindList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", ATradeApp.wareKindList.get(i).get("WAREKIND"));
            map.put("title", ATradeApp.wareKindList.get(i).get("WAREKINDNAME"));
            list.add(map);
        }
        return list;
    }

    /**
     * Builds the ware choices for one category from ATradeApp.wareListMap; a category absent from
     * the map yields an empty list. The popup shows only id and title; the price keys are carried
     * along in each row.
     */
    private static List<Map<String, Object>> loadWares(String categoryId) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (ATradeApp.wareListMap.containsKey(categoryId)) {
            List<SerializableMap> wareList = ATradeApp.wareListMap.get(categoryId);
            for (int i = 0; i < wareList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", wareList.get(i).getMap().get("WAREID"));
                map.put("title", wareList.get(i).getMap().get("WARENAME"));
                map.put("highprice", wareList.get(i).getMap().get("HIGHPRICE"));
                map.put("lowprice", wareList.get(i).getMap().get("LOWPRICE"));
                map.put("minprice", wareList.get(i).getMap().get("MINPRICE"));
                list.add(map);
            }
        }
        return list;
    }

    /**
     * Inflates a three-wheel date popup and sets the month and year wheels from defaultDate
     * (yyyyMMdd). It then lets updateDayWheel size the day wheel for that month before the day is
     * placed. flag 0 targets beginDate and flag 1 targets endDate; the same flag goes to the wheel
     * callback and to the OK listener. If defaultDate fails to parse, the stack trace is printed
     * and the calendar keeps the current time.
     */
    private void showDatePicker(View vParent, String defaultDate, final int flag) {
        View datePickerView = LayoutInflater.from(this).inflate(R.layout.single_select_date, null);
        TextView tw_title = (TextView) datePickerView.findViewById(R.id.tv_title);
        tw_title.setText("选择日期");
        Calendar calendar = new GregorianCalendar();
        try {
            calendar.setTime(compactDateFormat.parse(defaultDate));
        } catch (ParseException p) {
            p.printStackTrace();
        }

        // An alpha of 100 out of 255 makes the popup background partly see-through.
        datePickerView.getBackground().setAlpha(100);
        final PopupWindow popupWindow = new PopupWindow(datePickerView,
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The wheels write beginDate or endDate as they turn. Closing without OK (back key) puts
        // back the dates the labels show; MyHisDealsDateClickListener removes this first.
        final String shownBegin = beginDate, shownEnd = endDate;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                beginDate = shownBegin;
                endDate = shownEnd;
            }
        });

        WheelView wvMonth = (WheelView) datePickerView.findViewById(R.id.month0);
        WheelView wvYear = (WheelView) datePickerView.findViewById(R.id.year0);
        WheelView wvDay = (WheelView) datePickerView.findViewById(R.id.day0);
        final MyHisDealsWheelCallback wheelCallback = new MyHisDealsWheelCallback(AtyMyHisDeals.this, wvYear, wvMonth, wvDay, flag);
        // Calendar.MONTH is zero-based, so it is used directly as the index into monthNames; March
        // gives index 2, shown as "3".
        int curMonth = calendar.get(Calendar.MONTH);

        String monthNames[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        wvMonth.setViewAdapter(new CategoryWheelAdapter(this, monthNames, curMonth));
        wvMonth.setCurrentItem(curMonth);
        wvMonth.addChangingListener(wheelCallback);
        int curYear = calendar.get(Calendar.YEAR);
        // The year wheel spans six entries, from five years before the current year up to the
        // current year; its highlight index 0 marks the earliest of them.
        wvYear.setViewAdapter(new DateNumericWheelAdapter(this, Calendar.getInstance().get(Calendar.YEAR) - 5, Calendar.getInstance().get(Calendar.YEAR), 0));
        // Maps a year to its wheel index: the current year gives 5 and the year before gives 4.
        wvYear.setCurrentItem(curYear - Calendar.getInstance().get(Calendar.YEAR) + 5);
        wvYear.addChangingListener(wheelCallback);
        // Called after the month and year wheels are positioned so the day count matches the
        // chosen month; it also writes the targeted date field.
        updateDayWheel(wvYear, wvMonth, wvDay, flag);

        wvDay.addChangingListener(wheelCallback);
        int curDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_MONTH is one-based and the day wheel starts at 1, so the index is the day minus
        // one.
        wvDay.setCurrentItem(curDayOfMonth - 1);
        Button btnOk = (Button) datePickerView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new MyHisDealsDateClickListener(this, popupWindow, flag, vParent));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    final void updateDayWheel(WheelView wvYear, WheelView wvMonth, WheelView wvDay, int flag) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 before the year and month change so that a day such as 31 cannot
        // roll the calendar into the following month when the chosen month is shorter.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Converts the year wheel index back to a year: index 5 is the current year and index 0 is
        // five years earlier.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 5 + wvYear.getCurrentItem());
        calendar.set(Calendar.MONTH, wvMonth.getCurrentItem());
        int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Today's day, capped at the month length, is the highlighted entry; on day 31 with a
        // 30-day month chosen, the highlight is 30.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(today, dayMax));

        wvDay.setViewAdapter(new DateNumericWheelAdapter(this, 1, dayMax, calendar.get(Calendar.DAY_OF_MONTH) - 1));
        // Keeps the previously selected day unless the new month is shorter: with day 31 chosen,
        // switching to a 30-day month moves the wheel to 30.
        int curDay = Math.min(dayMax, wvDay.getCurrentItem() + 1);
        wvDay.setCurrentItem(curDay - 1, true);
        String dateMonth;
        String dateDay;
        // Month index 0 to 8 becomes "01" to "09" and index 9 and up becomes "10" to "12", which
        // keeps the eight-digit yyyyMMdd form.
        if (wvMonth.getCurrentItem() < 9) {
            dateMonth = "0" + (wvMonth.getCurrentItem() + 1);
        } else {
            dateMonth = "" + (wvMonth.getCurrentItem() + 1);
        }

        if (curDay < 10) {
            dateDay = "0" + curDay;
        } else {
            dateDay = String.valueOf(curDay);
        }

        // Any flag other than 0 or 1 leaves both date fields unchanged. The year is read from
        // calendar, which now holds the chosen year.
        if (flag == 0) {
            beginDate = calendar.get(Calendar.YEAR) + dateMonth + dateDay;
        } else if (flag == 1) {
            endDate = calendar.get(Calendar.YEAR) + dateMonth + dateDay;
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
        setContentView(R.layout.activity_my_his_deals);
        ButterKnife.bind(this);

        deals = new ArrayList<>();

        setTransparentStatusBar();

        rbtnB.setOnCheckedChangeListener(new MyHisDealsBuyCheckListener(this));
        rbtnS.setOnCheckedChangeListener(new MyHisDealsSellCheckListener(this));

        dealsAdapter = new AdapterMyHisDeal(this, deals);
        lvHisDeals.setAdapter(dealsAdapter);
        lvHisDeals.setMode(PullToRefreshBase.Mode.BOTH);
        lvHisDeals.setOnRefreshListener(new MyHisDealsRefreshListener(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets paging, side and date range and reruns the query; categoryId and
        // wareId keep their last values.
        pageStart = 0;
        // buySellFlag is also set directly on the next line, so the query below sends B whatever
        // the check listener does.
        rbtnB.setChecked(true);
        buySellFlag = "B";
        //默认查询当前日期前7天的历史成交
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // The begin date is seven days before now; a run on the 10th starts from the 3rd of the
        // same month.
        c.add(Calendar.DATE, -7);
        Date d = c.getTime();
        beginDate = compactDateFormat.format(d);
        tvBeginDate.setText(slashDateFormat.format(d));

        endDate = compactDateFormat.format(new Date());
        tvEndDate.setText(slashDateFormat.format(new Date()));

        // The argument order must match queryDeals: begin, end, category, ware, side, page offset.
        new HisDealsTask().execute(new String[]{beginDate, endDate, categoryId == null ? "" : categoryId,
                wareId == null ? "" : wareId, buySellFlag, pageStart + ""});
    }

    @OnClick({R.id.ibtnBack, R.id.tv_begin_date, R.id.tv_end_date, R.id.tv_ware_cate, R.id.tv_ware_info, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.tv_begin_date:
                // The picker opens on today's date, not on the date currently shown in the label.
                String beginCurDate = compactDateFormat.format(new Date());
                showDatePicker(view, beginCurDate, 0);
                break;
            case R.id.tv_end_date:
                String endCurDate = compactDateFormat.format(new Date());
                showDatePicker(view, endCurDate, 1);
                break;
            case R.id.tv_ware_cate:
                //根据商品分类与配套名称字段名与控件id绑定
                String[] idList = {"id", "title"};
                int[] layoutIdList = {R.id.tw_problem_id, R.id.tw_problem_title};
                View problemListView = LayoutInflater.from(this).inflate(
                        R.layout.popup_buy_or_sal_select, null);
                problemListView.getBackground().setAlpha(100);
                TextView tw_problem_select_title = (TextView) problemListView.findViewById(R.id.tw_problem_select_title);
                tw_problem_select_title.setVisibility(View.VISIBLE);
                tw_problem_select_title.setText("请选择商品类别");
                final PopupWindow popupWindowProblem = new PopupWindow(
                        problemListView, LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT, false);
                popupWindowProblem.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Reloaded on each open so the list reflects the current ATradeApp.wareKindList;
                // the field then refers to the list this popup's adapter holds.
                categories = loadCategories();
                SimpleAdapter problemAdapter = new SimpleAdapter(this,
                        categories, R.layout.tw_problem_list_item,
                        idList, layoutIdList);
                ListView lviewProblem = (ListView) problemListView
                        .findViewById(R.id.lview_problem_list);
                lviewProblem.setAdapter(problemAdapter);
                lviewProblem.setOnItemClickListener(new MyHisDealsWareCateItemListener(this, popupWindowProblem));
                Button btnCancel = (Button) problemListView
                        .findViewById(R.id.btn_cancel);
                btnCancel
                        .setOnClickListener(new MyHisDealsPopupDismissListener(this, popupWindowProblem));
                popupWindowProblem.setBackgroundDrawable(new BitmapDrawable());
                popupWindowProblem.setOutsideTouchable(false);
                popupWindowProblem.setFocusable(true);

                popupWindowProblem.showAtLocation(
                        (View) findViewById(R.id.tv_ware_cate), Gravity.BOTTOM,
                        0, 0);
                popupWindowProblem.update();
                break;
            case R.id.tv_ware_info:
                // Wares are listed per category, so a category must be picked first.
                if (this.categoryId == null) {
                    ToastUtil.show(this, "请先选择类别！");
                    return;
                }
                // This final local shadows the field; below, categoryId refers to this copy.
                final String categoryId = this.categoryId;
                //根据商品分类与配套名称字段名与控件id绑定
                String[] idListWare = {"id", "title"};
                int[] layoutIdListWare = {R.id.tw_problem_id, R.id.tw_problem_title};
                View problemListViewWare = LayoutInflater.from(this).inflate(
                        R.layout.popup_buy_or_sal_select, null);
                problemListViewWare.getBackground().setAlpha(100);
                TextView tw_problem_select_titleWare = (TextView) problemListViewWare.findViewById(R.id.tw_problem_select_title);
                tw_problem_select_titleWare.setVisibility(View.VISIBLE);
                tw_problem_select_titleWare.setText("请选择商品");
                final PopupWindow popupWindowProblemWare = new PopupWindow(
                        problemListViewWare, LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT, false);
                popupWindowProblemWare.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                wares = loadWares(categoryId);
                SimpleAdapter problemAdapterWare = new SimpleAdapter(this,
                        wares, R.layout.tw_problem_list_item,
                        idListWare, layoutIdListWare);
                ListView lviewProblemWare = (ListView) problemListViewWare
                        .findViewById(R.id.lview_problem_list);
                lviewProblemWare.setAdapter(problemAdapterWare);
                lviewProblemWare.setOnItemClickListener(new MyHisDealsWareItemListener(this, popupWindowProblemWare));
                Button btnCancelWare = (Button) problemListViewWare
                        .findViewById(R.id.btn_cancel);
                btnCancelWare
                        .setOnClickListener(new MyHisDealsWarePopupDismissListener(this, popupWindowProblemWare));
                popupWindowProblemWare.setBackgroundDrawable(new BitmapDrawable());
                popupWindowProblemWare.setOutsideTouchable(false);
                popupWindowProblemWare.setFocusable(true);
                popupWindowProblemWare.showAtLocation(
                        (View) findViewById(R.id.tv_ware_info), Gravity.BOTTOM,
                        0, 0);
                popupWindowProblemWare.update();

                break;
            case R.id.btn_search:
                if (beginDate == null || endDate == null){
                    ToastUtil.show(this, "请选择起止日期！");
                    return;
                }
                // Resetting the offset to 0 makes onPostExecute replace the list with the first
                // page of the new search.
                pageStart = 0;
                new HisDealsTask().execute(new String[]{beginDate, endDate, this.categoryId == null ? "" : this.categoryId,
                        wareId == null ? "" : wareId, buySellFlag, pageStart + ""});
                break;
        }
    }

    //查询历史成交任务
    final class HisDealsTask extends AsyncTask {

        /**
         * The array given to execute is a String[] and becomes the varargs array itself, so the
         * cast to String[] succeeds; the request runs off the main thread.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            Map<String, Object> mapResult = queryDeals((String[]) params);
            return mapResult;
        }

        /**
         * Builds the request from the six positional strings plus a fixed page size of 5 rows. Any
         * exception is printed and the empty map is returned, which onPostExecute reports as a
         * failure.
         */
        private Map<String, Object> queryDeals(String... params) {
            Map<String, Object> mapResult = new HashMap<>();
            Map<String, Object> mapParams = new HashMap<>();
            try {
                TradeRequester requester = new TradeRequester();

                mapParams.put("DATESTART", params[0]);
                mapParams.put("DATEEND", params[1]);
                mapParams.put("LMID", params[2]);
                mapParams.put("WAREID", params[3]);
                mapParams.put("BUYORSAL", params[4]);
                mapParams.put("PAGESTART", params[5]);
                mapParams.put("PAGESIZE", 5);

                mapResult = requester.requestHisDeals(mapParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapResult;
        }

        /**
         * Runs on the main thread. The refresh indicator is stopped first so that it ends on every
         * outcome.
         */
        @Override
        protected final void onPostExecute(Object o) {
            Map<String, Object> mapResult = (Map<String, Object>) o;
            super.onPostExecute(mapResult);
            lvHisDeals.onRefreshComplete();
            // An empty map, such as from a failed request, or a map without STATE goes to the
            // error toast at the end.
            if (mapResult.size() > 0 && mapResult.containsKey("STATE")) {
                // STATE "000000" marks success. DATAS holds a JSON object whose DATA value is
                // itself a string containing the array of deal rows.
                if ("000000".equals(mapResult.get("STATE"))) {
                    try {
                        Map<String, Object> mapLmData = JSON.parseObject(mapResult.get("DATAS").toString(),
                                new TypeReference<Map<String, Object>>() {
                                });
                        JSONArray jsonArray = new JSONArray((String) mapLmData.get("DATA"));
                        // Only a first-page result replaces the list; later pages append to it.
                        if (pageStart == 0) {
                            deals.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each row is parsed into a map of strings and added to the list the
                            // adapter shows.
                            Map<String, String> deal = JSON
                                    .parseObject(jsonArray.get(i).toString(),
                                            new TypeReference<Map<String, String>>() {
                                            });

                            deals.add(deal);
                        }
                        dealsAdapter.notifyDataSetChanged();
                        // An empty page leaves pageStart unchanged, and the message depends on
                        // whether it was the first page.
                        if (jsonArray.length() == 0) {
                            if (pageStart == 0) {
                                ToastUtil.show(AtyMyHisDeals.this, R.string.no_data);
                            } else {
                                ToastUtil.show(AtyMyHisDeals.this, R.string.no_more_data);
                            }
                        } else {
                            // The offset advances by the rows received: a first page of 5 moves it
                            // to 5, and a later page of 3 moves it to 8.
                            pageStart += jsonArray.length();
                        }
                        AppLog.print("AtyMyHisDeals", "------列表大小---" + deals.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.print("AtyMyHisDeals", "------解析列表出错---" + e.getMessage());
                    }
                } else {
                    // A non-success state on the first page empties the list so rows from the
                    // previous query are not left on screen.
                    if (pageStart == 0) {
                        deals.clear();
                        dealsAdapter.notifyDataSetChanged();
                        ToastUtil.show(AtyMyHisDeals.this, R.string.no_data);
                    } else {
                        ToastUtil.show(AtyMyHisDeals.this, R.string.no_more_data);
                    }
                }
            } else {
                ToastUtil.show(AtyMyHisDeals.this, "getHisDealsList异常，请检查后重试！");
            }
        }
    }

    /**
     * Numeric wheel adapter that colours one fixed entry, centerIndex, and sets a sans-serif
     * typeface on every entry.
     */
    private final class DateNumericWheelAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentIndex;
        int centerIndex;

        /**
         * Constructor
         */
        public DateNumericWheelAdapter(Context context, int minValue, int maxValue, int index) {
            super(context, minValue, maxValue);
            centerIndex = index;
            initTextStyle();
        }

        /**
         * Records the index being built so that configureTextView, when called for this item, can
         * compare it with centerIndex.
         */
        @Override
        public final View getItem(int index, View convertView, ViewGroup parent) {
            currentIndex = index;
            return super.getItem(index, convertView, parent);
        }

        @Override
        protected final void configureTextView(TextView view) {
            super.configureTextView(view);
            // centerIndex is fixed at construction, so the highlight stays on that entry while the
            // wheel turns; 0xFF0000F0 is an opaque blue.
            if (currentIndex == this.centerIndex) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Applies the same highlighting as DateNumericWheelAdapter to string entries; the month wheel
     * uses it with the initially selected month as centerIndex.
     */
    private final class CategoryWheelAdapter extends ArrayWheelAdapter<String> {
        int currentIndex;
        int centerIndex;

        @Override
        public final View getItem(int index, View convertView, ViewGroup parent) {
            currentIndex = index;
            return super.getItem(index, convertView, parent);
        }

        /**
         * Constructor
         */
        public CategoryWheelAdapter(Context context, String[] items, int index) {
            super(context, items);
            centerIndex = index;
            initTextStyle();
        }

        @Override
        protected final void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentIndex == this.centerIndex) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
