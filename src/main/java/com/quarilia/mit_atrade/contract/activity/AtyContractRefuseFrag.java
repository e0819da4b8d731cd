/*
 * Shows refused-contract records as two swipeable tabs, buyer and seller, each a
 * FragRefuseContract built with index 0 or 1. The base menu class supplies the layout through
 * getLayoutResId and calls initView, which gives the ViewPager its adapter and binds the tab strip
 * to that pager; tabTitles sets both the page count and the tab labels. On resume and on destroy
 * the activity walks every fragment held by the support fragment manager and tells each one, as a
 * FragmentBase, that it is now visible or invisible. Pressing back opens AtyMyContract.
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
import com.quarilia.mit_atrade.contract.fragment.FragRefuseContract;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

import java.util.List;

/**
 * @ describe：合约拒绝记录，分买方、卖方两页
 */
public class AtyContractRefuseFrag extends AtyFragmentBaseMenu {

    private static final String TAG = AppLog.makeTag(AtyContractRefuseFrag.class);
    private WidgetPagerSlidingTabStrip tabStrip;
    private RefuseContractPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ImageButton backButton;
    /**
     * Titles read "buyer" and "seller"; their length (2) is the adapter's page count, so pager
     * positions run from 0 to 1.
     */
    public String[] tabTitles = new String[]{"买方", "卖方"};

    @Override
    public final int getSelectedIndex() {
        return 3;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_refuse_contract;
    }

    @Override
    protected final void initView() {
        tabStrip = (WidgetPagerSlidingTabStrip) this.findViewById(R.id.tabs_trade_menu);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager_trade_fragment);
        backButton = (ImageButton) this.findViewById(R.id.my_hold_ibtn_back);
        backButton.setOnClickListener(new RefuseFragBackListener(this));
        pagerAdapter = new RefuseContractPagerAdapter(getSupportFragmentManager());
        // An offscreen limit equal to the page count (2) keeps both fragments alive, so switching
        // tabs does not destroy and rebuild either page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // 间隔
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // 4 dp is converted to pixels with the screen density and truncated by the cast, for
        // example 8 px at density 2.0.
        viewPager.setPageMargin(pageMargin);
        // 绑定
        tabStrip.setShouldExpand(true);
        tabStrip.setTextColorResource(R.color.trade_tab_menu_font_active);
        tabStrip.setViewPager(viewPager, false);
    }

    @Override
    protected final void initData() {

    }

    public final class RefuseContractPagerAdapter extends FragmentPagerAdapter {

        public RefuseContractPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public final Fragment getItem(int position) {
            // Any position other than 0 or 1 falls through the switch and returns null; getCount
            // keeps the pager within 0 to 1.
            FragRefuseContract fg = null;
            switch (position) {
                case 0: // 买方
                    fg = FragRefuseContract.newInstance(0);
                    break;
                case 1: // 卖方
                    fg = FragRefuseContract.newInstance(1);
                    break;
            }
            return fg;
        }

        @Override
        public final int getCount() {
            return tabTitles.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


    }

    @Override
    public void onBackPressed() {
        // Starts AtyMyContract without calling super, so this activity is not finished here.
        Intent intent = new Intent();
        intent.setClass(this, AtyMyContract.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; each listed fragment is cast to FragmentBase, and null
        // entries pass the cast and are skipped before onFragmentInvisible.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                FragmentBase fb = (FragmentBase) f;
                if (fb != null) {
                    fb.onFragmentInvisible();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log(TAG, "onResume IS CALLED.");
        // 通知fragment 显示
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        // Every entry in the manager's list is cast to FragmentBase and told it is visible, so
        // each fragment added to this activity must extend FragmentBase.
        if (fragments != null) {
            for (Fragment fm : fragments) {
                FragmentBase fb = (FragmentBase) fm;
                fb.onFragmentVisible();
            }
        }
    }

}
