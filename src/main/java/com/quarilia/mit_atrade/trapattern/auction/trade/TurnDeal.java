/*
 * Confirms the transfer of one contract that arrives as the "item" extra, showing its number and
 * kind. Tapping confirm starts a TokenTask that fetches a token under a loading dialog; if a TOKEN
 * comes back, a SubmitTask sends it with the trader's ID, password and the contract's date and
 * number. On success the screen returns result code 1, which MyHold's onActivityResult uses to
 * reload its list. On failure the response goes to the base helper and the screen closes without
 * setting a result.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.auction.AuctionRequestApi;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * 合同转让
 */
public class TurnDeal extends AtyBase {
    private static final String TAG = AppLog.makeTag(TurnDeal.class);
    @BindView(R.id.txt_kind)
    TextView txtKind;      //种类
    @BindView(R.id.txt_code)
    TextView txtCode;      //合同编号
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    @BindView(R.id.btn_affirm)
    Button btnAffirm;
    private LoadingDialog loadingDialog; //进度条
    private UserAccount userInfo;        //登陆账号信息
    private AuctionRequestApi auctionService;
    /**
     * The contract row from the caller; its WSETNO, WAREID and WSETDATE entries are read here.
     */
    private Map<String, String> item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_deal);
        ButterKnife.bind(this);
        loadingDialog = LoadingDialog.create(this);
        auctionService = new AuctionRequestApi();
        userInfo = ATradeApp.settings.getUserAccount();
        // Unchecked cast: the extra must be a serializable string map.
        item = (Map<String, String>) getIntent().getSerializableExtra("item");
        // Each label is filled only when its key is present and non-empty; otherwise the layout's
        // own text stays.
        if (item.containsKey("WSETNO") && !"".equals(item.get("WSETNO"))) {
            txtCode.setText(item.get("WSETNO"));
        }
        if (item.containsKey("WAREID") && !"".equals(item.get("WAREID")))
            txtKind.setText(item.get("WAREID"));
    }

    @OnClick({R.id.btn_cancle, R.id.btn_affirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_affirm:
                // Each tap starts its own TokenTask, and so its own token-and-submit chain.
                new TokenTask().execute();
                break;
            case R.id.btn_cancle:
                finish();
                break;
        }
    }
    //提交操作
    private final class SubmitTask extends AsyncTask<Object, Object, Map<String, Object>> {
        private String token;

        public SubmitTask(String token) {
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Object... objects) {
            // A key missing from item puts a null value in the request map rather than skipping
            // the parameter.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("TOKEN", token);               //token
            params.put("TRADERID", userInfo.getTraderId()); //短信号
            params.put("TRADEPWD", userInfo.getTradePassword()); //交易密码
            params.put("SETDATE", item.get("WSETDATE"));
            params.put("SETNO", item.get("WSETNO"));    //编号
            return auctionService.requestMTCTP2003(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            AppLog.d(TAG, JsonFormatter.formatJson(resultMap.toString(), "  "));
            if (TradeFormatUtils.isStateOk(resultMap)) {
                // Result code 1 is what MyHold checks for before it reloads; the toast still
                // appears after finish because a Toast is not tied to this window.
                Intent intent=getIntent();
                setResult(1, intent);
                finish();
                Toast.makeText(TurnDeal.this,"操作成功",Toast.LENGTH_SHORT).show();
            } else {
                // No result is set on failure, so the caller receives the default RESULT_CANCELED
                // and does not reload.
                helper.handleResponse(null, TurnDeal.this, resultMap, true);
                finish();
            }
        }
    }

    /**
     * 获取Token值的Task
     */
    private final class TokenTask extends AsyncTask<Void, Void, Map<String, Object>> {

        /**
         * Any exception is swallowed and an empty map is returned, which onPostExecute treats the
         * same as a missing token.
         */
        private Map<String, Object> requestToken() {
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                CommonAdapter service = new CommonAdapter();
                result = service.queryMt1009();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The texts are set through static setters before the dialog is shown, so they apply
            // to this showing.
            LoadingDialog.setTitleText("操作已经提交");
            LoadingDialog.setMessage("请稍候……");
            loadingDialog.show();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            return requestToken();
        }

        @SuppressWarnings("rawtypes")
        @Override
        protected void onPostExecute(Map resultMap) {
            //判断是否取到TOKEN
            if (resultMap == null || resultMap.size() <= 0 || !resultMap.containsKey("TOKEN")) {
                ToastUtil.show(TurnDeal.this, "网络错误！");
            } else {
                new SubmitTask(resultMap.get("TOKEN").toString()).execute();
            }
            // The dialog is dismissed once the token step is decided, so the submit runs without
            // it.
            loadingDialog.dismiss();
            super.onPostExecute(resultMap);
        }
    }
}
