package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.Map;

/**
 * 选择转让方式：0 摘牌转让、1 挂牌转让。
 * <p>
 * The held ware becomes the account's current ware, and the trade pager moves to the page with
 * the same index (0 摘牌, 1 挂牌), whose form then starts from that ware.
 */
final class TypeItemClickListener implements AdapterView.OnItemClickListener {
	final XsjyFragmentPreOrders ordersFragment;
	final PopupWindow window;
	final Map<String, String> order;

	TypeItemClickListener(XsjyFragmentPreOrders fragment, PopupWindow popupWindow, Map<String, String> map) {
		this.ordersFragment = fragment;
		this.window = popupWindow;
		this.order = map;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		window.dismiss();
		UserAccount account = ATradeApp.settings.getAccount(ATradePattern.EnumPattern.JQ);
		account.setWareId(order.get("WAREID"));
		ViewPager pager = (ViewPager) ordersFragment.getActivity().findViewById(R.id.viewpager_trade_fragment);
		if (pager != null) {
			pager.setCurrentItem(position);
		}
	}
}
