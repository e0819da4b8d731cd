/*
 * Handles the price dialog buttons for FragSellContractApply. Any button other than the positive
 * one just closes the dialog. The positive button checks the typed price, shows the progress
 * dialog and starts ChangePriceTask with the row's WSETNO and the typed text.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

import java.util.Map;

/* 对话框确认点击监听 */
 final class SellContractPriceConfirmListener implements DialogInterface.OnClickListener {
	 final FragSellContractApply sellApply;
	 final EditText priceInput;
	 final Map       selectedMap;
	 SellContractPriceConfirmListener(FragSellContractApply sellApply, EditText priceInput,Map   selectedMap) {
			super();
			this.sellApply    = sellApply;
			this.priceInput   = priceInput;
			this.selectedMap  = selectedMap;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			dialog.dismiss();
		} else {
			// A non-numeric price shows a toast and returns before dismiss, so neither the
			// progress dialog nor the request starts.
			if (!NumberFormatUtils.isNumeric(priceInput.getText().toString())) {
				sellApply.showToast("输入价格错误！");
				return;
			} 
			
			// The progress dialog is shown before the task is started, so it is already visible
			// while the request runs.
			sellApply.progressDialog.setTitle("操作已经提交");
			sellApply.progressDialog.setMessage("请稍候……");
			sellApply.progressDialog.show();
			sellApply.new ChangePriceTask().execute(new String[]{(String) selectedMap.get("WSETNO"),priceInput.getText().toString()});//提交数据请求
			dialog.dismiss();
				
		}
	}
}
