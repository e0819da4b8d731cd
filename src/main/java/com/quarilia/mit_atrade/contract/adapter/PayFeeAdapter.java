/*
 * Binds string-map items into two-text rows: the FUNDFIELDNAME value followed by a full-width
 * colon, and the INOUTMONEY value as stored. Each row is inflated once with the Activity's
 * inflater, and its two TextViews are cached in a holder kept as the row's tag.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 *        <b>功能描述：</b><br>
 *          支付的手续费
 * 
 */
public final class PayFeeAdapter<T> extends ItemListAdapter<T> {

	/**
	 * Typed as Activity so that getLayoutInflater is reachable without a cast.
	 */
	private Activity	activity;

	public PayFeeAdapter(Activity context, ArrayList<T> list) {

		super(context, list);

		this.activity = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PayFeeViewHolder holder = null;

		if (convertView == null) {

			holder = new PayFeeViewHolder();

			convertView = this.activity.getLayoutInflater().inflate(R.layout.buy_contract_pay_fee_list_item, null);

			holder.fundFieldName = (TextView) convertView.findViewById(R.id.tv_fund_field_name);

			holder.inoutMoney = (TextView) convertView.findViewById(R.id.tv_inout_money);

			convertView.setTag(holder);
		} else {

			holder = (PayFeeViewHolder) convertView.getTag();

		}

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);

		// Both texts are blanked before the null check, so a recycled row never keeps the previous
		// item's values, even when the new item is null.
		holder.fundFieldName.setText("");

		holder.inoutMoney.setText("");

		if (map != null) {

			if (MapUtils.hasNonEmptyValueText(map, "FUNDFIELDNAME")) {

				holder.fundFieldName.setText(map.get("FUNDFIELDNAME") + "：");
			}

			if (MapUtils.hasNonEmptyValueText(map, "INOUTMONEY")) {

				holder.inoutMoney.setText(map.get("INOUTMONEY"));
			}
		}

		return convertView;
	}

	private final class PayFeeViewHolder {

		TextView	fundFieldName;

		TextView	inoutMoney;
	}

}
