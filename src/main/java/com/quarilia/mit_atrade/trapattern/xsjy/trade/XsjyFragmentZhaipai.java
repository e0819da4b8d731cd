/*
 * Takes an existing listing. The choose button opens AtyChooseXsjyGp for the entered ware ID and
 * direction. onActivityResult stores the picked listing together with the direction and ware ID in
 * force at that moment. Submit requires those two to still match the form and the quantity to be
 * positive and no more than the listing's, then asks for confirmation. SubmitTask then fetches a
 * token and queues an order at the listing's price and number, and a successful reply clears the
 * picked listing.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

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
 * 摘牌：在AtyChooseXsjyGp中选一张挂牌单，按其价格以相反方向成交输入的数量。
 * <p>
 * 确认后先取交易令牌（MT1009），再由DealDataLoader.OrderRequestTask提交，结果以消息10003返回。
 */
public class XsjyFragmentZhaipai extends FragmentBase implements View.OnClickListener {
	static final String TAG = AppLog.makeTag(XsjyFragmentZhaipai.class);
	/** 选择挂牌单的请求码，AtyChooseXsjyGp以结果码2返回 */
	private static final int REQUEST_CHOOSE_GP = 1;

	private RadioButton buyRadio;
	private RadioButton sellRadio;
	private RadioButton openRadio;
	private EditText wareIdEdit;
	private TextView listingText;
	private EditText numEdit;
	private Button submitBtn;
	/** 选中的挂牌单 */
	Map<String, String> listing;
	/** 选中挂牌单时的买卖方向 */
	private boolean listingBuy;
	/** 选中挂牌单时的商品代码 */
	private String listingWareId;
	/**
	 * Shown in startSubmitTask and dismissed in SubmitTask.onPostExecute.
	 */
	LoadingDialog loadingDialog;
	private Handler handler;
	/**
	 * Built in onCreate around handler, so the order reply reaches handleResult as message 10003.
	 */
	DealDataLoader tradeRequester;
	private SubmitTask submitTask;

	/**
	 * @param direction 初始方向：0 买，其余为卖
	 */
	public static XsjyFragmentZhaipai newInstance(int direction) {
		XsjyFragmentZhaipai fragment = new XsjyFragmentZhaipai();
		Bundle args = new Bundle();
		// Read back in onCreateView under the same key to choose the initial radio.
		args.putInt("type", direction);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread in onCreate, so handleResult runs there and can update the
		// views.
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
		View view = inflater.inflate(R.layout.xsjy_trade_zhaipai, container, false);
		buyRadio = (RadioButton) view.findViewById(R.id.rb_zp_buy);
		sellRadio = (RadioButton) view.findViewById(R.id.rb_zp_sell);
		openRadio = (RadioButton) view.findViewById(R.id.rb_zp_open);
		wareIdEdit = (EditText) view.findViewById(R.id.et_zp_ware_id);
		listingText = (TextView) view.findViewById(R.id.tv_zp_listing);
		numEdit = (EditText) view.findViewById(R.id.et_zp_num);
		submitBtn = (Button) view.findViewById(R.id.btn_zp_submit);
		// The choose and submit buttons share this fragment as their listener, and onClick tells
		// them apart by view id.
		view.findViewById(R.id.btn_zp_choose).setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		if (getArguments().getInt("type") == 0) {
			buyRadio.setChecked(true);
		} else {
			sellRadio.setChecked(true);
		}
		// 订立 is checked whatever the initial direction.
		openRadio.setChecked(true);
		loaded = true;
		// loaded is set first so this call can fill the ware ID, provided visible is also true.
		loadData();
		return view;
	}

	/**
	 * 可见时以账户当前的商品代码填入输入框
	 */
	@Override
	protected final void loadData() {
		if (visible && loaded) {
			UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
			if (account != null && account.getWareId() != null) {
				wareIdEdit.setText(account.getWareId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zp_choose:
			// Without a ware ID the chooser is not opened, since the ID is passed to it as
			// "ware_id".
			if (!EditTextUtil.isNotEmpty(wareIdEdit)) {
				showToast("请先填写商品代码！");
				break;
			}
			// 买入摘卖方挂牌（type 0），卖出摘买方挂牌（type 1）
			Intent intent = new Intent(getActivity(), AtyChooseXsjyGp.class);
			intent.putExtra("type", Integer.valueOf(buyRadio.isChecked() ? 0 : 1));
			intent.putExtra("ware_id", wareIdEdit.getText().toString().trim());
			// ware_name is null when there is no name table or no entry for the ID.
			intent.putExtra("ware_name", ATradeApp.wareIdNames == null ? null
					: ATradeApp.wareIdNames.get(wareIdEdit.getText().toString().trim()));
			// The pick comes back through onActivityResult with REQUEST_CHOOSE_GP.
			startActivityForResult(intent, REQUEST_CHOOSE_GP);
			break;
		case R.id.btn_zp_submit:
			// The button stays off until a check fails or a dialog button is pressed. Below,
			// listing is tested first and listingWareId is set in the same onActivityResult call,
			// so equals is never reached while listingWareId is unset.
			submitBtn.setEnabled(false);
			// 方向或商品代码在选择挂牌单后改过时，须按新的重新选择
			if (listing == null || listingBuy != buyRadio.isChecked()
					|| !listingWareId.equals(wareIdEdit.getText().toString().trim())) {
				showToast("请先选择挂牌单！");
				submitBtn.setEnabled(true);
				break;
			}
			if (!EditTextUtil.isNotEmpty(numEdit)
					|| NumberFormatUtils.parseDoubleSafe(numEdit.getText().toString().trim()) <= 0) {
				// The quantity must parse to more than zero, so "0" is refused just like an empty
				// field.
				showToast("数量填写不完整，请确认后再提交！");
				submitBtn.setEnabled(true);
				break;
			}
			// 摘牌数量不能超过挂牌数量
			if (NumberFormatUtils.parseDoubleSafe(numEdit.getText().toString().trim())
					> NumberFormatUtils.parseDoubleSafe(listing.get("NUM"))) {
				// Equal quantities pass. With listing NUM "100", 100 is allowed and 100.5 is
				// refused.
				showToast("输入数量不能大于挂牌数量" + listing.get("NUM") + "！");
				submitBtn.setEnabled(true);
				break;
			}
			MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(context);
			builder.setTitle("摘牌信息确认");
			// The dialog shows the listing's raw price and the quantity as typed.
			builder.setMessage("挂牌单号：" + listing.get("ORDERNO")
					+ "\n价格：" + listing.get("PRICE")
					+ "\n数量：" + numEdit.getText().toString().trim()
					+ "\n方向：" + (buyRadio.isChecked() ? "买" : "卖") + (openRadio.isChecked() ? "订立" : "转让"));
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The button is re-enabled for both dialog buttons, before any submission
					// starts.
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
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pick is taken only with result code 2, this request code and a non-null intent. Any
		// other return keeps the earlier listing, if there is one.
		if (requestCode == REQUEST_CHOOSE_GP && resultCode == 2 && data != null) {
			listing = (Map<String, String>) data.getSerializableExtra("map");
			// Direction and ware ID are recorded here so that the submit check can notice edits
			// made after the pick.
			listingBuy = buyRadio.isChecked();
			listingWareId = wareIdEdit.getText().toString().trim();
			// The summary rounds price and quantity to 2 places, while numEdit below gets the
			// listing's NUM unrounded.
			listingText.setText("挂牌单号：" + listing.get("ORDERNO")
					+ "  价格：" + NumberFormatUtils.roundToScale(listing.get("PRICE"), 2)
					+ "  数量：" + NumberFormatUtils.roundToScale(listing.get("NUM"), 2));
			// Prefills the full listing quantity, which passes the upper-limit check as it is.
			numEdit.setText(listing.get("NUM"));
		}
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
		// PENDING runs the task made in onCreate, RUNNING only logs while the running task later
		// closes the dialog, and a FINISHED task is replaced because an AsyncTask runs only once.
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
		// 摘牌结果
		if (msg.what == 10003 && msg.obj != null) {
			Map<String, Object> result = (Map<String, Object>) msg.obj;
			if (TradeFormatUtils.isStateOk(result)) {
				// A "MSG" from the server takes precedence over the default success text.
				showMessage(context, TradeFormatUtils.hasMessage(result) ? result.get("MSG").toString() : "摘牌成功！");
				// Clearing listing makes the next submit ask for a new pick. listingBuy and
				// listingWareId are left as they were.
				listing = null;
				listingText.setText("");
				numEdit.setText("");
			} else {
				// Any other state goes to helper.handleResponse with the whole result map.
				helper.handleResponse(null, context, result, true);
			}
		}
	}

	/**
	 * 取交易令牌后提交摘牌单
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
				// The ware ID is read from the form at this point. The submit check made it equal
				// to listingWareId, as long as it was not edited after confirming.
				orderMap.put("WAREID", wareIdEdit.getText().toString().trim());
				// 以挂牌价成交
				orderMap.put("PRICE", listing.get("PRICE"));
				// The quantity is also read here, not at confirmation.
				orderMap.put("NUM", numEdit.getText().toString().trim());
				// ORDERNO is the picked listing's number, a field that the listing form in
				// XsjyFragmentGp does not send.
				orderMap.put("ORDERNO", listing.get("ORDERNO"));
				// A 订立，B 转让
				orderMap.put("OPENFLAT", openRadio.isChecked() ? "A" : "B");
				// B for buy and S for sell, following the buy radio.
				orderMap.put("BUYORSAL", buyRadio.isChecked() ? "B" : "S");
				// The order request runs on DealDataLoader.executor, not inside this AsyncTask.
				DealDataLoader.executor.execute(tradeRequester.new OrderRequestTask(orderMap));
			} else {
				showToast("网络错误！");
			}
			// The loading dialog is closed in both branches, without waiting for the order reply.
			loadingDialog.dismiss();
		}
	}
}
