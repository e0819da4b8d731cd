/*
 * Drives the app's home screen: a menu grid, an auto-scrolling image banner, a scrolling marquee
 * line, the first few announcements, a short list of recent deals, and an update prompt when the
 * server reports a newer version. initData binds every view and adapter once, and onMenuResume
 * then starts the background tasks on each resume. Each task fetches data off the UI thread and,
 * in onPostExecute, refills a list shared with an adapter before notifying it. The announcement,
 * marquee and banner tasks share one loading dialog, which each shows before starting and
 * dismisses when it finishes.
 */
package com.quarilia.mit_atrade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.ListViewForScrollView;
import com.quarilia.mit_atrade.commons.widget.WidgetGridView;
import com.quarilia.mit_atrade.commons.widget.XCircleIndicator;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.notice.NoticeApi;
import com.quarilia.mit_atrade.notice.adapter.BannerPagerAdapter;
import com.quarilia.mit_atrade.notice.adapter.ChannelGridAdapter;
import com.quarilia.mit_atrade.third.autoscrollviewpager.AutoScrollViewPager;
import com.quarilia.mit_atrade.third.autoscrollviewpager.PagerUtil;
import com.quarilia.mit_atrade.trade.TradeRequester;
import com.quarilia.mit_atrade.trade.adapter.AdapterHomeHisDeal;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a click listener, its onClick reacts only to the back-button id and ignores every
 * other view.
 */
public class AtyHome extends AtyBaseMenu implements View.OnClickListener {

    private WidgetGridView menuGrid;//菜单网格
    private ChannelGridAdapter<Map<String, String>> menuAdapter;//菜单列表适配器

    /**
     * Formats dates as eight digits with no separators, the form the deal query expects for both
     * DATESTART and DATEEND.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);// 设置日期格式

    /**
     * Set once in initData to seven days before that moment, so each deal query covers the last
     * week up to the current day.
     */
    String startDate;//开始日期
    ListViewForScrollView summaryList;//摘要列表

    private ListView noticeList;//新闻列表
    private SimpleAdapter noticeAdapter;//新闻列表适配器
    /**
     * Backing list of noticeAdapter, filled in place so the adapter keeps the same reference;
     * AnnouncementTask puts at most three entries in it.
     */
    ArrayList<Map<String, String>> noticeData = new ArrayList<Map<String, String>>();

    private TextView marqueeView;//跑马灯

    ImageView buildingImage;

    AdapterHomeHisDeal<Map<String, String>> hisDealAdapter;//历史委托适配器
    private Button searchButton;

    private AutoScrollViewPager autoScrollPager;//翻页管理器
    private BannerPagerAdapter bannerAdapter;//翻页适配器
    private XCircleIndicator pageIndicator;//页码指示器
    private ArrayList<Map<String, String>> bannerData;//翻页数据

    /**
     * Backing list of hisDealAdapter; HisDealsTask clears and refills it, keeping only deals whose
     * TRADEFLAG is "0".
     */
    ArrayList<Map<String, String>> hisDeals;
    private TextView moreNewsText;//查看更多新闻按钮
    private ImageView moreNewsImage;//查看更多新闻图片
    /**
     * Sent as PAGESTART in the deal query; onMenuResume and resetSummary both set it back to 0.
     */
    int pageStart = 0;//开始页
    /**
     * Sent as ORDMOD in the deal query; onMenuResume sets it to "0" before each query.
     */
    String orderMode;//查询参数 ORDMOD
    /**
     * Kept across resumes so its status can be checked and a running fetch is not started twice.
     */
    private RotateTask rotateTask;//翻页任务
    private LampTask lampTask;//走马灯任务
    private RadioButton gpRadio;
    private RadioButton bidRadio;//竞价
    private RadioButton tenderRadio;//招标
    private RadioButton groupBuyRadio;//团购

    /**
     * One dialog shared by the announcement, marquee and banner tasks; none of them shows it if it
     * is already showing.
     */
    private LoadingDialog loadingDialog;//对话框

    private BitmapUtils bitmapUtils;

    /**
     * Static, so it is shared across instances and outlives the activity; RotateTask replaces it
     * with each successful banner response.
     */
    public static List<Map<String, String>> rotateItems = new ArrayList<>(); // 图片轮播数据

    @Override
    protected final void initViews() {
    }

    /**
     * Must run before onMenuResume, which uses the views, adapters, lists and dialog created here.
     */
    @Override
    protected final void initData() {
        // 获取一周前日期
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // Moving back seven days on DAY_OF_YEAR lets Calendar roll the month and year over as
        // needed.
        date.add(Calendar.DAY_OF_YEAR, -7);
        Date beforeDay = date.getTime();
        startDate = dateFormat.format(beforeDay);

        searchButton = (Button) findViewById(R.id.imv_search);
        searchButton.setOnClickListener(new SearchClickListener(this));

        marqueeView = (TextView) findViewById(R.id.marquee_view);
        marqueeView.setSingleLine(true);
        marqueeView.setHorizontallyScrolling(true);

        moreNewsImage = (ImageView) findViewById(R.id.imv_more_news);
        moreNewsImage.setOnClickListener(new MoreNewsClickListener(this));

        noticeList = (ListView)findViewById(R.id.lv_notice);

        gpRadio = (RadioButton) findViewById(R.id.rb_gp);
        gpRadio.setOnCheckedChangeListener(new GpCheckListener(this));
        bidRadio = (RadioButton) findViewById(R.id.rb_bid);
        bidRadio.setOnCheckedChangeListener(new BidCheckListener(this));

        tenderRadio = (RadioButton) findViewById(R.id.rb_zhaobiao);
        tenderRadio.setOnCheckedChangeListener(new TenderCheckListener(this));
        groupBuyRadio = (RadioButton) findViewById(R.id.rb_tuangou);
        groupBuyRadio.setOnCheckedChangeListener(new GroupBuyCheckListener(this));

        hisDeals = new ArrayList<Map<String, String>>();
        summaryList = (ListViewForScrollView)findViewById(R.id.lv_summary_info);
        buildingImage = (ImageView)findViewById(R.id.img_build_ing);
        // The adapter holds the hisDeals list itself, so later clears and adds take effect after a
        // notify or a new setAdapter.
        hisDealAdapter = new AdapterHomeHisDeal<Map<String, String>>(this, hisDeals);
        summaryList.setAdapter(hisDealAdapter);

        moreNewsText = (TextView)findViewById(R.id.btn_more_news);
        moreNewsText.setOnClickListener(new MoreNewsTextClickListener(this));

        // 新闻公告数据源是用simpleadapter
        noticeAdapter = new SimpleAdapter(this, noticeData,
                R.layout.home_notice_list_item, new String[] { "title" },
                new int[] { R.id.atype_name });
        noticeList.setAdapter(noticeAdapter);
        noticeList.setOnItemClickListener(new NoticeItemClickListener(this));


        bitmapUtils = new BitmapUtils(this);

        // 失败时图片
        bitmapUtils.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.ic_launcher));

        menuGrid = (WidgetGridView) findViewById(R.id.gv_menu_list);// 菜单网格栏
        menuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));// 透明背景
        // The menu grid reads its entries from the app-wide ATradeApp.mapList rather than from a
        // list built here.
        menuAdapter = new ChannelGridAdapter<Map<String, String>>(this, ATradeApp.mapList);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(new MenuItemClickListener(this));

        // 翻页管理器
        autoScrollPager = (AutoScrollViewPager) findViewById(R.id.view_pager);

        // 翻页计数
        pageIndicator = (XCircleIndicator) findViewById(R.id.xCircleIndicator);

        bannerData = new ArrayList<>();

        // 翻页适配器
        bannerAdapter = new BannerPagerAdapter(this, bannerData).enableInfiniteLoop();

        autoScrollPager.setAdapter(bannerAdapter);

        // 翻页监听
        autoScrollPager.setOnPageChangeListener(new PageChangeListener());
        // The interval is in milliseconds, so the banner advances every two seconds.
        long AutoPagerTime = 2000; // 设置翻页时间间隔
        autoScrollPager.setInterval(AutoPagerTime);
        autoScrollPager.startAutoScroll();

        if (bannerData.size() > 0) { // 当图片显示数量大于0时,默认图片处于第一张
            // Starts near the middle of the int range on a position that is a multiple of the
            // size, so it maps to image 0 and can scroll both ways; with 5 images, 1073741823
            // minus (1073741823 % 5 = 3) gives 1073741820.
            autoScrollPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % PagerUtil.getSize(bannerData));
        }

        pageIndicator.setPageCount(bannerData.size());//设置图片指定数量
        pageIndicator.setCurrentPage(0);//设置图片是第一张显示

        // Made non-cancelable, so the user cannot dismiss it while a task runs; only hideLoading
        // closes it.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setCancelable(false);
    }

    @Override
    protected final void onMenuResume() {
        if (rotateTask == null) {
            rotateTask = new RotateTask();
        }

        // 根据任务状态的不同,使用不同的方法执行或再实例化执行
        if (rotateTask.getStatus() == AsyncTask.Status.PENDING) {
            rotateTask.execute();
        } else if (rotateTask.getStatus() == AsyncTask.Status.RUNNING) {
            Log.e("AtyHome", "正在查询资讯类别");
        } else if (rotateTask.getStatus() == AsyncTask.Status.FINISHED) {
            rotateTask = new RotateTask();
            rotateTask.execute();
        }

        // 走马灯
        if (lampTask == null) {
            lampTask = new LampTask();
        }

        if (lampTask.getStatus() == AsyncTask.Status.PENDING) {
            lampTask.execute();
        } else if (lampTask.getStatus() == AsyncTask.Status.RUNNING) {
            Log.e("AtyHome", "正在查询跑马灯");
        } else if (lampTask.getStatus() == AsyncTask.Status.FINISHED) {
            lampTask = new LampTask();
            lampTask.execute();
        }

        // 默认选中第一个分类
        gpRadio.setChecked(true);

        orderMode = "0";

        // 隐藏“正在建设”的图片
        buildingImage.setVisibility(View.GONE);
        //新闻公告
        new AnnouncementTask().execute();

        // 历史委托数据
        pageStart = 0;
        // Clearing and notifying first keeps last week's rows from showing while the new query
        // runs.
        hisDeals.clear();
        hisDealAdapter.notifyDataSetChanged();
        // The order matters because requestHisDeals reads by index: start date, end date (now),
        // ORDMOD, and page start as a string.
        new HisDealsTask().execute(new String[] { startDate, dateFormat.format(new Date()), orderMode, pageStart + "" });


        // 版本检测更新
        new VersionCheckTask().execute(new String[] { "1.0.48.33" });
    }

    // 新闻公告
    final class AnnouncementTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 先执行显示对话框
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestAnnouncements();
        }

        @Override
        protected void onPostExecute(Object result) {
            // requestAnnouncements never returns null, because a null reply or a failed call
            // leaves an empty map, so get() here returns null instead of throwing.
            Map<String, Object> response = (Map<String, Object>) result;
            super.onPostExecute(response);
            try {
                // Comparing through toString accepts success sent as the boolean true or the
                // string "true".
                if(response.get("success") != null && "true".equals(response.get("success").toString())){
                    List<Map<String, String>> announcements = JSON.parseObject(response.get("data").toString(), new AnnouncementListType(this));
                    noticeData.clear();

                    // Caps the list at three rows: 5 announcements give 3 rows, 2 give 2, and none
                    // leaves the list cleared.
                    if(announcements != null && announcements.size() > 0){
                        if(announcements.size() < 3){
                            for (int i = 0; i < announcements.size(); i++) {
                                noticeData.add(announcements.get(i));
                            }
                        }else{
                            for (int i = 0; i < 3; i++) {
                                noticeData.add(announcements.get(i));
                            }
                        }
                    }

                    noticeAdapter.notifyDataSetChanged();
                }

                // Dismissed in both the normal and the exception path, so a failed parse does not
                // leave the dialog on screen.
                hideLoading();
            } catch (Exception ex){
                ex.printStackTrace();
                hideLoading();
            }
        }

        @SuppressWarnings("unchecked")
        private Map<String, Object> requestAnnouncements() {
            Map<String, Object> announcements = new HashMap<String, Object>();
            HashMap<String, String> params = new HashMap<String, String>();

            try {
                NoticeApi noticeApi = new NoticeApi();

                // Sends an empty parameter map; the server path alone chooses the data.
                announcements = noticeApi.queryAdminInfo("/controller/announcement/listData?", params);

                if (announcements == null) {
                    announcements = new HashMap<String, Object>();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return announcements;
        }
    }

    /**
     * 切换摘要类型后从第一页重新查询
     */
    static void resetSummary(AtyHome home) {
        home.pageStart = 0;
    }

    /**
     * 走马灯任务
     */
    final class LampTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 先执行显示对话框
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            return requestLampMessages();
        }

        @Override
        protected void onPostExecute(Object result) {
            Map<String, Object> response = (Map<String, Object>) result;
            super.onPostExecute(response);
            try {
                Log.e("AtyHome", "走马灯响应数据：" + response);
                if(response.get("success") != null && "true".equals(response.get("success").toString())){
                    List<Map<String, String>> lampMessages = JSON.parseObject(response.get("data").toString(), new LampListType(this));
                    if(lampMessages != null && lampMessages.size() > 0){
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < lampMessages.size(); i++) {
                            // The first matching keyword wins, so order matters: content holding
                            // both "人" and "成交额" gets the user icon, and content matching none
                            // gets no image tag.
                            if(lampMessages.get(i).get("content").contains("持仓数")) {
                                stringBuilder.append("<img src='cont_num'/>" + lampMessages.get(i).get("name") + lampMessages.get(i).get("content") + "，");
                            } else if(lampMessages.get(i).get("content").contains("人")) {
                                stringBuilder.append("<img src='user'/>" + lampMessages.get(i).get("name") + lampMessages.get(i).get("content") + "，");
                            } else if(lampMessages.get(i).get("content").contains("成交额")) {
                                stringBuilder.append("<img src='cont_money'/>" + lampMessages.get(i).get("name") + lampMessages.get(i).get("content") + "，");
                            } else if(lampMessages.get(i).get("content").contains("成交量")) {
                                stringBuilder.append("<img src='cont_num'/>" + lampMessages.get(i).get("name") + lampMessages.get(i).get("content") + "，");
                            }else
                                stringBuilder.append(lampMessages.get(i).get("name") + lampMessages.get(i).get("content") + "，");

                        }
                        Spanned resultTxt = null;
                        if(stringBuilder.toString().length()>0){
                            // Drops the final separator character: pieces "Ax，" and "By，" become
                            // "Ax，By". The img src names go to NoticeImageGetter when the HTML is
                            // built.
                            resultTxt = Html.fromHtml(stringBuilder.substring(0, stringBuilder.toString().length()-1), new NoticeImageGetter(this), null);
                        }else
                            resultTxt =  Html.fromHtml(null, new NoticeImageGetter(this), null);
                        marqueeView.setText(resultTxt);
                    }
                }

                hideLoading();
            } catch (Exception ex){
                ex.printStackTrace();
                hideLoading();
            }
        }

        @SuppressWarnings("unchecked")
        private Map<String, Object> requestLampMessages() {
            Map<String, Object> lampMessages = new HashMap<String, Object>();
            HashMap<String, String> params = new HashMap<String, String>();

            try {
                NoticeApi noticeApi = new NoticeApi();

                lampMessages = noticeApi.queryAdminData("/controller/lamp/listData?", params);

                if (lampMessages == null) {
                    lampMessages = new HashMap<String, Object>();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return lampMessages;
        }
    }

    /**
     * 轮播图片
     */
    final class RotateTask  extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 先执行显示对话框
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            return requestRotateItems();
        }

        @Override
        protected void onPostExecute(Object result) {
            Map<String, Object> response = (Map<String, Object>) result;
            super.onPostExecute(response);

            try {
                if(response.get("success") != null && "true".equals(response.get("success").toString())){
                    List<Map<String, String>> rotateMessages = JSON.parseObject(response.get("data").toString(), new RotateListType(this));
                    // Stored in the static field before the size check, so an empty reply also
                    // replaces the shared list, while bannerData keeps its old images.
                    rotateItems = rotateMessages;
                    if(rotateMessages != null && rotateMessages.size() > 0){
                        bannerData.clear();
                        bannerData.addAll(rotateItems);
                        // Gives the looping adapter the real image count, so its large virtual
                        // page range maps back onto these items.
                        bannerAdapter.setRealCount(rotateMessages.size());

                        bannerAdapter.notifyDataSetChanged();

                        pageIndicator.setPageCount(bannerData.size());//设置图片指定数量
                        pageIndicator.setCurrentPage(0);//设置图片是第一张显示
                    }
                }

                hideLoading();
            } catch (Exception ex){
                ex.printStackTrace();
                hideLoading();
            }
        }

        @SuppressWarnings("unchecked")
        private Map<String, Object> requestRotateItems() {
            Map<String, Object> rotateItems = new HashMap<String, Object>();
            HashMap<String, String> params = new HashMap<String, String>();

            try {
                NoticeApi noticeApi = new NoticeApi();

                rotateItems = noticeApi.queryAdminList("/controller/rotate/listData?", params);

                if (rotateItems == null) {
                    rotateItems = new HashMap<String, Object>();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return rotateItems;
        }
    }

    // 历史委托(摘要信息)
    final class HisDealsTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return requestHisDeals((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            Map<String, Object> response = (Map<String, Object>) result;
            super.onPostExecute(response);

            // An empty map means the request threw or returned nothing, and that case shows a
            // toast instead of changing the list.
            if (response.size() > 0 && response.containsKey("STATE")) {
                if ("000000".equals(response.get("STATE"))) {
                    try {
                        Map<String, Object> datas = JSON
                                .parseObject(response.get("DATAS").toString(), new HisDealsPageType(this));

                        // DATA holds the rows as a JSON array in string form, so it is cast to
                        // String and parsed a second time; a wrong type is caught below.
                        JSONArray json = new JSONArray((String) datas.get("DATA"));

                        hisDeals.clear();
                        for (int i = 0; i < json.length(); i++) {
                            Map<String, String> deal = JSON.parseObject(json.get(i).toString(), new HisDealType(this));
                            // Only deals with TRADEFLAG "0" are kept, so a page of 10 rows can
                            // show fewer.
                            if("0".equals(deal.get("TRADEFLAG"))) {
                                hisDeals.add(deal);
                            }
                        }
                        // 根据是否已登录设置适配器
                        if(ATradeApp.settings.getAccount(ATradeApp.pattern.toString()).getTraderId() != null) {
                            hisDealAdapter.setPriceVisible(true);
                        } else {
                            hisDealAdapter.setPriceVisible(false);
                        }
                        // Setting the adapter again and fixing the height lets the list, placed
                        // inside a scroll view, grow to show every row instead of scrolling on its
                        // own.
                        summaryList.setAdapter(hisDealAdapter);
                        ListViewHeightUtil.setListViewHeight(summaryList);

                        Log.e("AtyHome", "------列表大小---" + hisDeals.size());

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("AtyHome", "------解析列表出错---"+e.getMessage());
                    }
                } else {
                    hisDeals.clear();
                    hisDealAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(AtyHome.this, "getHisDealsList异常，请检查后重试！");
            }

        }

        /**
         * 历史委托列表
         *
         * @param param
         *            开始日期(yyyyMMdd)、结束日期(yyyyMMdd)、ORDMOD、开始页
         * @return 查询结果
         */
        private Map<String, Object> requestHisDeals(String... param) {
            // Builds the query from the four positional parameters plus fixed values; a failed
            // call leaves an empty response map.
            Map<String, Object> response = new HashMap<String, Object>();
            Map<String, Object> request = new HashMap<String, Object>();
            try {
                TradeRequester tradeRequester = new TradeRequester();

                request.put("DATESTART", param[0]);
                request.put("DATEEND", param[1]);
                request.put("LMID", "");
                request.put("WAREID", "");
                // Buy side only, with operation type "A" and empty member and ware filters.
                request.put("BUYORSAL", "B");
                request.put("ORDMOD", param[2]);
                request.put("OPERTYPE", "A");
                request.put("PAGESTART", param[3]);
                // Asks for ten rows per page, starting at PAGESTART.
                request.put("PAGESIZE", "10");

                response = tradeRequester.queryHisDeals(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }
    }

    /**
     * 版本检测
     */
    final class VersionCheckTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return requestVersion((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            Map<String, Object> response = (Map<String, Object>) result;
            try {
                Log.e("AtyHome", "升级检测结果：" + response.toString());
                // Only STATE "000000" continues; a missing DATAS is logged and any other state is
                // ignored.
                if (response.containsKey("STATE") && "000000".equals(response.get("STATE"))) {
                    if(response.containsKey("DATAS") && response.get("DATAS") != null) {
                        JSONObject dataObj = new JSONObject(response.get("DATAS").toString());
                        // A code of "1" means a newer version is available; any other code shows
                        // nothing.
                        if(dataObj.length() > 0 && dataObj.get("code") != null && "1".equals(dataObj.get("code"))) { // 有新版本
                            Map<String, Object> datas = JSON
                                    .parseObject(dataObj.get("data").toString(), new VersionInfoType(this));
                            Log.e("AtyHome", "升级检测结果内容：" + datas.toString());

                            // 询问提示框
                            final MessageDialog.AlertDialogBuilder mBuilder = new MessageDialog.AlertDialogBuilder(AtyHome.this);
                            LayoutInflater layoutInflater = LayoutInflater.from(AtyHome.this); // 加载布局
                            View updateView = layoutInflater.inflate(R.layout.soft_update, null);
                            TextView currentVersionTextView = (TextView)updateView.findViewById(R.id.txtCurrentVersionVal);
                            currentVersionTextView.setText("1.0.48.33"); // 当前版本号
                            TextView newVersionTextView = (TextView)updateView.findViewById(R.id.txtNewVersionVal);
                            newVersionTextView.setText((CharSequence) datas.get("version")); // 最新版本号
                            TextView newVersionReleaseDateTextView = (TextView)updateView.findViewById(R.id.txtReleaseDateVal);
                            String VERSION_FILENAME = (String) datas.get("file");
                            // Takes the text after the last slash of the file path and shows its
                            // first eight characters as the release date: for "x/abcdefgh.apk" it
                            // shows "abcdefgh". A name shorter than eight characters throws, and
                            // the catch below handles it.
                            String VERSION_FILENAME_SUFFIX = VERSION_FILENAME.substring(VERSION_FILENAME.lastIndexOf("/")+1);
                            newVersionReleaseDateTextView.setText(VERSION_FILENAME_SUFFIX.substring(0, 8));//发布日期
                            TextView txtNewFeatureTextView = (TextView)updateView.findViewById(R.id.txtNewVersionFeatureVal);

                            String remark = (String) datas.get("remark");
                            remark = TradeFormatUtils.toHalfWidth(remark);
                            // The remark passes through both TradeFormatUtils helpers before being
                            // rendered as HTML.
                            remark = TradeFormatUtils.stripBrackets(remark);

                            txtNewFeatureTextView.setText(Html.fromHtml(remark)); // 更新内容
                            mBuilder.setContentView(updateView);
                            mBuilder.setTitle("更新提示"); // 更新提示

                            mBuilder.setPositiveButton("立刻升级", new UpdateConfirmListener(AtyHome.this, datas));

                            // Only a force value of "0" adds the "later" button; any other value
                            // leaves just the upgrade button.
                            if("0".equals(datas.get("force"))){ // 不是强制升级版本
                                mBuilder.setNegativeButton("稍后升级", new UpdateCancelListener(AtyHome.this));
                            }
                            mBuilder.create().show();
                        }
                    } else {
                        Log.e("AtyHome", "请求软件更新失败：" + response.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("AtyHome", "解析升级检测结果出错：" + e.getMessage());
            }

            // Called after the handling, so the base onPostExecute runs even when parsing failed.
            super.onPostExecute(response);
        }

        /**
         * 版本检测
         *
         * @param param
         *            [当前版本号]
         * @return 检测结果
         */
        private Map<String, Object> requestVersion(String... param) {
            // Sends type "A", flag "CXGP" and the current version, and turns a null reply into an
            // empty map.
            Map<String, Object> response = new HashMap<String, Object>();
            Map<String, Object> request = new HashMap<String, Object>();

            try {
                TradeRequester tradeRequester = new TradeRequester();

                request.put("tp", "A");
                request.put("flag", "CXGP");
                request.put("ver", param[0]);

                response = tradeRequester.checkVersion(request);

                if (response == null) {
                    response = new HashMap<String, Object>();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }
    }

    /**
     * 图片轮播监听
     *
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (bannerData.size() > 0) {
                // Maps the virtual position back onto a real image: with 5 images, position
                // 1073741822 shows dot 2.
                pageIndicator.setCurrentPage(position % PagerUtil.getSize(bannerData));
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trade_ibtn_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing from an unfinished task as the activity goes away.
        super.onDestroy();
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        ExitDialog.show(this);
    }

    //隐藏对话框
    private void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public int getMenuIndex() {
        return 0;
    }


}
