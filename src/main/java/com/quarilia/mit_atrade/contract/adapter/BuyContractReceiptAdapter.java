/*
 * Binds each row map of a buy-contract receipt list to a recycled row view and routes the row's
 * clicks to a Handler. getView fills the text fields from the map, derives the applied amount from
 * price times quantity, and uses SETTLEFLAG and SETSTATE to choose which action buttons show. Each
 * clickable view is tagged with its row map and given one of five listener classes; each listener
 * reads that tag and posts a message carrying the map to the handler field.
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

/*
 * 买入合同收货列表适配器，各按钮点击通过 Handler 发送消息
 * */
public final class BuyContractReceiptAdapter<T> extends ItemListAdapter<T> {
	/**
	 * Package-private so the listener classes in this package can read it when a click happens;
	 * every message they send goes here.
	 */
	Handler handler;

	/**
	 * getView casts each element to Map<String, String>, so T must be such a map.
	 */
	public BuyContractReceiptAdapter(Context context, ArrayList<T> list,
			Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row, and the ViewHolder kept in the tag lets
		// recycled rows skip findViewById. The context is cast to Activity to reach its inflater,
		// so the adapter must be built with an Activity.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.buy_contract_receipt_list_item, null);

			holder.detailsLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_contract_details);
			holder.setNoView = ((TextView) convertView
					.findViewById(R.id.tv_set_no));// 申请编号
			holder.wsetDateView = ((TextView) convertView
					.findViewById(R.id.tv_wset_date));// 申请日期
			holder.wareIdView = ((TextView) convertView
					.findViewById(R.id.tv_ware_id));// 品种代码
			holder.wareNameView = ((TextView) convertView
					.findViewById(R.id.tv_ware_name));// 品种名称
			holder.setPriceView = ((TextView) convertView
					.findViewById(R.id.tv_set_price));// 申请价格
			holder.setNumView = ((TextView) convertView
					.findViewById(R.id.tv_set_num));// 申请量
			holder.setMoneyView = ((TextView) convertView
					.findViewById(R.id.tv_set_money));// 申请金额

			holder.detailsView = ((TextView) convertView
					.findViewById(R.id.btn_details));// 展开按钮
			holder.firmIdView = ((TextView) convertView
					.findViewById(R.id.tv_s_fimrid));
			holder.firmNameView = ((TextView) convertView
					.findViewById(R.id.tv_s_firmname));

			holder.confirmReceiptButton = ((Button) convertView
					.findViewById(R.id.btn_buy_confirm_receipt));
			holder.openBlButton = ((Button) convertView
					.findViewById(R.id.btn_buy_open_bl));
			holder.refusePayButton = ((Button) convertView
					.findViewById(R.id.btn_buy_refuse_pay));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag();
		}

		// A null element skips all binding, so a recycled view keeps the previous row's content.
		Map<String, String> map = (Map<String, String>) getItem(position);

		// Every field is cleared first because the view may come from another row, and each field
		// below is set only when its key has non-empty text.
		if (null != map) {
			// 数据记载区
			holder.setNoView.setText("");
			holder.wsetDateView.setText("");
			holder.wareIdView.setText("");
			holder.wareNameView.setText("");
			holder.setPriceView.setText("");
			holder.setNumView.setText("");
			holder.firmIdView.setText("");
			holder.firmNameView.setText("");
			holder.setMoneyView.setText("");
			if (MapUtils.hasNonEmptyValueText(map, "WSETNO"))
				holder.setNoView.setText(map.get("WSETNO"));
			// 详情按钮
			holder.detailsLayout.setTag(map);
			holder.detailsLayout.setOnClickListener(new ItemClickListener(this));
			if (MapUtils.hasNonEmptyValueText(map, "WSETDATE"))
				holder.wsetDateView.setText(map.get("WSETDATE"));
			if (MapUtils.hasNonEmptyValueText(map, "WAREID"))
				holder.wareIdView.setText(map.get("WAREID"));
			if (MapUtils.hasNonEmptyValueText(map, "WARENAME"))
				holder.wareNameView.setText(map.get("WARENAME"));
			if (MapUtils.hasNonEmptyValueText(map, "SETPRICE"))
				holder.setPriceView.setText(map.get("SETPRICE"));
			// SETNUM goes through formatWithZeroPlaceholder with 2, while SETPRICE is shown as
			// received.
			if (MapUtils.hasNonEmptyValueText(map, "SETNUM"))
				holder.setNumView.setText(NumberFormatUtils
						.formatWithZeroPlaceholder(
								map.get("SETNUM"), 2));
			if (MapUtils.hasNonEmptyValueText(map, "S_FIRMID"))
				holder.firmIdView.setText(map.get("S_FIRMID"));
			if (MapUtils.hasNonEmptyValueText(map, "S_FIRMNAME"))
				holder.firmNameView.setText(map.get("S_FIRMNAME"));

			// Needs both keys. The two parsed doubles are multiplied through DecimalMath and then
			// formatted with 2; for example SETPRICE 12.5 and SETNUM 4 give 50 before formatting.
			// If either key is missing, the field stays empty from the reset.
			if (MapUtils.hasNonEmptyValueText(map, "SETPRICE")
					&& MapUtils.hasNonEmptyValueText(map, "SETNUM")) {
				// 申请金额 = 申请价格 * 申请量
				holder.setMoneyView.setText(NumberFormatUtils
						.formatWithZeroPlaceholder(DecimalMath.multiplyToPlainString(
								NumberFormatUtils.parseDoubleOrZero(map.get("SETPRICE")),
								NumberFormatUtils.parseDoubleOrZero(map.get("SETNUM"))), 2));
			}

			// 查看按钮
			holder.detailsView.setTag(map);
			holder.detailsView.setOnClickListener(new ReceiptDetailsClickListener(
					this));
			// Both buttons are hidden first so a recycled row never keeps another row's buttons.
			// SETTLEFLAG "2" shows only confirm-receipt whatever SETSTATE is; otherwise SETSTATE
			// "211" shows only the open button, "221" shows only confirm-receipt, and any other
			// state leaves both hidden.
			holder.confirmReceiptButton.setVisibility(View.GONE);
			holder.openBlButton.setVisibility(View.GONE);
			if (map.containsKey("SETTLEFLAG")
					&& "2".equals(map.get("SETTLEFLAG"))) {
				holder.confirmReceiptButton.setVisibility(View.VISIBLE);
				holder.openBlButton.setVisibility(View.GONE);
			} else {
				if (map.containsKey("SETSTATE")
						&& "211".equals(map.get("SETSTATE"))) {
					// 待提货可开DO
					holder.confirmReceiptButton.setVisibility(View.GONE);
					holder.openBlButton.setVisibility(View.VISIBLE);
				}
				if (map.containsKey("SETSTATE")
						&& "221".equals(map.get("SETSTATE"))) {
					holder.confirmReceiptButton.setVisibility(View.VISIBLE);
					holder.openBlButton.setVisibility(View.GONE);
				}
			}

			// 确认收货
			holder.confirmReceiptButton.setTag(map);
			holder.confirmReceiptButton
					.setOnClickListener(new ConfirmReceiptClickListener(this));

			// 开DO
			holder.openBlButton.setTag(map);
			holder.openBlButton.setOnClickListener(new OpenBlClickListener(this));

			// refuse 补录拒绝
			holder.refusePayButton.setTag(map);
			// The refuse button's visibility is never changed here, so it keeps what the layout
			// sets.
			holder.refusePayButton.setOnClickListener(new RefusePayClickListener(this));
		}

		return convertView;
	}

	private static final class ViewHolder {
		Button refusePayButton;
		Button openBlButton;// 开DO
		Button confirmReceiptButton;
		LinearLayout detailsLayout;
		TextView setNoView; // 申请编号
		TextView wsetDateView; // 申请日期
		TextView wareIdView; // 品种代码
		TextView wareNameView; // 品种名称
		TextView setPriceView; // 申请价格
		TextView setNumView; // 申请量
		TextView setMoneyView; // 申请金额
		TextView detailsView;
		TextView firmIdView;
		TextView firmNameView;
	}

}
