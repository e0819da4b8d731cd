/*
 * Shows a paged list of contracts that can be filtered by a date range, a ware category and a
 * ware, and opens an apply or flow-details screen for a chosen row. onCreateView builds the filter
 * views and the list, then loadData sets a default seven-day range and requests page 1.
 * queryContracts runs HistoryTask, which sends the query off the UI thread. Its onPostExecute
 * either replaces or appends to dataList, the list the adapter shows. Date popups write beginDate
 * and endDate through updateDateSelection. Ware popups fill their lists from the global ware
 * tables in ATradeApp, and row messages arrive at the static handleMessage.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.adapter.SelfContractAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.wheelview.WheelView;
import com.quarilia.mit_atrade.third.wheelview.adapters.ArrayWheelAdapter;
import com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the two date labels, the two ware labels and the search
 * button; onClick tells them apart by view id.
 */
public class FragSelfContract extends FragmentBase implements View.OnClickListener {

    /**
     * Log tag shared by the fragment and its inner task.
     */
    private static final String TAG3 = AppLog.makeTag(FragTransferContract.class);

    private View rootView;
    private Handler handler;
    private PullToRefreshListView listView;
    private UserAccount account;
    /**
     * Built over dataList itself, so HistoryTask's changes to dataList show after
     * notifyDataSetChanged.
     */
    private SelfContractAdapter<Map<String, String>> listAdapter;
    /**
     * Kept between calls because queryContracts checks its status to decide whether to start, skip
     * or replace it.
     */
    private HistoryTask historyTask;
    private ArrayList<Map<String, String>> dataList = new ArrayList<>();
    /**
     * Read from the fragment arguments in onCreateView; "0" after string conversion selects search
     * type "B" in the request, and any other value selects "S".
     */
    private int type;
    TextView beginDateView;
    TextView endDateView;
    TextView wareCateView;
    TextView wareInfoView;
    Button searchButton;
    /**
     * Request format for dates, for example 20240105; beginDate and endDate are held in this form.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * Label format for the same dates, for example 2024/01/05.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    String beginDate;
    String endDate;
    /**
     * wareKind and wareId start empty and are sent as they stand; the ware popup refuses to open
     * while wareKind is empty.
     */
    String wareKind = "";
    String wareId = "";
    List<Map<String, Object>> wareKindList;
    List<Map<String, Object>> wareList;
    /**
     * Holds the last page requested; callers reset it to 0 and pre-increment, so the first request
     * always carries page 1.
     */
    int pageIndex = 0;
    /**
     * Set from the message bundle in handleMessage and passed on to the screen it opens.
     */
    Map<String, String> selectedMap;

    /**
     * Starts a query for one page. An AsyncTask instance can run only once, so a task still
     * pending is run, a running task causes this call to be dropped with a debug log, and a
     * finished task is replaced by a new one. Without a network a toast is shown and nothing is
     * sent. The array order is type, page, begin date, end date, ware kind and ware id, and
     * doInBackground reads it by those indexes.
     */
    final void queryContracts(int paramInt, String beginDate, String endDate, String wareKind, String wareId) {
        if (this.historyTask == null)
            this.historyTask = new HistoryTask();
        if (TradeFormatUtils.isNetworkAvailable(this.context)) {
            if (this.historyTask.getStatus() == AsyncTask.Status.PENDING) {
                // A String[] is passed straight through as the Object... array, which is why
                // doInBackground can cast params back to String[].
                this.historyTask.execute(new String[] { "" + this.type,  String.valueOf(paramInt), beginDate, endDate, wareKind, wareId });
                return;
            }
            if (this.historyTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.debug(TAG3, "mGetHisDealTask() is running");
                return;
            }
            if (this.historyTask.getStatus() == AsyncTask.Status.FINISHED) {
                this.historyTask = new HistoryTask();
                this.historyTask.execute(new String[] { "" + this.type,  String.valueOf(paramInt), beginDate, endDate, wareKind, wareId });
            }
            return;
        }
        showToast(R.string.network_except);
    }

    /**
     * Sends one page request in the background and merges the reply into dataList on the UI
     * thread.
     */
    private final class HistoryTask extends AsyncTask<Object, Void, Map<String, String>> {
        /**
         * Set in doInBackground and read in onPostExecute, so page 1 can clear the list and pick
         * its own empty-result message.
         */
        private int requestPage;

        private HistoryTask() {
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, String> doInBackground(Object... params) {
            // Indexes follow the order built in queryContracts; for example arrayOfString[1] is
            // the page number as text.
            String[] arrayOfString = (String[]) params;
            Map<String, Object> PackageMap = new HashMap<>();
            PackageMap.put("WSETNO", "");
            PackageMap.put("WSETDATE", "");
            // Type "0" maps to "B" and every other type maps to "S".
            if ("0".equals(arrayOfString[0]))
                PackageMap.put("SEARCHTYPE", "B");
            else
                PackageMap.put("SEARCHTYPE", "S");
            PackageMap.put("PLATSYSID", "");
            PackageMap.put("WAREID", "");
            PackageMap.put("WARENAME", "");
            PackageMap.put("WAREKINDID", "");
            PackageMap.put("BAILTYPE", "");
            PackageMap.put("STATE", "0");
            PackageMap.put("SOURCEBILLID", "");
            PackageMap.put("SETTYPE", "2");
            PackageMap.put("WSETDATESTART", arrayOfString[2]);
            PackageMap.put("WSETDATEEND", arrayOfString[3]);
            PackageMap.put("WARECLASS", arrayOfString[4]);
            // These later puts replace the empty values set above, so WAREKINDID stays empty and
            // WAREID carries the chosen ware id.
            PackageMap.put("WAREKINDID", "");
            PackageMap.put("WAREID", arrayOfString[5]);
            PackageMap.put("PAGEINDEX", arrayOfString[1]);
            // Integer.parseInt is safe here because queryContracts built this value with
            // String.valueOf on an int.
            requestPage = Integer.parseInt(arrayOfString[1]);
            // Each page holds up to five rows.
            PackageMap.put("PAGESIZE", "5");

            return (Map) new ContractApi().sendJs0002(PackageMap);
        }

        @Override
        protected final void onPostExecute(Map<String, String> paramMap)
        {
            super.onPostExecute(paramMap);
            // Ends the pull-to-refresh indicator first, so it stops whatever the reply turns out
            // to be.
            listView.onRefreshComplete();
            // Only a reply whose STATE is "000000" is parsed. Another STATE shows the MSG text
            // when there is one, and otherwise only logs the reply.
            if ((paramMap.size() > 0) && (paramMap.containsKey("STATE"))) {
                if ("000000".equals(paramMap.get("STATE"))) {
                    try {
                        // DATAS holds a JSON object whose DATA field is the array of rows.
                        JSONObject objData = new JSONObject(paramMap.get("DATAS").toString());
                        JSONArray objArr = new JSONArray(objData.get("DATA").toString());

                        // Page 1 replaces the list, so a new search or a reload does not keep old
                        // rows. Later pages append.
                        if (requestPage == 1)
                            dataList.clear();

                        // Flattens each row into a string map, and a nested value is stored as its
                        // JSON text through toString.
                        for (int i = 0; i < objArr.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject obj = new JSONObject(objArr.get(i).toString());
                            Iterator iter = obj.keys();
                            while (iter.hasNext()) {
                                String key = (String) iter.next();
                                String value = obj.get(key).toString();
                                map.put(key, value);
                            }
                            dataList.add(map);
                        }
                        listAdapter.notifyDataSetChanged();
                        // With no rows, page 1 shows a no-data toast and a later page shows a
                        // no-more-data toast.
                        if (objArr.length() == 0) {
                            if (requestPage == 1)
                                showToast("暂无数据");
                            else
                                showToast("没有更多数据了");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    String str;
                    if ((paramMap.containsKey("MSG")) && (paramMap.get("MSG") != null))
                        showToast(paramMap.get("MSG").toString());
                    else {
                        str = TAG3;
                        Log.e(str, "获取待申请列表响应失败：" + paramMap.toString());
                        return;
                    }
                }
            } else {
                Log.e(TAG3, "获取待申请列表响应异常：" + paramMap.toString());
            }

            return;
        }
    }

    /**
     * Shows a bottom popup with year, month and day wheels, starting from the date given in
     * yyyyMMdd form. beginOrEnd 0 targets beginDate and 1 targets endDate, and v is handed to the
     * OK listener.
     */
    private void showDatePicker(View v, String beginDate, int beginOrEnd) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.single_select_date, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("选择日期");

        Calendar sinceDate = new GregorianCalendar();
        try {
            // If parsing fails the calendar keeps the current time, so the wheels open on today.
            sinceDate.setTime(dateFormat.parse(beginDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        view.getBackground().setAlpha(100);
        final PopupWindow popupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        popupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WheelView month = (WheelView) view.findViewById(R.id.month0);
        WheelView year = (WheelView) view.findViewById(R.id.year0);
        WheelView day = (WheelView) view.findViewById(R.id.day0);

        SelfDateWheelListener wheelListener = new SelfDateWheelListener(this, year, month, day, beginOrEnd);

        // Calendar months are zero-based, so index 0 shows "1" and index 11 shows "12".
        int curMonth = sinceDate.get(Calendar.MONTH);
        String[] months = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };

        month.setViewAdapter(new StringWheelAdapter(getActivity(), months, curMonth));
        month.setCurrentItem(curMonth);
        month.addChangingListener(wheelListener);

        int curYear = sinceDate.get(Calendar.YEAR);
        // The year wheel covers the current year Y and the five years before it, from Y-5 to Y. A
        // start year of Y-2 gives index Y-2-Y+5 = 3, so the wheel opens on its fourth entry.
        year.setViewAdapter(new IntWheelAdapter(getActivity(), Calendar.getInstance().get(Calendar.YEAR) - 5, Calendar.getInstance().get(Calendar.YEAR), curYear - Calendar.getInstance().get(Calendar.YEAR) + 5));
        year.setCurrentItem(curYear - Calendar.getInstance().get(Calendar.YEAR) + 5);
        year.addChangingListener(wheelListener);

        // Builds the day wheel's adapter, sized to the chosen month, before the day listener is
        // added and the start day is set.
        updateDateSelection(year, month, day, beginOrEnd);

        day.addChangingListener(wheelListener);

        // Day index is day of month minus one, so the 15th becomes index 14.
        day.setCurrentItem(sinceDate.get(Calendar.DAY_OF_MONTH)-1);

        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new DateSelectListener(this, popupWindow, beginOrEnd, v));

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * Text wheel adapter that gives the entry at selectedIndex a different text color and uses a
     * sans-serif face for all entries.
     */
    private final class StringWheelAdapter extends ArrayWheelAdapter<String> {

        int position;
        int selectedIndex;

        public StringWheelAdapter(Context context, String[] values, int selectedIndex) {
            super(context, values);
            this.selectedIndex = selectedIndex;
            initTextStyle();
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index being rendered, so configureTextView can compare it with
            // selectedIndex when it runs for this item.
            this.position = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected final void configureTextView(TextView textView) {
            super.configureTextView(textView);
            if (position == selectedIndex)
                textView.setTextColor(0xff0000f0);
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Numeric counterpart of StringWheelAdapter with the same highlight of selectedIndex.
     */
    private final class IntWheelAdapter extends NumericWheelAdapter {

        int position;
        int selectedIndex;

        public IntWheelAdapter(Context context, int minValue, int maxValue, int selectedIndex) {
            super(context, minValue, maxValue);
            this.selectedIndex = selectedIndex;
            initTextStyle();
        }

        @Override
        public final View getItem(int index, View cachedView, ViewGroup parent) {
            this.position = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected final void configureTextView(TextView textView) {
            super.configureTextView(textView);
            if (position == selectedIndex)
                textView.setTextColor(0xff0000f0);
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Rebuilds the day wheel for the year and month now chosen and stores the result in beginDate
     * or endDate. Year index i means the current year minus 5 plus i, matching the range built in
     * showDatePicker.
     */
    final void updateDateSelection(WheelView year, WheelView month, WheelView day, int beginOrEnd) {
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 before changing year and month keeps the month from rolling over. On the
        // 31st, setting February would otherwise move the date into March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 5 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The new day adapter highlights today's day of month, not the day chosen on the wheel.
        day.setViewAdapter(new IntWheelAdapter(this.getActivity(), 1, maxDays, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
        // Clamps the day to the new month's length. With day index 30 (the 31st) and a 30-day
        // month, maxDays is 30 and the day becomes 30.
        int day_of_month = Math.min(maxDays, day.getCurrentItem() + 1);

        day.setCurrentItem(day_of_month - 1, true);

        // Zero-pads the one-based month, so index 8 gives "09" and index 9 gives "10".
        String selectedMonth = (month.getCurrentItem() < 9) ? "0" + (month.getCurrentItem() + 1) : "" + (month.getCurrentItem() + 1);
        String selectedDay = (day_of_month < 10) ? "0" + day_of_month : String.valueOf(day_of_month);

        // beginOrEnd 0 sets beginDate and 1 sets endDate; any other value changes neither. With
        // year Y, month "03" and day "07" the stored value is Y followed by "0307".
        if (beginOrEnd == 0)
            beginDate = calendar.get(Calendar.YEAR) + selectedMonth + selectedDay;
        else if (beginOrEnd == 1)
            endDate = calendar.get(Calendar.YEAR) + selectedMonth + selectedDay;
    }

    /**
     * Stores type in the arguments bundle. onCreateView reads it with getArguments(), so the
     * fragment needs those arguments.
     */
    public static FragSelfContract newInstance(int type) {
        AppLog.log(TAG3, "newInstance IS CALLED .");
        FragSelfContract fragment = new FragSelfContract();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Opens the apply screen (10009) or the flow details screen (10010) for the selected list item
    static void handleMessage(FragSelfContract contract, Message message) {
        // Both codes build the same extras, with the selected row map, OPT "transfer" and BUYORSAL
        // "B", and differ only in which activity they open. A message with no data bundle is
        // ignored.
        switch (message.what) {
            case 10009:
                if (message.getData() != null) {
                    contract.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    map.setMap(contract.selectedMap);
                    bundle.putSerializable("MAP", map);
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(contract.context, AtyContractApply.class);
                    contract.context.startActivity(intent);
                }
                break;
            case 10010:
                if (message.getData() != null) {
                    contract.selectedMap = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap map = new SerializableMap();
                    map.setMap(contract.selectedMap);
                    bundle.putSerializable("MAP", map);
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    intent.putExtras(bundle);
                    intent.setClass(contract.context, AtyContractFlowDetails.class);
                    contract.context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets pageIndex to 0 and returns that value, so a caller can reset and use it in one
     * expression.
     */
    static int resetPageIndex(FragSelfContract contract) {
        contract.pageIndex = 0;
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(TAG3, "onCreate IS CALLED .");
        // Created here, before onCreateView hands it to the list adapter.
        handler = new SelfHandler(this);
        account = ATradeApp.settings.getUserAccount();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        // Needs the arguments bundle set by newInstance; without one getArguments() returns null.
        this.type = getArguments().getInt("type");
        this.rootView = paramLayoutInflater.inflate(R.layout.self_contract_frag_query, paramViewGroup, false);

        this.beginDateView = (TextView) this.rootView.findViewById(R.id.tv_begin_date);
        this.beginDateView.setOnClickListener(this);
        this.endDateView = (TextView) this.rootView.findViewById(R.id.tv_end_date);
        this.endDateView.setOnClickListener(this);
        this.wareCateView = (TextView) this.rootView.findViewById(R.id.tv_ware_cate);
        this.wareCateView.setOnClickListener(this);
        this.wareInfoView = (TextView) this.rootView.findViewById(R.id.tv_ware_info);
        this.wareInfoView.setOnClickListener(this);
        this.searchButton = (Button) this.rootView.findViewById(R.id.btn_search);
        this.searchButton.setOnClickListener(this);

        // Receives the shared dataList and the handler from onCreate; setDirection receives the
        // same type value as text.
        listAdapter = new SelfContractAdapter<>(context, dataList, handler);
        listAdapter.setDirection("" + type);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(listAdapter);
        // BOTH allows pulling at either end of the list; what each pull does is left to
        // SelfRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new SelfRefreshListener(this));

        // loadData sends nothing until both loaded and visible are true, so a fragment created
        // while hidden waits to become visible.
        loaded = true;
        loadData();
        return this.rootView;
    }

    @Override
    protected final void loadData()
    {
        if ((this.visible) && (this.loaded))
        {
            // Every load restarts at page 1, and that page clears dataList in onPostExecute.
            this.pageIndex = 0;

            Calendar instance = Calendar.getInstance();
            instance.setTime(new Date());
            // The default range runs from seven days ago through today, with both labels and both
            // request dates set to match.
            instance.add(Calendar.DATE, -7);
            Date date = instance.getTime();
            beginDate = dateFormat.format(date);
            this.beginDateView.setText(this.displayDateFormat.format(date));
            this.endDate = this.dateFormat.format(new Date());
            this.endDateView.setText(this.displayDateFormat.format(new Date()));

            // The pre-increment turns pageIndex 0 into 1, so page 1 is both stored and requested.
            queryContracts(++pageIndex, beginDate, endDate, wareKind, wareId);

        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void onClick(View v) {
        switch (v.getId()) {

            // Lists the ware categories in a full-screen bottom popup; picking a row is handled by
            // ItemSelectListener, and cancel by SelfContractPopupDismissListener.
            case R.id.tv_ware_cate:
                View o1 = LayoutInflater.from(getActivity())
                        .inflate(R.layout.popup_buy_or_sal_select, null);
                o1.getBackground().setAlpha(100);
                TextView tw_select_title = (TextView) o1
                        .findViewById(R.id.tw_problem_select_title);
                tw_select_title.setVisibility(View.VISIBLE);
                tw_select_title.setText("请选择商品类别");

                PopupWindow popupWindow0 = new PopupWindow(o1,
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, false);
                popupWindow0.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                // Kept in a field so the item listener can look up the chosen row.
                wareKindList = buildWareKindList();
                // Binds each map's "id" and "title" to the two text views of a row.
                SimpleAdapter simpleAdapter0 = new SimpleAdapter(getActivity(),
                        wareKindList,
                        R.layout.tw_problem_list_item,
                        new String[] { "id", "title" }, new int[] {
                        R.id.tw_problem_id,
                        R.id.tw_problem_title });
                ListView listView0 = (ListView) o1
                        .findViewById(R.id.lview_problem_list);
                listView0.setAdapter(simpleAdapter0);
                listView0.setOnItemClickListener(new ItemSelectListener(this, popupWindow0));
                Button btn_001 = (Button) o1.findViewById(R.id.btn_cancel);
                btn_001.setOnClickListener(new SelfContractPopupDismissListener(this, popupWindow0));
                popupWindow0.setBackgroundDrawable(new BitmapDrawable());
                popupWindow0.setOutsideTouchable(false);
                popupWindow0.setFocusable(true);
                popupWindow0.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                popupWindow0.update();
                break;

            case R.id.tv_ware_info:
                // Wares are listed per category, so this popup needs a category first.
                if (wareKind == null || wareKind.length() == 0) {
                    showToast("请先选择类别！");
                    return;
                }
                String en_wareKind = wareKind;
                View o2 = LayoutInflater.from(getActivity())
                        .inflate(R.layout.popup_buy_or_sal_select, null);
                o2.getBackground().setAlpha(100);
                TextView tw_select_title1 = (TextView) o2
                        .findViewById(R.id.tw_problem_select_title);
                tw_select_title1.setVisibility(View.VISIBLE);
                tw_select_title1.setText("请选择商品");

                PopupWindow popupWindow1 = new PopupWindow(o2,
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, false);
                popupWindow1.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                // An unknown category yields an empty list, and the popup then opens with no rows.
                wareList = buildWareList(en_wareKind);
                SimpleAdapter simpleAdapter1 = new SimpleAdapter(getActivity(),
                        wareList,
                        R.layout.tw_problem_list_item,
                        new String[] { "id", "title" }, new int[] {
                        R.id.tw_problem_id,
                        R.id.tw_problem_title });
                ListView listView1 = (ListView) o2
                        .findViewById(R.id.lview_problem_list);
                listView1.setAdapter(simpleAdapter1);
                listView1.setOnItemClickListener(new SelfContractItemClickListener(this, popupWindow1));
                Button btn_002 = (Button) o2.findViewById(R.id.btn_cancel);
                btn_002.setOnClickListener(new PopupDismissListener(this, popupWindow1));
                popupWindow1.setBackgroundDrawable(new BitmapDrawable());
                popupWindow1.setOutsideTouchable(false);
                popupWindow1.setFocusable(true);
                popupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                popupWindow1.update();
                break;

            case R.id.tv_begin_date:
                // Both date pickers open on today's date rather than the stored range; 0 picks the
                // begin date and 1 the end date.
                showDatePicker(v, dateFormat.format(new Date()), 0);
                break;

            case R.id.tv_end_date:
                showDatePicker(v, dateFormat.format(new Date()), 1);
                break;

            case R.id.btn_search:
                // loadData sets both dates, so this check only fails before the first load has
                // run.
                if ((beginDate == null) || (endDate == null)) {
                    showToast("请选择起止日期！");
                    return;
                }

                // A new search restarts at page 1, which replaces the listed rows.
                pageIndex = 0;
                queryContracts(++pageIndex, beginDate, endDate, wareKind, wareId);
                break;

            default:
                break;
        }
    }

    /**
     * Maps each global category entry's WAREKIND and WAREKINDNAME to the "id" and "title" keys the
     * popup adapter binds. An empty global list gives an empty result.
     */
    private static List<Map<String, Object>> buildWareKindList() {
        List<Map<String, Object>> rtnList = new ArrayList<>();

        for (int i = 0 ; i < ATradeApp.wareKindList.size(); i++) {
            Map<String, Object> itemMap = new HashMap<>();
            itemMap.put("id", ATradeApp.wareKindList.get(i).get("WAREKIND"));
            itemMap.put("title", ATradeApp.wareKindList.get(i).get("WAREKINDNAME"));
            rtnList.add(itemMap);
        }
        return rtnList;
    }

    /**
     * Maps the wares of one category from the global ware map to "id" and "title", and also copies
     * the high, low and min prices. The adapter does not bind these price keys, but they stay in
     * each item map in wareList.
     */
    private static List<Map<String, Object>> buildWareList(String wareKind) {
        List<Map<String, Object>> rtnList = new ArrayList<>();

        if (!ATradeApp.wareMap.containsKey(wareKind))
            return rtnList;

        List<SerializableMap> serializableMapList = ATradeApp.wareMap.get(wareKind);

        for (int i = 0; i < serializableMapList.size(); i++) {
            Map<String, Object> itemMap = new HashMap<>();
            itemMap.put("id", serializableMapList.get(i).getMap().get("WAREID"));
            itemMap.put("title", serializableMapList.get(i).getMap().get("WARENAME"));
            itemMap.put("highprice", serializableMapList.get(i).getMap().get("HIGHPRICE"));
            itemMap.put("lowprice", serializableMapList.get(i).getMap().get("LOWPRICE"));
            itemMap.put("minprice", serializableMapList.get(i).getMap().get("MINPRICE"));
            rtnList.add(itemMap);
        }
        return rtnList;
    }
}
