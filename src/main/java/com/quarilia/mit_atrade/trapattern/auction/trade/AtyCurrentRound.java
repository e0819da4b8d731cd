/*
 * Shows the current auction round of one session: round number as HTML in a WebView, start and end
 * times, and a list of items under bidding. Each onMenuResume reads the SerializableMap under the
 * "MAP" extra, fills the header from it, empties the list and starts a timer that runs a
 * RefreshTimerTask at once and then every second until onPause cancels it. CurrentAuctionListTask
 * fetches items for sessionId in the background and, on success, replaces the list and updates the
 * header, sessionId and roundId from the first item.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.auction.adapter.AdapterCurrentAuctionList;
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

/**
 * 当前轮次详情界面
 */
public class AtyCurrentRound extends AtyBaseMenu {

    /**
     * Filled when initViews calls ButterKnife.bind, and cleared again by the binding's unbind.
     */
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.web_cround_info)
    WebView webCroundInfo;
    @BindView(R.id.tv_cround_start_time)
    TextView tvCroundStartTime;
    @BindView(R.id.tv_cround_end_time)
    TextView tvCroundEndTime;
    @BindView(R.id.ibtn_lookup_details)
    ImageButton ibtnLookupDetails;
    @BindView(R.id.flayout_current_round_info)
    FrameLayout flayoutCurrentRoundInfo;
    @BindView(R.id.list_current_auction)
    PullToRefreshListView listCurrentAuction;

    private AuctionRequestApi auctionService;

    /**
     * Cancelled and nulled in onPause, because a cancelled Timer cannot schedule again;
     * onMenuResume then creates a new one, and likewise a new task.
     */
    private Timer timer;

    private TimerTask timerTask;

    private AdapterCurrentAuctionList adapter;

    private int counter = 0;

    /**
     * Account for the trade pattern currently chosen in ATradeApp, reread on each resume.
     */
    private UserAccount entity;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place and each change is
     * followed by notifyDataSetChanged.
     */
    ArrayList<Map<String, String>> auctionItems;

    /**
     * Starts as the intent map; after a successful refresh it is the first map in auctionItems, so
     * writes to it change that list entry too.
     */
    Map<String, String> roundInfo;

    /**
     * The defaults stay in use while the intent map gives no non-blank SPSID or CURTNID.
     */
    private String sessionName = "专场信息";
    private String sessionId = "1";
    private String roundId = "1";
    private String tradeStatus = "";

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.CHINA);

    @Override
    public int getLayoutId() {
        return R.layout.activity_current_round;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        txtTitle.setText("当前轮次详情" + getResources().getString(R.string.sub_title));

        auctionService = new AuctionRequestApi();

        auctionItems = new ArrayList<Map<String, String>>();

        this.listCurrentAuction.setMode(PullToRefreshBase.Mode.DISABLED); // 禁用下拉刷新
        adapter = new AdapterCurrentAuctionList<Map<String, String>>(this, auctionItems);
        this.listCurrentAuction.setAdapter(adapter);
        this.listCurrentAuction.setOnItemClickListener(new CurrentRoundItemClickListener(this));

        this.helper = new ResponseHandler();
    }

    @Override
    protected void onMenuResume() {
        // 获取选择的交易模式
        entity = ATradeApp.settings.getAccount(ATradeApp.pattern);

        if (getIntent() != null) {
            // The extras must hold a SerializableMap under "MAP" with SPSNAME, CURTNID, BTIME and
            // ETIME.
            roundInfo = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();
            sessionName = roundInfo.get("SPSNAME");

            this.txtTitle.setText(roundInfo.get("SPSNAME") + getResources().getString(R.string.sub_title));
            // The round number is the part of CURTNID after the first underscore, so "S_3" shows
            // "3" in the yellow span. With a blank CURTNID the WebView keeps its earlier content.
            if (!"".equals(roundInfo.get("CURTNID").trim())) {
                String roundInfoStr = "<p style='line-height:70px;font-size:18px;color:white'>当前第<span style='font-size:36px;" +
                        "text-align:center;color:yellow;padding:3px;'>" + roundInfo.get("CURTNID").split("_")[1] + "</span>轮</p>";
                // Colour 0 is transparent, and clearing the drawable's alpha too lets the layout
                // behind show through the white text.
                webCroundInfo.setBackgroundColor(0);
                webCroundInfo.getBackground().setAlpha(0);
                webCroundInfo.loadDataWithBaseURL(null, roundInfoStr, "text/html", "utf-8", null);
            }
            this.tvCroundStartTime.setText(roundInfo.get("BTIME"));
            this.tvCroundEndTime.setText(roundInfo.get("ETIME"));

            if (roundInfo.containsKey("SPSID") && !"".equals(roundInfo.get("SPSID").trim())) {
                sessionId = roundInfo.get("SPSID");
            }
            if (roundInfo.containsKey("CURTNID") && !"".equals(roundInfo.get("CURTNID").trim())) {
                roundId = roundInfo.get("CURTNID");
            }
        }

        // Empties the list so items from an earlier visit do not show before the first refresh
        // answers.
        auctionItems.clear();
        adapter.notifyDataSetChanged();

        if (timer == null) {
            timer = new Timer();
        }

        // Delay 0 and period 1000 run the task at once and then every second on the timer's own
        // thread.
        timerTask = new RefreshTimerTask(this);
        if (timer != null) {
            timer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    public int getMenuIndex() {
        return 0;
    }

    @Override
    protected void onPause() {
        // Cancelling before super.onPause stops refreshes while the screen is paused.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onPause();
    }

    /**
     * doInBackground performs the request off the main thread; onPostExecute applies the result to
     * views on the main thread.
     */
    final class CurrentAuctionListTask extends AsyncTask {

        /**
         * Requests only page 1 with 15 rows for the current sessionId. The result is never null: a
         * null response becomes an empty map, and an exception leaves the empty map created first.
         */
        private Map<String, Object> fetchAuctionList() {
            Map<String, Object> dataReq = new HashMap<>();
            Map<String, Object> resp = new HashMap<String, Object>();
            try {
                dataReq.put("SPSID", sessionId);
                dataReq.put("PAGEINDEX", "1");
                dataReq.put("PAGESIZE", "15");
                resp = auctionService.requestCT1110(dataReq);
                resp = (resp == null) ?  new HashMap<String, Object>() : resp;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resp;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAuctionList();
        }

        @Override
        protected void onPostExecute(Object result) {
            Map<String, Object> slotList = (Map<String, Object>) result;
            super.onPostExecute(slotList);

            AppLog.debug("AtyCurrentRound", "获取正在竞价标的列表响应：" + slotList.toString());

            // An empty map, as after a failed request, or one without STATE is only logged; STATE
            // "000000" marks success.
            if (slotList.size() > 0 && slotList.containsKey("STATE")) {
                if ("000000".equals(slotList.get("STATE"))) {
                    JSONObject jObj = null;

                    try {
                        // DATAS holds a JSON string whose DATA member is the item array; ROWCNT is
                        // only logged.
                        jObj = new JSONObject(slotList.get("DATAS").toString());
                        AppLog.debug("AtyCurrentRound", "获取正在竞价标的列表数目："+jObj.get("ROWCNT").toString());

                        JSONArray jArray = new JSONArray(jObj.get("DATA").toString());

                        // A JSONException before this point keeps the old list; one inside the
                        // loop leaves the items added so far.
                        auctionItems.clear();

                        // Each item is flattened with toString on every value, so
                        // {"TNID":"S_2","BTIME":"090000"} becomes two string entries and a nested
                        // object becomes its JSON text.
                        for(int cnt = 0; cnt < jArray.length(); cnt++) {
                            Map<String, String> dataSlot = new HashMap<>();
                            JSONObject itemObj = new JSONObject(jArray.get(cnt).toString());
                            Iterator<String> keys = itemObj.keys();

                            String key;
                            while(keys.hasNext()) {
                                key = keys.next();
                                dataSlot.put(key, itemObj.get(key).toString());
                            }
                            auctionItems.add(dataSlot);
                        }

                        if (auctionItems.size() > 0) {
                            // The first row stands for the current round: its TNID becomes
                            // CURTNID, so the header, tradeStatus, sessionId and roundId follow
                            // that row. An empty DATA array leaves the header unchanged but still
                            // clears the list.
                            roundInfo = auctionItems.get(0);
                            roundInfo.put("TRADESTATUS", auctionItems.get(0).get("TRADESTATUS"));
                            roundInfo.put("CURTNID", auctionItems.get(0).get("TNID"));
                            roundInfo.put("BTIME", auctionItems.get(0).get("BTIME"));
                            roundInfo.put("ETIME", auctionItems.get(0).get("ETIME"));
                            tradeStatus = roundInfo.get("TRADESTATUS");
                            if (!"".equals(roundInfo.get("CURTNID").trim())) {
                                String roundInfoStr = "<p style='line-height:70px;font-size:16px;color:white'>当前第<span style='font-size:32px;" +
                                        "text-align:center;color:yellow;padding:3px;'>" + roundInfo.get("CURTNID").split("_")[1] + "</span>轮</p>";
                                webCroundInfo.setBackgroundColor(0);
                                webCroundInfo.getBackground().setAlpha(0);
                                webCroundInfo.loadDataWithBaseURL(null, roundInfoStr, "text/html", "utf-8", null);
                            }
                            tvCroundStartTime.setText(roundInfo.get("BTIME"));
                            tvCroundEndTime.setText(roundInfo.get("ETIME"));
                            if (roundInfo.containsKey("SPSID") && !"".equals(roundInfo.get("SPSID").trim())) {
                                sessionId = roundInfo.get("SPSID");
                            }
                            if (roundInfo.containsKey("CURTNID") && !"".equals(roundInfo.get("CURTNID").trim())) {
                                roundId = roundInfo.get("CURTNID");
                            }
                        }

                        AppLog.debug("AtyCurrentRound", "获取正在竞价标的列表数目：mAdapterCurrentAuctionList.notifyDataSetChanged()");
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Hands the raw response to the shared handler when the success payload is
                        // not valid JSON.
                        AtyCurrentRound.this.helper.handleResponse(null, AtyCurrentRound.this, slotList, true);
                    }
                } else {
                    if (slotList.containsKey("MSG")) {
                        // 展示错误信息
                        ToastUtil.show(AtyCurrentRound.this, slotList.get("MSG").toString());
                    } else {
                        AppLog.debug("AtyCurrentRound", "获取正在竞价标的列表列表响应失败：" + slotList.toString());
                    }
                }
            } else {
                AppLog.debug("AtyCurrentRound", "获取正在竞价标的列表响应异常：" + slotList.toString());
            }
        }
    }

    @OnClick({R.id.ibtnBack, R.id.ibtn_lookup_details})
    public void onViewClicked(View view) {
        // The lookup button passes the session name and id as held now, which a refresh may have
        // changed since the screen opened.
        switch (view.getId()) {
            case R.id.ibtnBack:
                this.onBackPressed();
                break;
            case R.id.ibtn_lookup_details:
                Intent mIntent = new Intent();
                mIntent.setClass(this, AtyRoundList.class);
                mIntent.putExtra("SPSNAME", sessionName);
                mIntent.putExtra("SPSID", sessionId);
                startActivity(mIntent);
                break;
        }
    }
}
