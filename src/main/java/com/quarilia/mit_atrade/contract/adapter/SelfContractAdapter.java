/*
 * Binds each Map in the list to one row of the self-contract layout, reusing recycled rows through
 * a view holder kept in the row's tag. Text fields are copied from fixed keys, amounts go through
 * NumberFormatUtils, and the direction string decides whether buy-side or sell-side margin and
 * commission keys are shown. Each bind tags the details, apply and transfer buttons with the
 * current item and attaches listeners that post messages 10010, 10008 and 10009 through the
 * package-visible handler. Call setDirection before rows are drawn, since it triggers no redraw
 * itself.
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
 * 自营合约列表
 */
public final class SelfContractAdapter<T> extends ItemListAdapter<T> {
	/**
	 * Package-visible so the click listeners in this package can post through it; every row shares
	 * this one handler, and a null one makes each button tap throw NullPointerException.
	 */
	Handler handler;

	/**
	 * Read only in getView: exactly "0" picks the B-prefixed keys, while "1", any other text or
	 * null picks the S-prefixed ones.
	 */
	private String direction;


	public SelfContractAdapter(Context context, ArrayList<T> itemList, Handler handler) {
		super(context, itemList);
		this.handler = handler;
	}

	/**
	 * 0买1卖
	 * @param direction
	 */
	public final void setDirection(String direction) {
		// Only stores the value; rows already on screen keep their old margin and commission
		// columns until getView runs for them again.
		this.direction = direction;
	}

	@Override
	@SuppressLint("InflateParams")
	public final View getView(int position, View convertView, ViewGroup parent) {
		SelfViewHolder holder = null;
		// Inflation and the findViewById lookups happen only when nothing is recycled, and the
		// holder is stored as the row's tag for later binds. The context is cast to Activity, so
		// building the adapter with any other Context throws ClassCastException here.
		if(null == convertView) {
			holder = new SelfViewHolder();
			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.self_contract_list_item, null);
			holder.setNoView = (TextView) convertView.findViewById(R.id.tv_set_no);
			holder.wsetDateView = (TextView) convertView.findViewById(R.id.tv_wset_date);
			holder.wareCateView = (TextView) convertView.findViewById(R.id.tv_ware_cate);
			holder.wareNameView = (TextView) convertView.findViewById(R.id.tv_ware_name);
			holder.setPriceView = (TextView) convertView.findViewById(R.id.tv_set_price);
			holder.tradeCommView = (TextView) convertView.findViewById(R.id.tv_trade_comm);
			holder.setBailMoneyView = (TextView) convertView.findViewById(R.id.tv_set_bail_money);
			holder.freeSetBailMoneyView = (TextView) convertView.findViewById(R.id.tv_free_set_bail_money);
			holder.setMoneyView = (TextView) convertView.findViewById(R.id.tv_set_money);
			holder.setNumView = (TextView) convertView.findViewById(R.id.tv_set_num);
			holder.detailsButton = (TextView) convertView.findViewById(R.id.btn_details);
			holder.buyApplyButton = (Button) convertView.findViewById(R.id.btn_buy_apply);
			holder.buyTransferButton = (Button) convertView.findViewById(R.id.btn_buy_transfer);
			convertView.setTag(holder);
		}else {
			holder = (SelfViewHolder) convertView.getTag();
		}
		// Items must be Maps; a null item skips all binding, so a recycled row keeps the previous
		// item's text and its buttons still carry the previous item.
		Map item = (Map) this.getItem(position);
		if(null != item) {
			// Each field is written only when its key has non-empty text. All fields are cleared
			// first, so a recycled row shows no earlier text for any key this item lacks.
			holder.setNoView.setText("");
			holder.wsetDateView.setText("");
			holder.wareCateView.setText("");
			holder.wareNameView.setText("");
			holder.setPriceView.setText("");
			holder.setBailMoneyView.setText("");
			holder.freeSetBailMoneyView.setText("");
			holder.tradeCommView.setText("");
			holder.setMoneyView.setText("");
			holder.setNumView.setText("");
			if(MapUtils.hasNonEmptyValueText(item, "WSETNO")) {
				holder.setNoView.setText((CharSequence) item.get("WSETNO"));
			}
			if(MapUtils.hasNonEmptyValueText(item, "WSETDATE")) {
				holder.wsetDateView.setText((CharSequence) item.get("WSETDATE"));
			}
			if(MapUtils.hasNonEmptyValueText(item, "WARECLASSNAME")) {
				holder.wareCateView.setText((CharSequence) item.get("WARECLASSNAME"));
			}
			if(MapUtils.hasNonEmptyValueText(item, "WARENAME")) {
				holder.wareNameView.setText((CharSequence) item.get("WARENAME"));
			}
			if(MapUtils.hasNonEmptyValueText(item, "CONTPRICE")) {
				holder.setPriceView.setText((CharSequence) item.get("CONTPRICE"));
			}
			// Example: direction "0" reads BSETBAILMONEY, FREE_BSETBAILMONEY and BTRADECOMM;
			// direction "1" or null reads SSETBAILMONEY, FREE_SSETBAILMONEY and STRADECOMM into
			// the same three views.
			if("0".equals(this.direction)) {//0买1卖
				if(MapUtils.hasNonEmptyValueText(item, "BSETBAILMONEY")) {
					// Amount values are cast to String, so a non-String value under these keys
					// throws ClassCastException instead of being formatted.
					holder.setBailMoneyView.setText(NumberFormatUtils.formatAmountCompact((String)item.get("BSETBAILMONEY")));
				}
				if(MapUtils.hasNonEmptyValueText(item, "FREE_BSETBAILMONEY")) {
					holder.freeSetBailMoneyView.setText(NumberFormatUtils.formatAmountCompact((String)item.get("FREE_BSETBAILMONEY")));
				}
				if(MapUtils.hasNonEmptyValueText(item, "BTRADECOMM")) {
					holder.tradeCommView.setText(NumberFormatUtils.formatAmountCompact((String)item.get("BTRADECOMM")));
				}
			}else {
				if(MapUtils.hasNonEmptyValueText(item, "SSETBAILMONEY")) {
					holder.setBailMoneyView.setText(NumberFormatUtils.formatAmountCompact((String)item.get("SSETBAILMONEY")));
				}
				if(MapUtils.hasNonEmptyValueText(item, "FREE_SSETBAILMONEY")) {
					holder.freeSetBailMoneyView.setText(NumberFormatUtils.formatAmountCompact((String)item.get("FREE_SSETBAILMONEY")));
				}
				if(MapUtils.hasNonEmptyValueText(item, "STRADECOMM")) {
					holder.tradeCommView.setText(NumberFormatUtils.formatAmountCompact((String)item.get("STRADECOMM")));
				}
			}
			if(MapUtils.hasNonEmptyValueText(item, "CONTMONEY")) {
				holder.setMoneyView.setText(NumberFormatUtils.formatAmountCompact((String)item.get("CONTMONEY")));
			}
			if(MapUtils.hasNonEmptyValueText(item, "WSETNUM")) {
				// The count goes through formatWithZeroPlaceholder with 2 rather than
				// formatAmountCompact, which the amounts above use.
				holder.setNumView.setText(NumberFormatUtils.formatWithZeroPlaceholder((String)item.get("WSETNUM"), 2));
			}
			// Tags and listeners are replaced on every bind, so a recycled row's buttons always
			// post this position's item; a new listener object is created for each button each
			// time.
			holder.detailsButton.setTag(item);
			holder.detailsButton.setOnClickListener(new SelfDetailsClickListener(SelfContractAdapter.this));
			holder.buyApplyButton.setTag(item);
			holder.buyApplyButton.setOnClickListener(new SelfBuyApplyClickListener(SelfContractAdapter.this));
			holder.buyTransferButton.setTag(item);
			holder.buyTransferButton.setOnClickListener(new SelfBuyTransferClickListener(SelfContractAdapter.this));
		}
		return convertView;
	}

	/**
	 * View复用辅助类
	 */
	private static final class SelfViewHolder {
		TextView setNoView;//序号
		TextView wsetDateView;//日期
		TextView wareCateView;//商品类别
		TextView wareNameView;//商品名称
		TextView setPriceView;//申报价格
		TextView setNumView;//数量
		TextView setMoneyView;//合约金额
		TextView tradeCommView;//交易佣金
		TextView setBailMoneyView;//占用保证金
		TextView freeSetBailMoneyView;//可用保证金

		TextView detailsButton;//明细
		Button buyApplyButton;//申请
		Button buyTransferButton;//转让
	}

	

}
