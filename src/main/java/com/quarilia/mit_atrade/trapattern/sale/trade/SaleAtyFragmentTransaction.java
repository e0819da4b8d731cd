/*
 * Hosts the sale-mode trading pages in a ViewPager with a tab strip and wires them to a
 * TradeSlidingMenu. initView builds the menu controller, loads the titles, creates
 * SalePagerAdapter and keeps every page alive. The page change listener lets the sliding menu take
 * swipes only on the first page. onDestroy and onNewIntent walk the fragments the support
 * FragmentManager holds, calling onFragmentInvisible or onFragmentVisible on each FragmentBase.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.TradeSlidingMenu;

import java.util.List;

/**
 * 现货销售模式的交易界面：ViewPager分页显示各交易Fragment，页签标题取自R.array.sale_trade_pages，
 * 查询类页面在侧滑菜单中。
 */
public class SaleAtyFragmentTransaction extends AtyFragmentBaseMenu {
	static final String TAG = AppLog.makeTag(SaleAtyFragmentTransaction.class);
	/**
	 * Loaded in initView before the adapter is created. Its length is both the page count and the
	 * off-screen page limit, so with six titles the limit is six and no page is detached while
	 * paging.
	 */
	public String[] pageTitles;
	private WidgetPagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private SalePagerAdapter pagerAdapter;
	/**
	 * Created first in initView, before any listener that calls it can fire.
	 */
	TradeSlidingMenu patternController;
	private ImageButton moreButton;

	/** 只有第一页可以滑出侧滑菜单，其余页面的左右滑动留给ViewPager */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				patternController.enableSlidingTouch();
			} else {
				patternController.disableSlidingTouch();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/** 更多按钮：打开侧滑菜单 */
	View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			patternController.showMore();
		}
	};

	@Override
	public final int getSelectedIndex() {
		// 现货销售底部菜单的第二项
		return 1;
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.transaction;
	}

	public final class SalePagerAdapter extends FragmentPagerAdapter {

		public SalePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * 0 买入、1 卖出（SaleFragmentOrder，参数type 1/2）、2 摘牌、3 挂牌、4 撤单、5 持仓
		 */
		@Override
		public final Fragment getItem(int position) {
			AppLog.debug(TAG, "SalePagerAdapter getItem = " + position);
			FragmentBase fragment = null;
			switch (position) {
			case 0:
			case 1:
				fragment = new SaleFragmentOrder();
				Bundle args = new Bundle();
				// Position 0 becomes type 1 and position 1 becomes type 2, so both tabs use
				// SaleFragmentOrder and differ only in this argument.
				args.putInt("type", position + 1);
				fragment.setArguments(args);
				break;
			case 2:
				fragment = SaleFragmentZhaipai.newInstance();
				break;
			case 3:
				fragment = SaleFragmentGp.newInstance();
				break;
			case 4:
				fragment = SaleFragmentRevoke.newInstance();
				break;
			case 5:
				fragment = SaleFragmentOwn.newInstance();
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public final int getCount() {
			// The title array and the switch above must list the same pages.
			return pageTitles.length;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}
	}

	@Override
	protected final void initView() {
		patternController = new TradeSlidingMenu(this, ATradePattern.EnumPattern.SALE);
		pageTitles = getResources().getStringArray(R.array.sale_trade_pages);
		moreButton = (ImageButton) findViewById(R.id.more_ibt);
		moreButton.setOnClickListener(moreClickListener);
		tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
		pagerAdapter = new SalePagerAdapter(getSupportFragmentManager());
		// Every page stays alive once created, so onDestroy and onNewIntent reach all of them.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);
		// No onPageSelected arrives for this starting page, because the listener is attached only
		// later in initView; that is why initData enables sliding touch itself.
		viewPager.setCurrentItem(0);
		// Converts 4 dp to pixels for the current screen; at density 2.0 that is 8 px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabStrip.setTextColorResource(R.color.white);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected final void initData() {
		// 进入时停在第一页，可以滑出侧滑菜单
		patternController.enableSlidingTouch();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止各页面的定时任务
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// The instanceof test skips null entries and any fragment that is not a FragmentBase.
		for (Fragment fragment : fragments) {
			if (fragment instanceof FragmentBase) {
				((FragmentBase) fragment).onFragmentInvisible();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 再次进入时通知各页面重新加载
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// Every FragmentBase gets onFragmentVisible here, including pages not on screen, since all
		// pages are kept alive.
		for (Fragment fragment : fragments) {
			if (fragment instanceof FragmentBase) {
				((FragmentBase) fragment).onFragmentVisible();
			}
		}
	}
}
