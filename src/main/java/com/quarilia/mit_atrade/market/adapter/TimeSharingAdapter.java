/*
 * Shows tick-by-tick trade rows for a chart tab, one map per row holding HQTIME, NEWPRICE and
 * NOWNUM. getView compares each price with a base price: red when above, green when below, and
 * white when equal or not numeric. It also cuts the time down to HH:mm:ss. A price that parses to
 * zero fills the whole row with placeholder dashes, and a zero quantity shows a dash in the
 * quantity column. setBasePrice changes the reference price for rows drawn afterwards.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.sort.CollectionUtil;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 走势图TAB2(分笔)适配器
 */
public final class TimeSharingAdapter extends ItemListAdapter<Map<String, String>> {

	/**
	 * Output format for the time column; Locale.CHINA is fixed so the output does not follow the
	 * device locale.
	 */
	SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
	/**
	 * Expected form of HQTIME; text in any other form fails to parse and falls back to the
	 * placeholder.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	/**
	 * Reference price that each row's NEWPRICE is compared with.
	 */
	private double basePrice;
	
	public TimeSharingAdapter(Activity context, ArrayList<Map<String, String>> list, String basePrice) {
		super(context, list);
		
		this.basePrice = NumberFormatUtils.parseDoubleSafe(basePrice);
	}
	
	/**
	 * Rows already on screen keep their old colour until they are drawn again.
	 */
	public final void setBasePrice(String basePrice) {
		this.basePrice = NumberFormatUtils.parseDoubleSafe(basePrice);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TimeSharingHolder holder;

		if (convertView == null) {
			holder = new TimeSharingHolder();

			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.timesharingkline_tab2_item, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.txtvKDetailTime);
			holder.priceText = (TextView) convertView.findViewById(R.id.txtvKDetailPri);
			holder.numText = (TextView) convertView.findViewById(R.id.txtvKDetailNum);

			// The row height depends on orientation and is read only once, when the row is
			// inflated.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				holder.timeText.setMinimumHeight((int) context.getResources().getDimension(R.dimen.mxhtemheight));//适用于在行情K线图中横向显示明细
			} else {
				holder.timeText.setMinimumHeight((int) context.getResources().getDimension(R.dimen.mxitemheight));//适用于在行情K线图中竖向显示明细
			}

			convertView.setTag(holder);
		} else {
			holder = (TimeSharingHolder) convertView.getTag();
		}

		// With an empty list nothing is written and the row view is returned unchanged.
		if (!CollectionUtil.isEmpty(items)) {
			// Example: with basePrice 10.5, NEWPRICE 10.8 shows red, 10.2 green and 10.5 white; a
			// non-numeric NEWPRICE shows white.
			if (NumberFormatUtils.isNumeric(items.get(position).get("NEWPRICE"))) {
				double newPrice = NumberFormatUtils.parseDoubleSafe(items.get(position).get("NEWPRICE"));
				if (newPrice > basePrice) {
					holder.priceText.setTextColor(TradeFormatUtils.COLOR_RED);
				} else if (newPrice < basePrice) {
					holder.priceText.setTextColor(TradeFormatUtils.COLOR_GREEN);
				} else {
					holder.priceText.setTextColor(TradeFormatUtils.COLOR_WHITE2);
				}
			} else {
				holder.priceText.setTextColor(TradeFormatUtils.COLOR_WHITE2);
			}
			// A price that parses to zero blanks the time, price and quantity columns instead of
			// showing a real trade.
			if (NumberFormatUtils.parseDoubleSafe(items.get(position).get("NEWPRICE")) == 0) {
				holder.timeText.setText("--:--:--");
				holder.priceText.setText("--");
				holder.numText.setText("--");
			} else {
				try {
					// HQTIME in "yyyy-MM-dd HH:mm:ss" is cut down to "HH:mm:ss". On a parse
					// failure the time label shows the placeholder.
					holder.timeText.setText(timeformat.format(dateTimeFormat.parse(items.get(position).get("HQTIME"))));
				} catch (ParseException e) {
					e.printStackTrace();
					holder.timeText.setText("--:--:--");
				}
				holder.priceText.setText(items.get(position).get("NEWPRICE"));// 现价
				holder.numText.setText(items.get(position).get("NOWNUM"));// 数量
			}
			// The quantity is set again after the branch above, so a zero NOWNUM shows -- even
			// when the price is valid, and a non-zero NOWNUM replaces the -- written for a zero
			// price.
			if (NumberFormatUtils.parseDoubleSafe(items.get(position).get("NOWNUM")) == 0) {
				holder.numText.setText("--");
			} else {
				holder.numText.setText(items.get(position).get("NOWNUM"));// 数量
			}
		}

		return convertView;
	}

	/**
	 * Keeps a row's three TextViews in the view's tag so reused rows skip findViewById.
	 */
	private final class TimeSharingHolder {

		public TextView timeText;
		public TextView priceText;
		public TextView numText;
	}
}
