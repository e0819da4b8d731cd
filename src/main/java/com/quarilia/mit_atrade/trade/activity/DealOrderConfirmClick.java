/*
 * Checks a deal typed into a popup, then starts the submit: a progress dialog, a countdown run
 * every second on the activity's executor, and the server task. The checks run in order (non-empty
 * price and quantity, the price band, then the remaining volume), and each failure shows a toast
 * and returns before the popup is dismissed, leaving it open.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

import java.util.concurrent.TimeUnit;

 class DealOrderConfirmClick implements View.OnClickListener {
    final AtyDealOrder dealOrder;
    final PopupWindow popupWindow;

    DealOrderConfirmClick(AtyDealOrder dealOrder, PopupWindow popupWindow) {
        this.dealOrder = dealOrder;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(this.dealOrder.editPrice.getText().toString().trim()) || TextUtils.isEmpty(this.dealOrder.editNum.getText().toString().trim())) {
            this.dealOrder.showToast("请输入正确的价格和数量");
            return;
        }
        // When CANCHPRICE is N, the price must lie between lowPrice and highPrice inclusive: with
        // a band of 9 to 11, 11 passes and 11.5 is rejected.
        if (this.dealOrder.orderData.containsKey("CANCHPRICE") && "N".equals(this.dealOrder.orderData.get("CANCHPRICE"))) {
            if (NumberFormatUtils.parseDoubleOrZero(this.dealOrder.editPrice.getText().toString().trim()) > NumberFormatUtils.parseDoubleOrZero(this.dealOrder.highPrice)) {
                this.dealOrder.showToast("输入价格大于最高价！");
                return;
            } else if (NumberFormatUtils.parseDoubleOrZero(this.dealOrder.editPrice.getText().toString().trim()) < NumberFormatUtils.parseDoubleOrZero(this.dealOrder.lowPrice)) {
                this.dealOrder.showToast("输入价格小于最低价！");
                return;
            }
        }
        // When ISUNITARY is N, the quantity may not exceed SURPLUSNUM: with 100 remaining, 100
        // passes and 120 is rejected.
        if (this.dealOrder.orderData.containsKey("ISUNITARY") && "N".equals(this.dealOrder.orderData.get("ISUNITARY")) && NumberFormatUtils.parseDoubleOrZero(this.dealOrder.editNum.getText().toString().trim()) > NumberFormatUtils.parseDoubleOrZero(this.dealOrder.orderData.get("SURPLUSNUM"))) {
            this.dealOrder.showToast("输入数量必须小于等于剩余挂单量！");
            return;
        }
        if (TradeFormatUtils.isNetworkAvailable(this.dealOrder)) {
            this.dealOrder.showProgressDialog();
            // Each submit gets the full five ticks before the timeout is reported.
            this.dealOrder.retryCount = 5;
            this.dealOrder.timeoutTask = new DealOrderCountdownTask(this);
            // Ticks start one second after submit; retryCount falls from 5 to -1 on the sixth
            // tick, when the countdown cancels this future.
            this.dealOrder.scheduledFuture = this.dealOrder.executor.scheduleAtFixedRate(this.dealOrder.timeoutTask, 1000, 1000, TimeUnit.MILLISECONDS);
            this.dealOrder.new ServerCheckTask().execute(new Void[0]);
        } else {
            this.dealOrder.showNetworkError();
        }
        this.popupWindow.dismiss();
    }
}
