/*
 * Shows a session's rounds in a pull-to-refresh list and loads a round's wares only when its row
 * is first expanded. Both queries run on new threads and post their result maps back through
 * handler. dispatchMessage turns those maps into rows of string maps with toRows and updates
 * roundList, the same list instance the adapter displays. The adapter is also given handler. Wares
 * are stored under the round's SUB_DATAS key, so later expansions reuse them. Rounds reload on
 * every onResume and on every pull-down.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.auction.adapter.AdapterRoundList;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专场的全部轮次：每轮的起止时间和状态，展开后显示该轮的标的
 */
public class AtyRoundList extends AtyBase {

    /** 轮次列表的查询结果 */
    static final int MSG_ROUNDS_LOADED = 10021;
    /** 一轮标的的查询结果，arg1为轮次行号 */
    static final int MSG_ROUND_WARES_LOADED = 10022;

    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.list_round)
    PullToRefreshListView listRound;

    /**
     * Created in onCreate and used by the worker threads to hand results back, so it exists before
     * the first loadRounds call from onResume.
     */
    private Handler handler;
    /**
     * The adapter holds this exact list, so it is only changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private ArrayList<Map<String, Object>> roundList;
    private AdapterRoundList<Map<String, Object>> adapter;
    /**
     * Stays "1" when the intent has no SPSID extra.
     */
    private String sessionId = "1";

    /**
     * 处理展开/收起（obj为“轮次,行号,1或0”）和后台查询结果
     */
    @SuppressWarnings("unchecked")
    void dispatchMessage(Message message) {
        switch (message.what) {
            case MSG_ROUNDS_LOADED:
                // Ends the pull-down spinner on every rounds result, successful or not, because a
                // failed request still arrives as an empty map.
                listRound.onRefreshComplete();
                fillRounds(toRows((Map<String, Object>) message.obj));
                break;
            case MSG_ROUND_WARES_LOADED:
                ArrayList<Map<String, Object>> wares = toRows((Map<String, Object>) message.obj);
                // The row index is checked against the current size because the rounds may have
                // been reloaded while the wares request ran. When wares is null the row gets no
                // SUB_DATAS, so the next expansion queries again.
                if (wares != null && message.arg1 < roundList.size()) {
                    roundList.get(message.arg1).put("SUB_DATAS", wares);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                if (message.obj instanceof String) {
                    String[] parts = ((String) message.obj).split(",");
                    // Example: obj "R7,2,1" gives position 2 and an expand flag. If row 2 has no
                    // SUB_DATAS yet, the wares for round R7 are requested, and the list redraws
                    // either way.
                    int position = Integer.parseInt(parts[1]);
                    // 第一次展开时查询该轮的标的，之后只切换显示
                    if ("1".equals(parts[2]) && !roundList.get(position).containsKey("SUB_DATAS")) {
                        loadRoundWares(parts[0], position);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Null means toRows already reported the failure, so the current rows stay on screen. An empty
     * list clears the rows and shows a no-data toast.
     */
    private void fillRounds(ArrayList<Map<String, Object>> rows) {
        if (rows == null) {
            return;
        }
        roundList.clear();
        roundList.addAll(rows);
        adapter.notifyDataSetChanged();
        if (rows.size() == 0) {
            ToastUtil.show(this, "暂无数据");
        }
    }

    /**
     * 取出应答DATAS中的DATA行；失败时提示并返回null
     */
    private ArrayList<Map<String, Object>> toRows(Map<String, Object> result) {
        AppLog.log("AtyRoundList", "轮次查询响应：" + result.toString());
        // Only a non-empty map whose STATE is "000000" is parsed. The empty map posted after a
        // failed request falls through to the log branch below.
        if (result.size() > 0 && "000000".equals(result.get("STATE"))) {
            ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            try {
                // Rows come from the DATA array inside DATAS. Every value is stored as its
                // toString, so numbers become strings and nested objects or arrays become JSON
                // text.
                JSONObject datas = new JSONObject(result.get("DATAS").toString());
                JSONArray array = new JSONArray(datas.get("DATA").toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = new JSONObject(array.get(i).toString());
                    Map<String, Object> map = new HashMap<String, Object>();
                    Iterator iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        map.put(key, json.get(key).toString());
                    }
                    rows.add(map);
                }
                return rows;
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed body is passed to the shared response helper and yields null, so no
                // rows change.
                helper.handleResponse(null, this, result, true);
                return null;
            }
        }
        // A reply that is not a success and carries MSG shows that message; without MSG it is only
        // logged.
        if (result.containsKey("MSG")) {
            ToastUtil.show(this, result.get("MSG").toString());
        } else {
            AppLog.log("AtyRoundList", "轮次查询响应异常：" + result.toString());
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_list);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.bg_page);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        String sessionName = getIntent().getStringExtra("SPSNAME");
        if (getIntent().getStringExtra("SPSID") != null) {
            sessionId = getIntent().getStringExtra("SPSID");
        }
        txtTitle.setText(sessionName != null ? sessionName : "全部轮次");

        handler = new RoundListHandler(this);
        roundList = new ArrayList<Map<String, Object>>();
        adapter = new AdapterRoundList<Map<String, Object>>(this, roundList, handler);
        listRound.setAdapter(adapter);
        // Both pull directions are enabled, but only pull-down reloads. Pull-up just stops its
        // spinner because the query returns a single page.
        listRound.setMode(PullToRefreshBase.Mode.BOTH);
        listRound.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                loadRounds();
            }

            @Override
            public void onPullUpToRefresh() {
                listRound.onRefreshComplete();
            }
        });
        // helper is first used when a response arrives, which follows the loadRounds started from
        // onResume, after this assignment.
        helper = new ResponseHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the rounds whenever the screen comes back to the foreground,
        // not only on first start.
        loadRounds();
    }

    @OnClick({R.id.ibtnBack})
    public void onViewClicked() {
        this.onBackPressed();
    }

    /**
     * 查询本专场的轮次（交易日历）
     */
    private void loadRounds() {
        // Without a network the refresh is ended at once, so the pull-down spinner does not stay
        // visible.
        if (!TradeFormatUtils.isNetworkAvailable(this)) {
            listRound.onRefreshComplete();
            ToastUtil.show(this, R.string.network_except);
            return;
        }
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("SPSID", sessionId);
        // One page of up to 99 rounds is requested, and no further pages are fetched.
        params.put("PAGEINDEX", "1");
        params.put("PAGESIZE", "99");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = null;
                try {
                    // Any exception leaves result null, and an empty map is posted instead, so the
                    // UI thread always gets a reply.
                    result = new AuctionRequestApi().requestCT1109(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(MSG_ROUNDS_LOADED,
                        result == null ? new HashMap<String, Object>() : result).sendToTarget();
            }
        }).start();
    }

    /**
     * 查询一轮的标的，结果放到该轮的SUB_DATAS
     */
    private void loadRoundWares(String tnId, final int position) {
        // The round id from the expand message goes in TNID next to the session id; WAREID is sent
        // as an empty string.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("WAREID", "");
        params.put("SPSID", sessionId);
        params.put("TNID", tnId);
        params.put("PAGEINDEX", "1");
        params.put("PAGESIZE", "99");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = null;
                try {
                    result = new AuctionRequestApi().requestCT1106(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // position travels in arg1 so the result can be stored on the row that was
                // expanded.
                handler.obtainMessage(MSG_ROUND_WARES_LOADED, position, 0,
                        result == null ? new HashMap<String, Object>() : result).sendToTarget();
            }
        }).start();
    }
}
