/*
 * Lets the user search, by part of a firm number, for firms permitted on the ware given to
 * setWareId, and pick some of them. queryClients sends an adapter-2456 request through the bound
 * SocketService on a worker thread. The reply comes back as a local broadcast, and tradeReceiver
 * hands each 2456 item to showReply, which appends rows to clients and to the parallel
 * clientLabels that the list shows. List clicks copy check marks into clients, and OK passes the
 * checked holders to the listener.
 */
package com.quarilia.mit_atrade.trade;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.entity.TradeStateHolder;
import com.quarilia.mit_atrade.trade.service.TradeBackService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加可摘交易商对话框：按交易商号模糊查询对所选商品有权限的交易商（2456），勾选后交给监听者。
 * 选中的每一项 label 为交易商号，value 为交易商名称。
 */
public class AddClientDialog extends DialogFragment {

    static final String logTag = AppLog.makeTag(AddClientDialog.class);

    /**
     * 选择完成回调
     */
    public interface ClientSelectListener {
        void onClientsSelected(List<TradeStateHolder> list);
    }

    private String wareId;
    private ClientSelectListener clientSelectListener;

    /**
     * Query results in list order; their checked flags follow the list's check marks.
     */
    final List<TradeStateHolder> clients = new ArrayList<>();
    /**
     * Holds the display text for the entry of clients at the same index, as "firmId  firmName".
     * The two lists are cleared and appended together, so a list position always indexes clients.
     */
    final List<String> clientLabels = new ArrayList<>();
    ArrayAdapter<String> clientAdapter;
    ListView clientListView;
    EditText keyInput;

    /**
     * Set when the binding connects and cleared on disconnect and in onStop. While it is null, no
     * search can be sent.
     */
    SocketService backService;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            backService = ((SocketService.ServiceBinder) service).getBackService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            backService = null;
        }
    };

    private final BroadcastReceiver tradeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message extra is a JSON array, and each element is read as a map. Items for
            // other adapters on the same action are ignored.
            if (intent.hasExtra("message")) {
                List<Object> mapList = JSONArray.parseArray(intent.getStringExtra("message"), Object.class);
                for (Object item : mapList) {
                    Map<String, Object> map = (Map<String, Object>) item;
                    if ("2456".equals(map.get("ADAPTER"))) {
                        AppLog.log(logTag, "交易商权限模糊查询收到响应：" + map.toString());
                        showReply(map);
                    }
                }
            }
        }
    };

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public void setClientSelectListener(ClientSelectListener listener) {
        this.clientSelectListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_client, container, false);
        keyInput = (EditText) view.findViewById(R.id.edt_client_key);
        clientListView = (ListView) view.findViewById(R.id.lv_clients);
        clientAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, clientLabels);
        clientListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        clientListView.setAdapter(clientAdapter);
        clientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Positions match clients because both lists grow together, so the ListView's
                // check state is copied straight onto the holder.
                clients.get(position).setChecked(clientListView.isItemChecked(position));
            }
        });
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryClients(keyInput.getText().toString().trim());
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the checked holders in list order. The dialog closes even when
                // no listener is set.
                if (clientSelectListener != null) {
                    clientSelectListener.onClientsSelected(checkedClients());
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so replies are only handled while the dialog is
        // started. LocalBroadcastManager delivers them on the main thread, where showReply may
        // touch the adapter.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(tradeReceiver,
                new IntentFilter("com.quarilia.message_TRADE_ACTION"));
        // Binding is asynchronous, so backService stays null until onServiceConnected runs. A
        // search tapped before then is refused with a toast.
        getActivity().bindService(new Intent(getActivity(), TradeBackService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(tradeReceiver);
        getActivity().unbindService(serviceConnection);
        // Cleared here because unbinding does not call onServiceDisconnected.
        backService = null;
    }

    /**
     * 发送模糊查询；清空上次的结果，应答到达后由 showReply 填充
     */
    void queryClients(String key) {
        // Checks run in order: empty key, then no network, then no service. Each failure shows a
        // toast and sends nothing. The caller trims the key, so a key of only spaces counts as
        // empty.
        if ("".equals(key)) {
            ToastUtil.show(getActivity(), "请输入交易商号");
            return;
        }
        if (!TradeFormatUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getActivity(), R.string.network_except);
            return;
        }
        if (backService == null) {
            ToastUtil.show(getActivity(), "服务未连接，请稍后重试");
            return;
        }
        // Old results and check marks are dropped before sending, so the list holds only reply
        // packets that arrive after this search.
        clients.clear();
        clientLabels.clear();
        clientListView.clearChoices();
        clientAdapter.notifyDataSetChanged();
        final Map<String, Object> param = new HashMap<>();
        param.put("ADAPTER", "2456");
        // The request carries the trader id and trade password of the account chosen by
        // ATradeApp.pattern, the ware id, and the typed key as FIRMID.
        param.put("TRADERID", ATradeApp.settings.getAccount(ATradeApp.pattern).getTraderId());
        param.put("TRADPWD", ATradeApp.settings.getAccount(ATradeApp.pattern).getTradePassword());
        param.put("WAREID", wareId);
        param.put("FIRMID", key);
        // Copied to a final local because the worker thread outlives this call, and the field may
        // be set to null in onStop or on disconnect.
        final SocketService service = backService;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The send runs off the UI thread. A RemoteException is only printed, and the
                    // user gets no message.
                    service.sendRequest(JSON.toJSONString(param));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Appends the rows of one 2456 reply; a reply may come in several packets. A firm already in
     * the list is not added twice. A failed reply shows its MSG.
     */
    void showReply(Map<String, Object> reply) {
        // Success is STATE "00000". Any other state shows MSG when it is present and leaves the
        // list unchanged.
        if ("00000".equals(reply.get("STATE"))) {
            // A success with no DATAS adds nothing and shows no empty-result toast.
            if (reply.get("DATAS") == null) {
                return;
            }
            List<Map<String, String>> rows = JSON.parseObject(reply.get("DATAS").toString(),
                    new TypeReference<List<Map<String, String>>>() {
                    });
            for (Map<String, String> row : rows) {
                String firmId = row.get("FIRMID");
                // Rows with no firm number, or with one already listed, are skipped. For example,
                // packets with FIRMID 1001, 1002 and 1001 again leave two entries.
                if (firmId == null || "".equals(firmId) || findClient(firmId) >= 0) {
                    continue;
                }
                // A missing name falls back to the firm number, so a row "1001" with no FIRMNAME
                // shows as "1001  1001".
                String firmName = row.get("FIRMNAME") == null ? firmId : row.get("FIRMNAME");
                TradeStateHolder holder = new TradeStateHolder();
                holder.setLabel(firmId);
                holder.setValue(firmName);
                holder.setChecked(false);
                clients.add(holder);
                clientLabels.add(firmId + "  " + firmName);
            }
            clientAdapter.notifyDataSetChanged();
            // Checked after each packet, so the toast appears only while nothing has been found in
            // this search.
            if (clients.isEmpty()) {
                ToastUtil.show(getActivity(), "没有找到有权限的交易商");
            }
        } else if (reply.get("MSG") != null) {
            ToastUtil.show(getActivity(), reply.get("MSG").toString());
        }
    }

    int findClient(String firmId) {
        for (int i = 0; i < clients.size(); i++) {
            if (firmId.equals(clients.get(i).getLabel())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the flags kept by the item-click handler rather than the ListView, and keeps list
     * order.
     */
    List<TradeStateHolder> checkedClients() {
        List<TradeStateHolder> checked = new ArrayList<>();
        for (TradeStateHolder holder : clients) {
            if (holder.isChecked()) {
                checked.add(holder);
            }
        }
        return checked;
    }
}
