/*
 * Builds and submits a listing order from the form. onClick checks that ware ID, price and
 * quantity are filled and above zero, then asks for confirmation. Confirming calls
 * startSubmitTask, whose SubmitTask fetches a token off the main thread and then queues a
 * DealDataLoader.OrderRequestTask built from the form. The reply reaches handleResult through the
 * Handler that DealDataLoader was given in onCreate.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.content.DialogInterface;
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
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 挂牌：按输入的商品代码、买卖方向、订立/转让、价格和数量挂出委托单。
 * <p>
 * 确认后先取交易令牌（MT1009），再由DealDataLoader.OrderRequestTask提交，结果以消息10003返回。
 */
public class XsjyFragmentGp extends FragmentBase implements View.OnClickListener {
	static final String TAG = AppLog.makeTag(XsjyFragmentGp.class);

	private EditText wareIdEdit;
	private RadioButton buyRadio;
	private RadioButton sellRadio;
	private RadioButton openRadio;
	private EditText priceEdit;
	private EditText numEdit;
	private Button submitBtn;
	/**
	 * Shown in startSubmitTask and dismissed in SubmitTask.onPostExecute.
	 */
	LoadingDialog loadingDialog;
	private Handler handler;
	/**
	 * Built in onCreate around handler, so OrderRequestTask replies come back to handleResult.
	 */
	DealDataLoader tradeRequester;
	/**
	 * Kept so startSubmitTask can tell whether a submission is still running.
	 */
	private SubmitTask submitTask;

	/**
	 * @param direction 初始方向：0 买，其余为卖
	 */
	public static XsjyFragmentGp newInstance(int direction) {
		XsjyFragmentGp fragment = new XsjyFragmentGp();
		Bundle args = new Bundle();
		// Read back in onCreateView under the same key to choose between the buy and sell radio.
		args.putInt("type", direction);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate on the main thread, so handleMessage, and therefore handleResult,
		// runs on the main thread too.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleResult(msg);
			}
		};
		tradeRequester = new DealDataLoader(handler);
		submitTask = new SubmitTask();
		loadingDialog = LoadingDialog.create(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xsjy_trade_gp, container, false);
		wareIdEdit = (EditText) view.findViewById(R.id.et_gp_ware_id);
		buyRadio = (RadioButton) view.findViewById(R.id.rb_gp_buy);
		sellRadio = (RadioButton) view.findViewById(R.id.rb_gp_sell);
		openRadio = (RadioButton) view.findViewById(R.id.rb_gp_open);
		priceEdit = (EditText) view.findViewById(R.id.et_gp_price);
		numEdit = (EditText) view.findViewById(R.id.et_gp_num);
		submitBtn = (Button) view.findViewById(R.id.btn_gp_submit);
		submitBtn.setOnClickListener(this);
		// Direction 0 checks buy and any other value checks sell. 订立 is checked in every case.
		if (getArguments().getInt("type") == 0) {
			buyRadio.setChecked(true);
		} else {
			sellRadio.setChecked(true);
		}
		openRadio.setChecked(true);
		// loaded is set before the call so loadData can fill the ware ID now that the views exist.
		// It still does nothing unless visible is true.
		loaded = true;
		loadData();
		return view;
	}

	/**
	 * 可见时以账户当前的商品代码填入输入框
	 */
	@Override
	protected final void loadData() {
		// loaded is set only in onCreateView, so this check keeps wareIdEdit from being used
		// before it exists.
		if (visible && loaded) {
			UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
			// A missing account or ware ID leaves the field as it was.
			if (account != null && account.getWareId() != null) {
				wareIdEdit.setText(account.getWareId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is registered with this listener in onCreateView.
		if (v.getId() != R.id.btn_gp_submit) {
			return;
		}
		// The button stays disabled until a check fails or a dialog button is pressed, so repeated
		// taps do not open more confirmations.
		submitBtn.setEnabled(false);
		if (!EditTextUtil.isNotEmpty(wareIdEdit) || !EditTextUtil.isNotEmpty(priceEdit)
				|| !EditTextUtil.isNotEmpty(numEdit)) {
			showToast("商品、价格或数量填写不完整，请确认后再提交！");
			submitBtn.setEnabled(true);
			return;
		}
		// Each value must parse to more than zero. For example, price "0" or "-5" is refused;
		// empty fields were already caught above.
		if (NumberFormatUtils.parseDoubleSafe(priceEdit.getText().toString().trim()) <= 0
				|| NumberFormatUtils.parseDoubleSafe(numEdit.getText().toString().trim()) <= 0) {
			showToast("价格和数量必须大于0！");
			submitBtn.setEnabled(true);
			return;
		}
		MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
		builder.setTitle("挂牌信息确认");
		builder.setMessage("商品：" + wareIdEdit.getText().toString().trim()
				+ "\n方向：" + (buyRadio.isChecked() ? "买" : "卖") + (openRadio.isChecked() ? "订立" : "转让")
				+ "\n价格：" + priceEdit.getText().toString().trim()
				+ "\n数量：" + numEdit.getText().toString().trim());
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button is re-enabled for both 确定 and 取消, before any submission starts.
				submitBtn.setEnabled(true);
				dialog.dismiss();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					startSubmitTask();
				}
			}
		};
		builder.setPositiveButton("确定", listener);
		builder.setNegativeButton("取消", listener);
		builder.create().show();
	}

	private void startSubmitTask() {
		// With no network the loading dialog is not shown and no token is requested.
		if (!TradeFormatUtils.isNetworkAvailable(context)) {
			showToast(R.string.network_except);
			return;
		}
		LoadingDialog.setTitleText("操作已经提交");
		LoadingDialog.setMessage("请稍候……");
		loadingDialog.show();
		// An AsyncTask runs once: a finished one is replaced, a running one is left alone.
		if (submitTask.getStatus() == AsyncTask.Status.PENDING) {
			submitTask.execute();
		} else if (submitTask.getStatus() == AsyncTask.Status.RUNNING) {
			AppLog.log(TAG, "请稍后，正在请求...");
		} else {
			submitTask = new SubmitTask();
			submitTask.execute();
		}
	}

	@SuppressWarnings("unchecked")
	private void handleResult(Message msg) {
		// 挂牌结果
		if (msg.what == 10003 && msg.obj != null) {
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			if (TradeFormatUtils.isStateOk(result)) {
				// A "MSG" from the server takes precedence over the default success text. Price
				// and quantity are cleared, while the ware ID is kept for the next order.
				showMessage(context, TradeFormatUtils.hasMessage(result) ? result.get("MSG").toString() : "挂牌成功！");
				priceEdit.setText("");
				numEdit.setText("");
			} else {
				// Any other state is passed to helper.handleResponse with the whole result map.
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
			// Starts empty so that an exception from queryMt1009 still returns a map, which
			// onPostExecute treats as having no token.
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
			// A null map also counts as failure.
			if (result != null && result.containsKey("TOKEN")) {
				UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
				Map<String, String> orderMap = new HashMap<String, String>();
				orderMap.put("TOKEN", result.get("TOKEN").toString());
				orderMap.put("TRADERID", account.getTraderId());
				orderMap.put("TRADEPWD", account.getTradePassword());
				// The form is read here, after the token arrives, and not at the moment the dialog
				// was confirmed.
				orderMap.put("WAREID", wareIdEdit.getText().toString().trim());
				orderMap.put("PRICE", priceEdit.getText().toString().trim());
				orderMap.put("NUM", numEdit.getText().toString().trim());
				// A 订立，B 转让
				orderMap.put("OPENFLAT", openRadio.isChecked() ? "A" : "B");
				// B for buy and S for sell, following the buy radio.
				orderMap.put("BUYORSAL", buyRadio.isChecked() ? "B" : "S");
				// The order request runs on DealDataLoader.executor, not inside this AsyncTask.
				DealDataLoader.executor.execute(tradeRequester.new OrderRequestTask(orderMap));
			} else {
				showToast("网络错误！");
			}
			// The loading dialog is closed in both branches, so it does not wait for the order's
			// reply.
			loadingDialog.dismiss();
		}
	}
}
