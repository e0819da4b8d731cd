/*
 * Lets the user submit a settlement application for a contract, or convert it to an agreement,
 * depending on the OPT extra. onCreate tints the system bars, binds the views and installs the
 * quantity input filter. onResume reads the intent extras, fills the labels from the detail map
 * and decides whether the quantity can be edited. When PAYNUM is not "0" and PAYAGT is "1", it
 * starts QueryPaymentTask to prefill the quantity and amount; otherwise it listens for typed
 * quantities. The apply button runs SubmitApplyTask, whose result decides between a success alert
 * and a failure alert carrying the server message.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.contract.ContractApi;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyContractApply extends AtyBase {

  @BindView(R.id.ibtnBack)
  ImageButton ibtnBack;
  @BindView(R.id.imgMarket_logo)
  ImageView imgMarketLogo;
  @BindView(R.id.txtTitle)
  TextView txtTitle;
  @BindView(R.id.top_rlyt)
  RelativeLayout topRlyt;
  @BindView(R.id.tv_ware_id)
  TextView tvWareId;
  @BindView(R.id.tv_ware_name)
  TextView tvWareName;
  @BindView(R.id.tv_set_price)
  TextView tvSetPrice;
  @BindView(R.id.tv_wset_num)
  TextView tvWsetNum;
  @BindView(R.id.tv_set_num)
  TextView tvSetNum;
  @BindView(R.id.edt_input_num)
  EditText edtInputNum;
  @BindView(R.id.btn_apply_for_transfer)
  Button btnApplyForTransfer;
  /**
   * Detail fields of the chosen contract, replaced from the MAP extra on every resume; its WSETNO
   * identifies the contract in both server requests.
   */
  Map<String, String> detailMap;
  @BindView(R.id.tv_current_set_money)
  TextView tvCurrentSetMoney;
  @BindView(R.id.tv_set_money)
  TextView tvSetMoney;
  // 申请类型("applyfor":合同申请，否则为合同转协议)
  private String operation;
  // 买卖合同
  private String buyOrSell;
  // 合同来源(sell:卖方合同)
  private String fromSource;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On KitKat the translucent status flag and the tint manager colour the bar. On Lollipop and
    // later the flag is cleared again, and the window draws a transparent status bar while the
    // layout extends under it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      SystemBarTintManager tintManager = new SystemBarTintManager(this);
      tintManager.setStatusBarTintEnabled(true);
      tintManager.setNavigationBarTintEnabled(true);
      // 状态栏颜色
      tintManager.setTintResource(R.color.top_bg);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        //去除半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window
            .getDecorView()
            .setSystemUiVisibility
                (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )
        ;
        // 由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 全透明实现
        window.setStatusBarColor(Color.TRANSPARENT);
      }
    }
    setContentView(R.layout.activity_buy_contract_opt);
    // Binding must come after setContentView, because the annotated fields are looked up in the
    // layout just set.
    ButterKnife.bind(this);
    txtTitle.setText("买方合同");
    // numberFilters is set by an instance field initializer, so it already holds the filter when
    // onCreate runs, even though it is declared further down.
    edtInputNum.setFilters(numberFilters);
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (getIntent() != null) {
      // Extras are read on every resume rather than once in onCreate, so operation, fromSource and
      // buyOrSell match the current intent whenever the screen is shown again.
      operation = getIntent().getExtras().getString("OPT");
      fromSource = getIntent().getExtras().getString("from");
      // 根据申请类型不同设置不同标题
      if ("applyfor".equals(operation)) {
        txtTitle.setText("合同申请");
      } else {
        txtTitle.setText("合同转协议");
      }
      // 获取买卖标识
      buyOrSell = getIntent().getExtras().getString("BUYORSAL");
      SerializableMap serializableMap = (SerializableMap) getIntent().getExtras()
              .getSerializable("MAP");
      detailMap = serializableMap.getMap();
      ATradeApp.settings.setPattern(ATradeApp.pattern.toString());
      if (MapUtils.hasNonEmptyValueText(detailMap, "WAREID")) {
        tvWareId.setText(detailMap.get("WAREID"));
      }
      if (MapUtils.hasNonEmptyValueText(detailMap, "WARENAME")) {
        tvWareName.setText(detailMap.get("WARENAME"));
      }
      if (MapUtils.hasNonEmptyValueText(detailMap, "SETPRICE")) {
        tvSetPrice.setText(NumberFormatUtils.formatWithZeroPlaceholder(detailMap.get("SETPRICE"), 2));
      }
      if (MapUtils.hasNonEmptyValueText(detailMap, "WSETNUM")) {
        tvWsetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(detailMap.get("WSETNUM"), 2));
      }
      // 1:可整张或者部分申请，否则只可整张申请
      if (MapUtils.hasNonEmptyValueText(detailMap, "ISOWHOLE")) {
        // Only the value "1" allows a partial quantity to be typed; any other value fills the box
        // with the full WSETNUM, shows the amount computed from SETPRICE and WSETNUM, and locks
        // the box.
        if ("1".equals(detailMap.get("ISOWHOLE"))) {
          edtInputNum.setEnabled(true);
        } else {
          edtInputNum.setText(detailMap.get("WSETNUM"));
          // 设置货款
          double currentSetMoney = DecimalMath.multiply(NumberFormatUtils.parseDoubleOrZero(
                  detailMap.get("SETPRICE")), NumberFormatUtils.parseDoubleOrZero(detailMap
                  .get("WSETNUM")));
          // String concatenation uses Double.toString, so a product of 50 shows as "50.0",
          // unformatted, unlike the amount set by the query path.
          tvCurrentSetMoney.setText("" + currentSetMoney);
          // 只可整张申请，将修改框设置成只可查看，不可编辑
          edtInputNum.setEnabled(false);
        }
      }
      if (MapUtils.hasNonEmptyValueText(detailMap, "SETNUM")) {
        // The displayed limit is WSETNUM minus SETNUM, so with WSETNUM 10 and SETNUM 3 the label
        // shows the remaining 7 formatted with two decimals.
        double maxApplyNum = DecimalMath.subtract(NumberFormatUtils.parseDoubleOrZero(detailMap
                .get("WSETNUM")), NumberFormatUtils.parseDoubleOrZero(detailMap.get("SETNUM")));
        tvSetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder("" + maxApplyNum, 2));
      }
      // PAYNUM不为0且PAYAGT为1时，需初始化申请数量与申请金额
      if (!"0".equals(detailMap.get("PAYNUM"))
              && "1".equals(detailMap.get("PAYAGT"))) {

        // 如果是卖方，那么交收数量可以编辑修改
        if ("sell".equals(fromSource)) {
          // Reached when PAYNUM is not "0" (a missing PAYNUM also counts as not "0") and PAYAGT is
          // "1"; only seller contracts keep the quantity box focusable.
          edtInputNum.setFocusable(true);
        } else {
          edtInputNum.setFocusable(false);
        }

        //查询合同的金额与数量
        new QueryPaymentTask().execute(new String[]{detailMap.get("WSETNO")});
      } else {
        edtInputNum.addTextChangedListener(new ApplyNumTextWatcher(AtyContractApply.this));
      }
    }
  }

  /**
   * 交收量输入过滤器
   */
  InputFilter[] numberFilters = {new ApplyPriceDecimalFilter(AtyContractApply.this)};

  @OnClick({R.id.ibtnBack, R.id.btn_apply_for_transfer})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ibtnBack:
        onBackPressed();
        finish();
        break;
      case R.id.btn_apply_for_transfer:
        // Empty or blank input stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(edtInputNum.getText().toString().trim())) {
          ToastUtil.show(AtyContractApply.this, "请输入交收量");
        } else {
          // The applyfor branch passes three values; the agreement branch adds the amount label's
          // current text as a fourth, which submitApply reads only in that case.
          if ("applyfor".equals(operation)) {
            //如果操作是合同申请、则进行申请交易
            new SubmitApplyTask().execute(new String[]{detailMap.get("WSETNO"), edtInputNum.getText().toString()
                    .trim(), buyOrSell});
          } else {
            //如果操作是合同转协议，则进行申请金额交易
            new SubmitApplyTask().execute(new String[]{detailMap.get("WSETNO"), edtInputNum.getText().toString()
                            .trim(), buyOrSell,
                    tvCurrentSetMoney.getText().toString().trim()});
          }
        }
        break;
    }
  }

  /**
   * 提交合同申请任务
   */
  private final class SubmitApplyTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
      // execute was given a String array, which is passed through as the varargs array itself, so
      // the cast back to String[] succeeds.
      return submitApply((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
      super.onPostExecute(o);
      Map<String, Object> subApplyMap = (Map<String, Object>) o;
      // An empty map, produced when the request threw or returned null, goes to the generic
      // failure alert; STATE "000000" is the only value treated as success.
      if (subApplyMap.size() > 0 && subApplyMap.containsKey("STATE")) {
        AppLog.log("AtyContractApply", "申请子合同响应结果：" + subApplyMap.toString());
        if ("000000".equals(subApplyMap.get("STATE"))) {
          showAlertFinish(AtyContractApply.this, "申请成功！");
          try {
            JSONObject contractState = new JSONObject(subApplyMap.get("DATAS").toString());
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          if (subApplyMap.containsKey("MSG")) {
            showAlertExit(AtyContractApply.this, subApplyMap.get("MSG")
                    .toString());
          } else {
            showAlertExit(AtyContractApply.this, "申请失败");
          }
        }
      } else {
        showAlertExit(AtyContractApply.this, "申请失败");
      }
    }

    /**
     * 提交申请
     */
    private Map<String, Object> submitApply(String... parameters) {
      Map<String, Object> dataMap = new HashMap<String, Object>();
      Map<String, Object> contractMap = new HashMap<>();
      contractMap.put("WSETNO", parameters[0]);
      contractMap.put("SETNUM", parameters[1]);
      // Any value other than "B" is sent as side "2".
      if ("B".equals(buyOrSell)) {
        contractMap.put("AGT_BUYORSAL", "1");
      } else {
        contractMap.put("AGT_BUYORSAL", "2");
      }
      if ("applyfor".equals(operation)) {
        contractMap.put("SETTLEFLAG", "1");
      } else {
        // SETTLEFLAG 1 marks a plain application and 3 marks a conversion to agreement, which also
        // needs AGT_MONEY from the fourth parameter.
        contractMap.put("SETTLEFLAG", "3");
        contractMap.put("AGT_MONEY", parameters[3]);
      }
      try {
        ContractApi contractApi = new ContractApi();
        dataMap = contractApi.sendJs0006(contractMap);
        // A null reply is replaced by an empty map so onPostExecute can call size() safely; an
        // exception leaves the empty map created above.
        if (dataMap == null) {
          dataMap = new HashMap<>();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return dataMap;
    }
  }

  /**
   * 查询合同的付款金额与申请量
   */
  private final class QueryPaymentTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
      return queryPayAmount((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
      super.onPostExecute(o);
      Map<String, Object> payMap = (Map<String, Object>) o;
      if (payMap.size() > 0 && payMap.containsKey("STATE")) {
        AppLog.log("AtyContractApply", "主合同付款金额或申请数量查询响应结果：" + payMap.toString());
        if ("000000".equals(payMap.get("STATE"))) {
          try {
            JSONObject contractState = new JSONObject(payMap.get("DATAS").toString());
            // JSONObject.get throws JSONException for a missing key; that exception is caught and
            // logged, leaving the quantity box and amount unchanged.
            if (contractState.get("TRUEPRICE") != null) {
              //交收数量
              edtInputNum.setText(contractState.get("TRUENUM").toString());
              edtInputNum.setSelection(edtInputNum.getText().length());
              //货款
              BigDecimal truenum = new BigDecimal(NumberFormatUtils.parseDoubleSafe(contractState
                      .get("TRUENUM").toString()).doubleValue());
              BigDecimal setprice = new BigDecimal(NumberFormatUtils.parseDoubleSafe
                      (tvSetPrice.getText().toString()).doubleValue());
              //交收货款
              double aa = truenum.multiply(setprice).doubleValue();
              // The amount is the exact BigDecimal product of TRUENUM and the displayed price, for
              // example 4 and 12.50 give 50.0, passed on as the text "50.0" for formatting.
              tvCurrentSetMoney.setText(NumberFormatUtils.formatAmountCompact(Double.toString(aa)));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          if (payMap.containsKey("MSG")) {
            showAlertExit(AtyContractApply.this, payMap.get("MSG").toString());
          } else {
            showAlertExit(AtyContractApply.this, "合同付款金额查询失败");
          }
        }
      } else {
        showAlertExit(AtyContractApply.this, "合同付款金额查询失败");
      }
    }

    private Map<String, Object> queryPayAmount(String... parameters) {
      Map<String, Object> payMap = new HashMap<>();
      Map<String, Object> contractMap = new HashMap<>();
      contractMap.put("WSETNO", parameters[0]);
      try {
        ContractApi contractApi = new ContractApi();
        // Same fallback as submitApply: a null reply or an exception yields an empty map, which
        // onPostExecute reports as a failed query.
        payMap = contractApi.sendJs0026(contractMap);
        if (payMap == null) {
          payMap = new HashMap<>();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return payMap;
    }
  }
}
