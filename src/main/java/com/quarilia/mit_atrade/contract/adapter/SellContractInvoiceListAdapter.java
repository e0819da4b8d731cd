/*
 * Binds each string map in the item list to an invoice row showing contract, ware and buyer fields
 * plus a computed amount. getView inflates the row once, keeps its views in an InvoiceListHolder
 * stored as the row's tag, blanks the text fields, then fills those whose keys hold non-empty
 * text. The amount is price times quantity, shifted by PRICE_DIFF when a difference direction is
 * given. The details block, the details view and two buttons carry the row map as tag and get
 * listeners that send it to handler under their own message codes.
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
 * 卖方合同发票列表适配器
 * 
 */
public final class SellContractInvoiceListAdapter<T> extends ItemListAdapter<T> {

	/**
	 * Read at click time by the four Invoice listener classes through their owner reference;
	 * assigned once in the constructor.
	 */
	Handler handler;

	public SellContractInvoiceListAdapter(Context context,
			ArrayList<T> items, Handler handler) {
		super(context, items);
		this.handler = handler;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceListHolder holder = null;
		if (convertView == null) {
			holder = new InvoiceListHolder();
			// The adapter's context must be an Activity or this cast throws ClassCastException.
			LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			// Inflated with a null root, so the row root's layout_ attributes from XML are
			// ignored; the InflateParams annotation silences the matching lint warning.
			convertView = layoutInflater.inflate(
					R.layout.sell_contract_o_invoice_list_item, null);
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
			holder = (InvoiceListHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);
		if (map != null) {
			// All nine display text views are blanked first, because the checks below only write
			// when a key has non-empty text and a reused row would otherwise keep the previous
			// row's values.
			holder.tvSetNo.setText("");
			holder.tvWsetDate.setText("");
			holder.tvWareId.setText("");
			holder.tvWareName.setText("");
			holder.tvSetPrice.setText("");
			holder.tvSetNum.setText("");
			holder.tvBFirmId.setText("");
			holder.tvBFirmName.setText("");
			holder.tvSetMoney.setText("");
			if (MapUtils.hasNonEmptyValueText(map, "WSETNO")) {
				holder.tvSetNo.setText(map.get("WSETNO"));
			}
			// The whole details block is tagged and clickable; InvoiceRowClickListener sends code
			// 10021, the same code the Contract and PayList row listeners use.
			holder.layoutContractDetails.setTag(map);
			holder.layoutContractDetails
					.setOnClickListener(new InvoiceRowClickListener(this));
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
			if (MapUtils.hasNonEmptyValueText(map, "B_FIRMID")) {
				holder.tvBFirmId.setText(map.get("B_FIRMID"));
			}
			if (MapUtils.hasNonEmptyValueText(map, "B_FIRMNAME")) {
				holder.tvBFirmName.setText(map.get("B_FIRMNAME"));
			}
			// 有价差时金额按价差方向加减
			if (MapUtils.hasNonEmptyValueText(map, "DIFF_BUYORSAL")
					&& !"".equals(map.get("DIFF_BUYORSAL"))) {
				// The product is built as a plain decimal string by DecimalMath and parsed back to
				// a double for the add or subtract below.
				String contractTotalAount = DecimalMath.multiplyToPlainString(
						NumberFormatUtils.parseDoubleOrZero(map.get("SETPRICE")),
						NumberFormatUtils.parseDoubleOrZero(map.get("SETNUM")));
				// For direction "1", PRICE_DIFF is added; for "2", it is subtracted. Price 10,
				// quantity 3 and diff 5 give 35 or 25. Any other direction value leaves the amount
				// text empty.
				if ("1".equals(map.get("DIFF_BUYORSAL"))) {
					holder.tvSetMoney.setText(String.valueOf(
							NumberFormatUtils
									.formatWithZeroPlaceholder(
											String.valueOf(DecimalMath.add(
													NumberFormatUtils.parseDoubleOrZero(contractTotalAount),
													NumberFormatUtils.parseDoubleOrZero(map.get("PRICE_DIFF")))), 2)));
				} else if ("2".equals(map.get("DIFF_BUYORSAL"))) {
					holder.tvSetMoney.setText(String.valueOf(NumberFormatUtils
							.formatWithZeroPlaceholder(String.valueOf(
									DecimalMath.subtract(
											NumberFormatUtils
													.parseDoubleOrZero(contractTotalAount),
											NumberFormatUtils
													.parseDoubleOrZero(map.get("PRICE_DIFF")))), 2)));
				}
			} else if (MapUtils.hasNonEmptyValueText(map, "SETPRICE")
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
			// InvoiceDetailsClickListener sends code 10010, which PayListDetailsClickListener also
			// sends.
			holder.btnDetails.setTag(map);
			holder.btnDetails
					.setOnClickListener(new InvoiceDetailsClickListener(this));
			// The confirm button ends up visible only when SETSTATE is "241"; when the map lacks
			// SETSTATE its visibility is left untouched in this bind.
			if (map.containsKey("SETSTATE")) {
				holder.btnConfirmPay.setVisibility(Button.GONE);
				if ("241".equals(map.get("SETSTATE"))) {
					holder.btnConfirmPay.setVisibility(Button.VISIBLE);
				} else {
					holder.btnConfirmPay.setVisibility(Button.GONE);
				}
			}
			holder.btnConfirmPay.setTag(map);
			holder.btnConfirmPay
					.setOnClickListener(new InvoiceConfirmClickListener(this));
			// The refuse button's visibility is never changed here; its listener sends code 10012,
			// shared with PayListRefuseClickListener.
			holder.btnRefusePay.setTag(map);
			holder.btnRefusePay
					.setOnClickListener(new InvoiceRefuseClickListener(this));
		}
		return convertView;
	}

	private static final class InvoiceListHolder {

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
