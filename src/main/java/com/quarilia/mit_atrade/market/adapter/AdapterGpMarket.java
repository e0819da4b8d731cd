/*
 * Fills the rows of a listing market list, one string-keyed map per row. getView reuses a row's
 * ViewHolder and then takes one of two paths. If TimeUtil reports seconds still remaining until
 * today's date joined with PTIME, it starts a ButtonCountDownTimer on the buy/sell button.
 * Otherwise it styles that button at once from STATUS, BUYORSAL and FIRMID, the same styling the
 * timer applies when it finishes. Timers sit in a SparseArray keyed by the hash code of the row's
 * button view, so a reused row cancels its old countdown before it shows a new item. Clicks go as
 * messages, carrying the row's map, to the handler passed in by the caller.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.time.TimeUtil;
import com.quarilia.mit_atrade.gp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Each item must be a Map at runtime even though T is unbounded, because getView casts every item
 * to Map.
 */
public final class AdapterGpMarket<T> extends ItemListAdapter<T> {

	/**
	 * Gives today's date as yyyyMMdd; getView puts it in front of PTIME before asking TimeUtil how
	 * many seconds remain.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	private SparseArray<View> viewCache = new SparseArray<>();
	/**
	 * Running countdowns keyed by the button view's hashCode; a view reused for another position
	 * finds its previous timer here and cancels it.
	 */
	private SparseArray<CountDownTimer> timers;
	/**
	 * Receives the 10000 and 10002 messages sent by the click listeners.
	 */
	Handler handler;
	String status = "0";
	/**
	 * When false, every row's price is masked as ****元 whatever PRICE holds.
	 */
	private boolean priceVisible;

	public AdapterGpMarket(Context context, ArrayList<T> items, Handler handler) {
		super(context, items);
		this.handler = handler;
		this.timers = new SparseArray<>();
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setPriceVisible(boolean priceVisible) {
		this.priceVisible = priceVisible;
	}

	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and bound; a reused row gets back the holder stored in its
		// tag.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.gp_market_list_item, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = (Map) items.get(position);

		// Cancel any countdown still running on this button view so its ticks cannot overwrite the
		// item now being shown.
		CountDownTimer timer = timers.get(holder.tvBuyOrSal.hashCode());

		if (timer != null) {
			timer.cancel();
		}

		// Stays 0 when PTIME is absent, which sends the row straight to the static styling branch.
		long time = 0;

		if (map.containsKey("PTIME")) {

			String curSystemDate = dateFormat.format(new Date());

			// The key is today's yyyyMMdd string followed directly by PTIME; the seconds returned
			// are multiplied by 1000 because CountDownTimer works in milliseconds.
			String queryDateTime = curSystemDate + (String) map.get("PTIME");
			time = TimeUtil.secondsUntil(queryDateTime) * 1000;
		}

		// While counting down, the button stays disabled and the timer rewrites its text every
		// second; status styling and the click listener are set only later, by the timer's
		// onFinish.
		if (time > 0) {
			holder.tvBuyOrSal.setEnabled(false);
			CountDownTimer countDownTimer = new ButtonCountDownTimer(this, time, holder, map);
			timer = countDownTimer.start();
			timers.put(holder.tvBuyOrSal.hashCode(), timer);
		} else {
			if (map.containsKey("STATUS")) {
				// STATUS C or D greys the button and the time label next to it; the text reads 买入
				// for BUYORSAL S and 卖出 otherwise, including when BUYORSAL is missing.
				if ("C".equals(map.get("STATUS")) || "D".equals(map.get("STATUS"))) {
					holder.layoutBuyOrSal.setBackgroundResource(R.drawable.bg_btn_market_gray);
					holder.tvBuyOrSal.setTextColor(context.getResources().getColor(R.color.normal_light));
					holder.tvWareCate.setTextColor(context.getResources().getColor(R.color.normal_light));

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
					// Any other STATUS gets white text, with a red background for BUYORSAL S and
					// blue otherwise.
					holder.tvBuyOrSal.setTextColor(context.getResources().getColor(R.color.white));
					holder.tvWareCate.setTextColor(context.getResources().getColor(R.color.white));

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

			// The map is stored on the button for BuyOrSalClickListener, which sends a message
			// only for STATUS A or B.
			holder.tvBuyOrSal.setTag(map);
			holder.tvBuyOrSal.setOnClickListener(new BuyOrSalClickListener(this));

			// A listing whose FIRMID equals the current account's firm id is disabled and greyed,
			// replacing the colour chosen above.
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

		if (map.containsKey("WARENAME")) {
			holder.tvWareName.setText((CharSequence) map.get("WARENAME"));// 商品名称
		}

		if (map.containsKey("SETADDRESS")) {
			holder.tvSetAddress.setText((CharSequence) map.get("SETADDRESS"));// 交收地点
		}

		if (priceVisible) {
			if (map.containsKey("PRICE")) {
				if (map.containsKey("PUNIT")) {
					// The unit text is looked up with WAREID and PUNIT joined into a single key.
					holder.tvPrice.setText((String) map.get("PRICE") + ATradeApp.priceUnitMap.get((String) map.get("WAREID") + (String) map.get("PUNIT")));// 价格
				} else {
					holder.tvPrice.setText((CharSequence) map.get("PRICE"));// 价格
				}
			}
		} else {
			holder.tvPrice.setText("****元");
		}

		if (map.containsKey("CANCHPRICE")) {
			// CANCHPRICE Y marks the price as negotiable; any other value that is present marks it
			// fixed.
			if ("Y".equals(map.get("CANCHPRICE"))) {
				holder.tvIsOnePrice.setText("可议价");
			} else {
				holder.tvIsOnePrice.setText("不可议价");
			}
		}

		if (map.containsKey("SURPLUSNUM")) {
			if (map.containsKey("QUNIT")) {
				holder.tvNum.setText((String) map.get("SURPLUSNUM") + ATradeApp.quantityUnitMap.get((String) map.get("WAREID") + (String) map.get("QUNIT")));
			} else {
				holder.tvNum.setText((CharSequence) map.get("SURPLUSNUM"));// 数量
			}
		}

		// SETDATETYPE 0 shows only the end date, 1 shows start-end and 2 shows the number of days
		// after the deal. Without SETDATETYPE, the start-end range is shown when both dates exist.
		if (map.containsKey("SETDATETYPE")) {
			if ("0".equals(map.get("SETDATETYPE"))) {
				if (map.containsKey("ENDDELVDATE")) {
					holder.tvBeginEndDate.setText((CharSequence) map.get("ENDDELVDATE"));
				}
			} else if ("1".equals(map.get("SETDATETYPE"))) {
				if (map.containsKey("STARTDELVDATE") && map.containsKey("ENDDELVDATE")) {
					holder.tvBeginEndDate.setText(map.get("STARTDELVDATE") + "-" + map.get("ENDDELVDATE"));
				}
			} else if ("2".equals(map.get("SETDATETYPE"))) {
				if (map.containsKey("DELVDAYS")) {
					holder.tvBeginEndDate.setText("成交后:" + map.get("DELVDAYS") + "天");
				}
			}
		} else {
			if (map.containsKey("STARTDELVDATE") && map.containsKey("ENDDELVDATE")) {
				holder.tvBeginEndDate.setText(map.get("STARTDELVDATE") + "-" + map.get("ENDDELVDATE"));
			}
		}

		if (map.containsKey("SETMODE")) {
			if ("B".equals(map.get("SETMODE"))) {
				holder.tvContractType.setText("自主交收");
			} else if ("A".equals(map.get("SETMODE"))) {
				holder.tvContractType.setText("组织交收");
			}
		}

		// SECS is parsed as an integer. A non-zero value is shown through TimeUtil.formatSeconds
		// together with its divider; zero or a missing key hides both views.
		if (map.containsKey("SECS") && Integer.valueOf((String) map.get("SECS")) != 0) {
			holder.tvWareCate.setVisibility(View.VISIBLE);
			holder.tvWareCateDivider.setVisibility(View.VISIBLE);
			holder.tvWareCate.setText(TimeUtil.formatSeconds(Integer.valueOf((String) map.get("SECS"))));
		} else {
			holder.tvWareCateDivider.setVisibility(View.GONE);
			holder.tvWareCate.setVisibility(View.GONE);
		}

		if (map != null) {
			// The details button carries the same map and gets a new DetailClickListener on every
			// bind.
			holder.btnWareDetails.setTag(map);
			holder.btnWareDetails.setOnClickListener(new DetailClickListener(this));
		}

		return convertView;
	}

	/**
	 * Holds one row's views; ButterKnife.bind fills them through
	 * AdapterGpMarket$ViewHolder_ViewBinding.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_ware_name)
		TextView tvWareName;
		@BindView(R.id.btn_ware_details)
		Button btnWareDetails;
		@BindView(R.id.tv_set_address)
		TextView tvSetAddress;
		@BindView(R.id.tv_price)
		TextView tvPrice;
		@BindView(R.id.tv_is_one_price)
		TextView tvIsOnePrice;
		@BindView(R.id.tv_num)
		TextView tvNum;
		@BindView(R.id.tv_begin_end_date)
		TextView tvBeginEndDate;
		@BindView(R.id.tv_contract_type)
		TextView tvContractType;
		@BindView(R.id.tv_buy_or_sal)
		TextView tvBuyOrSal;
		@BindView(R.id.layout_buy_or_sal)
		LinearLayout layoutBuyOrSal;
		@BindView(R.id.tv_ware_cate)
		TextView tvWareCate;
		/**
		 * Bound as a plain View; only its visibility changes, and it always matches tvWareCate.
		 */
		@BindView(R.id.tv_ware_cate_divider)
		View tvWareCateDivider;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
