/*
 * Shows news one column at a time. ColumnTask fetches the column list, adds one tab per column and
 * queries the first column. InfoListTask then fills the pull-to-refresh list and, on a first page,
 * the banner of focus items. The paging state lives in the four static fields, so every instance
 * shares it, and so does any caller of queryInfoList. A first-page reply replaces infoList and
 * rebuilds bannerList, and any later reply is appended. Tapping a banner page calls openDetails,
 * which starts AtyInforDetails with that item's fields.
 */
package com.quarilia.mit_atrade.information.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.adapter.ArticleAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTabInfor;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯：按栏目分页签显示资讯列表，上方轮播焦点资讯的标题，点击打开资讯详情。
 * 栏目（YSH4105）、列表（YSH4110）经资讯适配器查询；列表按最后一条的CREATE_TIME向后翻页。
 */
public class AtyInformation extends AtyBase implements View.OnClickListener {

    private static final String TAG = AppLog.makeTag(AtyInformation.class);

    /** 当前栏目 */
    static String columnCode = "";
    /** "0"表示查询第一页 */
    static String pageFlag = "0";
    /** "NEXT"表示查询timeFlag之后的一页 */
    static String directionFlag = "";
    /** 翻页时间标志 */
    static String timeFlag = "";

    /** 资讯列表 */
    ArrayList<Map<String, String>> infoList = new ArrayList<Map<String, String>>();
    PullToRefreshListView infoListView;
    private InforItemAdapter infoAdapter;

    /** 焦点资讯轮播 */
    ViewPager bannerPager;
    /**
     * Reset to 0 together with the pager whenever a first page rebuilds the banner.
     */
    int bannerIndex;
    /**
     * Receives message 0 three seconds after each resume; onPause removes any such message still
     * pending.
     */
    Handler bannerHandler;
    /**
     * Holds only the rows whose FOCUS is "1" from the latest first page. BannerAdapter reads this
     * list directly, so change it only on the main thread and call notifyDataSetChanged
     * afterwards.
     */
    private List<Map<String, String>> bannerList = new ArrayList<Map<String, String>>();
    private BannerAdapter bannerAdapter;

    private WidgetSlidingTabInfor tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setTransparentStatusBar();
        ((TextView) findViewById(R.id.txtTitle)).setText("资讯");
        ((ImageButton) findViewById(R.id.ibtnBack)).setOnClickListener(this);

        tabStrip = (WidgetSlidingTabInfor) findViewById(R.id.infor_tabs);
        tabStrip.setOnTabSelectedListener(new TabChangeListener(this));

        bannerPager = (ViewPager) findViewById(R.id.infor_banner_pager);
        bannerAdapter = new BannerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        bannerHandler = new SlideHandler(this);

        infoListView = (PullToRefreshListView) findViewById(R.id.infor_listview);
        infoAdapter = new InforItemAdapter(this, infoList);
        infoListView.setAdapter(infoAdapter);
        // BOTH enables both pull directions on the list; what each direction does is up to
        // RefreshListener.
        infoListView.setMode(PullToRefreshBase.Mode.BOTH);
        infoListView.setOnRefreshListener(new RefreshListener(this));
        infoListView.setOnItemClickListener(new ItemClickListener(this));

        // Without a network the column query is not retried here, so no tabs are built and the
        // list stays empty until the activity is created again.
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            new ColumnTask().execute();
        } else {
            ToastUtil.show(this, R.string.network_except);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeMessages in onPause, so no banner message is handled while the
        // activity is not in front.
        bannerHandler.sendMessageDelayed(bannerHandler.obtainMessage(0), 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerHandler.removeMessages(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnBack) {
            finish();
        }
    }

    /**
     * 查询资讯列表。pageFlag为"0"时替换列表，否则追加到列表后面
     */
    static void queryInfoList(AtyInformation activity, String columnCode, String pageFlag, String directionFlag,
                              String timeFlag) {
        if (TradeFormatUtils.isNetworkAvailable(activity)) {
            // The activity.new form binds the task to the given activity, so the reply updates
            // that activity's list. The arguments go in the order InfoListTask reads them:
            // params[0] column, [1] page flag, [2] direction, [3] time flag.
            activity.new InfoListTask().execute(columnCode, pageFlag, directionFlag, timeFlag);
        } else {
            // Offline, the refresh indicator is still closed so a pull gesture does not keep
            // spinning.
            activity.infoListView.onRefreshComplete();
            ToastUtil.show(activity, R.string.network_except);
        }
    }

    /**
     * 打开资讯详情，字段同列表项
     */
    final void openDetails(Map<String, String> item) {
        // A key missing from the item becomes a null extra.
        Intent intent = new Intent(this, AtyInforDetails.class);
        intent.putExtra("ID", item.get("ID"));
        intent.putExtra("TYPE", item.get("TYPE"));
        intent.putExtra("TITLE", item.get("TITLE"));
        intent.putExtra("SUB_TITLE", item.get("SUB_TITLE"));
        intent.putExtra("IMAGE_URL", item.get("IMAGE_URL"));
        startActivity(intent);
    }

    /**
     * 查询栏目，每个栏目一个页签，然后查询第一个栏目
     */
    private final class ColumnTask extends AsyncTask<Object, Object, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            // A null reply is turned into an empty map so onPostExecute always has a map to read.
            Map<String, Object> result = ArticleAdapter.queryYsh4105(new HashMap<String, String>());
            return result == null ? new HashMap<String, Object>() : result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "资讯栏目响应：" + result);
            // Tabs are added in reply order. The first column becomes current, with paging reset
            // to the first page ("0", empty direction and empty time).
            if (TradeFormatUtils.isStateOk(result) && result.get("DATAS") instanceof List) {
                List<Map<String, String>> columns = (List<Map<String, String>>) result.get("DATAS");
                for (Map<String, String> column : columns) {
                    tabStrip.addTab(column.get("COLUMN_NAME"), column.get("COLUMN_CODE"));
                }
                // An empty column list adds no tab and sends no list query.
                if (columns.size() > 0) {
                    columnCode = columns.get(0).get("COLUMN_CODE");
                    pageFlag = "0";
                    directionFlag = "";
                    timeFlag = "";
                    queryInfoList(AtyInformation.this, columnCode, pageFlag, directionFlag, timeFlag);
                }
            } else {
                helper.handleResponse(null, AtyInformation.this, result, true);
            }
        }
    }

    /**
     * 查询一页资讯，参数依次为栏目、页标志、方向、时间标志
     */
    private final class InfoListTask extends AsyncTask<String, Object, Map<String, Object>> {

        /**
         * Set on the background thread from params[1] before the request, then read in
         * onPostExecute to choose between replacing and appending.
         */
        private boolean firstPage;

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            firstPage = "0".equals(params[1]);
            Map<String, String> request = new HashMap<String, String>();
            request.put("COLUMN_CODE", params[0]);
            request.put("PAGE_FLAG", params[1]);
            request.put("DIRECTION_FLAG", params[2]);
            request.put("TIME_FLAG", params[3]);
            Map<String, Object> result = ArticleAdapter.queryYsh4110(request);
            return result == null ? new HashMap<String, Object>() : result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Called first so the pull indicator closes on every reply, failures included.
            infoListView.onRefreshComplete();
            AppLog.log(TAG, "资讯列表响应：" + result);
            // A failed reply leaves the current list and banner untouched.
            if (!TradeFormatUtils.isStateOk(result) || !(result.get("DATAS") instanceof List)) {
                helper.handleResponse(null, AtyInformation.this, result, true);
                return;
            }
            List<Map<String, String>> rows = (List<Map<String, String>>) result.get("DATAS");
            if (firstPage) {
                // Clearing only on the first page is what makes later pages append: a first page
                // of 20 rows followed by a next page of 20 gives 40 items.
                infoList.clear();
                // 第一页中的焦点资讯放入轮播
                bannerList.clear();
                for (Map<String, String> row : rows) {
                    if ("1".equals(row.get("FOCUS"))) {
                        bannerList.add(row);
                    }
                }
                // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                // every page from the new bannerList.
                bannerAdapter.notifyDataSetChanged();
                bannerIndex = 0;
                bannerPager.setCurrentItem(0);
            }
            infoList.addAll(rows);
            infoAdapter.notifyDataSetChanged();
            // An empty first page leaves the list cleared, while an empty later page leaves it
            // unchanged; each case shows its own message.
            if (rows.isEmpty()) {
                ToastUtil.show(AtyInformation.this, firstPage ? "暂无数据" : "没有更多数据了");
            }
        }
    }

    /**
     * 焦点资讯轮播：多于一条时循环显示
     */
    private final class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With two or more items the count is Integer.MAX_VALUE, so the pager can keep moving
            // forward while instantiateItem wraps positions. With zero or one item the count is
            // the real size, so nothing loops, and with zero items no page is built.
            return bannerList.size() > 1 ? Integer.MAX_VALUE : bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wraps the position: with 3 items, position 7 gives 7 % 3 = 1, the second item.
            final Map<String, String> item = bannerList.get(position % bannerList.size());
            TextView titleView = new TextView(AtyInformation.this);
            titleView.setText(item.get("TITLE"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setBackgroundColor(getResources().getColor(R.color.top_bg));
            titleView.setGravity(Gravity.CENTER);
            // Each page captures its own item, so a tap opens that item's details.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetails(item);
                }
            });
            container.addView(titleView);
            // The view itself is the page key, which is what isViewFromObject compares.
            return titleView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
