/*
 * Lists market rows from ATradeApp.marketDataMap, which is fed by push messages. While the screen
 * is resumed, it listens for local push broadcasts and starts and binds the market service. Each
 * push is merged into the shared map, and then the whole list is rebuilt: rows are filtered with
 * accepts, sorted by order number and passed to the adapter. Subclasses change only the filter,
 * title and empty message. Taps on row buttons come back through a Handler and open the detail,
 * order or login screen.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.AtyMarketWareInfo;
import com.quarilia.mit_atrade.market.adapter.AdapterGpMarket;
import com.quarilia.mit_atrade.market.service.MarketBackService;
import com.quarilia.mit_atrade.trade.activity.AtyBidOrder;
import com.quarilia.mit_atrade.trade.activity.AtyDealOrder;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行情：行情推送中全部在挂的挂牌（STATUS A 或 B），按委托号排序。行的详情按钮打开品种详情，
 * 买卖按钮按挂牌类型打开摘牌或竞价页（需要登录）。
 */
public class AtyQuotation extends AtyBaseMenu {

    static final String logTag = AppLog.makeTag(AtyQuotation.class);

    /**
     * The adapter holds this list, so it is refilled in place.
     */
    final ArrayList<Map<String, String>> rows = new ArrayList<>();
    /**
     * refreshRows uses adapter and tvTipNoData, so it depends on initViews having run first.
     */
    AdapterGpMarket<Map<String, String>> adapter;
    TextView tvTipNoData;
    private Intent serviceIntent;
    private LocalBroadcastManager broadcastManager;
    /**
     * True only when bindService succeeded, so onPause unbinds only a live binding and each resume
     * is paired with at most one unbind.
     */
    private boolean serviceBound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog.log(logTag, "行情服务连接建立");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.log(logTag, "行情服务断开");
        }
    };

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After the merge, the list is rebuilt from the whole map rather than patched row by
            // row.
            if (intent.getSerializableExtra("message") != null) {
                mergePush(intent.getSerializableExtra("message").toString());
                refreshRows();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_quotation;
    }

    @Override
    public int getMenuIndex() {
        return 0;
    }

    @Override
    protected void initViews() {
        ((TextView) contentView.findViewById(R.id.txtTitle)).setText(getTitleText());
        tvTipNoData = (TextView) contentView.findViewById(R.id.tv_tip_no_data);
        // The adapter sends messages whose what value picks the action, with the row carried in
        // the Bundle under "MAP".
        adapter = new AdapterGpMarket<>(this, rows, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                openRow(msg);
            }
        });
        ((ListView) contentView.findViewById(R.id.lv_quotation)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        serviceIntent = new Intent(this, MarketBackService.class);
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onMenuResume() {
        // The receiver is registered before the service starts, so pushes sent once it runs reach
        // this screen, and refreshRows first shows what the map already holds.
        broadcastManager.registerReceiver(pushReceiver, new IntentFilter("SOCKET_PUSH_DATA_ACTION"));
        startService(serviceIntent);
        serviceBound = bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        refreshRows();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This undoes the registration made in onMenuResume; pushes that arrive while the screen
        // is paused are not merged here.
        broadcastManager.unregisterReceiver(pushReceiver);
        if (serviceBound) {
            unbindService(connection);
            serviceBound = false;
        }
    }

    protected String getTitleText() {
        return "行情";
    }

    /**
     * 在挂的挂牌都列出；子类按自己的条件再筛选
     */
    protected boolean accepts(Map<String, String> row) {
        // A missing STATUS, or any status other than A or B, leaves the row out.
        return "A".equals(row.get("STATUS")) || "B".equals(row.get("STATUS"));
    }

    /**
     * Message when the list is empty; null hides the tip.
     */
    protected String emptyTip() {
        return getString(R.string.no_data);
    }

    final void refreshRows() {
        // The list is refilled in place, never replaced, so the adapter keeps seeing the same list
        // object.
        rows.clear();
        for (Map<String, String> row : ATradeApp.marketDataMap.values()) {
            if (accepts(row)) {
                rows.add(row);
            }
        }
        ListSorter.sortByOrdNo(rows);
        // Prices are shown only when the current pattern's account has a firm id.
        adapter.setPriceVisible(ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId() != null);
        adapter.notifyDataSetChanged();
        tvTipNoData.setText(emptyTip());
        // The tip shows only on an empty list, with the text chosen by emptyTip.
        tvTipNoData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores a quote push in marketDataMap by KEY: 6801 and 6802 carry whole rows and replace
     * the stored one, the other pushes carry changed fields that are merged into it. C601
     * replies are not quote rows.
     */
    static void mergePush(String message) {
        JSONArray array = JSON.parseArray(message);
        for (int i = 0; i < array.size(); i++) {
            JSONObject push = array.getJSONObject(i);
            // Entries without DATAS are skipped, as are C601 replies.
            if (push.get("DATAS") == null || "C601".equals(push.get("ADAPTER"))) {
                continue;
            }
            boolean whole = "6801".equals(push.get("ADAPTER")) || "6802".equals(push.get("ADAPTER"));
            List<Map<String, String>> list = JSON.parseObject(push.get("DATAS").toString(),
                    new TypeReference<List<Map<String, String>>>() {
                    });
            for (Map<String, String> row : list) {
                Map<String, String> stored = ATradeApp.marketDataMap.get(row.get("KEY"));
                // Example: the stored row is {KEY:k1, PRICE:10, QTY:5}. A partial push {KEY:k1,
                // PRICE:11} turns it into {KEY:k1, PRICE:11, QTY:5}. The same row sent as a 6801
                // push replaces the stored one instead, so QTY is gone.
                if (stored == null || whole) {
                    ATradeApp.marketDataMap.put(row.get("KEY"), row);
                } else {
                    stored.putAll(row);
                }
            }
        }
    }

    /**
     * 10000 打开品种详情；10002 按挂牌类型 A/B 打开摘牌或竞价页，未登录时先去登录
     */
    final void openRow(Message message) {
        // A message without a row is ignored.
        if (message.getData() == null || message.getData().getSerializable("MAP") == null) {
            return;
        }
        Map<String, String> row = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
        Intent intent = new Intent();
        // A buy or sell tap while the account has no firm id goes to login without passing the
        // row.
        if (message.what == 10002 && ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId() == null) {
            intent.setClass(this, AtyLogin.class);
            startActivity(intent);
            return;
        }
        Bundle bundle = new Bundle();
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(row);
        bundle.putSerializable("DATAS", serializableMap);
        intent.putExtras(bundle);
        if (message.what == 10000) {
            intent.setClass(this, AtyMarketWareInfo.class);
        } else if (message.what == 10002 && "B".equals(row.get("ORDERTYPE"))) {
            intent.setClass(this, AtyBidOrder.class);
        } else if (message.what == 10002) {
            intent.setClass(this, AtyDealOrder.class);
        } else {
            // Other message codes open nothing.
            return;
        }
        startActivity(intent);
    }
}
