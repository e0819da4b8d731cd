/*
 * Hosts a two-page ViewPager of FragTransferContract pages, created with 0 for the buyer tab and 1
 * for the seller tab, under a sliding tab strip titled from tabTitles. initView wires the views,
 * the adapter and the tabs. onResume and onDestroy walk every fragment the support FragmentManager
 * holds and call onFragmentVisible or onFragmentInvisible on it. Pressing back from here opens
 * AtyMyContract.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.contract.fragment.FragTransferContract;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

import java.util.List;

/**
 * 合同转让的买方/卖方标签页
 */
public class AtyContractTransferFrag extends AtyFragmentBaseMenu {

    /**
     * Its length sets the page count and its entries the tab titles, so it and getItem's cases
     * must change together.
     */
    public String[] tabTitles = { "买方", "卖方" };
    private WidgetPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageButton backButton; 	// 返回按钮

    private static final String logTag = AppLog.makeTag(AtyContractTransferFrag.class);
    private ContractPagerAdapter pagerAdapter;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_transfer_contract;
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initView() {

        tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.tabs_trade_menu);
        viewPager = (ViewPager) findViewById(R.id.viewpager_trade_fragment);
        backButton = (ImageButton) findViewById(R.id.my_hold_ibtn_back);

        backButton.setOnClickListener(new TransferFragBackListener(this));

        // 设置适配器
        pagerAdapter = new ContractPagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count of 2 keeps both pages alive, so switching tabs does not
        // recreate either fragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // 设置页面间隔
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // 4dp is converted to pixels for this screen, for example 8px at density 2.0, and the int
        // cast drops any fraction.
        viewPager.setPageMargin(pageMargin);

        // 均分Tab
        tabStrip.setShouldExpand(true);
        tabStrip.setTextColorResource(R.color.trade_tab_menu_font_active);
        tabStrip.setViewPager(viewPager,false);

    }

    @Override
    public final int getSelectedIndex() {
        return 3;
    }

    public final class ContractPagerAdapter extends FragmentPagerAdapter {

        public ContractPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return tabTitles.length;
        }

        @Override
        public final Fragment getItem(int i) {
            // Positions other than 0 and 1 return null; getCount keeps the pager to those two.
            Fragment fragment = null;
            switch (i) {
                case 0: // 买方
                    fragment = FragTransferContract.newInstance(0);
                    break;
                case 1: // 卖方
                    fragment = FragTransferContract.newInstance(1);
                    break;
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so this activity stays on the back stack beneath the
        // AtyMyContract it starts.
        Intent intent = new Intent();
        intent.setClass(AtyContractTransferFrag.this, AtyMyContract.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // getFragments may return null or hold null entries, and both are skipped; the cast
        // assumes every fragment is a FragmentBase, so any other fragment type would throw here.
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                FragmentBase fragmentBase = (FragmentBase) fragment;
                if (fragmentBase != null) {
                    fragmentBase.onFragmentInvisible();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log(logTag, "onResume IS CALLED.");

        // As in onDestroy, null entries are skipped. Every non-null fragment must be a
        // FragmentBase.
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                FragmentBase fragmentBase = (FragmentBase) fragment;
                if (fragmentBase != null) {
                    fragmentBase.onFragmentVisible();
                }
            }
        }
    }
}
