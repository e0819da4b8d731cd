/*
 * Counts down to a listing's start time on its buy/sell button, showing the time left every second
 * and then restoring the button's normal look. onFinish repeats the STATUS, BUYORSAL and FIRMID
 * styling that AdapterGpMarket.getView gives rows without a countdown. It also attaches a
 * StatusClickListener that sends the same message as BuyOrSalClickListener. The adapter cancels
 * the timer when the row's view is bound again, so a rebound row gets no further callbacks from
 * it.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.os.CountDownTimer;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.time.TimeUtil;
import com.quarilia.mit_atrade.gp.R;

import java.util.Map;

/**
 * 挂牌按钮倒计时
 */
final class ButtonCountDownTimer extends CountDownTimer {

	/**
	 * Adapter that started the timer; its context supplies colours and its handler receives the
	 * clicks.
	 */
	final AdapterGpMarket activity;
	final AdapterGpMarket.ViewHolder holder;
	final Map map;

	ButtonCountDownTimer(AdapterGpMarket activity, long millisInFuture, AdapterGpMarket.ViewHolder holder, Map map) {
		// Ticks every 1000 ms, so onTick runs about once a second with the milliseconds still
		// remaining.
		super(millisInFuture, 1000);
		this.activity = activity;
		this.holder = holder;
		this.map = map;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The formatted time left replaces the buy/sell label while the button stays disabled.
		holder.tvBuyOrSal.setText(TimeUtil.formatDuration(millisUntilFinished));
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		// Enabled first; the FIRMID check at the end can disable it again for the account's own
		// firm.
		holder.tvBuyOrSal.setEnabled(true);
		if (map.containsKey("STATUS")) {
			if ("C".equals(map.get("STATUS")) || "D".equals(map.get("STATUS"))) {
				holder.layoutBuyOrSal.setBackgroundResource(R.drawable.bg_btn_market_gray);
				holder.tvBuyOrSal.setTextColor(activity.context.getResources().getColor(R.color.normal_light));
				holder.tvWareCate.setTextColor(activity.context.getResources().getColor(R.color.normal_light));

				if (map.containsKey("BUYORSAL")) {
					if ("S".equals(map.get("BUYORSAL"))) {
						holder.tvBuyOrSal.setText("买入");
					} else {
						holder.tvBuyOrSal.setText("卖出");
					}
				} else {
					holder.tvBuyOrSal.setText("卖出");
				}
			} else {
				holder.tvBuyOrSal.setTextColor(activity.context.getResources().getColor(R.color.white));
				holder.tvWareCate.setTextColor(activity.context.getResources().getColor(R.color.white));

				if (map.containsKey("BUYORSAL")) {
					if ("S".equals(map.get("BUYORSAL"))) {
						holder.layoutBuyOrSal.setBackgroundResource(R.drawable.bg_btn_market_red);
						holder.tvBuyOrSal.setText("买入");
					} else {
						holder.layoutBuyOrSal.setBackgroundResource(R.drawable.bg_btn_market_blue);
						holder.tvBuyOrSal.setText("卖出");
					}
				} else {
					holder.layoutBuyOrSal.setBackgroundResource(R.drawable.bg_btn_market_blue);
					holder.tvBuyOrSal.setText("卖出");
				}
			}
		}

		holder.tvBuyOrSal.setTag(map);
		// From here on the button behaves like one styled directly in getView, sending message
		// 10002 for STATUS A or B.
		holder.tvBuyOrSal.setOnClickListener(new StatusClickListener(this));

		if (map.containsKey("FIRMID")) {
			String firmId = (String) map.get("FIRMID");
			if (firmId.equals(ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId())) {
				holder.tvBuyOrSal.setEnabled(false);
				holder.layoutBuyOrSal.setBackgroundResource(R.drawable.bg_btn_market_gray);
			} else {
				holder.tvBuyOrSal.setEnabled(true);
			}
		} else {
			holder.tvBuyOrSal.setEnabled(true);
		}
	}

}
