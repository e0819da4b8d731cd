/*
 * Collects a ware id, side, price and quantity for a new listing, checks them, and asks for
 * confirmation before submitting. onClick validates the inputs and shows the confirmation dialog.
 * startSubmitTask is a static entry point that takes the fragment and runs SubmitTask. That task
 * fetches a token off the main thread, then in onPostExecute builds the order map from the inputs
 * and hands it to TradeRequester. The reply arrives on the fragment's Handler, and handleResult
 * either clears price and quantity on success or passes the reply to the shared response helper.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.view.EditTextUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * 挂牌：按输入的品名代码、方向、价格和数量挂出委托单。
 * <p>
 * 确认后先取交易令牌（MT1009），再由TradeRequester.submitOrder提交，结果以消息10011返回。
 */
public class SaleFragmentGp extends FragmentBase implements View.OnClickListener {
	static final String TAG = AppLog.makeTag(SaleFragmentGp.class);

	private EditText wareIdEdit;
	private RadioButton buyRadio;
	private EditText priceEdit;
	private EditText numEdit;
	/** 挂牌按钮，提交前禁用，确认框关闭后重新可用 */
	Button revokeBtn;
	LoadingDialog loadingDialog;
	/**
	 * Created in onCreate on the main thread, so handleResult runs there and may touch the views.
	 */
	private Handler handler;
	TradeRequester requester;
	/**
	 * Created in onCreate; startSubmitTask swaps in a new instance once this one has finished,
	 * because an AsyncTask can execute only once.
	 */
	SubmitTask submitTask;

	public static SaleFragmentGp newInstance() {
		SaleFragmentGp fragment = new SaleFragmentGp();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleResult(msg);
			}
		};
		requester = new TradeRequester(handler);
		submitTask = new SubmitTask();
		loadingDialog = LoadingDialog.create(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sale_trade_gp, container, false);
		wareIdEdit = (EditText) view.findViewById(R.id.et_gp_ware_id);
		buyRadio = (RadioButton) view.findViewById(R.id.rb_gp_buy);
		priceEdit = (EditText) view.findViewById(R.id.et_gp_price);
		numEdit = (EditText) view.findViewById(R.id.et_gp_num);
		revokeBtn = (Button) view.findViewById(R.id.btn_gp_submit);
		revokeBtn.setOnClickListener(this);
		// Buy is the default side for a fresh view.
		buyRadio.setChecked(true);
		// loaded is set before loadData, so the ware id is filled in at once if the page is
		// already visible.
		loaded = true;
		loadData();
		return view;
	}

	/**
	 * 可见时以账户当前的品名代码填入输入框
	 */
	@Override
	protected final void loadData() {
		if (visible && loaded) {
			UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
			// With no account or no stored ware id, the field keeps whatever the user typed.
			if (account != null && account.getWareId() != null) {
				wareIdEdit.setText(account.getWareId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_gp_submit) {
			return;
		}
		// Disabled against repeated taps; every rejection enables it again.
		revokeBtn.setEnabled(false);
		if (!EditTextUtil.isNotEmpty(wareIdEdit) || !EditTextUtil.isNotEmpty(priceEdit)
				|| !EditTextUtil.isNotEmpty(numEdit)) {
			showToast("品名、价格或数量填写不完整，请确认后再提交！");
			revokeBtn.setEnabled(true);
			return;
		}
		// A price of "0" or "-5" fails here; both values are compared as doubles after trimming.
		if (NumberFormatUtils.parseDoubleSafe(priceEdit.getText().toString().trim()) <= 0
				|| NumberFormatUtils.parseDoubleSafe(numEdit.getText().toString().trim()) <= 0) {
			showToast("价格和数量必须大于0！");
			revokeBtn.setEnabled(true);
			return;
		}
		MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
		builder.setTitle("挂牌信息确认");
		// For example, ware A01, buy, price 12.5 and quantity 10 give four lines: 品名：A01, 方向：买,
		// 价格：12.5 and 数量：10.
		builder.setMessage("品名：" + wareIdEdit.getText().toString().trim()
				+ "\n方向：" + (buyRadio.isChecked() ? "买" : "卖")
				+ "\n价格：" + priceEdit.getText().toString().trim()
				+ "\n数量：" + numEdit.getText().toString().trim());
		builder.setPositiveButton("确定", new SubmitConfirmListener(this));
		builder.setNegativeButton("取消", new CancelDialogListener(this));
		builder.create().show();
	}

	/** 有网络时启动挂牌任务，任务已结束则重新创建 */
	static void startSubmitTask(SaleFragmentGp gp) {
		// Without a network no task starts, so the loading dialog is dismissed here instead of in
		// onPostExecute.
		if (TradeFormatUtils.isNetworkAvailable(gp.context)) {
			if (gp.submitTask.getStatus() == AsyncTask.Status.PENDING) {
				gp.submitTask.execute();
			} else if (gp.submitTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.log(TAG, "请稍后，正在请求...");
			} else if (gp.submitTask.getStatus() == AsyncTask.Status.FINISHED) {
				gp.submitTask = gp.new SubmitTask();
				gp.submitTask.execute();
			}
		} else {
			gp.loadingDialog.dismiss();
			gp.showToast(R.string.network_except);
		}
	}

	@SuppressWarnings("unchecked")
	private void handleResult(Message msg) {
		// 挂牌结果
		if (msg.what == 10011 && msg.obj != null) {
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			if (TradeFormatUtils.isStateOk(result)) {
				showMessage(context, "挂牌成功！");
				// Ware id and side are left as they are, so the next listing of the same ware
				// needs only a new price and quantity.
				priceEdit.setText("");
				numEdit.setText("");
			} else {
				helper.handleResponse(null, context, result, true);
			}
		}
	}

	/**
	 * 取交易令牌后提交挂牌单
	 */
	private final class SubmitTask extends AsyncTask<Object, Object, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(Object... params) {
			// Any exception leaves an empty map, which onPostExecute reports as a network error.
			Map<String, Object> body = new HashMap<String, Object>();
			try {
				body = new CommonAdapter().queryMt1009();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return body;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// Without a TOKEN, including the empty map from a failed fetch, nothing is submitted.
			if (result != null && result.containsKey("TOKEN")) {
				UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.SALE);
				Map<String, String> orderMap = new HashMap<String, String>();
				orderMap.put("TOKEN", result.get("TOKEN").toString());
				orderMap.put("TRADERID", account.getTraderId());
				orderMap.put("TRADEPWD", account.getTradePassword());
				// The inputs are read now, on the main thread after the token returns, so any
				// edits made while it was being fetched are what gets submitted.
				orderMap.put("WAREID", wareIdEdit.getText().toString().trim());
				// The side sets both BUYORSAL and BAILTYPE: buy sends B with 0, and sell sends S
				// with 3.
				if (buyRadio.isChecked()) {
					orderMap.put("BUYORSAL", "B");
					orderMap.put("BAILTYPE", "0");
				} else {
					orderMap.put("BUYORSAL", "S");
					orderMap.put("BAILTYPE", "3");
				}
				orderMap.put("PRICE", priceEdit.getText().toString().trim());
				orderMap.put("NUM", numEdit.getText().toString().trim());
				requester.submitOrder(orderMap);
			} else {
				showToast("网络错误！");
			}
			// Dismissed whether or not an order was submitted.
			loadingDialog.dismiss();
		}
	}
}
