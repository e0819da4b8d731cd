/*
 * Lets the user change the funds-account password. The view's submit button gets a listener built
 * from this fragment, and submit starts a PwdChangeTask only when the network is up. The task
 * shows the shared progress dialog and encrypts the current and new passwords from the edit
 * fields. It sends them with the account's firm, trader and bank ids through MidserviceAdapter. On
 * the UI thread it then either reports success, clears the funds login and empties the fields, or
 * passes the failed response to helper. onCreate must run first, since it creates the task,
 * dialog, context and account used later.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.MidserviceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.encrypt.AesEncryptor;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * 资金账户修改密码
 */
public class FragmentFundsChangePwd extends FragmentBase {

	private static final String TAG = AppLog.makeTag(FragmentFundsChangePwd.class);

	/** 当前密码 */
	EditText editCurrentPwd;
	/** 新密码 */
	EditText editNewPwd;
	/** 重复密码 */
	EditText editRepeatPwd;
	/** 提交按钮 */
	private Button submitButton;

	/** 修改密码线程 */
	PwdChangeTask submitTask;

	/** 上下文 */
	Context context;
	/** 提示操作进度 */
	private LoadingDialog progressDialog;

	private UserAccount accountInfo;

	/**
	 * 判断字符串中是否含有空格
	 */
	static boolean hasSpace(String s) {
		// Only the ASCII space counts: tabs and other whitespace return false, and a null string
		// throws.
		return s.indexOf(" ") != -1;
	}

	/**
	 * 提交修改密码请求，已有请求进行中时只给出提示
	 */
	static void submit(FragmentFundsChangePwd fragment) {
		if (TradeFormatUtils.isNetworkAvailable(fragment.context)) {
			// An AsyncTask instance runs only once, so its status decides the action: PENDING runs
			// the existing task, RUNNING only warns, and FINISHED needs a fresh instance.
			if (fragment.submitTask.getStatus() == AsyncTask.Status.PENDING) {
				fragment.submitTask.execute();
			} else if (fragment.submitTask.getStatus() == AsyncTask.Status.RUNNING) {
				fragment.showToast("请稍后，正在请求...");
			} else if (fragment.submitTask.getStatus() == AsyncTask.Status.FINISHED) {
				fragment.submitTask = fragment.new PwdChangeTask();
				fragment.submitTask.execute();
			}
		} else {
			fragment.showToast(R.string.network_except);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
		this.submitTask = new PwdChangeTask();
		// The account object is fetched once here and reused by every later task.
		this.accountInfo = ATradeApp.settings.getUserAccount();

		this.progressDialog = LoadingDialog.create(context);
		this.progressDialog.setTitle("操作已经提交");
		LoadingDialog.setMessage("请稍候……");
		// A non-cancelable dialog keeps the user waiting until onPostExecute dismisses it.
		this.progressDialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_funds_change_pwd,
				container, false);

		this.editCurrentPwd = view
				.findViewById(R.id.trade_funds_change_pwd_edit_current);
		this.editNewPwd = view
				.findViewById(R.id.trade_funds_change_pwd_edit_new);
		this.editRepeatPwd = view
				.findViewById(R.id.trade_funds_change_pwd_edit_repeat);
		this.submitButton = view
				.findViewById(R.id.trade_funds_change_pwd_btn_submit);

		// clickListener is a field initialiser, so it already exists when the view is built.
		this.submitButton.setOnClickListener(this.clickListener);

		return view;
	}

	@Override
	protected final void loadData() {
	}
	
	/**
	 * 修改密码提交点击事件
	 */
	View.OnClickListener clickListener = new SubmitClickListener(this);

	private final class PwdChangeTask extends
			AsyncTask<Object, Object, Map<String, Object>> {

		private Map<String, Object> buildParams() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("CUSTTRADEID", accountInfo.getFirmId());

			try {

				// The current and new passwords are encrypted with the same key. If an encryption
				// throws, the exception is only printed and the request still goes out, without
				// the password entries not yet added.
				String mCustMoneyPwd = new String(AesEncryptor
						.encrypt(editCurrentPwd.getText().toString(),
								"ENCRYPT_KEY_PLACEHOLDER"));
				// 处理“+”号
				if (mCustMoneyPwd.contains("+")) {
					// '+' inside the brackets is a literal, so "ab+c" becomes "ab%2Bc" and the
					// value carries no raw '+', which form encoding reads as a space.
					mCustMoneyPwd = mCustMoneyPwd.replaceAll("[+]", "%2B");
				}
				map.put("CUSTMONEYPWD", mCustMoneyPwd);

				String mNCustMoneyPwd = new String(AesEncryptor.encrypt(
						editNewPwd.getText().toString(), "ENCRYPT_KEY_PLACEHOLDER"));
				// 处理“+”号
				if (mNCustMoneyPwd.contains("+")) {
					mNCustMoneyPwd = mNCustMoneyPwd.replaceAll("[+]", "%2B");
				}
				map.put("NCUSTMONEYPWD", mNCustMoneyPwd);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// 交易员编码
			map.put("TRADERNO", accountInfo.getTraderNo());
			// 银商
			map.put("BANKID", accountInfo.getBankId());

			MidserviceAdapter adapter = new MidserviceAdapter();
			// Runs on the background thread; the returned map is what onPostExecute receives as
			// result.
			return adapter.queryMF1903(map);
		}

		@Override
		protected final Map<String, Object> doInBackground(Object... params) {
			return this.buildParams();
		}

		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);

			AppLog.d(TAG, JsonFormatter.formatJson(result.toString(), "  "));

			// The dialog is dismissed before branching, so both the success and failure paths
			// leave it closed.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (TradeFormatUtils.isStateOk(result)) {// 响应成功

				// 显示提示消息

				FragmentFundsChangePwd.this.showToast(resolveMessage(result,
						"修改资金密码成功"));

                // After success the stored funds login is cleared and all three fields are
                // emptied, including the repeat field that is not sent.
                accountInfo.clearFundsLogin();
				
				//清空所有的输入框
				FragmentFundsChangePwd.this.editCurrentPwd.setText("");
				FragmentFundsChangePwd.this.editNewPwd.setText("");
				FragmentFundsChangePwd.this.editRepeatPwd.setText("");

			} else {// 响应失败

				// 显示错误提示消息
				helper.handleResponse(null, context, result, true);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// The isShowing guard keeps the same dialog from being shown twice.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
}
