/*
 * Keeps a list of order maps, fills it from JSON responses sent as local broadcasts while a socket
 * service is bound, and shows the list through AdapterMyOrder. Taps in list rows arrive as Handler
 * messages. One kind records the chosen row, shows a loading dialog, starts a one-second timer and
 * checks that the server is reachable before a request thread starts. The other kind opens
 * AtyDealOrder with the row's data. TradeReceiver ends the wait on every response, merges paged
 * rows according to NEXT_FLAG, and starts a new list query after a success state on the other
 * response type. onResume registers the receiver and binds the service; onPause undoes both.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.adapter.AdapterMyOrder;
import com.quarilia.mit_atrade.trade.service.TradeBackService;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AtyMyOrder extends AtyBase {
    /**
     * Reset to 5 each time handleAdapterMessage starts a timer; MyOrderCountdownTask is given this
     * screen and runs every second while that timer lives.
     */
    int countdown = 5;

    private LocalBroadcastManager broadcastManager;

    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.lv_order_details)
    ListView lvOrderDetails;
    LoadingDialog progressDialog;
    @BindView(R.id.tv_my_his_order)
    TextView tvMyHisOrder;
    @BindView(R.id.tv_tip_no_data)
    TextView tvTipNoData;

    Timer timer;
    TimerTask refreshTask;
    SocketService backService;

    /**
     * Holds the row that the last order action came from; it is set before the server check
     * starts.
     */
    Map<String, String> selectedOrder;
    private TradeReceiver receiver;
    private IntentFilter receiverFilter;
    private Intent serviceIntent;

    private ArrayList<Map<String, String>> orderList;
    private Handler adapterHandler;
    private AdapterMyOrder adapter;
    /**
     * Paging marker from the last list response. With "N", the next list response replaces the
     * rows; any other value makes it append. It starts as "N", so the first response clears the
     * list.
     */
    private String nextFlag = "N";

    final Handler uiHandler = new MyOrderErrorHandler(this);

    //订阅接收推送返回数据解析
    final class TradeReceiver extends BroadcastReceiver {
        /**
         * The screen whose order list MyOrderQueryRunnable asks for again.
         */
        final AtyMyOrder owner = AtyMyOrder.this;

        private TradeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so the views and the list can be
            // changed directly here.
            if (intent.getAction().equals("com.quarilia.message_TRADE_ACTION")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Any matching broadcast ends the wait, whatever its content: the timer and its
                // task are stopped, and the reference is dropped so the next action creates a new
                // Timer.
                if (refreshTask != null) refreshTask.cancel();
                if (timer != null) timer.cancel();
                timer = null;
                if (intent.getSerializableExtra("message") != null) {
                    try {
                        JSONObject msg = null;
                        // The extra is turned into a string and parsed as a JSON array, and only
                        // its first element is read. If the array is empty, msg stays null, the
                        // containsKey call below throws, and the catch block logs it, skipping the
                        // list refresh.
                        JSONArray jsonArray = JSON.parseArray(intent.getSerializableExtra("message").toString());
                        if (jsonArray.size() > 0) {
                            msg = JSON.parseObject(jsonArray.get(0).toString());
                        }
                        if (msg.containsKey("ADAPTER") && "2431".equals(msg.get("ADAPTER"))) {
                            if (msg.get("DATAS") != null) {
                                // Example: with nextFlag "N" the old rows are dropped before the
                                // new ones are added; after a response whose NEXT_FLAG was
                                // anything else, this response's rows are appended to the existing
                                // ones.
                                if ("N".equals(nextFlag)) orderList.clear();
                                List<Map<String, String>> temp = JSON.parseObject(msg.get("DATAS").toString(),
                                        new TypeReference<List<Map<String, String>>>() {
                                        });
                                for (int i = 0; i < temp.size(); i++) {
                                    Map<String, String> map = temp.get(i);
                                    // Empty maps in DATAS are skipped and never reach the adapter.
                                    if (map.size() > 0) {
                                        orderList.add(map);
                                    }
                                }
                            }
                            // NEXT_FLAG is read after the rows are merged, so it affects only the
                            // next list response.
                            if (null != msg.get("NEXT_FLAG")) {
                                AppLog.log("AtyMyOrder", "是否含有下一包：" + msg.get("NEXT_FLAG"));
                                nextFlag = msg.get("NEXT_FLAG").toString();
                            }
                        } else if (msg.containsKey("ADAPTER") && "2403".equals(msg.get("ADAPTER"))) {
                            // A missing STATE key throws here and ends in the catch block, like
                            // other parse failures.
                            if ("00000".equals(msg.get("STATE").toString())) {
                                ToastUtil.show(AtyMyOrder.this, "撤单成功！");
                                // After the success state, a MyOrderQueryRunnable is started on a
                                // new thread and given this receiver; whether its response clears
                                // the list depends on nextFlag as above.
                                new Thread(new MyOrderQueryRunnable(this)).start();
                            } else {
                                if (msg.containsKey("MSG")) ToastUtil.show(AtyMyOrder.this, msg.get("MSG").toString());
                            }
                        } else {
                            AppLog.log("AtyMyOrder", "解析我的委托响应数据时收到其他响应" + intent.getSerializableExtra("message").toString());
                        }

                        // Reached for every parsed response type, so the list and the no-data tip
                        // are refreshed even when only a status message arrived.
                        adapter.notifyDataSetChanged();

                        // The tip shows only when no rows remain after the merge, including after
                        // a clear followed by an empty DATAS.
                        if (orderList.size() == 0) {
                            tvTipNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvTipNoData.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        AppLog.log("AtyMyOrder", "解析我的委托响应数据发生异常" + intent.getSerializableExtra("message").toString());
                    }
                } else {
                    // A matching action without a message extra only produces a toast; the dialog
                    // and timer were already stopped above.
                    Toast.makeText(AtyMyOrder.this, "我的委托页面收到其他响应", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private ServiceConnection connection = null;

    /**
     * 检查交易服务器是否可用
     */
    public final class ServerCheckTask extends AsyncTask<Object, Integer, Object> {
        /**
         * The screen whose selected order MyOrderDetailRequest cancels.
         */
        final AtyMyOrder owner = AtyMyOrder.this;

        @Override
        protected final Object doInBackground(Object... params) {
            // ATradeApp.serverAddress is split on ':' into a host (element 0) and a port (element
            // 1, parsed as an Integer). An address without a colon, or with a port that is not a
            // number, throws inside doInBackground.
            if (isHostReachable(ATradeApp.serverAddress.split(":")[0], Integer.valueOf(ATradeApp.serverAddress.split(":")[1]))) {
                // Returns 0 for a reachable host and 1 otherwise; onPostExecute branches on these
                // two values.
                return 0;
            }

            return 1;
        }

        @Override
        protected final void onPostExecute(Object o) {
            // onPostExecute runs on the main thread, so the toasts and the start of the request
            // thread happen there.
            Integer result = (Integer) o;
            super.onPostExecute(result);
            if (result == 0) {
                AppLog.log("AtyMyOrder", "服务器可用");
                // The request thread starts only when backService has been set. Otherwise a toast
                // reports it, no request is sent, and the dialog and timer keep running.
                if (backService != null) {
                    new Thread(new MyOrderDetailRequest(this)).start();
                } else {
                    Toast.makeText(AtyMyOrder.this, "iBackService is null", Toast.LENGTH_LONG).show();
                }
            } else {
                AppLog.log("AtyMyOrder", "服务器不可用");
                Toast.makeText(AtyMyOrder.this, "服务器不可用", Toast.LENGTH_LONG).show();
            }
        }
    }

    //处理委托列表项发来的操作消息
    void handleAdapterMessage(Message message) {
        switch (message.what) {
            case 10000:
                // The trading pattern switches to JQ before the data check, even for a message
                // that carries no bundle.
                ATradeApp.tradePattern.setPattern(ATradePattern.EnumPattern.JQ);
                if (message.getData() != null) {
                    // The row arrives as a SerializableMap stored under "MAP" in the message
                    // bundle.
                    selectedOrder = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    if (TradeFormatUtils.isNetworkAvailable(this)) {
                        // The dialog is shown only if it is not already showing, so a second tap
                        // while it is up makes no further show call.
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // Each action restarts the countdown at 5 with a new Timer; the first tick
                        // comes after 1000 ms and then every 1000 ms until TradeReceiver cancels
                        // it.
                        countdown = 5;
                        timer = new Timer();
                        refreshTask = new MyOrderCountdownTask(this);
                        timer.schedule(refreshTask, 1000L, 1000L);
                        // The reachability check runs off the main thread; the order request
                        // starts only from its onPostExecute.
                        new ServerCheckTask().execute(new Void[0]);
                        // This break skips the network-error toast, which is reached only when no
                        // network is available.
                        break;
                    }
                    ToastUtil.show(this, R.string.network_except);
                }
                break;
            case 10001:
                if (message.getData() != null) {
                    // This case only forwards the row, with no dialog or server check: the map is
                    // wrapped in a new SerializableMap under "DATAS" and passed to AtyDealOrder.
                    Map<String, String> map = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    bundle.putSerializable("DATAS", serializableMap);
                    intent.putExtras(bundle);
                    intent.setClass(this, AtyDealOrder.class);
                    startActivity(intent);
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
        setContentView(R.layout.activity_my_order);

        // Views are bound before setTransparentStatusBar and the dialog setup below use them.
        ButterKnife.bind(this);
        // The list is created once and reused; every adapter built in onResume wraps this same
        // list, so TradeReceiver's changes show after notifyDataSetChanged.
        orderList = new ArrayList<>();
        // This handler is passed to every adapter built in onResume and is created with this
        // screen.
        adapterHandler = new MyOrderMessageHandler(this);

        setTransparentStatusBar();

        // The dialog is built once and reused: row actions show it and TradeReceiver dismisses it,
        // so it must exist before the receiver is registered in onResume.
        progressDialog = LoadingDialog.create(this);
        progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        progressDialog.setCancelable(false);

        //广播
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver, service intent and filter are created once, so onResume and onPause
        // register and unregister the same receiver object.
        receiver = new TradeReceiver();
        serviceIntent = new Intent(this, TradeBackService.class);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.quarilia.message_TRADE_ACTION");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.log("AtyMyOrder", "######onPause IS CALLED .");
        // Undoes the onResume binding with the connection stored there. Unregistering the receiver
        // means broadcasts sent while the screen is paused are not delivered to it.
        unbindService(connection);
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On return with nextFlag "N" the list starts empty; otherwise rows from a partly loaded
        // set are kept.
        if ("N".equals(nextFlag)) {
            orderList.clear();
        }
        broadcastManager.registerReceiver(receiver, receiverFilter);

        // A fresh connection is made on every resume, and onPause unbinds the one stored here, so
        // the two calls must stay paired.
        connection = new MyOrderServiceConnection(this);
        bindService(serviceIntent, connection, BIND_AUTO_CREATE);

        // A new adapter wraps the same orderList on each resume, replacing the one TradeReceiver
        // notifies.
        adapter = new AdapterMyOrder<Map<String, String>>(this, orderList, adapterHandler);
        lvOrderDetails.setAdapter(adapter);
    }

    @OnClick({R.id.ibtnBack, R.id.tv_my_his_order})
    public void onViewClicked(View view) {
        // Only the back button and the history text have listeners that call this method.
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.tv_my_his_order:
                openActivity(AtyMyHisOrder.class, false);
                break;
        }
    }
}
