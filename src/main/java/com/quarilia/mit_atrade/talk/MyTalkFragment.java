/*
 * Shows records in a RecyclerView that are fetched by handing a request map (ADAPTER "2454",
 * trader id, trade password, PICK argument) to a MapSendTask on a background executor. Replies
 * come back as local broadcasts with action com.quarilia.message_TRADE_ACTION. onCreateView binds
 * the view, sets up the adapter, registers the receiver, sends one request and schedules a
 * RefreshTask every two seconds on a single-thread scheduler. onDestroyView cancels that task and
 * unregisters the receiver; onDestroy shuts down both executors. Requests are sent and replies
 * applied only while the inherited visible flag is true.
 */
package com.quarilia.mit_atrade.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

/**
 * 交易员留言查询
 */

public class MyTalkFragment extends FragmentBase {

    private static final String TAG8 = MyTalkFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    TalkListAdapter adapter;

    /**
     * PICK argument, read in onCreateView and sent unchanged in every request map.
     */
    private String pick;
    Unbinder unbinder;
    /**
     * Handle of the repeating RefreshTask, kept so onDestroyView can cancel it.
     */
    private Future refreshTask;
    private TradeMessageReceiver receiver;
    SocketService socketService;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    /**
     * Core size 1, unbounded maximum and a SynchronousQueue: each send goes to an idle thread or a
     * new one, so sends never wait in a queue, and extra threads stop after 60 idle seconds.
     */
    private Executor executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * 创建带 PICK 参数的实例
     */
    public static MyTalkFragment newInstance(String pick) {
        // The value is kept in the fragment's argument Bundle, which onCreateView reads back into
        // pick.
        Bundle args = new Bundle();
        args.putString("PICK", pick);
        MyTalkFragment fragment = new MyTalkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 请求数据
     */
    final void requestTalkList() {
        // Nothing is sent while the inherited visible flag is false.
        if (visible) {
            Map<String, String> value = new HashMap<>();
            value.put("ADAPTER", "2454");
            value.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
            value.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
            value.put("DOGNO", "");
            value.put("PICK", pick);

            executor.execute(new MapSendTask(this, value));
        }
    }

    public final void setSocketService(SocketService socketService) {
        this.socketService = socketService;
    }

    @Override
    protected final void loadData() {
        // onCreateView sets loaded after pick is read, so from then on this call sends a fresh
        // request.
        if (loaded) {
            requestTalkList();
        }
    }

    @Override
    public final void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_my_talk, container, false);
        unbinder = ButterKnife.bind(this, parent);
        this.pick = getArguments().getString("PICK");
        adapter = new TalkListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        //初始化广播接收器
        receiver = new TradeMessageReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.quarilia.message_TRADE_ACTION");
        // Registered before the first request below so its reply is not missed.
        broadcastManager.registerReceiver(receiver, intentFilter);

        loaded = true;
        requestTalkList();
        // First run 2000 ms after the view is created, then every 2000 ms.
        refreshTask = scheduler.scheduleAtFixedRate(new RefreshTask(this), 2000, 2000, TimeUnit.MILLISECONDS);
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshTask != null) {
            // cancel(true) interrupts a run in progress; the scheduler itself stays alive until
            // onDestroy, so a recreated view can schedule again.
            refreshTask.cancel(true);
        }
        broadcastManager.unregisterReceiver(receiver);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After these shutdowns executor.execute throws RejectedExecutionException, so
        // requestTalkList must not run after onDestroy.
        scheduler.shutdownNow();
        ((ThreadPoolExecutor) executor).shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取服务器返回广播
     */
    private final class TradeMessageReceiver extends BroadcastReceiver {

        @Override
        @SuppressWarnings("unchecked")
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Replies that arrive while the fragment is hidden are dropped, leaving the old list
            // on screen.
            if (!visible) {
                return;
            }
            if (action.equals("com.quarilia.message_TRADE_ACTION")) {
                if (intent.hasExtra("message")) {
                    String message = intent.getStringExtra("message");
                    AppLog.d(TAG8, "接收到的消息-->" + message);
                    // The message must be a JSON array of objects; each object is read as a map.
                    List<Map<String, Object>> maps = (List) JSONArray.parseArray(message, Object.class);
                    for (Map<String, Object> map : maps) {
                        if (map.containsKey("ADAPTER") && "2454".equals(map.get("ADAPTER"))) {
                            // An empty or missing STATE counts as success, as does "00000"; any
                            // other value, e.g. "10001", shows a toast and skips that entry.
                            if (!TextUtils.isEmpty((String) map.get("STATE")) && !"00000".equals(map.get("STATE"))) {
                                Toast.makeText(getActivity(), "查询失败，请稍后重试！", Toast.LENGTH_LONG).show();
                                continue;
                            }
                            // DATAS is a JSON array string; if it parses to null, an empty list is
                            // passed to the adapter.
                            JSONArray items = JSON.parseArray((String) map.get("DATAS"));
                            List<Map<String, String>> list = new ArrayList<>();
                            if (items != null) {
                                int size = items.size();
                                for (int i = 0; i < size; i++) {
                                    // Each element is reserialized and turned into a Map<String,
                                    // String> by JsonFormatter.
                                    list.add(JsonFormatter.parseToMap(items.getJSONObject(i).toJSONString()));
                                }
                            }
                            adapter.setItems(list);
                        }
                    }
                }
            }
        }
    }


}
