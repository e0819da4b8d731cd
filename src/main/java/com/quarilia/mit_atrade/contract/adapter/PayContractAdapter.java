/*
 * Binds each string-map item into a row that shows WSETNO, WSETDATE, WAREID, WARENAME, SETPRICE,
 * SETNUM, a SETPRICE times SETNUM amount, S_FIRMID and S_FIRMNAME, and forwards clicks to the
 * adapter's handler. A row is inflated once and its views are cached in a holder kept as the row's
 * tag. The map is set as the tag of the row layout, the details view and two action buttons. Their
 * listeners post it with codes 10021, 10010, 10011 and 10012. The SETREQSTATE value decides the
 * confirm button's label and which buttons appear.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.annotation.SuppressLint;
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
 * 
 *        <b>功能描述：</b><br>
 *          待支付合同列表
 * 
 */
public final class PayContractAdapter<T> extends ItemListAdapter<T> {

	/**
	 * The four Pay*ClickListener classes read this at click time, so it has to be non-null before
	 * any row is clicked.
	 */
	Handler	handler;

	public PayContractAdapter(Context context, ArrayList<T> list, Handler handler) {

		super(context, list);

		this.handler = handler;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PayContractViewHolder holder = null;

		if (convertView == null) {

			holder = new PayContractViewHolder();

			// LayoutInflater.from accepts any Context, so unlike the invoice adapter this one
			// needs no Activity. A null root means the layout root's layout attributes are not
			// applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.buy_contract_for_pay_list_item, null);

			holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.layout_contract_details);

			holder.setNo = (TextView) convertView.findViewById(R.id.tv_set_no);

			holder.wsetDate = (TextView) convertView.findViewById(R.id.tv_wset_date);

			holder.wareId = (TextView) convertView.findViewById(R.id.tv_ware_id);

			holder.wareName = (TextView) convertView.findViewById(R.id.tv_ware_name);

			holder.setPrice = (TextView) convertView.findViewById(R.id.tv_set_price);

			holder.setNum = (TextView) convertView.findViewById(R.id.tv_set_num);

			holder.setMoney = (TextView) convertView.findViewById(R.id.tv_set_money);

			holder.detailsView = (TextView) convertView.findViewById(R.id.btn_details);

			holder.firmId = (TextView) convertView.findViewById(R.id.tv_s_fimrid);

			holder.firmName = (TextView) convertView.findViewById(R.id.tv_s_firmname);

			holder.confirmPayButton = (Button) convertView.findViewById(R.id.btn_buy_confirm_pay);

			holder.refusePayButton = (Button) convertView.findViewById(R.id.btn_buy_refuse_pay);

			// A recycled convertView must be one inflated here, since its tag is cast back to the
			// holder on the next bind.
			convertView.setTag(holder);
		} else {

			holder = (PayContractViewHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);

		// Each field below has an else branch that blanks it, because a recycled row would
		// otherwise keep the previous item's text.
		if (map != null) {

			if (MapUtils.hasNonEmptyValueText(map, "WSETNO")) {

				holder.setNo.setText(map.get("WSETNO"));
			} else {

				holder.setNo.setText("");
			}

			holder.detailsLayout.setTag(map);

			holder.detailsLayout.setOnClickListener(new PayAdapterRowClickListener(this));

			if (MapUtils.hasNonEmptyValueText(map, "WSETDATE")) {

				holder.wsetDate.setText(map.get("WSETDATE"));
			} else {

				holder.wsetDate.setText("");
			}

			if (MapUtils.hasNonEmptyValueText(map, "WAREID")) {

				holder.wareId.setText(map.get("WAREID"));
			} else {

				holder.wareId.setText("");
			}

			if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {

				holder.wareName.setText(map.get("WARENAME"));
			} else {

				holder.wareName.setText("");
			}

			if (MapUtils.hasNonEmptyValueText(map, "SETPRICE")) {

				holder.setPrice.setText(map.get("SETPRICE"));
			} else {

				holder.setPrice.setText("");
			}

			if (MapUtils.hasNonEmptyValueText(map, "SETNUM")) {

				// SETNUM is passed through formatWithZeroPlaceholder with argument 2 rather than
				// shown as stored, as SETPRICE is.
				holder.setNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(map.get("SETNUM"), 2));
			} else {

				holder.setNum.setText("");
			}

			// The amount is derived: both texts are parsed to double and multiplied. For example,
			// SETPRICE "8" and SETNUM "2.5" yield 20, which is then formatted with argument 2. If
			// either key is missing, the amount is blank.
			if (MapUtils.hasNonEmptyValueText(map, "SETPRICE") && MapUtils.hasNonEmptyValueText(map, "SETNUM")) {

				String setMoney = DecimalMath.multiplyToPlainString(NumberFormatUtils.parseDoubleOrZero(map.get("SETPRICE")), NumberFormatUtils.parseDoubleOrZero(map.get("SETNUM")));

				holder.setMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(setMoney, 2));
			} else {

				holder.setMoney.setText("");
			}

			if (MapUtils.hasNonEmptyValueText(map, "S_FIRMID")) {

				holder.firmId.setText(map.get("S_FIRMID"));
			} else {

				holder.firmId.setText("");
			}

			if (MapUtils.hasNonEmptyValueText(map, "S_FIRMNAME")) {

				holder.firmName.setText(map.get("S_FIRMNAME"));
			} else {

				holder.firmName.setText("");
			}

			holder.detailsView.setTag(map);

			holder.detailsView.setOnClickListener(new PayAdapterDetailsClickListener(this));

			// Buttons are shown only when both the SETSTATE and SETREQSTATE keys exist, though only
			// SETREQSTATE is read. Both are hidden first, so any unmatched state or missing key ends hidden.
			holder.confirmPayButton.setVisibility(View.GONE);

			holder.refusePayButton.setVisibility(View.GONE);

			if (map.containsKey("SETSTATE") && map.containsKey("SETREQSTATE")) {				

				// Codes 202 and 102 give the same result: the confirm button labelled 支付, shown
				// together with the refuse button.
				if ("202".equals(map.get("SETREQSTATE"))) {

					holder.confirmPayButton.setText("支付");

					holder.confirmPayButton.setVisibility(View.VISIBLE);

					holder.refusePayButton.setVisibility(View.VISIBLE);

				} else if ("102".equals(map.get("SETREQSTATE"))) {

					// 支付，拒绝

					holder.confirmPayButton.setText("支付");

					holder.confirmPayButton.setVisibility(View.VISIBLE);

					holder.refusePayButton.setVisibility(View.VISIBLE);

				} else if ("201".equals(map.get("SETREQSTATE"))) {

					// For 201 only the confirm button appears, with this label; 101 below does the
					// same with a different label.
					holder.confirmPayButton.setText("确认");

					holder.confirmPayButton.setVisibility(View.VISIBLE);

					holder.refusePayButton.setVisibility(View.GONE);

				} else if ("101".equals(map.get("SETREQSTATE"))) {

					holder.confirmPayButton.setText("撤消");

					holder.confirmPayButton.setVisibility(View.VISIBLE);

					holder.refusePayButton.setVisibility(View.GONE);
				} else {

					// Any other SETREQSTATE value keeps both buttons hidden, matching the reset
					// made before this check.
					holder.confirmPayButton.setVisibility(View.GONE);
				}
			}

			// Listeners are attached even when the buttons are hidden. The confirm listener sends
			// 10011 whatever its label, so telling the labelled actions apart depends on the map
			// sent with it.
			holder.confirmPayButton.setTag(map);

			holder.confirmPayButton.setOnClickListener(new PayAdapterConfirmClickListener(this));

			holder.refusePayButton.setTag(map);

			holder.refusePayButton.setOnClickListener(new PayAdapterRefuseClickListener(this));
		}

		return convertView;
	}

	/**
	 * Being a static nested class, the holder keeps no reference to the adapter; one instance
	 * exists per inflated row.
	 */
	private static final class PayContractViewHolder {

		LinearLayout	detailsLayout;

		TextView		setNo;

		TextView		wsetDate;

		TextView		wareId;

		TextView		wareName;

		TextView		setPrice;

		TextView		setNum;

		TextView		setMoney;

		TextView		detailsView;

		TextView		firmId;

		TextView		firmName;

		Button			confirmPayButton;

		Button			refusePayButton;
	}

}
