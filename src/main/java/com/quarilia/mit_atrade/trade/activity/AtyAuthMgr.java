/*
 * Shows a three-page tabbed screen. onCreate builds a TabPagerAdapter, hands it to a ViewPager and
 * links that pager to a WidgetPagerSlidingTabStrip labelled from tabTitles. onResume and onDestroy
 * walk the fragments held by the support FragmentManager and call onFragmentVisible or
 * onFragmentInvisible on each, so every fragment in that manager is expected to be a FragmentBase.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBase;

import java.util.List;

public class AtyAuthMgr extends AtyFragmentBase {

    private static final String logTag = AppLog.makeTag(AtyAuthMgr.class);

    /**
     * Sets both the page count and the tab labels, so its length must match the positions handled
     * in TabPagerAdapter.getItem.
     */
    public String[] tabTitles = new String[]{"未申请","已申请","已审批"};

    private WidgetPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageButton backButton;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_mgr);
        initBase();

        tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.tabs_trade_menu);
        viewPager = (ViewPager) findViewById(R.id.viewpager_trade_fragment);
        backButton = (ImageButton) findViewById(R.id.my_hold_ibtn_back);
        backButton.setOnClickListener(new OpenMineOnClickListener(this));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // The limit equals the page count, so with three pages every page stays created on either
        // side of the current one while swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Converts 4 dp to pixels for the current screen density; at density 2.0 this gives 8, and
        // the int cast drops any fraction.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabStrip.setShouldExpand(true);
        tabStrip.setTextColorResource(R.color.trade_tab_menu_font_active);
        tabStrip.setViewPager(viewPager, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fragMgr = getSupportFragmentManager();
        // The list can be null, and then there is nothing to notify.
        List<Fragment> fragList = fragMgr.getFragments();
        if (null == fragList) {
            return;
        }
        for (Fragment frag : fragList) {
            // The cast throws ClassCastException for any fragment that is not a FragmentBase; a
            // null list entry passes the cast and is skipped by the check below.
            FragmentBase fragBase = (FragmentBase) frag;
            if (null != fragBase) {
                fragBase.onFragmentInvisible();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log(logTag, "onResume IS CALLED.");
        FragmentManager fragMgr = getSupportFragmentManager();
        List<Fragment> fragList = fragMgr.getFragments();
        if (null != fragList) {
            // Each entry is cast and called directly, so every entry must be a non-null
            // FragmentBase.
            for(Fragment frag : fragList) {
                ((FragmentBase)frag).onFragmentVisible();
            }
        }

    }

    public final class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return tabTitles.length;
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment yet for a position;
         * positions 0 to 2 pass "", "A" and "B" to FragAuthApply.newInstance, and any other
         * position returns null.
         */
        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FragAuthApply.newInstance("");
                    break;
                case 1:
                    fragment = FragAuthApply.newInstance("A");
                    break;
                case 2:
                    fragment = FragAuthApply.newInstance("B");
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

}
