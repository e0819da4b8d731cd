/*
 * Checks a bid typed into a popup and, if it passes, starts the submit: a progress dialog, a
 * one-second countdown timer that reports a timeout, and the server task that sends the request. A
 * failed check shows a toast and returns before the popup is dismissed, so the popup stays open
 * for correction.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;

import java.util.Timer;

 class BidOrderConfirmClick implements View.OnClickListener {
    final AtyBidOrder bidOrder;
    final PopupWindow popupWindow;

    BidOrderConfirmClick(AtyBidOrder bidOrder, PopupWindow popupWindow) {
        this.bidOrder = bidOrder;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(this.bidOrder.priceInput.getText().toString().trim()) || TextUtils.isEmpty(this.bidOrder.numInput.getText().toString().trim())) {
            ToastUtil.show(this.bidOrder, "请输入正确的价格和数量");
            return;
        }
        // The distance from the order's price must be a whole number of minPrice steps, and abs
        // lets the price sit above or below it. With an order price of 10.0 and a step of 0.5,
        // input 11.0 gives gear 2 and passes, while 10.3 gives 0.6 and is rejected.
        double diff = Math.abs(DecimalMath.subtract(NumberFormatUtils.parseDoubleOrZero(this.bidOrder.priceInput.getText().toString().trim()), NumberFormatUtils.parseDoubleOrZero(this.bidOrder.orderData.get("PRICE").toString())));
        double gear = DecimalMath.divide(diff, NumberFormatUtils.parseDoubleOrZero(this.bidOrder.minPrice));
        if (DecimalMath.subtract(gear, Math.floor(gear)) != 0.0d) {
            ToastUtil.show(this.bidOrder, "所下价格不是加（减）价幅度" + this.bidOrder.minPrice + "的整数倍!");
            return;
        }
        if (this.bidOrder.orderData.containsKey("ISUNITARY")) {
            // the result of this comparison is not used
            "N".equals(this.bidOrder.orderData.get("ISUNITARY"));
        }
        if (TradeFormatUtils.isNetworkAvailable(this.bidOrder)) {
            this.bidOrder.showProcessDialog();
            // Each submit gets the full five seconds before the timeout is reported.
            this.bidOrder.pollSeconds = 5;
            this.bidOrder.refreshTimer = new Timer();
            this.bidOrder.refreshTask = new BidOrderCountdownTask(this);
            // The first tick comes one second after submit; pollSeconds falls from 5 to -1 on the
            // sixth tick, when the countdown task stops this timer.
            this.bidOrder.refreshTimer.schedule(this.bidOrder.refreshTask, 1000, 1000);
            this.bidOrder.new ServerCheckTask().execute(new Void[0]);
        } else {
            ToastUtil.show(this.bidOrder, R.string.network_except);
        }
        this.popupWindow.dismiss();
    }
}
