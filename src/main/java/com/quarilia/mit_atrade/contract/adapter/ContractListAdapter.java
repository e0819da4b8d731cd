/*
 * Binds each contract row, a map of string keys to string values, into a recycled list-item view,
 * and wires four click targets that pass the row on to the caller's Handler. getView inflates the
 * layout only for a new row and caches the child views in a ViewHolder kept as the view's tag, so
 * later calls reuse them. A text field is filled only when MapUtils.hasNonEmptyValueText passes
 * for its key. The counterparty columns depend on the direction set through setDirection, and the
 * status label is picked from a numeric code. The listeners read the handler field and the map
 * stored as each clickable view's tag, so both must be in place before a click.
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
 * 合同列表数据适配器
 *
 */
public final class ContractListAdapter<T> extends ItemListAdapter<T> {

	/**
	 * Only "0" selects the S_FIRMID and S_FIRMNAME columns. Any other value, including null before
	 * setDirection is called, selects B_FIRMID and B_FIRMNAME.
	 */
	private String direction;
	/**
	 * Package-private so the click listeners in this package can reach it. They read it at click
	 * time rather than keeping their own reference.
	 */
	Handler handler;

	public ContractListAdapter(Context context, ArrayList<T> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	public final void setDirection(String direction) {
		this.direction = direction;
	}

	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The context is cast to Activity to get its inflater, so the adapter must be built
			// with an Activity or this throws ClassCastException. Passing a null parent is what
			// the InflateParams suppression covers.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.all_contract_list_item, null);

			holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.layout_contract_details);

			holder.setNo = (TextView) convertView.findViewById(R.id.tv_set_no);
			holder.wsetDate = (TextView) convertView.findViewById(R.id.tv_wset_date);
			holder.wareId = (TextView) convertView.findViewById(R.id.tv_ware_id);
			holder.wareName = (TextView) convertView.findViewById(R.id.tv_ware_name);
			holder.setPrice = (TextView) convertView.findViewById(R.id.tv_set_price);
			holder.reqState = (TextView) convertView.findViewById(R.id.tv_set_req_state);
			holder.setMoney = (TextView) convertView.findViewById(R.id.tv_set_money);
			holder.setNum = (TextView) convertView.findViewById(R.id.tv_set_num);

			holder.detailsButton = (TextView) convertView.findViewById(R.id.btn_details);

			holder.firmId = (TextView) convertView.findViewById(R.id.tv_s_fimrid);
			holder.firmName = (TextView) convertView.findViewById(R.id.tv_s_firmname);
			holder.applyButton = (Button) convertView.findViewById(R.id.btn_buy_apply);
			holder.transferButton = (Button) convertView.findViewById(R.id.btn_buy_transfer);
			// Storing the holder as the tag is what lets the else branch skip every findViewById
			// lookup on a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 数据加载
		@SuppressWarnings("unchecked")
		Map<String, String> obj = (Map<String, String>) getItem(position);
		if (null != obj) {
			if (MapUtils.hasNonEmptyValueText(obj, "WSETNO"))
				holder.setNo.setText(obj.get("WSETNO"));

			// The row listener identifies the row only through this tag, read at click time.
			// Setting the tag on every bind keeps a recycled layout pointing at its current map.
			holder.detailsLayout.setTag(obj);
			holder.detailsLayout.setOnClickListener(new RowClickListener(this));

			if (MapUtils.hasNonEmptyValueText(obj, "WSETDATE"))
				holder.wsetDate.setText(obj.get("WSETDATE"));
			if (MapUtils.hasNonEmptyValueText(obj, "WAREID"))
				holder.wareId.setText(obj.get("WAREID"));
			if (MapUtils.hasNonEmptyValueText(obj, "WARENAME"))
				holder.wareName.setText(obj.get("WARENAME"));
			if (MapUtils.hasNonEmptyValueText(obj, "SETPRICE"))
				holder.setPrice.setText(obj.get("SETPRICE"));

			if ("0".equals(direction)) {
				if (MapUtils.hasNonEmptyValueText(obj, "S_FIRMID"))
					holder.firmId.setText(obj.get("S_FIRMID"));
				if (MapUtils.hasNonEmptyValueText(obj, "S_FIRMNAME"))
					holder.firmName.setText(obj.get("S_FIRMNAME"));
			} else {
				if (MapUtils.hasNonEmptyValueText(obj, "B_FIRMID"))
					holder.firmId.setText(obj.get("B_FIRMID"));
				if (MapUtils.hasNonEmptyValueText(obj, "B_FIRMNAME"))
					holder.firmName.setText(obj.get("B_FIRMNAME"));
			}

			// Both keys must be non-empty, even though only one of them picks the label. When
			// SETSTATE is "0", the label comes from SETREQSTATE, otherwise from SETSTATE. An
			// unlisted code leaves the text empty.
			holder.reqState.setText("");
			if(MapUtils.hasNonEmptyValueText(obj, "SETSTATE") && MapUtils.hasNonEmptyValueText(obj, "SETREQSTATE")) {
				if ("0".equals(obj.get("SETSTATE"))) {
					// Example: SETSTATE "0" with SETREQSTATE "202" shows 卖方确认. SETSTATE "0" with
					// "150" falls to default and leaves the text blank. Integer.valueOf throws
					// NumberFormatException on a non-numeric code.
					switch (Integer.valueOf(obj.get("SETREQSTATE"))) {
						case 101: holder.reqState.setText("买方申请"); break;
						case 102: holder.reqState.setText("买方确认"); break;
						case 103: holder.reqState.setText("买方驳回"); break;
						case 201: holder.reqState.setText("卖方申请"); break;
						case 202: holder.reqState.setText("卖方确认"); break;
						case 203: holder.reqState.setText("卖方驳回"); break;
						default: break;
					}
				} else {
					// Here SETSTATE itself is the code. For example, "231" shows 收货确认, and "0"
					// never gets here because it took the other branch.
					switch (Integer.valueOf(obj.get("SETSTATE"))) {
						case 201: holder.reqState.setText("买方已付款"); break;
						case 211: holder.reqState.setText("卖方配货"); break;
						case 221: holder.reqState.setText("通知提货"); break;
						case 231: holder.reqState.setText("收货确认"); break;
						case 241: holder.reqState.setText("收款确认"); break;
						case 251: holder.reqState.setText("开具货款发票"); break;
						case 261: holder.reqState.setText("收票确认"); break;
						case 901: holder.reqState.setText("交收完成"); break;
						default: break;
					}
				}
			}

			// The money value is price times quantity. For SETPRICE "12.5" and SETNUM "4", the
			// parsed doubles 12.5 and 4.0 go to DecimalMath.multiplyToPlainString, and its string
			// result is passed to formatWithZeroPlaceholder with 2.
			if (MapUtils.hasNonEmptyValueText(obj, "SETPRICE") && MapUtils.hasNonEmptyValueText(obj, "SETNUM")) {
				String result = NumberFormatUtils.formatWithZeroPlaceholder(DecimalMath.multiplyToPlainString(
						NumberFormatUtils.parseDoubleOrZero(obj.get("SETPRICE")),
						NumberFormatUtils.parseDoubleOrZero(obj.get("SETNUM"))), 2);
				holder.setMoney.setText(result);
			}

			if (MapUtils.hasNonEmptyValueText(obj, "SETNUM")) {
				// The quantity is formatted from its raw string, using the same helper and
				// argument 2 as the money value.
				String result = NumberFormatUtils.formatWithZeroPlaceholder(obj.get("SETNUM"), 2);
				holder.setNum.setText(result);
			}

			holder.detailsButton.setTag(obj);
			// Every bind attaches new listener objects. They hold only the adapter, so the row is
			// known solely through the tag set just before.
			holder.detailsButton.setOnClickListener(new DetailsClickListener(this));

			// The apply button posts code 10008 and the transfer button posts 10009. The details
			// button posts 10010 and the row layout posts 10021.
			holder.applyButton.setTag(obj);
			holder.applyButton.setOnClickListener(new ApplyClickListener(this));

			holder.transferButton.setTag(obj);
			holder.transferButton.setOnClickListener(new TransferClickListener(this));
		}
		return convertView;
	}

	/**
	 * Caches a row's child views and lives as the row view's tag, so a recycled view skips the
	 * lookups.
	 */
	private static final class ViewHolder {
		LinearLayout detailsLayout;		// 详情布局
		TextView setNo;					// 交收单号
		TextView wsetDate;				// 交收日期
		TextView firmId; 				// 对方代码
		TextView firmName;				// 对方名称
		TextView wareId;				// 商品代码
		TextView wareName;				// 商品名称
		TextView setPrice;				// 单价
		TextView reqState;				// 状态
		TextView setMoney;				// 合同金额
		TextView setNum;				// 合同数量
		TextView detailsButton;			// 详情
		Button applyButton;				// 签约
		Button transferButton;			// 转协议
	}
}
