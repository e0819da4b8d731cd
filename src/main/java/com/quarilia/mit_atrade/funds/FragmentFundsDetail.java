/*
 * Shows the funds detail of one service-provider account as a fixed list of twelve labelled rows.
 * The provider id, companyId, comes from the account-type spinner, or from the only entry of
 * ATradeApp.listAs, in which case the spinner row is hidden. onResume creates a FundsDetailHandler
 * and sends it message 0, and onPause removes that message and drops the handler. startLoad runs a
 * DetailLoadTask when the network is up and no task is running. The task requests the detail for
 * companyId in the background, then on the UI thread parses the reply, rebuilds the shared items
 * list and notifies the adapter.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.funds.adapter.FundsDetailAdapter;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.jq.JqHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金账户明细
 */
public class FragmentFundsDetail extends FragmentBase {
    
    private static final String TAG = AppLog.makeTag(FragmentFundsDetail.class);
    
    /** 明细列表视图 */
    private ListView listView;
    
    /** 明细列表适配器 */
    private FundsDetailAdapter adapter;
    
    /** 账户显示信息 */
    private ArrayList<FundsItem> items = new ArrayList<FundsItem>();
    
    /** 刷新执行线程 */
    DetailLoadTask loadTask;
    
    /** 刷新处理 */
    Handler handler;
    
    /** 更新间隔 */
    long refreshInterval = 5000L;
    
    /** 上下文 */
    Context context;
    
    /** 日期格式 */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    
    /** 开始日期 */
    String startDate;
    
    /** 结束日期 */
    String endDate;
    
    /** 账户信息对象 */
    private UserAccount accountInfo;
    
    /** JQ请求API */
    private JqHttpClient jqService;
    
    /** 账户类型显示布局 */
    private LinearLayout accountTypeLayout;
    
    /** 账户类型 */
    Spinner accountTypeSpinner;
    
    /** 账户类型适配器 */
    private SimpleAdapter spinnerAdapter;
    
    /** 账户类型 */
    private List<Map<String, String>> accountTypes = new ArrayList<Map<String, String>>();
    
    /** 服务商编号 */
    String companyId = "";
    
    /**
     * 启动资金明细请求，已有请求进行中时不重复提交
     */
    static void startLoad(FragmentFundsDetail detail) {
        // A RUNNING task falls through both branches, so overlapping calls are dropped without a
        // message. Only FINISHED leads to a new instance, because an AsyncTask runs once.
        if (TradeFormatUtils.isNetworkAvailable(detail.context)) {
            if (detail.loadTask.getStatus() == AsyncTask.Status.PENDING) {
                detail.loadTask.execute();
            }
            else if (detail.loadTask.getStatus() != AsyncTask.Status.RUNNING
                    && detail.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                detail.loadTask = detail.new DetailLoadTask();
                detail.loadTask.execute();
            }
        }
        else {
            detail.showToast(R.string.network_except);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        jqService = new JqHttpClient();
        this.context = this.getActivity();
        this.loadTask = new DetailLoadTask();
        this.accountInfo = ATradeApp.settings.getUserAccount();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.jq_trade_funds_detail,
                container,
                false);
        
        // 账户类型布局
        accountTypeLayout = (LinearLayout) view.findViewById(R.id.item_account_type);
        // With exactly one account there is nothing to choose, so the row is hidden and that
        // account's PRORET_ID becomes companyId at once.
        if (ATradeApp.listAs.size() == 1) { // 只有一个账户
            accountTypeLayout.setVisibility(View.GONE);
            companyId = ATradeApp.listAs.get(0).get("PRORET_ID");
        }
        
        accountTypeSpinner = (Spinner) view.findViewById(R.id.sp_funds_account_type);
        accountTypeSpinner.setOnItemSelectedListener(new AccountTypeSelectedListener(this));
        
        // Clearing first stops the spinner from listing the accounts twice when the view is
        // rebuilt for the same fragment.
        accountTypes.clear();
        accountTypes.addAll(ATradeApp.listAs);
        // Each account map feeds one drop-down row, with PRORET_ID and PRORET_NAME filling its two
        // text views. The selected map is read back in onResume.
        spinnerAdapter = new SimpleAdapter(context,
                accountTypes,
                R.layout.drop_down_funds_type_item,
                new String[] {
                    "PRORET_ID", "PRORET_NAME"
                },
                new int[] {
                    R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name
                });
        accountTypeSpinner.setAdapter(spinnerAdapter);
        
        listView = (ListView) view.findViewById(R.id.jq_trade_funds_listview);
        // The adapter is built on the items list, which onPostExecute rebuilds in place before
        // calling notifyDataSetChanged.
        adapter = new FundsDetailAdapter(this.getActivity(), items);
        listView.setAdapter(adapter);
        
        return view;
    }
    
    @Override
    protected final void loadData() {
    
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if (handler != null) {
            // Pending message 0 is removed and the handler is dropped, so nothing queued for it
            // runs while paused; a new handler is made on the next resume.
            handler.removeMessages(0);
        }
        
        handler = null;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The spinner's items are the account maps, hence the cast. With no selection the first
        // account is used, which requires listAs to be non-empty, since get(0) throws otherwise.
        if (accountTypeSpinner.getSelectedItem() != null) {
            companyId = ((Map<String, String>) accountTypeSpinner.getSelectedItem()).get("PRORET_ID")
                    .toString();
        }
        else {
            companyId = ATradeApp.listAs.get(0).get("PRORET_ID").toString();
        }
        
        // Message 0 is sent at once, so the new handler receives its first message right on every
        // resume.
        handler = new FundsDetailHandler(this);
        Message msg = handler.obtainMessage(0);
        handler.sendMessage(msg);
    }
    
    /**
     * 资金明细加载任务
     */
    private final class DetailLoadTask extends AsyncTask<Object, Object, Map<String, Object>> {
        
        /**
         * 将"0.00"显示为"0"
         */
        private String formatValue(Map<String, String> map, String key) {
            // Only the exact string "0.00" is shortened: "0.00" shows as "0", while "12.50" or
            // "0.0" pass unchanged. A missing key yields null.
            return "0.00".equals(map.get(key)) ? "0" : map.get(key);
        }
        
        /**
         * 填充列表数据
         */
        private void fillItems(Map<String, String> map) {
            // Builds twelve rows in a fixed order, each index picking its label and response key.
            // Every row gets two decimals and type 2 or 3. sign is 1 only for same-day deposits,
            // -1 for withdrawals and for frozen and withdrawable funds, and 0 otherwise.
            for (int index = 0; index < 12; index++) {
                FundsItem item = new FundsItem();
                
                switch (index) {
                case 0:
                    item.title = "交易日";
                    item.type = 3;
                    item.sign = 0;
                    item.decimals = 2;
                    item.value = formatValue(map, "TRANDT");
                    break;
                
                case 1:
                    item.title = "客户编号";
                    item.type = 3;
                    item.sign = 0;
                    item.decimals = 2;
                    item.value = formatValue(map, "FIRMID");
                    break;
                
                case 2:
                    item.title = "期初资金";
                    item.type = 2;
                    item.sign = 0;
                    item.decimals = 2;
                    item.value = formatValue(map, "STARTMONEY");
                    break;
                
                case 3:
                    item.title = "当日入金";
                    item.type = 3;
                    item.sign = 1;
                    item.decimals = 2;
                    item.value = formatValue(map, "BANKINMONEY");
                    break;
                
                case 4:
                    item.title = "当日出金";
                    item.type = 3;
                    item.sign = -1;
                    item.decimals = 2;
                    item.value = formatValue(map, "BANKOUTMONEY");
                    break;
                
                case 5:
                    item.title = "期末资金";
                    item.type = 2;
                    item.sign = 0;
                    item.decimals = 2;
                    item.value = formatValue(map, "LASTMONEY");
                    break;
                
                case 6:
                    item.title = "冻结";
                    item.type = 3;
                    item.sign = -1;
                    item.decimals = 2;
                    item.value = formatValue(map, "FRZMONEY");
                    break;
                
                case 7:
                    item.title = "可出";
                    item.type = 3;
                    item.sign = -1;
                    item.decimals = 2;
                    item.value = formatValue(map, "OUTABLEMONEY");
                    break;
                
                case 8:
                    item.title = "可用";
                    item.type = 2;
                    item.sign = 0;
                    item.decimals = 2;
                    item.value = formatValue(map, "USEMONEY");
                    break;
                
                case 9:
                    item.title = "支出";
                    item.type = 2;
                    item.sign = 0;
                    item.decimals = 2;
                    item.value = formatValue(map, "OTHOUTMONEY");
                    break;
                
                case 10:
                    item.title = "收入";
                    item.type = 2;
                    item.sign = 0;
                    item.decimals = 2;
                    item.value = formatValue(map, "OTHINMONEY");
                    break;
                
                case 11:
                    item.title = "当日释放资金";
                    item.type = 2;
                    item.sign = 0;
                    item.decimals = 2;
                    item.value = formatValue(map, "RELMN");
                    break;
                }
                
                // Rows are appended, so the caller must clear items first or the list doubles.
                items.add(item);
            }
        }
        
        @Override
        protected final Map<String, Object> doInBackground(Object... params) {
            Map<String, Object> userMap = new HashMap<String, Object>();
            Map<String, Object> datasMap = new HashMap<String, Object>();
            
            // 服务商编号
            userMap.put("COMPANY_ID", companyId);
            // The request carries only COMPANY_ID, and the returned map reaches onPostExecute as
            // result.
            return new AuctionRequestApi().requestZB0102(userMap);
        }
        
        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            
            AppLog.log(TAG, "获取资金明细列表响应：" + result.toString());
            
            // An empty map, or one without STATE, is logged as abnormal. A STATE other than
            // "000000" goes to helper when MSG is present and is only logged otherwise.
            if (result.size() > 0 && result.containsKey("STATE")) {
                
                if ("000000".equals(result.get("STATE"))) { // 响应成功
                    
                    try {
                        // DATAS holds a JSON object whose DATA member is an array of row objects;
                        // each value in a row is stored as a string.
                        JSONObject json = new JSONObject(result.get("DATAS").toString());
                        JSONArray jsonArray = new JSONArray(json.get("DATA").toString());
                        Map<String, String> resultMap = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A new map is made for each row, so after the loop resultMap holds
                            // only the last row. For example, with two rows only the second is
                            // shown, and with an empty array resultMap stays null.
                            resultMap = new HashMap<String, String>();
                            JSONObject info = new JSONObject(jsonArray.get(i).toString());
                            
                            Iterator<String> it = info.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                resultMap.put(key, info.get(key).toString());
                            }
                        }
                        
                        // items is cleared even when no row arrived, so an empty reply empties the
                        // list.
                        items.clear();
                        
                        if (resultMap != null && resultMap.size() > 0) {
                            
                            // Rows are filled only in the JQ trading pattern; in any other pattern
                            // the cleared list stays empty.
                            if (ATradePattern.EnumPattern.JQ == ATradeApp.pattern) {
                                fillItems(resultMap);
                            }
                            
                        }
                        adapter.notifyDataSetChanged();
                    }
                    catch (JSONException e) {
                        // A malformed DATAS or DATA string lands here, and the raw response is
                        // passed to helper.handleResponse.
                        e.printStackTrace();
                        helper.handleResponse(null, getActivity(), result, true);
                    }
                }
                else if (result.containsKey("MSG")) {
                    helper.handleResponse(null, getActivity(), result, true);
                }
                else {
                    Log.e(TAG, "资金明细列表响应失败：" + result.toString());
                }
            } else {
                Log.e(TAG, "资金明细列表响应异常：" + result.toString());
            }
        }
        
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            
            // Both dates are set to today's date in yyyy-MM-dd form, so the range covers a single
            // day.
            startDate = dateFormat.format(System.currentTimeMillis());
            endDate = dateFormat.format(System.currentTimeMillis());
        }
    }
    
    /**
     * 资金账户项描述
     */
    public static final class FundsItem {
        /** 显示标题 */
        public String title;
        /** 字段类型 */
        public int type;
        /** 正负标记, 正负 */
        public int sign;
        /** 显示值 */
        public String value;
        /** 浮点数小数点位数 */
        public int decimals;
    }
}
