/*
 * Shows a list of deals fetched from the contract API and lets the user ask to return one.
 * onResume empties the list and starts DealListTask in the background. That task checks the result
 * map for a STATE of "000000", flattens the JSON under DATAS/DATA into one string map per row, and
 * refreshes the adapter. The adapter is given itemHandler; handleItemMessage treats message 10009
 * as a row pick, stores the row in selectedDeal and opens a reused confirmation dialog.
 * ReturnApplyTask and its subclass DealTask send a request through ContractApi and report the
 * outcome with showAlertExit.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.confirm.ConfirmDialog;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.contract.adapter.BuyContractCancelListAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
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

public class AtyMyDeals extends AtyBase {

    @BindView(R.id.list_round)
    PullToRefreshListView mListView;
    @BindView(R.id.ibtnBack) ImageButton ibtnBack;
    @BindView(R.id.txtTitle) TextView txtTitle;

    /**
     * Row picked through handleItemMessage; it stays set after the dialog closes and is replaced
     * by the next pick.
     */
    Map<String,String> selectedDeal;
    /**
     * Created on first use and then reused, with its message and both buttons set again before
     * every show.
     */
    ConfirmDialog confirmDialog;

    private UserAccount userSession;
    private UserAccount appConfig;

    /**
     * Rows shown by dealAdapter, each mapping one deal's JSON keys to their values as text; every
     * change here is followed by notifyDataSetChanged.
     */
    private ArrayList<Map<String,String>> dealList = new ArrayList<Map<String,String>>();
    private BuyContractCancelListAdapter<Map<String,String>> dealAdapter;
    private Handler itemHandler;
    /**
     * Kept across onResume calls so that a fetch already running is not started a second time.
     */
    private DealListTask dealListTask;

    //列表项消息处理：弹出退货确认框
    void handleItemMessage(Message message) {
        // Only what == 10009 is handled; other values are ignored. getData() is checked for null,
        // but the bundle must hold a SerializableMap under "MAP", since getMap() is called on that
        // entry directly.
        switch (message.what) {
            case 10009:
                if (message.getData() != null) {
                    selectedDeal = ((SerializableMap) message.getData().getSerializable("MAP")).getMap();
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(this);
                    }
                    confirmDialog.setMessage("确认要退货？");
                    confirmDialog.setNegativeButton("取消", new MyDealsDismissListener(this));
                    confirmDialog.setPositiveButton("确定", new MyDealsConfirmListener(this));
                    confirmDialog.create(Boolean.valueOf(true)).show();
                }
                break;
            default:
                break;
        }
    }

    private void showToast(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deals);
        ButterKnife.bind(this);

        // On KitKat and later the status bar is made translucent and tinted with bg_page through
        // SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(com.quarilia.mit_atrade.gp.R.color.bg_page);
            // From Lollipop on, the translucent flag is cleared again; the content is instead laid
            // out behind the status bar, which is given a transparent colour through the platform
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏为透明
            }
        }

        // The handler and adapter must exist before onResume, which clears and refreshes
        // dealAdapter.
        itemHandler = new MyDealsHandler(this);
        appConfig = ATradeApp.settings.getUserAccount();
        dealAdapter = new BuyContractCancelListAdapter<Map<String,String>>(this, dealList, itemHandler);
        // Pull-to-refresh is turned off, so the list reloads only when onResume starts a new
        // fetch.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setAdapter(dealAdapter);
        // helper is assigned here and used when the deal JSON cannot be parsed.
        helper = new ResponseHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptying the list first keeps rows from an earlier visit off the screen while the new
        // fetch runs.
        dealList.clear();
        dealAdapter.notifyDataSetChanged();
        userSession = ATradeApp.settings.getAccount(ATradeApp.pattern);
        // An AsyncTask instance can execute only once. A PENDING task is started, a RUNNING one is
        // left alone and logged, and a FINISHED one is replaced by a fresh instance. For example,
        // coming back to the screen after a completed load takes the FINISHED branch.
        if(dealListTask==null){
            dealListTask =new DealListTask();
        }
        if(TradeFormatUtils.isNetworkAvailable(this)){
            if(dealListTask.getStatus() == AsyncTask.Status.PENDING){
                dealListTask.execute();
            }else if(dealListTask.getStatus() == AsyncTask.Status.RUNNING){
                AppLog.debug("AtyMyDeals", "mGetHisDealTask() is running");
            }else if(dealListTask.getStatus() == AsyncTask.Status.FINISHED){
                dealListTask =new DealListTask();
                dealListTask.execute();
            }
        }else{
            // Without a network nothing is fetched, and the list stays empty after the clear
            // above.
            ToastUtil.show(AtyMyDeals.this, R.string.network_except);
        }
    }

    @OnClick(R.id.ibtnBack)
    public void onViewClicked() {
        onBackPressed();
    }


    /**
     * Runs the deal-list request on a background thread; onPostExecute then fills dealList on the
     * UI thread.
     */
    private final class DealListTask extends AsyncTask{
        //异步线程的job.
        @Override
        protected Object doInBackground(Object[] params) {
            // Every query field is sent as an empty string except the fixed filters SEARCHTYPE "B"
            // and STATE "0".
            Map<String,Object> param = new HashMap<String,Object>();

            param.put("WSETNO", "");
            param.put("WSETDATE", "");
            param.put("PLATSYSID", "");
            param.put("WAREID","");
            param.put("WARENAME", "");
            param.put("WAREKINDID", "");
            param.put("SEARCHTYPE", "B");
            param.put("BAILTYPE", "");
            param.put("STATE", "0");
            param.put("SOURCEBILLID", "");
            ContractApi contractApi = new ContractApi();
            Map<String,Object> map =contractApi.sendJs0002(param);
            return map;
        }

        //开始执行线程前的准备工作
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //执行异步线程后的操作
        @Override
        protected void onPostExecute(Object o) {
            // The result is expected to be a non-null map; an empty map, or one without STATE, is
            // only logged.
            Map<String,Object> map = (Map<String,Object>)o;
            super.onPostExecute(o);
            mListView.onRefreshComplete();
            if(map.size()>0 && map.containsKey("STATE")){
                if("000000".equals(map.get("STATE"))){
                    try {
                        // DATAS holds a JSON object whose DATA entry is the array of deals; both
                        // are parsed again from their string form.
                        JSONObject data =new JSONObject(map.get("DATAS").toString());
                        JSONArray array =new JSONArray(data.get("DATA").toString());
                        dealList.clear();
                        // Each array element becomes a flat string map. For example,
                        // {"WAREID":12,"A":3.5} gives WAREID->"12" and A->"3.5", and a nested
                        // object is stored as its JSON text.
                        for(int i=0;i<array.length();i++){
                            Map<String,String> dataMap =new HashMap<String, String>();
                            JSONObject singleObject = new JSONObject(array.get(i).toString());
                            Iterator<String>it = singleObject.keys();
                            while(it.hasNext()){
                                String keyNode = it.next();
                                dataMap.put(keyNode,singleObject.get(keyNode).toString());
                            }
                            dealList.add(dataMap);
                        }
                        dealAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse error the raw response is passed to helper, and the adapter
                        // is not notified.
                        helper.handleResponse(null, AtyMyDeals.this, map, true);
                    }
                }else if(map.containsKey("MSG")){
                    showToast(map.get("MSG").toString());
                } else {
                    Log.e("AtyMyDeals","获取待申请列表响应失败："+map.toString());
                }
            }else{
                Log.e("AtyMyDeals","获取待申请列表响应异常："+map.toString());
            }
        }
    }

    //退货申请
    class ReturnApplyTask extends AsyncTask{

        /**
         * Expects at least three strings in this order: order date, order number, ware id; fewer
         * throws before any request is sent. It never returns null: a null reply is replaced by an
         * empty map, and if sendJs0007 throws, the empty map created at the start is returned.
         */
        private final Map<String, Object> submitReturn(String... obj) {
            Map<String,Object> submitReturnParam = new HashMap<String,Object>();
            Map<String, Object> mRvMap = new HashMap<String, Object>();
            //接口请求入参赋值
            mRvMap.put("ORDERDATE", obj[0]);
            mRvMap.put("ORDERNO", obj[1]);
            mRvMap.put("WAREID", obj[2]);
            try {
                ContractApi submitReturnApi = new ContractApi();
                submitReturnParam = submitReturnApi.sendJs0007(mRvMap);
                if(submitReturnParam == null){
                    return new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return submitReturnParam;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // params is cast to String[], so the array passed to execute must really be a
            // String[].
            return submitReturn((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            Map<String,Object> map = (Map<String,Object>)o;
            // An empty map, which submitReturn returns when it gets no reply, takes the else
            // branch and shows the generic failure text.
            if(map.size()>0 && map.containsKey("STATE")){
                AppLog.info("AtyMyDeals", "退货申请响应结果："+map.toString());
                if("000000".equals(map.get("STATE"))){
                    AtyMyDeals.this.showAlertExit(AtyMyDeals.this,"操作成功！");
                    JSONObject data;
                    try {
                        data = new JSONObject(map.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // The server's MSG is shown when present; otherwise the alert uses the same
                    // failure text as an empty response.
                    if(map.containsKey("MSG")){
                        AtyMyDeals.this.showAlertExit(AtyMyDeals.this,map.get("MSG").toString());
                    }else{
                        AtyMyDeals.this.showAlertExit(AtyMyDeals.this,"操作失败");
                    }
                }
            }else{
                AtyMyDeals.this.showAlertExit(AtyMyDeals.this,"操作失败");
            }
            super.onPostExecute(map);
        }
    }

    //按交收单号提交：参数为类型（"0" 提交，其他确认）和SETNO，应答同退货申请
    final class DealTask extends ReturnApplyTask{
        /**
         * Only the request changes: args[0] picks the call and args[1] is sent as SETNO. For
         * example, {"0","S1"} calls sendJs0008 and {"1","S1"} calls sendJs0007. The reply is shown
         * by the inherited onPostExecute. Unlike submitReturn, exceptions from ContractApi are not
         * caught here.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            String[] args = (String[]) params;
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("SETNO", args[1]);
            Map<String, Object> result = "0".equals(args[0]) ? new ContractApi().sendJs0008(request)
                    : new ContractApi().sendJs0007(request);
            // A null reply becomes an empty map, so onPostExecute reaches its failure branch
            // instead of dereferencing null.
            return result == null ? new HashMap<String, Object>() : result;
        }
    }
}
