/*
 * Binds rows of a time-sharing list, each a map with PRICE, NAME and QTY entries, to a
 * three-column layout, and colors each price against a current price supplied through setPrice.
 * getView inflates a row once, caches its three TextViews in a ViewHolder stored as the view's
 * tag, and reuses them when a row is recycled. Colors are chosen only when a row is bound, so rows
 * already on screen change color only when they are bound again.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分时列表的Adapter
 *
 */
public class TimeSharingKlineAdapter extends ItemListAdapter<Map<String, Object>> {
	private static final String TAG = AppLog.makeTag(TimeSharingKlineAdapter.class);
	private double price;// 分时图实时价格

	// 初始化数据
	public TimeSharingKlineAdapter(Activity context,
			ArrayList<Map<String, Object>> items) {
		super(context, items);
	}

	/**
	 * 设置用于比较各行价格颜色的现价
	 * 
	 * @param price
	 *            现价
	 */
	public final void setPrice(String price) {
		// Stored as a double. While it stays 0, which is the field's initial value, getView paints
		// every price white.
		this.price = NumberFormatUtils.parseDoubleSafe(price);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.timesharingkline_list_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.txtPrice);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.txtAmount);
			// The minimum height is fixed by the orientation at inflation time, so a recycled view
			// keeps the height it was inflated with.
			if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 为横屏
				holder.nameView.setMinimumHeight((int) this.context
						.getResources().getDimension(R.dimen.hitemheight));
			} else {
				holder.nameView.setMinimumHeight((int) this.context
						.getResources().getDimension(R.dimen.itemheight));
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			if (items != null) {
				if (items.size() > 0) {
					if (items.get(position).containsKey("PRICE")
							&& items.get(position).get("PRICE") != null) {
						// A current price of 0, or a row price whose text contains '-', skips the
						// comparison and uses white.
						if (this.price == 0
								|| items.get(position).get("PRICE").toString()
										.contains("-")) {
							holder.priceView
									.setTextColor(TradeFormatUtils.COLOR_WHITE);
						} else {
							double tempPrice = NumberFormatUtils
									.parseDoubleSafe(items.get(position)
											.get("PRICE").toString());
							// A row below the current price is green, a row above it is red, and
							// an equal row is white. For example, a current price of 10.50 against
							// a row of 10.30 gives green.
							if (this.price > tempPrice) {
								holder.priceView
										.setTextColor(TradeFormatUtils.COLOR_GREEN);
							} else if (this.price < tempPrice) {
								holder.priceView
										.setTextColor(TradeFormatUtils.COLOR_RED);
							} else {
								holder.priceView
										.setTextColor(TradeFormatUtils.COLOR_WHITE);
							}
						}
						// Short values get the lesser font and long ones the little font. PRICE
						// "12.34" (5 chars) with QTY "800" uses lesser, while PRICE "123.45" (6
						// chars) switches all three columns to little.
						if (items.get(position).get("PRICE").toString()
								.length() <= 5
								&& (items.get(position).get("QTY") == null
										|| items.get(position).get("QTY").toString()
												.length() <= 5)) {
							holder.nameView.setTextSize(DisplayUtil
									.pxToDip(this.context.getResources()
											.getDimension(R.dimen.lesser_font_size)));
							holder.priceView.setTextSize(DisplayUtil
									.pxToDip(this.context.getResources()
											.getDimension(R.dimen.lesser_font_size)));
							holder.amountView.setTextSize(DisplayUtil
									.pxToDip(this.context.getResources()
											.getDimension(R.dimen.lesser_font_size)));
						} else {
							holder.nameView.setTextSize(DisplayUtil
									.pxToDip(this.context.getResources()
											.getDimension(R.dimen.little_font_size)));
							holder.priceView.setTextSize(DisplayUtil
									.pxToDip(this.context.getResources()
											.getDimension(R.dimen.little_font_size)));
							holder.amountView.setTextSize(DisplayUtil
									.pxToDip(this.context.getResources()
											.getDimension(R.dimen.little_font_size)));
						}
						// A row price that parses to 0 is shown as "--" instead of its text, but
						// its color was already chosen above.
						if (NumberFormatUtils.parseDoubleSafe(
								items.get(position).get("PRICE").toString())
								.doubleValue() == 0) {
							holder.priceView.setText("--");
						} else {
							holder.priceView.setText(items.get(position).get(
									"PRICE").toString());
						}
					} else {
						AppLog.log(TAG,
								"4.1、异常情况====>" + items.toString());
						holder.priceView.setText("--");
					}
					// NAME and QTY are written only when present, so a recycled row without them
					// keeps the text it last showed.
					if (items.get(position).containsKey("NAME")
							&& items.get(position).get("NAME") != null) {
						holder.nameView.setText(items.get(position).get("NAME")
								.toString());
					}
					if (items.get(position).containsKey("QTY")
							&& items.get(position).get("QTY") != null) {
						holder.amountView
								.setText(NumberFormatUtils
										.formatTrimmedWithZero(items.get(
												position).get("QTY").toString(),
												1));
					}
				}
			}
		} catch (Exception e) {
			// Any failure while binding, such as a position past the end of the list, is printed,
			// and the row is returned as far as it was filled.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the row's three TextViews so that findViewById runs only when a row is first inflated.
	 */
	static final class ViewHolder {
		TextView nameView;
		TextView priceView;
		TextView amountView;
	}
}
