/*
 * On confirm, checks the network, shows the shared loading dialog and starts RevokeTokenTask. That
 * task calls queryMt1009 on a worker thread. Its onPostExecute, on the main thread, either queues
 * a RevokeRequestTask built by tradeRequester or undoes the waiting state.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.jq.trade.DealDataLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 撤单确认框的确定按钮：取交易令牌（MT1009）后撤销选中的委托，结果以消息10008返回页面。
 * 撤单按钮由10008的处理重新启用。
 */
final class RevokeConfirmListener implements DialogInterface.OnClickListener {
	final XsjyFragmentRevoke revokeFragment;

	RevokeConfirmListener(XsjyFragmentRevoke fragment) {
		this.revokeFragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is already dismissed at this point, so without a network the revoke button is
		// re-enabled here and nothing is sent.
		if (!TradeFormatUtils.isNetworkAvailable(revokeFragment.context)) {
			revokeFragment.revokeButton.setEnabled(true);
			revokeFragment.showToast(R.string.network_except);
			return;
		}
		LoadingDialog.setTitleText("操作已经提交");
		LoadingDialog.setMessage("请稍候……");
		revokeFragment.loadingDialog.show();
		// AsyncTask runs doInBackground off the main thread and onPostExecute on it. This keeps
		// the token request off the UI thread while the fragment is touched only from the main
		// thread.
		new RevokeTokenTask().execute();
	}

	private final class RevokeTokenTask extends AsyncTask<Object, Object, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(Object... params) {
			// An exception leaves an empty map, which onPostExecute reports as a network error.
			Map<String, Object> map = new HashMap<String, Object>();
			try {
				map = new CommonAdapter().queryMt1009();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, Object> map) {
			// A null result, or one without "TOKEN", falls through to the error branch.
			if (map != null && map.containsKey("TOKEN")) {
				// The keys are copied, so a selection change while the request runs does not
				// alter what is revoked.
				DealDataLoader.executor.execute(revokeFragment.tradeRequester.new RevokeRequestTask(
						map.get("TOKEN").toString(), new HashSet<String>(revokeFragment.selectedKeys)));
			} else {
				// Only this branch hides the loading dialog. On success the dialog stays shown
				// while RevokeRequestTask runs.
				revokeFragment.loadingDialog.dismiss();
				revokeFragment.revokeButton.setEnabled(true);
				revokeFragment.showToast("网络错误！");
			}
		}
	}
}
