/*
 * Shows the logged-in trader's account line and two balance figures on a menu tab, and sends taps
 * on its rows to other screens, most of them gated by the global account type. On each menu resume
 * it does one of two things. If the app-wide sub-account list already has entries, it starts two
 * balance queries at once; otherwise it first runs a sub-account query that fills the shared list
 * and name map, then starts the same two balance queries. Each query is an AsyncTask that calls
 * AuctionRequestApi on a background thread and parses the returned map on the UI thread, writing
 * into the bound text views. initData reads accountInfo, which only initViews assigns, so it
 * relies on initViews having run first.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.PermissionUtil;
import com.quarilia.mit_atrade.contract.activity.AtyMyContract;
import com.quarilia.mit_atrade.funds.AtyChangeFundsPwd;
import com.quarilia.mit_atrade.funds.AtyFundsLogin;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.talk.TalkListActivity;
import com.quarilia.mit_atrade.trade.activity.AtyAuthMgr;
import com.quarilia.mit_atrade.trade.activity.AtyModelMgr;
import com.quarilia.mit_atrade.trade.activity.AtyMyDeals;
import com.quarilia.mit_atrade.trade.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.LogoutDialog;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class AtyMine extends AtyBaseMenu {
    /**
     * Log tag shared by every log call in the activity and its three inner task classes.
     */
    private static final String TAG9 = AppLog.makeTag(AtyMine.class);

    /**
     * The view fields below are injected by ButterKnife.bind in initData, so each is null until
     * that call has run.
     */
    @BindView(R.id.txt_account)
    TextView txtAccount;
    @BindView(R.id.rl_my_hold)
    RelativeLayout rlMyHold;
    @BindView(R.id.rl_my_wallet)
    RelativeLayout rlMyWallet;
    /**
     * Filled by BalanceTask with the USEMONEY value from the reply to the "10100" query.
     */
    @BindView(R.id.txt_balance)
    TextView txtBalance;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.ll_in_amount)
    LinearLayout llInAmount;
    @BindView(R.id.ll_out_amount)
    LinearLayout llOutAmount;
    @BindView(R.id.ll_in_review)
    LinearLayout llInReview;
    @BindView(R.id.ll_history_transfer)
    LinearLayout llHistoryTransfer;
    @BindView(R.id.ll_wait_pick_up)
    LinearLayout llWaitPickUp;
    @BindView(R.id.ll_history_pick_up)
    LinearLayout llHistoryPickUp;
    @BindView(R.id.ll_orders_query)
    LinearLayout llOrdersQuery;
    @BindView(R.id.ll_contract_deal)
    LinearLayout llContractDeal;
    @BindView(R.id.ll_tuihuo_query)
    LinearLayout llTuihuoQuery;
    @BindView(R.id.ll_obligation)
    LinearLayout llObligation;
    @BindView(R.id.ll_auth_management)
    LinearLayout llAuthManagement;
    @BindView(R.id.ll_model_management)
    LinearLayout llModelManagement;
    @BindView(R.id.ll_address_managment)
    LinearLayout llAddressManagment;
    @BindView(R.id.ll_invoice_managment)
    LinearLayout llInvoiceManagment;
    /**
     * Filled by SubBalanceTask with the USEMONEY value from the reply to the "20100" query.
     */
    @BindView(R.id.txt_sub_balance)
    TextView txtSubBalance;
    @BindView(R.id.txt_logout)
    TextView txtLogout;
    @BindView(R.id.trade_ibtn_set)
    ImageButton tradeIbtnSet;
    @BindView(R.id.layout_my_talk)
    LinearLayout layoutMyTalk;

    /**
     * Set once in initViews; initData and the invoice row dereference it without a null check, so
     * a null account makes them throw.
     */
    private UserAccount accountInfo; // 当前登录用户账户信息

    /**
     * Kept across resumes so that a query still running is not started a second time; an AsyncTask
     * instance can execute only once, so a finished one is replaced rather than rerun.
     */
    private SubAccountTask subAccountTask; // 异步查询子账户任务

    @Override
    public int getLayoutId() {
        return R.layout.aty_mine_layout;
    }

    @Override
    protected void initViews() {
        // Chooses the stored account that matches the app's current pattern value.
        accountInfo = ATradeApp.settings.getAccount(ATradeApp.pattern);

        // From KitKat on, the status bar is made translucent and tinted with the top_bg colour
        // through SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintResource(R.color.top_bg);
            // From Lollipop on, the translucent flag set above is cleared again and the layout is
            // drawn under a transparent status bar that the window paints itself; the tint manager
            // setup above still runs first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void initData() {
        // Binding has to come before the setText below, because txtAccount is null until bind
        // returns.
        ButterKnife.bind(this);

        // Two lines of text: the trader id first, then the firm name.
        txtAccount.setText("账号：" + accountInfo.getTraderId() + "\n" + accountInfo.getFirmName());
    }

    @Override
    protected void onMenuResume() {
        // 发起请求主子账户模式群请求获取子账号列表
        AppLog.log(TAG9, "======" + ATradeApp.subAccountList.size());
        // Once the shared list has any entries, the sub-account query is skipped and only the two
        // balances are refreshed.
        if (ATradeApp.subAccountList.size() > 0) {
            // The two balance tasks run independently of each other and may complete in either
            // order.
            new BalanceTask().execute(new String[]{"10100"});
            new SubBalanceTask().execute(new String[]{"20100"});
        } else {
            if (subAccountTask == null) {
                subAccountTask = new SubAccountTask();
            }
            // PENDING starts the task, and RUNNING only logs, so a resume during a query starts no
            // second one. FINISHED needs a fresh instance. Example: the first resume with an empty
            // list creates a task and runs it; if that query adds nothing, the list stays empty
            // and the next resume finds the task FINISHED and starts a new one.
            if (subAccountTask.getStatus() == AsyncTask.Status.PENDING) {
                subAccountTask.execute(new String[0]);
            } else if (subAccountTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.log(TAG9, "正在查询子账号");
            } else if (subAccountTask.getStatus() == AsyncTask.Status.FINISHED) {
                subAccountTask = new SubAccountTask();
                subAccountTask.execute(new String[0]);
            }
        }
    }

    @Override
    public int getMenuIndex() {
        return 3;
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of finishing the activity directly.
        ExitDialog.show(this);
    }

    /**
     * One handler for every listed id. The in-review, wait-pick-up, history-pick-up and obligation
     * ids have no case below, so taps on those rows reach default and do nothing.
     */
    @OnClick({R.id.trade_ibtn_set, R.id.rl_my_hold, R.id.rl_my_wallet, R.id.ll_balance,
            R.id.ll_in_amount, R.id.ll_out_amount, R.id.ll_in_review, R.id.ll_history_transfer,
            R.id.ll_wait_pick_up, R.id.ll_history_pick_up, R.id.ll_orders_query,
            R.id.ll_contract_deal, R.id.ll_tuihuo_query, R.id.ll_obligation, R.id.ll_auth_management,
            R.id.ll_model_management, R.id.ll_address_managment, R.id.ll_invoice_managment, R.id.txt_logout, R.id.layout_my_talk})
    public void onViewClicked(View view) {
        // Only the cases that call setClass use this shared intent; the others build their own.
        Intent intent = new Intent();

        // The rows below are gated by checking ATradeApp.accountType against one of these lists.
        // All three lists contain "0" and "1" and differ only in the third value. For example,
        // type "3" opens the list-2 rows (in, out, transfer and invoice) but gets the
        // no-permission notice on the list-1 rows.
        List<String> specialAuthList1 = Arrays.asList("0", "1", "2"); // 权限标识1
        List<String> specialAuthList2 = Arrays.asList("0", "1", "3"); // 权限标识2
        List<String> specialAuthList3 = Arrays.asList("0", "1", "4"); // 权限标识3

        switch (view.getId()) {
            case R.id.trade_ibtn_set: {
                Intent intentAtyMine = new Intent(AtyMine.this, AtySet.class);
                startActivity(intentAtyMine);
                break;
            }
            case R.id.rl_my_hold: {
                Intent intentAtyMine = new Intent(AtyMine.this, AtyMyContract.class);
                startActivity(intentAtyMine);
                break;
            }
            case R.id.rl_my_wallet: {
                // AtyFragmentTransactionMore is told which screen to show by the intent_key_which
                // menu id and is given its title through intent_key_title.
                intent.setClass(AtyMine.this, AtyFragmentTransactionMore.class);
                intent.putExtra("intent_key_which", R.id.sd_menu_item_funds_detail_query);
                intent.putExtra("intent_key_title", "资金明细");
                startActivity(intent);
                break;
            }
            // Opens exactly the same target, with the same extras, as the wallet row above.
            case R.id.ll_balance: {
                intent.setClass(AtyMine.this, AtyFragmentTransactionMore.class);
                intent.putExtra("intent_key_which", R.id.sd_menu_item_funds_detail_query);
                intent.putExtra("intent_key_title", "资金明细");
                startActivity(intent);
                break;
            }
            case R.id.ll_in_amount: {
                // The in-amount, out-amount and transfer-history rows all use list 2 and differ
                // only in the menu id and title they send.
                if (specialAuthList2.contains(ATradeApp.accountType)) {
                    intent.setClass(AtyMine.this, AtyFragmentTransactionMore.class);
                    intent.putExtra("intent_key_which", R.id.sd_menu_item_pay);
                    intent.putExtra("intent_key_title", "入金");
                    startActivity(intent);
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            case R.id.ll_out_amount: {
                if (specialAuthList2.contains(ATradeApp.accountType)) {
                    intent.setClass(AtyMine.this, AtyFragmentTransactionMore.class);
                    intent.putExtra("intent_key_which", R.id.sd_menu_item_gain);
                    intent.putExtra("intent_key_title", "出金");
                    startActivity(intent);
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            case R.id.ll_history_transfer: {
                if (specialAuthList2.contains(ATradeApp.accountType)) {
                    intent.setClass(AtyMine.this, AtyFragmentTransactionMore.class);
                    intent.putExtra("intent_key_which", R.id.sd_menu_item_today_detail);
                    intent.putExtra("intent_key_title", "转账记录");
                    startActivity(intent);
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            case R.id.ll_orders_query: {
                if (specialAuthList1.contains(ATradeApp.accountType)) {
                    Intent intentAtyMine = new Intent(AtyMine.this, AtyMyOrder.class);
                    startActivity(intentAtyMine);
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            case R.id.ll_contract_deal: {
                if (specialAuthList1.contains(ATradeApp.accountType)) {
                    Intent intentAtyMine = new Intent(AtyMine.this, AtyMyDeals.class);
                    startActivity(intentAtyMine);
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            // Opens the same activity as the hold row, but only for account types in list 3.
            case R.id.ll_tuihuo_query: {
                if (specialAuthList3.contains(ATradeApp.accountType)) {
                    Intent intentAtyMine = new Intent(AtyMine.this, AtyMyContract.class);
                    startActivity(intentAtyMine);
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            case R.id.ll_auth_management: {
                if (specialAuthList1.contains(ATradeApp.accountType)) {
                    Intent intentAtyMine = new Intent(AtyMine.this, AtyAuthMgr.class);
                    startActivity(intentAtyMine);
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            case R.id.ll_model_management: {
                if (specialAuthList1.contains(ATradeApp.accountType)) {
                    Intent intentAtyMine = new Intent(AtyMine.this, AtyModelMgr.class);
                    startActivity(intentAtyMine);
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            case R.id.ll_address_managment: {
                if (specialAuthList1.contains(ATradeApp.accountType)) {
                    Intent intentAtyMine = new Intent(AtyMine.this, AtyChangePwd.class);
                    startActivity(intentAtyMine);
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            case R.id.ll_invoice_managment: {
                if (specialAuthList2.contains(ATradeApp.accountType)) {
                    // A null bank account number on the account opens AtyFundsLogin; any non-null
                    // value opens AtyChangeFundsPwd.
                    if (accountInfo.getCustBankAcctNo() == null) {
                        Intent intentAtyMine = new Intent(AtyMine.this, AtyFundsLogin.class);
                        startActivity(intentAtyMine);
                    } else {
                        Intent intentAtyMine = new Intent(AtyMine.this, AtyChangeFundsPwd.class);
                        startActivity(intentAtyMine);
                    }
                } else {
                    PermissionUtil.showNoPermission(this);
                }
                break;
            }
            // The talk row is not gated by account type.
            case R.id.layout_my_talk:
                startActivity(new Intent(AtyMine.this, TalkListActivity.class));
                break;
            case R.id.txt_logout: {
                // The dialog decides what logging out does; this handler only shows it.
                LogoutDialog.showLogoutDialog(this);
                break;
            }
            // Reached by the listed ids that have no case of their own.
            default:
                break;
        }
    }

    /**
     * 异步查询子账户任务类
     */
    private final class SubAccountTask extends AsyncTask {
        /**
         * 获取子账号列表
         *
         * @return Map
         */
        private Map<String, Object> fetchSubAccounts() {
            // Starts as an empty map, so a failed request returns an empty map rather than null,
            // and onPostExecute then only logs.
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Map<String, Object> stringObjectMap = new HashMap<String, Object>();
            try {
                // The request is sent with an empty parameter map.
                resultMap = new AuctionRequestApi().requestZB0103(stringObjectMap);
                if (resultMap == null) {
                    resultMap = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                // The exception is swallowed; resultMap keeps the empty map it held before the
                // call.
                e.printStackTrace();
            }
            return resultMap;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the background thread; the parsing below runs later on the UI thread.
            return fetchSubAccounts();
        }

        @Override
        protected void onPostExecute(Object object) {
            // The cast holds because doInBackground always returns a Map.
            Map<String, Object> resultMap = (Map<String, Object>) object;
            AppLog.log(TAG9, "获取子账号响应：" + resultMap.toString());
            // An empty map, or one without STATE, is only logged; no dialog is shown and the
            // shared list is not changed.
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
                // Only STATE "000000" leads to parsing; any other value goes to
                // helper.handleResponse.
                if ("000000".equals(resultMap.get("STATE"))) {
                    try {
                        JSONObject jsonObject = null;
                        // DATAS holds JSON text whose DATA member is an array; each element is
                        // flattened below into a map of string keys to toString values.
                        jsonObject = new JSONObject(resultMap.get("DATAS").toString());
                        JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            jsonObject = new JSONObject(jsonArray.get(i).toString());
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = String.valueOf(it.next());
                                String value = jsonObject.get(key).toString();
                                map.put(key, value);
                            }

                            // Only elements that have both MKNAME and MKNO are kept, stored with
                            // MKNO as PRORET_ID and MKNAME as PRORET_NAME. A repeated MKNO
                            // overwrites its entry in subAccountNames but is appended to
                            // subAccountList again. For example, two elements with MKNO "A" give
                            // one name entry and two list entries.
                            if (map.containsKey("MKNAME") & map.containsKey("MKNO")) {
                                Map<String, String> prorets = new HashMap<String, String>();
                                prorets.put("PRORET_ID", map.get("MKNO"));
                                prorets.put("PRORET_NAME", map.get("MKNAME"));
                                ATradeApp.subAccountNames.put(map.get("MKNO"), map.get("MKNAME"));
                                ATradeApp.subAccountList.add(prorets);
                            } // if 语句的结束
                        }
                        // The balances are queried only after a parse that completes. If no
                        // element qualified, the list stays empty, and the next resume runs the
                        // sub-account query again.
                        new BalanceTask().execute(new String[]{"10100"});
                        new SubBalanceTask().execute(new String[]{"20100"});
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error part-way through leaves any entries already added in the
                        // shared list and map.
                        helper.handleResponse(null, AtyMine.this, resultMap, true);
                    }

                } else {
                    helper.handleResponse(null, AtyMine.this, resultMap, true);
                }
            } else {
                AppLog.log(TAG9, "资金明细列表响应异常：" + resultMap.toString());
            }
        }
    }

    private final class BalanceTask extends AsyncTask {

        /**
         * 获取资金信息
         *
         * @return Map
         */
        private Map<String, Object> fetchBalance(String... params) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Map<String, Object> stringObjectMap = new HashMap<String, Object>();
            // params[0] is the code passed to execute, "10100" from both of this activity's call
            // sites.
            stringObjectMap.put("COMPANY_ID", params[0]);
            try {
                resultMap = new AuctionRequestApi().requestZB0102(stringObjectMap);
                if (resultMap == null) {
                    resultMap = new HashMap<String, Object>();
                }
                // The code is copied into the reply so that onPostExecute can check which query it
                // answers. If the request throws, this line is skipped and the empty map is
                // returned.
                resultMap.put("COMPANY_ID", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because execute is always called with a String[], which AsyncTask
            // passes through unchanged as the params array.
            return fetchBalance((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            Map<String, Object> resultMap = (Map<String, Object>) object;
            AppLog.log(TAG9, "获取资金明细列表响应：" + resultMap.toString());
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
                if ("000000".equals(resultMap.get("STATE"))) {
                    try {
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(resultMap.get("DATAS").toString());
                        JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            jsonObject = new JSONObject(jsonArray.get(i).toString());
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = String.valueOf(it.next());
                                String value = jsonObject.get(key).toString();
                                map.put(key, value);
                            }

                            // When DATA has several elements, each one that carries USEMONEY
                            // overwrites txtBalance, so the last such element wins.
                            if ("10100".equals(resultMap.get("COMPANY_ID"))) {
                                if (map.containsKey("USEMONEY")) {
                                    txtBalance.setText(map.get("USEMONEY"));
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        helper.handleResponse(null, AtyMine.this, resultMap, true);
                    }

                } else {
                    helper.handleResponse(null, AtyMine.this, resultMap, true);
                }
            } else {
                AppLog.log(TAG9, "资金明细列表响应异常：" + resultMap.toString());
            }
        }
    }

    /**
     * Same flow as BalanceTask, but it is started with "20100" and writes to txtSubBalance.
     */
    private final class SubBalanceTask extends AsyncTask {

        /**
         * 获取资金信息
         *
         * @return Map
         */
        private Map<String, Object> fetchSubBalance(String... params) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Map<String, Object> stringObjectMap = new HashMap<String, Object>();
            // params[0] comes from the execute call, "20100" at both call sites.
            stringObjectMap.put("COMPANY_ID", params[0]);
            try {
                resultMap = new AuctionRequestApi().requestZB0102(stringObjectMap);
                if (resultMap == null) {
                    resultMap = new HashMap<String, Object>();
                }
                // Echoes the code into the reply for the check in onPostExecute; an exception
                // skips this line and returns an empty map.
                resultMap.put("COMPANY_ID", params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Same String[] cast as in BalanceTask, valid for the same reason.
            return fetchSubBalance((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            Map<String, Object> resultMap = (Map<String, Object>) object;
            AppLog.log(TAG9, "获取资金明细列表响应：" + resultMap.toString());
            // An empty map or a map without STATE is only logged, and txtSubBalance keeps its
            // previous text.
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
                if ("000000".equals(resultMap.get("STATE"))) {
                    try {
                        JSONObject jsonObject = null;
                        jsonObject = new JSONObject(resultMap.get("DATAS").toString());
                        JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            jsonObject = new JSONObject(jsonArray.get(i).toString());
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = String.valueOf(it.next());
                                String value = jsonObject.get(key).toString();
                                map.put(key, value);
                            }

                            // As in BalanceTask, the last element that carries USEMONEY determines
                            // the text shown.
                            if ("20100".equals(resultMap.get("COMPANY_ID"))) {
                                if (map.containsKey("USEMONEY")) {
                                    txtSubBalance.setText(map.get("USEMONEY").toString());
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        helper.handleResponse(null, AtyMine.this, resultMap, true);
                    }

                } else {
                    helper.handleResponse(null, AtyMine.this, resultMap, true);
                }
            } else {
                AppLog.log(TAG9, "资金明细列表响应异常：" + resultMap.toString());
            }
        }
    }
}
