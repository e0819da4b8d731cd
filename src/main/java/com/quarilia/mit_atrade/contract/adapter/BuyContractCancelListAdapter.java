/*
 * Shows each map from the adapter's item list as one row of a cancel list. getView inflates a row
 * once and caches its eight text views and two buttons in a CancelListHolder kept as the view's
 * tag. Each text view is filled from a fixed map key, or emptied when that key lacks non-empty
 * text. Both buttons get the row map as their tag and a listener built with this adapter.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 买入撤销列表适配器
 * 
 */
public final class BuyContractCancelListAdapter<T> extends ItemListAdapter<T> {

	/**
	 * Handler given to the constructor; package-visible so that listener objects holding this
	 * adapter can reach it.
	 */
	Handler handler;

	public BuyContractCancelListAdapter(Context context, ArrayList<T> items,
			Handler handler) {
		super(context, items);
		this.handler = handler;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CancelListHolder holder;
		// convertView is reused when given; a new row is inflated only when it is null, and
		// every bind sets all fields again.
		if (convertView == null) {
			holder = new CancelListHolder();
			// The adapter's context must be an Activity here, or this cast throws
			// ClassCastException.
			LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			// With a null root, the row root's layout_ attributes from XML are ignored; the
			// InflateParams annotation silences the lint warning this call raises.
			view = layoutInflater.inflate(
					R.layout.buy_contract_for_cancel_list_item, null);
			holder.tvWsetNo = (TextView) view.findViewById(R.id.tv_wset_no);
			holder.tvWsetDate = (TextView) view.findViewById(R.id.tv_wset_date);
			holder.tvWareId = (TextView) view.findViewById(R.id.tv_ware_id);
			holder.tvWareName = (TextView) view.findViewById(R.id.tv_ware_name);
			holder.tvSetPrice = (TextView) view.findViewById(R.id.tv_set_price);
			holder.tvWsetNum = (TextView) view.findViewById(R.id.tv_wset_num);
			holder.tvSetMoney = (TextView) view.findViewById(R.id.tv_set_money);
			holder.tvSetNum = (TextView) view.findViewById(R.id.tv_set_num);
			holder.btnBuyApply = (Button) view.findViewById(R.id.btn_buy_apply);
			holder.btnBuyTransfer = (Button) view
					.findViewById(R.id.btn_buy_transfer);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CancelListHolder) view.getTag();
		}
		// Items are read as raw maps; a null item skips every text update and button wiring, and
		// the row is returned as it was.
		Map map = (Map) getItem(position);
		if (map != null) {
			// These five keys are cast straight to CharSequence, so their values must be text or
			// the cast throws ClassCastException.
			if (MapUtils.hasNonEmptyValueText(map, "WSETNO")) {
				holder.tvWsetNo.setText((CharSequence) map.get("WSETNO"));
			} else {
				holder.tvWsetNo.setText("");
			}
			if (MapUtils.hasNonEmptyValueText(map, "WSETDATE")) {
				holder.tvWsetDate.setText((CharSequence) map.get("WSETDATE"));
			} else {
				holder.tvWsetDate.setText("");
			}
			if (MapUtils.hasNonEmptyValueText(map, "WAREID")) {
				holder.tvWareId.setText((CharSequence) map.get("WAREID"));
			} else {
				holder.tvWareId.setText("");
			}
			if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
				holder.tvWareName.setText((CharSequence) map.get("WARENAME"));
			} else {
				holder.tvWareName.setText("");
			}
			if (MapUtils.hasNonEmptyValueText(map, "SETPRICE")) {
				holder.tvSetPrice.setText((CharSequence) map.get("SETPRICE"));
			} else {
				holder.tvSetPrice.setText("");
			}
			if (MapUtils.hasNonEmptyValueText(map, "WSETNUM")) {
				// WSETNUM, SETMONEY and SETNUM are cast to String and passed to
				// formatWithZeroPlaceholder with 2 as its second argument, unlike the plain text
				// columns above.
				holder.tvWsetNum.setText(NumberFormatUtils
						.formatWithZeroPlaceholder((String) map.get("WSETNUM"),
								2));
			} else {
				holder.tvWsetNum.setText("");
			}
			if (MapUtils.hasNonEmptyValueText(map, "SETMONEY")) {
				holder.tvSetMoney.setText(NumberFormatUtils
						.formatWithZeroPlaceholder(
								(String) map.get("SETMONEY"), 2));
			} else {
				holder.tvSetMoney.setText("");
			}
			if (MapUtils.hasNonEmptyValueText(map, "SETNUM")) {
				holder.tvSetNum.setText(NumberFormatUtils
						.formatWithZeroPlaceholder(
								(String) map.get("SETNUM"), 2));
			} else {
				holder.tvSetNum.setText("");
			}
			// Each bind replaces the tag and listener on both buttons, so a reused row reports the
			// map it now shows.
			holder.btnBuyApply.setTag(map);
			holder.btnBuyApply.setOnClickListener(new TagMapSendListenerA(this));
			holder.btnBuyTransfer.setTag(map);
			holder.btnBuyTransfer
					.setOnClickListener(new TagMapSendListenerB(this));
		}
		return view;
	}

	private static final class CancelListHolder {

		TextView tvWsetNo;
		TextView tvWsetDate;
		TextView tvWareId;
		TextView tvWareName;
		TextView tvSetPrice;
		TextView tvWsetNum;
		TextView tvSetMoney;
		TextView tvSetNum;
		Button btnBuyApply;
		Button btnBuyTransfer;
	}
}
