/*
 * Shows the account's personal tab: the trader id, fund figures and a menu of money and query
 * entries. initViews and initData bind views and route every click to onClick. Each time the tab
 * resumes, onMenuResume runs a QueryAssetTask, which fetches funds off the UI thread and fills the
 * fields afterwards. The first record is kept in moneySummary, so the eye toggle can mask figures
 * or show them again without a new query. The choice is stored in preferences under
 * eyecloseoropen.
 */
package com.quarilia.mit_atrade.trapattern.xsjy;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.LogoutDialog;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;
import com.quarilia.mit_atrade.trapattern.jq.JqHttpClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XsjyAtyMine  extends AtyBaseMenu implements View.OnClickListener {

    private static final String logTag = AppLog.makeTag(XsjyAtyMine.class);

    /**
     * Kept across resumes so a query still running is not started twice.
     */
    public QueryAssetTask queryTask;
    /**
     * Set in initViews; queryAssets reads its trader id and password, so it must be loaded before
     * a query runs.
     */
    private UserAccount account;

    private ImageButton btnSetting;
    private TextView tvTradeAccount;
    // 入金
    private Button btnPayMoney;
    // 出金
    private Button btnOutMoney;
    // 资金明细
    private Button btnMoneyDetail;
    // 资产总值
    private TextView tvAllMoney;
    // 账户资金
    private TextView tvAccountBalance;
    // 可用资金
    private TextView tvAvailableBalance;
    // 可出资金
    private TextView tvCanOutBalance;
    /**
     * Tapping it toggles between masked and shown fund figures.
     */
    private ImageView eyeIcon;
    // 资金的明细信息
    Map<String,String> moneySummary;
    // 撤单查询
    private LinearLayout menuRevokeQuery;
    // 委托查询
    private LinearLayout menuAgentQuery;
    // 转帐查询
    private LinearLayout menuTransferQuery;
    // 资金明细查询
    private LinearLayout menuFundsDetailQuery;
    // 修改剩余配售
    private LinearLayout menuRemain;
    // 修改密码控件
    private LinearLayout menuChangePwd;
    //注销登录
    private LinearLayout menuLogout;

    @Override
    public int getLayoutId() {
        return R.layout.aty_mine_xsyj;
    }

    @Override
    protected void initViews() {
        // The account for the current trading pattern; both the shown id and the query credentials
        // come from it.
        account = ATradeApp.settings.getAccount(ATradeApp.pattern);
        btnSetting = (ImageButton) findViewById(R.id.ibtnSet);
        btnSetting.setOnClickListener(this);
        tvTradeAccount = (TextView) findViewById(R.id.tv_trade_account);
        tvTradeAccount.setText("交易账号 " + account.getTraderId());
        btnPayMoney = (Button) findViewById(R.id.btn_pay_money);
        btnOutMoney = (Button) findViewById(R.id.btn_out_money);
        btnMoneyDetail = (Button) findViewById(R.id.btn_money_detail);
        btnMoneyDetail.setOnClickListener(this);
        btnOutMoney.setOnClickListener(this);
        btnPayMoney.setOnClickListener(this);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        tvAccountBalance = (TextView) findViewById(R.id.tv_account_blance);
        tvAvailableBalance = (TextView) findViewById(R.id.tv_available_blance);
        tvCanOutBalance = (TextView) findViewById(R.id.tv_can_out_blance);
        eyeIcon = (ImageView) findViewById(R.id.iv_eye_status);
        eyeIcon.setOnClickListener(this);
    }

    /**
     * Binds the menu rows. Their clicks go to the same onClick as the buttons, where most rows are
     * forwarded under their own view id.
     */
    @Override
    protected void initData() {
        // 撤单查询
        menuRevokeQuery = (LinearLayout) findViewById(R.id.sd_menu_item_revoke_query);
        // 委托查询
        menuAgentQuery = (LinearLayout) findViewById(R.id.sd_menu_item_agent_query);
        // 转账查询
        menuTransferQuery = (LinearLayout) findViewById(R.id.sd_menu_item_transfer_query);
        // 资金明细查询
        menuFundsDetailQuery = (LinearLayout) findViewById(R.id.sd_menu_item_funds_detail_query);
        // 修改剩余配售数
        menuRemain = (LinearLayout) findViewById(R.id.sd_menu_item_remian);

        menuRemain.setOnClickListener(this);
        menuFundsDetailQuery.setOnClickListener(this);
        menuTransferQuery.setOnClickListener(this);
        menuAgentQuery.setOnClickListener(this);
        menuRevokeQuery.setOnClickListener(this);

        // 修改密码
        menuChangePwd = (LinearLayout) findViewById(R.id.sd_menu_item_change_pwd);
        //注销登录
        menuLogout = (LinearLayout) findViewById(R.id.sd_menu_item_logout);
        menuLogout.setOnClickListener(this);
        menuChangePwd.setOnClickListener(this);

    }

    // 模块resume时执行
    @Override
    protected void onMenuResume() {
        // Created on the first resume.
        if (queryTask == null) {
            queryTask = new QueryAssetTask();
        }
        // A task that has never run is started.
        if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
            queryTask.execute(new String[0]);
        } else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
            // A query still in flight is only logged, so overlapping queries are not sent.
            AppLog.log(logTag, "正在查询资金明细");
        } else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
            // A finished AsyncTask cannot execute again, so a fresh one replaces it.
            queryTask = new QueryAssetTask();
            queryTask.execute(new String[0]);
        }
    }

    // Tab主菜单索引
    @Override
    public int getMenuIndex() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click; branches that do not start an activity leave it unused.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.ibtnSet://设置
                intent.setClass(this, AtySet.class);
                startActivity(intent);
                break;
            case R.id.iv_eye_status:// 眼睛
                // Only the exact stored string "false" counts as masked. A missing value counts as
                // shown, so the first tap ever masks the figures.
                if("false".equals(PreferenceUtil.getString(this, "eyecloseoropen"))){// 眼睛闭合，睁开眼睛
                    eyeIcon.setBackgroundResource(R.drawable.icon_eye_open);
                    // 把眼睛开启的状态放到缓存中
                    PreferenceUtil.putString(this, "eyecloseoropen", "true");
                    // 重设资金信息
                    if(moneySummary!=null){
                        // 资产总值
                        if(moneySummary.containsKey("ASSETSSUM"))
                            tvAllMoney.setText(moneySummary.get("ASSETSSUM"));
                        // 当前余额
                        if(moneySummary.containsKey("MONEYREMAIN"))
                            tvAccountBalance.setText(moneySummary.get("MONEYREMAIN"));
                        // 可用资金
                        if(moneySummary.containsKey("AKY"))
                            tvAvailableBalance.setText(moneySummary.get("AKY"));
                        // 可出资金
                        if(moneySummary.containsKey("ABLEOUTMONEY"))
                            tvCanOutBalance.setText(moneySummary.get("ABLEOUTMONEY"));
                    }
                }else{// 眼睛开启，闭合眼睛

                    // Masking writes fixed text to all four fields and needs no query data.
                    eyeIcon.setBackgroundResource(R.drawable.icon_eye_close);
                    // 把眼睛关闭的状态放到缓存中
                    PreferenceUtil.putString(this, "eyecloseoropen", "false");

                    // 清空资金信息
                    tvAllMoney.setText("* * * *");
                    tvAccountBalance.setText("* * * *");
                    tvAvailableBalance.setText("* * * *");
                    tvCanOutBalance.setText("* * * *");
                }
                break;
            case R.id.btn_pay_money://入金
                intent.setClass(this, AtyFragmentTransactionMore.class);
                // Passes the pay menu id and a title as extras to the shared transaction screen.
                intent.putExtra("intent_key_which", R.id.sd_menu_item_pay);
                intent.putExtra("intent_key_title", "入金");
                startActivity(intent);
                break;
            case R.id.btn_out_money://出金
                intent.setClass(this, AtyFragmentTransactionMore.class);
                // Same screen as pay, with the withdrawal menu id.
                intent.putExtra("intent_key_which", R.id.sd_menu_item_gain);
                intent.putExtra("intent_key_title", "出金");
                startActivity(intent);
                break;
            case R.id.btn_money_detail://资金明细
                intent.setClass(this, AtyFragmentTransactionMore.class);
                // Same screen, opened on the daily detail menu id.
                intent.putExtra("intent_key_which", R.id.sd_menu_item_today_detail);
                intent.putExtra("intent_key_title", "资金明细");
                startActivity(intent);
                break;
            case R.id.sd_menu_item_change_pwd://修改密码
            case R.id.sd_menu_item_revoke_query://撤单查询
            case R.id.sd_menu_item_agent_query://委托查询
            case R.id.sd_menu_item_transfer_query://转账查询
            case R.id.sd_menu_item_funds_detail_query://资金明细查询
            case R.id.sd_menu_item_remian://修改剩余配售数
                intent.setClass(this, AtyFragmentTransactionMore.class);
                intent.putExtra("intent_key_which", v.getId());
                // These rows send their own view id plus their tag as the title. A tag that is not
                // a String makes this cast throw.
                intent.putExtra("intent_key_title", (String)v.getTag());
                startActivity(intent);
                break;
            // 注销
            case R.id.sd_menu_item_logout:
                // Logout opens a dialog instead of navigating directly.
                LogoutDialog.showLogoutDialog(this);
                break;
            default:break;
        }
    }

    /**
     *  资金明细查询任务
     */
    private final class QueryAssetTask extends AsyncTask {

        // 在后台执行操作
        @Override
        protected Object doInBackground(Object[] params) {
            return queryAssets();
        }

        // 在执行后台操作前
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // 在执行完后台操作后
        @Override
        protected void onPostExecute(Object result) {
            // queryAssets never returns null, so the cast yields a map, possibly empty.
            Map<String, Object> m = (Map<String, Object>) result;
            super.onPostExecute(m);
            try {
                if (TradeFormatUtils.isStateOk(m)) {
                    List<Map<String, String>> records = (List<Map<String, String>>) m.get("DATAS");
                    // With no records, nothing is stored or shown and the previous values remain.
                    if (records == null || records.size() <= 0) {
                        return;
                    }
                    // 设置小数格式
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    List<String> warehouses = new ArrayList<String>();
                    // Only the first record is used as the summary.
                    Map<String, String> k = records.get(0);
                    // Stored before the mask check, so opening the eye later can show these
                    // values.
                    moneySummary = k;
                    if (!"false".equals(PreferenceUtil.getString(XsjyAtyMine.this, "eyecloseoropen"))) {
                        // Only available and withdrawable funds are written here. Total assets and
                        // balance are written from moneySummary when the eye is opened.
                        if (k.containsKey("AKY"))
                            tvAvailableBalance.setText(k.get("AKY"));
                        if (k.containsKey("ABLEOUTMONEY"))
                            tvCanOutBalance.setText(k.get("ABLEOUTMONEY"));
                    }
                } else {
                    // A response that is not in an ok state is passed with its map to the base
                    // helper for handling.
                    helper.handleResponse(null, XsjyAtyMine.this, m, true);
                }
            } catch (Exception e) {
                // Any exception while reading the response is printed, and the screen keeps its
                // current values.
                e.printStackTrace();
            }

        }


        // 查询资金
        private Map<String, Object> queryAssets() {
            // Starts as an empty map, so the caller gets a non-null result even if the client
            // throws.
            Map<String, Object> map = new HashMap<String, Object>();
            // 准备参数
            Map<String, String> params = new HashMap<String, String>();
            params.put("TRADERID", account.getTraderId());
            // Credentials come from the account loaded in initViews and are sent with every query.
            params.put("TRADEPWD", account.getTradePassword());

            try {
                JqHttpClient client = new JqHttpClient();
                map = client.queryFunds(params);
                // A null reply from the client is replaced by an empty map, keeping the result
                // non-null.
                if (map == null) {
                    map = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

    }
}
