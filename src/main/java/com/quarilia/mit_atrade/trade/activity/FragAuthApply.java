/*
 * Fragment that lists ware permissions in one of three modes, chosen by its type argument: ""
 * (apply), "A" (delete) or "B" (results). newInstance puts type into the arguments; onCreateView
 * reads it, builds the adapter around the shared items list and the Handler, and calls loadData,
 * which starts PermissionListTask only once the fragment is both visible and loaded. Message 10001
 * on that Handler carries a row as a SerializableMap; handleMessage stores it in detail and opens
 * a confirm dialog. WareIdResultTask and ApplyResultTask submit an operation and, on success,
 * rerun PermissionListTask with the same type.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractApply;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trade.TradeRequester;
import com.quarilia.mit_atrade.trade.adapter.AuthApplyAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限申请列表的 Fragment
 */
public class FragAuthApply extends FragmentBase {
    /**
     * Log lines from this fragment are tagged with FragBuyContractApply's class name, not with
     * this class's.
     */
    private static final String TAG = AppLog.makeTag(FragBuyContractApply.class);

    private View rootView;
    private PullToRefreshListView listView;
    private TextView operateView;

    /**
     * 信息实体
     */
    private UserAccount userEntity;
    /**
     * 权限列表适配器
     */
    private AuthApplyAdapter<Map<String, String>> adapter;
    /**
     * 数据集合
     */
    private ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();

    /**
     * 消息Handler
     */
    private Handler handler;

    /**
     * Mode read from the arguments in onCreateView and null before that; it sets the request
     * parameters, the column header, the dialog wording and which rows are kept.
     */
    String type;

    /**
     * 处理 Handler 消息，弹出权限操作确认对话框
     */
    static void handleMessage(FragAuthApply apply, Message message) {
        switch (message.what) {
            case 10001:
                if (message.getData() != null) {
                    // The chosen row is kept in detail, a field the dialog listeners can reach
                    // through the fragment they are given.
                    apply.detail = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    // The dialog is built once and reused; later messages only replace its text
                    // and buttons.
                    if (apply.dialog == null) {
                        apply.dialog = new ConfirmDialog(apply.getActivity());
                    }
                    // Type "B" matches neither branch, so no new text is set for it.
                    if ("".equals(apply.type)) {
                        apply.dialog.setMessage("确认要申请品种\"" + apply.detail.get("WARENAME") + "\"的权限？");
                    } else if ("A".equals(apply.type)) {
                        apply.dialog.setMessage("确认要删除品种\"" + apply.detail.get("WARENAME") + "\"的权限？");
                    }
                    apply.dialog.setNegativeButton("取消", new AuthApplyDismissListener(apply));
                    apply.dialog.setPositiveButton("确定", new AuthApplyConfirmListener(apply));
                    apply.dialog.create(true).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Putting type in the argument Bundle keeps it available when Android recreates the fragment,
     * since onCreateView reads it from there.
     */
    public static FragAuthApply newInstance(String type) {
        AppLog.d(TAG, "newInstance IS CALLED .");
        FragAuthApply fragment = new FragAuthApply();
        // 传递参数
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void loadData() {
        // 为了视图初始化之后才初始化数据
        if (visible && loaded) {
            AppLog.d(TAG, "lazyLoadData IS CALLED.");
            // The adapter learns the mode before the request starts, so rows it draws afterwards
            // follow that mode.
            adapter.setStatus(type);
            // The last column header reads "result" in mode "B" and "operation" otherwise.
            if ("B".equals(type)) {
                operateView.setText("结果");
            }else {
                operateView.setText("操作");
            }

            // Without a network connection, only a toast is shown and the current list is left
            // unchanged.
            if (TradeFormatUtils.isNetworkAvailable(context)) {
                new PermissionListTask().execute(new String[]{type});
            } else {
                showToast(R.string.network_except);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, "onCreate IS CALLED .");

        // Created in onCreate because onCreateView passes it to the adapter, which needs it to
        // report row actions.
        handler = new AuthApplyHandler(this);
        userEntity = ATradeApp.settings.getUserAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment created without newInstance has no arguments and fails here.
        type = getArguments().getString("type");
        rootView = inflater.inflate(R.layout.auth_apply, container, false);
        adapter = new AuthApplyAdapter<Map<String, String>>(this.context, items, handler);

        operateView = (TextView) rootView.findViewById(R.id.tv_opt);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter(adapter);
        // 设置模式
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        // Set before loadData so that this first call can pass its loaded check.
        loaded = true;

        loadData();

        return rootView;
    }

    /**
     * 用户权限列表 异步任务
     *
     */
    private final class PermissionListTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is given a String[], and that same array arrives here as params, so the cast
            // holds.
            String[] temp = (String[]) params;
            Map<String, Object> map = new HashMap<String, Object>();
            // Request parameters per mode: "" sends TYPE 3 with STATE ""; "A" sends TYPE 2 with
            // STATE "A"; "B" sends TYPE 2 with STATE "" and drops state-"A" rows itself in
            // onPostExecute. Any other type sends an empty map.
            if ("".equals(temp[0])) {
                map.put("TYPE", "3");
                map.put("STATE", temp[0]);
            }else if ("A".equals(temp[0])){
                map.put("TYPE", "2");
                map.put("STATE", temp[0]);
            }else if ("B".equals(temp[0])){
                map.put("TYPE", "2");
                map.put("STATE", "");
            }

            return new TradeRequester().queryWareAuthority(map);
        }

        @Override
        protected void onPostExecute(Object result) {
            Map<String, Object> response = (Map<String, Object>) result;

            super.onPostExecute(response);
            listView.onRefreshComplete(); // 停止刷新

            AppLog.d(TAG, "获取品种权限列表：" + response.toString());
            // "000000" in STATE means success; any other value counts as a server-reported
            // failure.
            if (response.size() > 0 && response.containsKey("STATE")) {
                if ("000000".equals(response.get("STATE"))) {
                    // 请求成功
                    try {
                        // DATAS is read through toString, so it parses whether it holds a JSON
                        // string or an object; its DATA entry must be an array.
                        JSONObject object = new JSONObject(response.get("DATAS").toString());
                        JSONArray array = new JSONArray(object.get("DATA").toString());

                        // The list is cleared only after the outer JSON parses. If parsing fails
                        // partway through the loop, the catch block clears it again.
                        items.clear();
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> item = new HashMap<String, String>();

                            JSONObject ware = new JSONObject(array.get(i).toString());
                            Iterator iterator = ware.keys();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                // Every value is stored as a String, so numbers become their text
                                // and JSON null becomes "null".
                                item.put(key, ware.get(key).toString());
                            }
                            // In mode "B", rows whose STATE is "A" are skipped; with rows in
                            // states A, B and missing, the A row is dropped and the other two are
                            // kept.
                            if ("B".equals(type)) {
                                if (!"A".equals(item.get("STATE"))){
                                    items.add(item);
                                }
                            }else {
                                items.add(item);
                            }

                        }

                        adapter.notifyDataSetChanged();

                        // The empty notice depends on the array length, not on items, so in mode
                        // "B" a reply whose rows are all filtered out shows an empty list with no
                        // toast.
                        if (array.length() == 0) {
                            showToast("暂无数据");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        items.clear();
                        adapter.notifyDataSetChanged();
                        showToast("获取品种权限列表失败");
                    }

                }else {
                    // 请求失败
                    if (response.containsKey("MSG") && response.get("MSG") != null) { // 错误信息不为空时提示
                        showToast(response.get("MSG").toString());
                    } else {
                        Log.e(TAG, "获取品种权限列表失败：" + response.toString());
                    }
                }
            } else {
                // 异常
                Log.e(TAG, "获取品种权限列表异常：" + response.toString());
            }
        }
    }

    /**
     * 按 WAREID 提交权限操作的异步任务
     *
     */
    final class WareIdResultTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object[] params) {
            // Submits a permission request by ware id. A thrown exception or a null reply leaves
            // an empty map, which onPostExecute reports as a failure.
            Map<String, Object> map;
            Map<String, Object> result = new HashMap<String, Object>();
            String[] temp = (String[]) params;

            map = new HashMap<String, Object>();
            map.put("WAREID", temp[0]);

            try {
                result = new TradeRequester().applyWareAuthority(map);
                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            Map<String, Object> response = (Map<String, Object>) result;

            if (response.size() > 0 && response.containsKey("STATE")) {
                AppLog.d(TAG, "响应结果：" + response.toString());
                if ("000000".equals(response.get("STATE"))) {
                    showToast("操作成功！");

                    // On success, the list is reloaded with the same mode so it shows the new
                    // state.
                    if (TradeFormatUtils.isNetworkAvailable(context)) {
                        new PermissionListTask().execute(new String[]{type});
                    } else {
                        showToast(R.string.network_except);
                    }
                } else {
                    if (response.containsKey("MSG")) {
                        showMessage(getActivity(), response.get("MSG").toString());
                    }else {
                        showMessage(getActivity(), "操作失败");
                    }
                }
            } else {
                showMessage(getActivity(), "操作失败");
            }

            // super is called after handling the reply; AsyncTask's own onPostExecute does
            // nothing.
            super.onPostExecute(result);
        }
    }

    /**
     * 按 WATERID 提交权限操作的异步任务
     *
     */
    final class ApplyResultTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object[] params) {
            // Sends the id under the key WATERID to withdrawWareAuthority. An exception or a null
            // reply leaves an empty map, which is reported as a failure.
            Map<String, Object> map;
            Map<String, Object> result = new HashMap<String, Object>();
            String[] temp = (String[]) params;

            map = new HashMap<String, Object>();
            map.put("WATERID", temp[0]);

            try {
                result = new TradeRequester().withdrawWareAuthority(map);
                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            Map<String, Object> response = (Map<String, Object>) result;

            if (response.size() > 0 && response.containsKey("STATE")) {
                AppLog.d(TAG, "响应结果：" + response.toString());
                if ("000000".equals(response.get("STATE"))) {
                    showToast("操作成功！");

                    // As in WareIdResultTask, a successful operation refreshes the list with the
                    // current type.
                    if (TradeFormatUtils.isNetworkAvailable(context)) {
                        new PermissionListTask().execute(new String[]{type});
                    } else {
                        showToast(R.string.network_except);
                    }
                } else {
                    if (response.containsKey("MSG")) {
                        showMessage(getActivity(), response.get("MSG").toString());
                    }else {
                        showMessage(getActivity(), "操作失败");
                    }
                }
            } else {
                showMessage(getActivity(), "操作失败");
            }

            super.onPostExecute(result);
        }
    }

    /**
     * The dialog and the selected row are package-visible so that handleMessage and the dialog
     * listeners can share them.
     */
    ConfirmDialog dialog;
    Map<String, String> detail;
}
