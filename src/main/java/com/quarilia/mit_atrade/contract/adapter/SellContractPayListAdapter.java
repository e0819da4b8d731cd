package com.quarilia.mit_atrade.contract.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 卖方合同收款列表适配器
 * 
 */
public final class SellContractPayListAdapter<T> extends ItemListAdapter<T> {

	/**
	 * Target for the messages posted by this adapter's row and button listeners, which read this
	 * field directly; it must be set before any row is clicked.
	 */
	Handler handler;

	public SellContractPayListAdapter(Context context, ArrayList<T> items,
			Handler handler) {
		super(context, items);
		this.handler = handler;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each new row is inflated once and its child views are looked up once. The holder then
		// rides in the row's tag, so recycled rows skip findViewById.
		PayListHolder holder = null;
		if (convertView == null) {
			holder = new PayListHolder();
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			// Inflated with no parent, so layout attributes on the item's root element are not
			// applied; this is why InflateParams is suppressed.
			convertView = layoutInflater.inflate(
					R.layout.sell_contract_get_pay_list_item, null);
			holder.layoutContractDetails = (LinearLayout) convertView
					.findViewById(R.id.layout_contract_details);
			holder.tvSetNo = (TextView) convertView
					.findViewById(R.id.tv_set_no);
			holder.tvWsetDate = (TextView) convertView
					.findViewById(R.id.tv_wset_date);
			holder.tvWareId = (TextView) convertView
					.findViewById(R.id.tv_ware_id);
			holder.tvWareName = (TextView) convertView
					.findViewById(R.id.tv_ware_name);
			holder.tvSetPrice = (TextView) convertView
					.findViewById(R.id.tv_set_price);
			holder.tvSetNum = (TextView) convertView
					.findViewById(R.id.tv_set_num);
			holder.tvSetMoney = (TextView) convertView
					.findViewById(R.id.tv_set_money);
			holder.btnDetails = (TextView) convertView
					.findViewById(R.id.btn_details);
			holder.tvBFirmId = (TextView) convertView
					.findViewById(R.id.tv_b_fimrid);
			holder.tvBFirmName = (TextView) convertView
					.findViewById(R.id.tv_b_firmname);
			holder.btnConfirmPay = (Button) convertView
					.findViewById(R.id.btn_buy_confirm_pay);
			holder.btnRefusePay = (Button) convertView
					.findViewById(R.id.btn_buy_refuse_pay);
			convertView.setTag(holder);
		} else {
			holder = (PayListHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);
		if (map != null) {
			holder.tvSetNo.setText("");
			holder.tvWsetDate.setText("");
			holder.tvWareId.setText("");
			holder.tvWareName.setText("");
			holder.tvSetPrice.setText("");
			holder.tvSetNum.setText("");
			holder.tvSetMoney.setText("");
			holder.tvBFirmId.setText("");
			holder.tvBFirmName.setText("");
			if (MapUtils.hasNonEmptyValueText(map, "WSETNO")) {
				holder.tvSetNo.setText(map.get("WSETNO"));
			}
			// The whole row map is stored as the tag, so the listener forwards the data and needs
			// no position.
			holder.layoutContractDetails.setTag(map);
			holder.layoutContractDetails
					.setOnClickListener(new PayListRowClickListener(this));
			if (MapUtils.hasNonEmptyValueText(map, "WSETDATE")) {
				holder.tvWsetDate.setText(map.get("WSETDATE"));
			}
			if (MapUtils.hasNonEmptyValueText(map, "WAREID")) {
				holder.tvWareId.setText(map.get("WAREID"));
			}
			if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
				holder.tvWareName.setText(map.get("WARENAME"));
			}
			if (MapUtils.hasNonEmptyValueText(map, "SETPRICE")) {
				holder.tvSetPrice.setText(map.get("SETPRICE"));
			}
			if (MapUtils.hasNonEmptyValueText(map, "SETNUM")) {
				holder.tvSetNum.setText(NumberFormatUtils
						.formatWithZeroPlaceholder(map.get("SETNUM"), 2));
			}
			// The amount is computed here, not read from the item. For example, SETPRICE 12.5 and
			// SETNUM 4 give 50 before formatting.
			if (MapUtils.hasNonEmptyValueText(map, "SETPRICE")
					&& MapUtils.hasNonEmptyValueText(map, "SETNUM")) {
				holder.tvSetMoney.setText(NumberFormatUtils
						.formatWithZeroPlaceholder(
								DecimalMath.multiplyToPlainString(
										NumberFormatUtils
												.parseDoubleOrZero(map.get("SETPRICE")),
										NumberFormatUtils
												.parseDoubleOrZero(map.get("SETNUM"))),
								2));
			}
			if (MapUtils.hasNonEmptyValueText(map, "B_FIRMID")) {
				holder.tvBFirmId.setText(map.get("B_FIRMID"));
			}
			if (MapUtils.hasNonEmptyValueText(map, "B_FIRMNAME")) {
				holder.tvBFirmName.setText(map.get("B_FIRMNAME"));
			}
			holder.btnDetails.setTag(map);
			holder.btnDetails
					.setOnClickListener(new PayListDetailsClickListener(this));
			// The confirm button is shown only when SETSTATE equals "231". Without the key, its
			// visibility is left as the recycled row had it.
			if (map.containsKey("SETSTATE")) {
				holder.btnConfirmPay.setVisibility(Button.GONE);
				if ("231".equals(map.get("SETSTATE"))) {
					holder.btnConfirmPay.setVisibility(Button.VISIBLE);
				} else {
					holder.btnConfirmPay.setVisibility(Button.GONE);
				}
			}
			// Listeners and tags are set again on every bind, so a recycled button always acts on
			// the map currently shown.
			holder.btnConfirmPay.setTag(map);
			holder.btnConfirmPay
					.setOnClickListener(new PayListConfirmClickListener(this));
			holder.btnRefusePay.setTag(map);
			holder.btnRefusePay
					.setOnClickListener(new PayListRefuseClickListener(this));
		}
		return convertView;
	}

	private static final class PayListHolder {

		LinearLayout layoutContractDetails;
		TextView tvSetNo;
		TextView tvWsetDate;
		TextView tvWareId;
		TextView tvWareName;
		TextView tvSetPrice;
		TextView tvSetNum;
		TextView tvSetMoney;
		TextView btnDetails;
		TextView tvBFirmId;
		TextView tvBFirmName;
		Button btnConfirmPay;
		Button btnRefusePay;
	}
}
