/*
 * Shows auction orders in a pull-to-refresh list, fetched five per request, with a search box that
 * refetches using a typed code. onResume, the search and cancel buttons, and a successful return
 * request all reset pageIndex and go through loadOrders. loadOrders keeps a single OrdersLoadTask
 * in loadTask. That task's onPostExecute clears orderList on page 1, appends rows on later pages,
 * and then refreshes the adapter. A handler message carrying a row's map opens a return
 * confirmation dialog, and RefundTask posts ORDERDATE, ORDERNO and WAREID to the return request.
 * The pageIndex field is shared between the UI-thread callers and the task's result handling,
 * which uses it to choose between replacing and appending rows.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.graphics.Color;
import android.os.AsyncTask;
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.auction.adapter.AdapterMyOrdersList;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的委托（拍卖）
 */
public class AtyMyOrders extends AtyBase {

    /**
     * The view fields below are filled by AtyMyOrders_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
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

    /**
     * An AsyncTask instance can execute only once, so loadOrders reuses this one only while it is
     * PENDING and otherwise replaces it.
     */
    private OrdersLoadTask loadTask;
    private Handler handler;
    private AuctionRequestApi orderService;
    /**
     * Backing list shared with the adapter; it is changed in place with clear and add and never
     * reassigned after onCreate, so the adapter always sees the same list.
     */
    private ArrayList<Map<String, Object>> orderList;
    private AdapterMyOrdersList adapter;
    /**
     * Current page number, 1-based once a load starts: callers set it to 0 and pass ++pageIndex,
     * so the first request is page 1. OrdersLoadTask reads this field, not its request argument,
     * to decide whether to replace or append rows.
     */
    int pageIndex = 0;

    private UserAccount userAccount;

    /**
     * Created on the first return request and reused for later ones.
     */
    ConfirmDialog dialogBuilder;

    /**
     * Row data of the order picked for return, taken from the message's MAP extra.
     */
    Map<String, String> selectedOrder;

    /**
     * 处理退货确认消息
     */
    void handleOrderMessage(Message message) {
        // Only messages whose what is 10019 are acted on; all others reach the empty default
        // branch.
        switch (message.what) {
            case 10019:
                if (message.getData() != null) {
                    // The sender must put a SerializableMap under "MAP"; this line relies on that
                    // entry being present and of that type.
                    selectedOrder = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    if (dialogBuilder == null) {
                        dialogBuilder = new ConfirmDialog(this);
                    }
                    // The message and both buttons are set again on every request, so the reused
                    // dialog always carries fresh listeners.
                    dialogBuilder.setMessage("确认要退货？");
                    dialogBuilder.setNegativeButton("取消", new MyOrdersDismissDialog(this));
                    dialogBuilder.setPositiveButton("确定", new MyOrdersConfirmDialog(this));
                    dialogBuilder.create(true).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ButterKnife.bind(this);

        // On KitKat the status bar can only be made translucent, so the tint manager paints the
        // bg_page colour behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            SystemBarTintManager mStatusBarTintManager = new SystemBarTintManager(this);
            mStatusBarTintManager.setStatusBarTintEnabled(true);
            mStatusBarTintManager.setNavigationBarTintEnabled(true);
            mStatusBarTintManager.setTintResource(R.color.bg_page);

            // From Lollipop the translucent flag is dropped and the bars are drawn directly with a
            // transparent status colour, while the layout flags still let content extend under the
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                // 不在使用透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 内容延伸到状态栏下方
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 自定义状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }


        // Must be created before the adapter, because the adapter is constructed with it.
        handler = new MyOrdersHandler(this);

        txtTitle.setText("我的委托");
        orderService = new AuctionRequestApi();

        // 加载拍卖委托列表
        orderList = new ArrayList<>();
        adapter = new AdapterMyOrdersList<>(this, orderList, handler);
        listRound.setAdapter(adapter);
        // BOTH enables both the pull-down and the pull-up gesture on the list.
        listRound.setMode(PullToRefreshBase.Mode.BOTH);
        listRound.setOnRefreshListener(new MyOrdersRefreshListener(this));

        // Must be set before any load finishes, because OrdersLoadTask uses it on JSON errors;
        // loads only start from onResume, which runs after onCreate.
        helper = new ResponseHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 拍卖委托列表清空
        orderList.clear();
        adapter.notifyDataSetChanged();

        // 获取列表数据 参：品种Id，请求第1页
        pageIndex = 0;
        loadOrders("", ++pageIndex);

        // 拍卖用户登录信息
        userAccount = ATradeApp.settings.getAccount(ATradeApp.pattern);
    }

    @OnClick({R.id.ibtnBack})
    public void onViewClicked() {
        this.onBackPressed();
    }

    @OnClick({R.id.btn_right_serach, R.id.tw_btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right_serach:
                // Blank or whitespace-only input is rejected with a toast instead of searching.
                if (!TextUtils.isEmpty(etKeyWords.getText().toString().trim())) {
                    pageIndex = 0;
                    // The trimmed text becomes the first task argument, which OrdersLoadTask sends
                    // as WAREID. The list is not cleared here; the page-1 result clears it when it
                    // arrives.
                    loadOrders(etKeyWords.getText().toString().trim(), ++pageIndex);
                } else {
                    ToastUtil.show(AtyMyOrders.this, "请输入查询的标的编号！");
                }
                break;
            case R.id.tw_btn_cancel:
                // Clearing the box and passing an empty string returns to the unfiltered list.
                etKeyWords.setText("");

                // 重新获取列表数据 参：品种Id，请求第1页
                orderList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 0;
                loadOrders("", ++pageIndex);
                break;
        }
    }

    /**
     * 加载拍卖委托列表数据
     */
    void loadOrders(String gOID, int pageIndex) {
        if (loadTask == null) {
            loadTask = new OrdersLoadTask();
        }
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            // PENDING means this instance was created but never executed, so it can be started
            // directly.
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.execute(gOID, String.valueOf(pageIndex));
            } else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.d("AtyMyOrders", "mGetHisDealTask() is running");
                // A later-page request made while a load runs is dropped and the field rolled
                // back. For example, with the field at 2 a load-more call passes 3, and the field
                // returns to 2 so the next attempt asks for page 3 again.
                if (pageIndex > 1) {
                    this.pageIndex = pageIndex - 1;
                    return;
                }
                // A page-1 request (refresh, search or cancel) instead cancels the running task,
                // so its onPostExecute will not run, and starts a fresh one; the newest query
                // wins.
                loadTask.cancel(true);
                loadTask = new OrdersLoadTask();
                loadTask.execute(gOID, String.valueOf(pageIndex));
            } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                // A finished AsyncTask cannot be executed again, so a new instance is needed.
                loadTask = new OrdersLoadTask();
                loadTask.execute(gOID, String.valueOf(pageIndex));
            }
        } else {
            // With no network nothing is requested, and pageIndex keeps the incremented value it
            // was given.
            ToastUtil.show(AtyMyOrders.this, R.string.network_except);
        }
    }

    /**
     * Sends a return request for one order; execute must receive the order date, order number and
     * ware id in that order, matching data[0] to data[2].
     */
    final class RefundTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(String... data) {
            Map<String, Object> resultMap = new HashMap<>();

            // 拍卖退货申请接口参数
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("ORDERDATE", data[0]);
            paramsMap.put("ORDERNO", data[1]);
            paramsMap.put("WAREID", data[2]);

            try {
                // A null result or a thrown exception both leave an empty map, which onPostExecute
                // reports as a failure.
                resultMap = new AuctionRequestApi().requestCT1102(paramsMap);
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultMap;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            // Success requires STATE equal to "000000"; any other STATE shows the server's MSG
            // when present, or else a generic failure notice.
            if (result.size() > 0 && result.containsKey("STATE")) {
                AppLog.log("AtyMyOrders", "退货申请响应结果：" + result.toString());
                if ("000000".equals(result.get("STATE"))) {
                    showNotice(AtyMyOrders.this, "操作成功！");
                    // 成功退货申请数据处理
                    JSONObject responseJson = null;
                    try {
                        if (result.get("DATAS") != null) {
                            responseJson = new JSONObject(result.get("DATAS").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 更新委托列表数据 请求第1页
                    pageIndex = 0;
                    loadOrders("", ++pageIndex);
                } else {
                    if (result.containsKey("MSG")) {
                        showNotice(AtyMyOrders.this, result.get("MSG").toString());
                    } else {
                        showNotice(AtyMyOrders.this, "操作失败");
                    }
                }
            } else {
                showNotice(AtyMyOrders.this, "操作失败");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches one page of orders; its two arguments are the ware-id filter (empty for all) and the
     * page number as a string.
     */
    private final class OrdersLoadTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected final Map<String, Object> doInBackground(String... data) {
            Map<String, Object> resultMap = new HashMap<>();
            // 拍卖委托列表接口参数
            Map<String, Object> paramsMap = new HashMap<>();

            paramsMap.put("WAREID", data[0]);
            paramsMap.put("PAGEINDEX", data[1]);
            // The page size is fixed at five, so each request asks for five rows.
            paramsMap.put("PAGESIZE", "5");
            try {
                resultMap = orderService.requestCT1103(paramsMap);
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                }
            } catch (Exception e) {
                // After an exception the empty map falls through to the failure toast in
                // onPostExecute.
                e.printStackTrace();
            }

            return resultMap;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            AppLog.log("AtyMyOrders", "获取委托列表响应：" + result.toString());
            // Called before any checks, so the pull indicator stops on every outcome, errors
            // included.
            listRound.onRefreshComplete();
            if (result.size() > 0 && result.containsKey("STATE")) {
                // 成功响应数据
                if ("000000".equals(result.get("STATE"))) {
                    JSONArray datasArray;
                    try {
                        // Expects DATAS to be a JSON object whose DATA field holds an array of row
                        // objects.
                        JSONObject datasJson = new JSONObject(result.get("DATAS").toString());
                        datasArray = new JSONArray(datasJson.get("DATA").toString());
                        // Page 1 replaces the list and later pages append to it. For example,
                        // after pages 1 and 2 the list can hold ten rows, and a refresh sets the
                        // field to 1 so the next result clears them first.
                        if (pageIndex == 1) {
                            orderList.clear();
                        }

                        for (int i = 0; i < datasArray.length(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONObject json = new JSONObject(datasArray.get(i).toString());
                            Iterator iterator = json.keys();
                            String key;
                            // 取出json里面的键值对，放入map里
                            while (iterator.hasNext()) {
                                key = (String) iterator.next();
                                // Every value is stored in its string form, so numbers and nested
                                // objects reach the adapter as text.
                                map.put(key, json.get(key).toString());
                            }
                            // 添加map到list数据源
                            orderList.add(map);
                        }
                        // 列表数据更新
                        adapter.notifyDataSetChanged();

                        // An empty page 1 means there are no orders; an empty later page means the
                        // end was reached.
                        if (datasArray.length() == 0) {
                            if (pageIndex == 1) {
                                ToastUtil.show(AtyMyOrders.this, "暂无数据");
                            } else {
                                ToastUtil.show(AtyMyOrders.this, "没有更多数据了");
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // Malformed data is passed to the shared response helper together with the
                        // raw result.
                        helper.handleResponse(null, AtyMyOrders.this, result, true);
                    }
                } else {
                    // A non-success STATE shows the server message when one is given, and
                    // otherwise is only logged.
                    if (result.containsKey("MSG")) {
                        ToastUtil.show(AtyMyOrders.this, result.get("MSG").toString());
                    } else {
                        AppLog.log("AtyMyOrders", "获取委托列表响应失败：" + result.toString());
                    }
                }
            } else {
                AppLog.log("AtyMyOrders", "获取委托列表响应异常：" + result.toString());
                ToastUtil.show(AtyMyOrders.this, "获取委托列表失败");
            }
        }
    }
}
