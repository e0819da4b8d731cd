/*
 * Lets the user enter a reason and submit an objection against a contract that is awaiting
 * payment. onResume loads a SerializableMap from the "MAP" intent extra into map. A submit click
 * checks that the trimmed note is not empty and that map holds "SETNO", then runs
 * SubmitRefuseTask. That task sends SETNO and REQNOTE through ContractApi.sendJs0016 on a
 * background thread. Back on the UI thread it shows a finishing alert when STATE is "000000" and
 * an exit alert otherwise. ButterKnife attaches the views and both click handlers in onCreate.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyContractRefuseReq extends AtyBase {

    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.btn_submit_req)
    Button btnSubmitReq;
    @BindView(R.id.edit_req_note)
    EditText editReqNote;
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted with top_bg. On
        // Lollipop and later the translucent flag is cleared again, content is laid out under the
        // status bar, and the bar is coloured transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 激活导航栏设置
            tintManager.setNavigationBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setTintResource(R.color.top_bg);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window2 = this.getWindow();
                window2.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window2.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Status bar background color
                window2.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // The layout must be set before ButterKnife.bind, because binding looks up each annotated
        // view by id inside it.
        setContentView(R.layout.activity_buy_contract_refuse_pay_req);
        ButterKnife.bind(this);
        txtTitle.setText("待付款-申请异议");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is read again on every resume, so it is in place before any click. The extras
        // must hold a SerializableMap under "MAP".
        if (getIntent() != null) {
            map = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();
        }

    }

    @OnClick({R.id.ibtnBack, R.id.btn_submit_req})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                // onBackPressed runs first, and finish then closes this screen.
                onBackPressed();
                this.finish();
                break;
            case R.id.btn_submit_req:
                // The note is trimmed, so one made only of spaces counts as empty and shows the
                // "please enter a reason" toast; "  late  " is sent as "late".
                if (!TextUtils.isEmpty(editReqNote.getText().toString().trim())) {
                    // If map has no "SETNO" key, nothing is sent and no message is shown.
                    if (map.containsKey("SETNO")) {
                        new SubmitRefuseTask().execute(new String[]{map.get("SETNO"), editReqNote.getText().toString().trim()});
                    }
                } else {
                    ToastUtil.show(this, "请输入申请原因！");
                    return;
                }
                break;
        }
    }

    /**
     * This is a raw AsyncTask. The String[] passed to execute becomes the params array itself, so
     * the cast in doInBackground yields the two strings SETNO and note, in that order.
     */
    private final class SubmitRefuseTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            return requestRefuse((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object returnObject) {
            Map<String, Object> resultMap = (Map<String, Object>) returnObject;

            // An empty map, which requestRefuse returns after an exception or a null response, and
            // a map without STATE both show the generic failure alert.
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
                AppLog.log("AtyContractRefuseReq", "申请异议响应结果：" + resultMap.toString());
                if ("000000".equals(resultMap.get("STATE"))) {
                    showAlertFinish(AtyContractRefuseReq.this, "申请异议成功！");
                    try {
                        new JSONObject(resultMap.get("DATAS")
                                .toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // When the response has a MSG, that text is shown instead of the generic
                    // failure text.
                    if (resultMap.containsKey("MSG")) {
                        showAlertExit(AtyContractRefuseReq.this, resultMap.get("MSG").toString());
                    } else {
                        showAlertExit(AtyContractRefuseReq.this, "申请异议失败");
                    }


                }
            } else {
                showAlertExit(AtyContractRefuseReq.this, "申请异议失败");
            }
            super.onPostExecute(resultMap);
        }


        private Map<String, Object> requestRefuse(String... param) {

            // retmap starts as an empty map, so onPostExecute still gets a non-null map when the
            // request throws.
            Map<String, Object> retmap = new HashMap<String, Object>();
            Map<String, Object> sendmap = new HashMap<String, Object>();
            sendmap.put("SETNO", param[0]);
            sendmap.put("REQNOTE", param[1]);


            try {
                ContractApi qr = new ContractApi();
                retmap = qr.sendJs0016(sendmap);

                // A null response is replaced by an empty map for the same reason.
                if (retmap == null) {
                    retmap = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return retmap;
        }

    }


}
