/*
 * Hosts the trading pages in a `ViewPager`, with a tab strip titled from the `xsjy_trade_pages`
 * string array. `initView` loads the titles before it builds `TradePagerAdapter`, because the
 * adapter's page count is the length of that array. The offscreen limit is set to that count, so
 * every page stays alive once the pager has built it. `onNewIntent` tells each attached fragment
 * it is visible and reads the `source` and `buyorsale` extras. A `home` source sends the pager
 * back to page 0.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.RadioGroup;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

/**
 * 交易界面，分页显示各交易Fragment
 * 
 */
public class XsjyAtyFragmentTransaction extends AtyFragmentBaseMenu {
	public String[] pageTitles;
	private WidgetPagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private TradePagerAdapter pagerAdapter;
	private int currentPage;
	private RadioGroup menuGroup;
	String source = "";
	/**
	 * Updated only from the `buyorsale` extra; "B" maps `buySellIndex` to 0 and any other value
	 * maps it to 1.
	 */
	String buySell = "B";
	private int buySellIndex = 0;
	private static final String TAG = AppLog
			.makeTag(XsjyAtyFragmentTransaction.class);

	@Override
	protected final void initData() {

	}

	@Override
	protected final void initView() {
		menuGroup = (RadioGroup) findViewById(R.id.rg_menu_tab);
		// Must be assigned before the adapter is created, since `getCount` reads it.
		pageTitles = getResources().getStringArray(R.array.xsjy_trade_pages);
		tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.tabs_trade_menu);
		viewPager = (ViewPager) findViewById(R.id.viewpager_trade_fragment);
		pagerAdapter = new TradePagerAdapter(getSupportFragmentManager());
		// Keeping as many offscreen pages as there are pages means none are destroyed while
		// swiping between them.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		currentPage = 0;
		// Converts 4dp to pixels for the current screen; at density 2.0 this gives 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setTextColorResource(R.color.white);
		tabStrip.setViewPager(viewPager, true);
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.xsjy_transaction;
	}

	public final class TradePagerAdapter extends FragmentPagerAdapter {

		public TradePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			return pageTitles.length;
		}

		@Override
		public final CharSequence getPageTitle(int position) {

			/* 取索引对应的页标题 */
			return pageTitles[position];
		}

		@Override
		public final Fragment getItem(int position) {

			FragmentBase localFragment = null;
			/* 根据tab标签的索引创建对应的Fragment */
			switch (position) {
			case 0:
				// The index is read when the pager first asks for this page, so it is the value
				// current at that moment.
				localFragment = XsjyFragmentZhaipai.newInstance(buySellIndex);
				break;
			case 1:
				// `position` is always 1 in this branch.
				localFragment = XsjyFragmentGp.newInstance(position);
				break;
			case 2:
				localFragment = XsjyFragmentRevoke.newInstance();
				break;
			case 3:
				localFragment = XsjyFragmentPreOrders.newInstance();
				break;
			case 4:
				localFragment = XsjyFragmentDeal.newInstance();
				break;
			default:
				break;
			}
			return localFragment;
		}
	}

	// 选择首页底部菜单当中的交易主菜单，公共方法
	@Override
	public final int getSelectedIndex() {
		return 1;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Every fragment in the manager is cast to `FragmentBase`, so each page this adapter adds
		// must extend it.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			((FragmentBase) fragment).onFragmentVisible();
		}

		if (intent.getExtras() != null) {
			if (intent.getExtras().containsKey("source")) {
				source = intent.getExtras().getString("source");
			}
			if (intent.getExtras().containsKey("buyorsale")) {
				buySell = intent.getExtras().getString("buyorsale");
				if ("B".equals(buySell)) {
					buySellIndex = 0;
				} else {
					buySellIndex = 1;
				}
			}
		}
		// `source` keeps its last value, so a later intent without a `source` extra still jumps to
		// page 0 if the earlier one said "home".
		if ("home".equals(source)) {
			viewPager.setCurrentItem(0);
			currentPage = 0;
		}
	}

}
