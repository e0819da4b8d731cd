/*
 * Binds each string-map item into a row that shows the WSETNO, WSETDATE, WAREID, WARENAME,
 * SETPRICE, SETNUM, S_FIRMID and S_FIRMNAME values plus an amount computed as SETPRICE times
 * SETNUM. getView inflates a row once, caches its views in a holder stored as the row's tag, and
 * reuses that holder when the view is recycled. The item's map is set as the tag of the row
 * layout, the details view and both buttons. Each of these four listeners reads that tag on click
 * and posts it to the adapter's handler under its own code: 10021, 10010, 10018 or 10012.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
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
 *          待收票合同列表
 * 
 */
public final class InvoiceContractAdapter<T> extends ItemListAdapter<T> {

	/**
	 * Package-private so the click listeners can post messages to it; they read it at click time,
	 * so it must be non-null before any row is clicked.
	 */
	Handler	handler;

	public InvoiceContractAdapter(Context context, ArrayList<T> list, Handler handler) {

		super(context, list);

		this.handler = handler;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InvoiceContractViewHolder holder = null;

		if (convertView == null) {

			holder = new InvoiceContractViewHolder();

			// The context is cast to Activity to reach its inflater, so the adapter must be built
			// with an Activity context, or the first bind throws ClassCastException. With a null
			// root, the layout root's own layout attributes are not applied.
			convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.buy_contract_for_get_invoice, null);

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

			holder.confirmInvoiceButton = (Button) convertView.findViewById(R.id.btn_buy_confirm_pay);

			holder.refuseInvoiceButton = (Button) convertView.findViewById(R.id.btn_buy_refuse_pay);

			// The holder is stored as the row's tag, so a recycled view skips every findViewById
			// lookup and must be a view that this method inflated.
			convertView.setTag(holder);
		} else {

			holder = (InvoiceContractViewHolder) convertView.getTag();

		}

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);

		// Only a non-null item is bound; a null one leaves the view showing whatever it held
		// before.
		if (map != null) {

			// All texts are cleared first because a recycled row still shows the previous item's
			// values. Each field below is then filled only when MapUtils.hasNonEmptyValueText
			// accepts its key, and otherwise stays blank.
			holder.setNo.setText("");
			holder.wsetDate.setText("");
			holder.wareId.setText("");
			holder.wareName.setText("");
			holder.setPrice.setText("");
			holder.setNum.setText("");
			holder.setMoney.setText("");
			holder.firmId.setText("");
			holder.firmName.setText("");

			if (MapUtils.hasNonEmptyValueText(map, "WSETNO")) {

				holder.setNo.setText(map.get("WSETNO"));
			}

			holder.detailsLayout.setTag(map);

			// A fresh listener is created on each bind but holds only the adapter; the row data
			// travels through the tag set just above.
			holder.detailsLayout.setOnClickListener(new InvoiceAdapterRowClickListener(this));

			if (MapUtils.hasNonEmptyValueText(map, "WSETDATE")) {

				holder.wsetDate.setText(map.get("WSETDATE"));
			}

			if (MapUtils.hasNonEmptyValueText(map, "WAREID")) {

				holder.wareId.setText(map.get("WAREID"));
			}

			if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {

				holder.wareName.setText(map.get("WARENAME"));
			}

			if (MapUtils.hasNonEmptyValueText(map, "SETPRICE")) {

				holder.setPrice.setText(map.get("SETPRICE"));
			}

			if (MapUtils.hasNonEmptyValueText(map, "SETNUM")) {

				// Unlike SETPRICE, which is shown as stored, SETNUM goes through
				// NumberFormatUtils.formatWithZeroPlaceholder with argument 2.
				holder.setNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(map.get("SETNUM"), 2));
			}

			// The amount is derived, not read from the map: both texts are parsed to double and
			// multiplied by DecimalMath. For example, SETPRICE "12.5" and SETNUM "4" give a
			// product of 50, which is then formatted with argument 2. If either key is missing,
			// the amount stays blank.
			if (MapUtils.hasNonEmptyValueText(map, "SETPRICE") && MapUtils.hasNonEmptyValueText(map, "SETNUM")) {

				String setMoney = DecimalMath.multiplyToPlainString(NumberFormatUtils.parseDoubleOrZero(map.get("SETPRICE")), NumberFormatUtils.parseDoubleOrZero(map.get("SETNUM")));

				holder.setMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(setMoney, 2));
			}

			if (MapUtils.hasNonEmptyValueText(map, "S_FIRMID")) {

				holder.firmId.setText(map.get("S_FIRMID"));
			}

			if (MapUtils.hasNonEmptyValueText(map, "S_FIRMNAME")) {

				holder.firmName.setText(map.get("S_FIRMNAME"));
			}

			holder.detailsView.setTag(map);

			holder.detailsView.setOnClickListener(new InvoiceAdapterDetailsClickListener(this));

			// The label and visibility are reset on every bind, so each bound row shows the
			// confirm button.
			holder.confirmInvoiceButton.setText("确认收票");

			holder.confirmInvoiceButton.setVisibility(View.VISIBLE);

			holder.confirmInvoiceButton.setTag(map);

			// Confirm and refuse carry the same map, so the handler learns which one was pressed
			// only from the message code, 10018 or 10012.
			holder.confirmInvoiceButton.setOnClickListener(new InvoiceAdapterConfirmClickListener(this));

			holder.refuseInvoiceButton.setTag(map);

			holder.refuseInvoiceButton.setOnClickListener(new InvoiceAdapterRefuseClickListener(this));
		}

		return convertView;
	}

	/**
	 * Being a static nested class, the holder keeps no reference to the adapter; one instance
	 * exists per inflated row.
	 */
	private static final class InvoiceContractViewHolder {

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

		Button			confirmInvoiceButton;

		Button			refuseInvoiceButton;
	}

}
