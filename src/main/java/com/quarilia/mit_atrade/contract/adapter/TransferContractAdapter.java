/*
 * Binds each Map to a row of the transfer-contract layout through a recycled view holder, and uses
 * the request state SETREQSTATE together with the viewer's direction to choose the status label,
 * the initiating firm name and which action buttons show. AGT_BUYORSAL separately picks the firm
 * name for feiyueView. Every bind tags the details, apply, cancel and transfer buttons with the
 * item and attaches listeners that post messages 10010, 10008, 10022 and 10009 to the shared
 * handler. Set the direction before rows are drawn, since setting it does not redraw.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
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
 * 转让合约列表
 */
public final class TransferContractAdapter<T> extends ItemListAdapter<T> {
	/**
	 * Package-visible so the four transfer listeners in this package can post through it when a
	 * button is tapped.
	 */
	Handler handler;
	
	/**
	 * Compared with "1" for the seller's view and "0" for the buyer's view; null matches neither,
	 * which hides apply in every state but counts as not the seller when deciding cancel for state
	 * 101.
	 */
	private String direction;
	
	/**
	 * 转让合约列表
	 * @param context
	 * @param itemList
	 * @param handler
	 */
	public TransferContractAdapter(Context context, ArrayList<T> itemList, Handler handler) {
		super(context, itemList);
		this.handler = handler;
	}

	/**
	 * 0买1卖
	 * @param direction
	 */
	public final void setDirection(String direction) {
		// Only stores the value; button visibility on rows already shown changes only when getView
		// runs for them again.
		this.direction = direction;
	}

	@Override
	@SuppressLint("InflateParams")
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity, items must be Maps, and values must be Strings. Fields
		// other than the state label whose keys are empty keep a recycled row's earlier text.
		TransferViewHolder holder = null;
		// Inflated only when no row is recycled; the holder goes into the row's tag so later binds
		// skip findViewById.
		if(null == convertView) {
			holder = new TransferViewHolder();
			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.transfer_contract_list_item, null);
			holder.setNoView = (TextView) convertView.findViewById(R.id.tv_set_no);
			holder.wsetDateView = (TextView) convertView.findViewById(R.id.tv_wset_date);
			holder.wareIdView = (TextView) convertView.findViewById(R.id.tv_ware_id);
			holder.wareNameView = (TextView) convertView.findViewById(R.id.tv_ware_name);
			holder.setPriceView = (TextView) convertView.findViewById(R.id.tv_set_price);
			holder.setReqStateView = (TextView) convertView.findViewById(R.id.tv_set_req_state);
			holder.setMoneyView = (TextView) convertView.findViewById(R.id.tv_set_money);
			holder.setNumView = (TextView) convertView.findViewById(R.id.tv_set_num);
			holder.feiyueView = (TextView) convertView.findViewById(R.id.tv_feiyue);
			holder.faqiView = (TextView) convertView.findViewById(R.id.tv_faqi);
			holder.detailsButton = (TextView) convertView.findViewById(R.id.btn_details);
			holder.buyApplyButton = (Button) convertView.findViewById(R.id.btn_buy_apply);
			holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
			holder.buyTransferButton = (Button) convertView.findViewById(R.id.btn_buy_transfer);
			convertView.setTag(holder);
		}else {
			holder = (TransferViewHolder) convertView.getTag();
		}
		// A null item skips every step, so a recycled row keeps the last item's text, button
		// visibility and tags.
		Map item = (Map) this.getItem(position);
		if(null != item) {
			if(MapUtils.hasNonEmptyValueText(item, "WSETNO")) {
				holder.setNoView.setText((CharSequence) item.get("WSETNO"));
			}
			if(MapUtils.hasNonEmptyValueText(item, "WSETDATE")) {
				holder.wsetDateView.setText((CharSequence) item.get("WSETDATE"));
			}
			if(MapUtils.hasNonEmptyValueText(item, "WAREID")) {
				holder.wareIdView.setText((CharSequence) item.get("WAREID"));
			}
			if(MapUtils.hasNonEmptyValueText(item, "WARENAME")) {
				holder.wareNameView.setText((CharSequence) item.get("WARENAME"));
			}
			if(MapUtils.hasNonEmptyValueText(item, "SETPRICE")) {
				holder.setPriceView.setText((CharSequence) item.get("SETPRICE"));
			}
			// Example: AGT_BUYORSAL "1" shows B_FIRMNAME, "2" shows S_FIRMNAME, and any other
			// non-empty code shows "--". When the chosen firm-name key is empty, feiyueView keeps
			// its old text.
			if(MapUtils.hasNonEmptyValueText(item, "AGT_BUYORSAL")) {
				if("1".equals(item.get("AGT_BUYORSAL"))) {//AGT_BUYORSAL=[1:买方]
					if(MapUtils.hasNonEmptyValueText(item, "B_FIRMNAME")) {
						holder.feiyueView.setText((CharSequence) item.get("B_FIRMNAME"));
					}
				}else if("2".equals(item.get("AGT_BUYORSAL"))) {//AGT_BUYORSAL=[2:卖方]
					if(MapUtils.hasNonEmptyValueText(item, "S_FIRMNAME")) {
						holder.feiyueView.setText((CharSequence) item.get("S_FIRMNAME"));
					}
				}else {
					holder.feiyueView.setText("--");
				}
			}

			// The state text is cleared first. Apply is hidden first and re-shown only for 101 with
			// direction "1" or 201 with direction "0". Other codes such as 103 or 203 keep it hidden
			// and leave the state text empty. An empty state leaves apply untouched.
			holder.setReqStateView.setText("");
			// faqiView gets B_FIRMNAME for 101 and 202 and S_FIRMNAME for 102 and 201; any other
			// state leaves faqiView unchanged.
			if(MapUtils.hasNonEmptyValueText(item, "SETREQSTATE")) {
				holder.buyApplyButton.setVisibility(View.GONE);
				if("101".equals(item.get("SETREQSTATE"))) {
					if(MapUtils.hasNonEmptyValueText(item, "B_FIRMNAME")) {
						holder.faqiView.setText((CharSequence) item.get("B_FIRMNAME"));
					}
					if (null != direction && "1".equals(direction)) {//当前是卖家视角,且SETREQSTATE=101
						holder.buyApplyButton.setVisibility(View.VISIBLE);
					}
					holder.setReqStateView.setText("未确认");
				}else if("102".equals(item.get("SETREQSTATE"))) {
					if(MapUtils.hasNonEmptyValueText(item, "S_FIRMNAME")) {
						holder.faqiView.setText((CharSequence) item.get("S_FIRMNAME"));
					}
					holder.setReqStateView.setText("已确认");
				}else if("201".equals(item.get("SETREQSTATE"))) {
					if(MapUtils.hasNonEmptyValueText(item, "S_FIRMNAME")) {
						holder.faqiView.setText((CharSequence) item.get("S_FIRMNAME"));
					}
					holder.setReqStateView.setText("未确认");
					if (null != direction && "0".equals(direction)) {//当前是买家视角,且SETREQSTATE=201
						holder.buyApplyButton.setVisibility(View.VISIBLE);
					}
				}else if("202".equals(item.get("SETREQSTATE"))) {
					if(MapUtils.hasNonEmptyValueText(item, "B_FIRMNAME")) {
						holder.faqiView.setText((CharSequence) item.get("B_FIRMNAME"));
					}
					holder.setReqStateView.setText("已确认");
				}
			}
			// 撤单按钮:101且非卖家视角,或201且卖家视角时显示
			boolean showCancelButton = false;
			if ("101".equals(item.get("SETREQSTATE"))) {
				// 0买1卖
				if (null != direction && "1".equals(direction)) {
					showCancelButton = false;
				} else {
					showCancelButton = true;
				}
			} else if ("103".equals(item.get("SETREQSTATE")) || "102".equals(item.get("SETREQSTATE"))
					|| "202".equals(item.get("SETREQSTATE")) || "203".equals(item.get("SETREQSTATE"))) {
				showCancelButton = false;
			} else if ("201".equals(item.get("SETREQSTATE"))) {
				// 0买1卖
				if (null != direction && "1".equals(direction)) {
					showCancelButton = true;
				} else {
					showCancelButton = false;
				}
			}
			// Visibility is set on every bind in both branches, so a recycled row never keeps the
			// previous item's cancel state.
			if(showCancelButton) {
				holder.cancelButton.setVisibility(View.VISIBLE);
			}else {
				holder.cancelButton.setVisibility(View.GONE);
			}
			// AGT_MONEY and SETNUM both use formatWithZeroPlaceholder with 2, whereas the
			// self-contract list formats its contract money with formatAmountCompact.
			if(MapUtils.hasNonEmptyValueText(item, "AGT_MONEY")) {
				holder.setMoneyView.setText(NumberFormatUtils.formatWithZeroPlaceholder((String)item.get("AGT_MONEY"), 2));
			}
			if(MapUtils.hasNonEmptyValueText(item, "SETNUM")) {
				holder.setNumView.setText(NumberFormatUtils.formatWithZeroPlaceholder((String)item.get("SETNUM"), 2));
			}
			// Tags and listeners are replaced on each bind so a tapped button posts this
			// position's item; the transfer button's visibility is never set in this method.
			holder.detailsButton.setTag(item);
			holder.detailsButton.setOnClickListener(new TransferDetailsClickListener(TransferContractAdapter.this));
			holder.buyApplyButton.setTag(item);
			holder.buyApplyButton.setOnClickListener(new TransferBuyApplyClickListener(TransferContractAdapter.this));
			holder.cancelButton.setTag(item);
			holder.cancelButton.setOnClickListener(new TransferCancelClickListener(TransferContractAdapter.this));
			holder.buyTransferButton.setTag(item);
			holder.buyTransferButton.setOnClickListener(new TransferBuyTransferClickListener(TransferContractAdapter.this));
		}
		return convertView;
	}

	/**
	 * View复用辅助类
	 */
	private static final class TransferViewHolder {
		TextView setNoView;//序号
		TextView wsetDateView;//日期
		TextView wareIdView;//商品ID
		TextView wareNameView;//商品名称
		TextView setPriceView;//申报价格
		TextView setReqStateView;//申请状态
		TextView setMoneyView;//合约金额
		TextView setNumView;//数量
		TextView feiyueView;
		TextView faqiView;//发起

		TextView detailsButton;//明细
		Button buyApplyButton;//申请
		Button cancelButton;//撤单
		Button buyTransferButton;//转让
	}

}
