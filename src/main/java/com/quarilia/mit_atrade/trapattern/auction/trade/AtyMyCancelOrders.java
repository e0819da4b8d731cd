/*
 * Shows the auction orders whose STATUS is in CANCEL_STATUS, loaded page by page through
 * AuctionRequestApi.requestCT1103 on a background thread. loadOrders posts each reply through
 * handler, tagged with a sequence number and the page. dispatchMessage accepts only the reply to
 * the latest request and fills the shared orderList that the adapter displays. pageIndex, loading
 * and requestSeq are shared by the refresh listener, the search buttons, onResume and
 * dispatchMessage. A fresh load resets pageIndex to 0 and pre-increments it to request page 1,
 * while a pull-up only increments it.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.quarilia.mit_atrade.trapattern.auction.adapter.AdapterMyOrdersList;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 撤单查询（拍卖）：委托列表中已退货、退货已审核和退货已驳回的委托
 */
public class AtyMyCancelOrders extends AtyBase {

    /** 列表查询结果的消息 */
    static final int MSG_ORDERS_LOADED = 10020;

    /** 撤单（退货）状态 */
    private static final List<String> CANCEL_STATUS = Arrays.asList("C", "D", "E");

    /**
     * ButterKnife.bind in onCreate fills these fields, so they stay null until then.
     */
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.list_round)
    PullToRefreshListView listRound;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.et_key_words)
    EditText etKeyWords;
    @BindView(R.id.btn_right_serach)
    ImageButton btnRightSerach;
    @BindView(R.id.tw_btn_cancel)
    Button twBtnCancel;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;

    private Handler handler;
    /**
     * This same list object is handed to the adapter; the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> orderList;
    private AdapterMyOrdersList<Map<String, Object>> adapter;
    /** 最近一次请求的页码 */
    int pageIndex = 0;
    /** 查询进行中 */
    private boolean loading = false;
    /** 最近一次发出的查询序号 */
    private int requestSeq = 0;

    /**
     * 处理后台查询的结果：第一页替换列表，之后的页追加
     */
    static void dispatchMessage(AtyMyCancelOrders orders, Message message) {
        // Drops messages with another what, and replies to any request older than requestSeq. For
        // example, a pull-up sends page 2 as seq 3, then a search sends page 1 as seq 4: the seq-3
        // reply is ignored here, and only seq 4 fills the list.
        if (message.what != MSG_ORDERS_LOADED || message.arg1 != orders.requestSeq) {
            return;
        }
        orders.loading = false;
        orders.listRound.onRefreshComplete();
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) message.obj;
        AppLog.log("AtyMyCancelOrders", "获取撤单列表响应：" + result.toString());
        // An empty map, which loadOrders sends when the request fails or returns null, falls
        // through to the last branch.
        if (result.size() > 0 && result.containsKey("STATE")) {
            if ("000000".equals(result.get("STATE"))) {
                try {
                    // Rows come from the DATA array inside the DATAS JSON string; every value is
                    // stored in its toString form.
                    JSONObject datasJson = new JSONObject(result.get("DATAS").toString());
                    JSONArray datasArray = new JSONArray(datasJson.get("DATA").toString());
                    if (orders.pageIndex == 1) {
                        orders.orderList.clear();
                    }
                    int added = 0;
                    for (int i = 0; i < datasArray.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject json = new JSONObject(datasArray.get(i).toString());
                        Iterator iterator = json.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            map.put(key, json.get(key).toString());
                        }
                        // Filtering happens here, after the server has paged with PAGESIZE 5, so
                        // one page may add anywhere from 0 to 5 rows.
                        if (CANCEL_STATUS.contains(map.get("STATUS"))) {
                            orders.orderList.add(map);
                            added++;
                        }
                    }
                    orders.adapter.notifyDataSetChanged();
                    // The toast also appears when rows arrived but none matched CANCEL_STATUS;
                    // page 1 and later pages get different texts.
                    if (datasArray.length() == 0 || added == 0) {
                        ToastUtil.show(orders, orders.pageIndex == 1 ? "暂无数据" : "没有更多数据了");
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    // A parse failure is passed, with the raw result map, to the ResponseHandler
                    // set in onCreate.
                    orders.helper.handleResponse(null, orders, result, true);
                }
            } else if (result.containsKey("MSG")) {
                ToastUtil.show(orders, result.get("MSG").toString());
            } else {
                AppLog.log("AtyMyCancelOrders", "获取撤单列表响应失败：" + result.toString());
            }
        } else {
            AppLog.log("AtyMyCancelOrders", "获取撤单列表响应异常：" + result.toString());
            ToastUtil.show(orders, R.string.network_except);
            // Steps pageIndex back so the next pull-up asks for the failed page again: a failed
            // page 3 leaves pageIndex at 2, and the next pull-up requests 3. Page 1 is never
            // stepped below 1.
            if (orders.pageIndex > 1) {
                orders.pageIndex--;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ButterKnife.bind(this);

        // Translucent and tinted with R.color.bg_page on API 19 and 20; transparent over a
        // full-screen layout from API 21.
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

        // The handler is created before the adapter, which takes it as a constructor argument.
        handler = new CancelOrdersHandler(this);
        txtTitle.setText("撤单查询");
        orderList = new ArrayList<Map<String, Object>>();
        adapter = new AdapterMyOrdersList<Map<String, Object>>(this, orderList, handler);
        listRound.setAdapter(adapter);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        listRound.setMode(PullToRefreshBase.Mode.BOTH);
        listRound.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Reset, then pre-increment: a pull-down always requests page 1, using the current
                // keyword.
                pageIndex = 0;
                loadOrders(keyword(), ++pageIndex);
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up continues from the last page: after page 2, this requests page 3.
                loadOrders(keyword(), ++pageIndex);
            }
        });
        // Sets the inherited helper that dispatchMessage uses when a reply fails to parse.
        helper = new ResponseHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1 with an empty keyword, so a search in progress is dropped
        // when the activity returns to the foreground.
        orderList.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 0;
        loadOrders("", ++pageIndex);
    }

    private String keyword() {
        return etKeyWords.getText().toString().trim();
    }

    @OnClick({R.id.ibtnBack})
    public void onViewClicked() {
        this.onBackPressed();
    }

    @OnClick({R.id.btn_right_serach, R.id.tw_btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right_serach:
                // Because keyword() trims, an empty or blank keyword sends no request.
                if (!TextUtils.isEmpty(keyword())) {
                    pageIndex = 0;
                    loadOrders(keyword(), ++pageIndex);
                } else {
                    ToastUtil.show(this, "请输入查询的标的编号！");
                }
                break;
            case R.id.tw_btn_cancel:
                // Cancel clears the keyword and the list at once, before the unfiltered page 1
                // arrives.
                etKeyWords.setText("");
                orderList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 0;
                loadOrders("", ++pageIndex);
                break;
            default:
                break;
        }
    }

    /**
     * 在后台线程查询委托列表（每页5条），结果以消息交给界面线程
     */
    private void loadOrders(final String wareId, final int page) {
        // Without a network connection the pull-to-refresh spinner is stopped here, since no reply
        // will arrive to stop it.
        if (!TradeFormatUtils.isNetworkAvailable(this)) {
            listRound.onRefreshComplete();
            ToastUtil.show(this, R.string.network_except);
            return;
        }
        // While a request runs, only page 1 loads may start. A later page is refused, and the
        // caller's ++pageIndex is undone. For example, with pageIndex at 2, a pull-up raises it to
        // 3, page 3 is refused, and pageIndex returns to 2.
        if (loading && page > 1) {
            AppLog.d("AtyMyCancelOrders", "撤单列表正在查询");
            pageIndex = page - 1;
            return;
        }
        loading = true;
        // The number travels in arg1 and lets dispatchMessage ignore replies to older requests.
        final int seq = ++requestSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("WAREID", wareId);
                paramsMap.put("PAGEINDEX", String.valueOf(page));
                paramsMap.put("PAGESIZE", "5");
                Map<String, Object> resultMap = null;
                try {
                    // Any exception from the request is printed and then treated like a null
                    // result.
                    resultMap = new AuctionRequestApi().requestCT1103(paramsMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resultMap == null) {
                    resultMap = new HashMap<String, Object>();
                }
                // arg1 carries the sequence number and arg2 the page; obj is never null.
                handler.obtainMessage(MSG_ORDERS_LOADED, seq, page, resultMap).sendToTarget();
            }
        }).start();
    }
}
