/*
 * Shows self-run contract records as two swipeable tabs, buyer and seller, each a FragSelfContract
 * built with index 0 or 1. The base menu class supplies the layout through getLayoutResId and
 * calls initView, which attaches the adapter to the ViewPager and binds the tab strip to that
 * pager. tabTitles gives both the page count and the labels. On resume and on destroy the activity
 * tells every fragment in the support fragment manager, cast to FragmentBase, that it is visible
 * or invisible. Pressing back opens AtyMyContract.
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
import com.quarilia.mit_atrade.contract.fragment.FragSelfContract;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

import java.util.List;

/**
 * @ describe：自营合约记录，分买方、卖方两页
 *
 */
public class AtyContractSelfFrag extends AtyFragmentBaseMenu{
    private static final String TAG = AppLog.makeTag(AtyContractSelfFrag.class);
    private WidgetPagerSlidingTabStrip tabStrip;
    private SelfContractPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ImageButton backButton;
    /**
     * The "buyer" and "seller" labels; their length (2) is the page count, so positions are 0 and
     * 1.
     */
    public String[] tabTitles = new String[]{"买方", "卖方"};

    @Override
    public final int getSelectedIndex() {
        return 3;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_self_contract;
    }

    @Override
    protected final void initView() {
        tabStrip = (WidgetPagerSlidingTabStrip) this.findViewById(R.id.tabs_trade_menu);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager_trade_fragment);
        backButton = (ImageButton) this.findViewById(R.id.my_hold_ibtn_back);
        backButton.setOnClickListener(new SelfFragBackListener(this));
        pagerAdapter = new SelfContractPagerAdapter(getSupportFragmentManager());
        // An offscreen limit equal to the page count keeps both pages' fragments alive while
        // swiping between tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // 间隔
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // The 4 dp gap becomes pixels by screen density and is truncated by the cast, for example
        // 6 px at density 1.5.
        viewPager.setPageMargin(pageMargin);
        // 绑定
        tabStrip.setShouldExpand(true);
        tabStrip.setTextColorResource(R.color.trade_tab_menu_font_active);
        tabStrip.setViewPager(viewPager, false);
    }

    @Override
    protected final void initData() {

    }

    public final class SelfContractPagerAdapter extends FragmentPagerAdapter {

        public SelfContractPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public final Fragment getItem(int position) {
            // Positions other than 0 and 1 return null, but getCount limits the pager to those
            // two.
            FragSelfContract fg = null;
            switch (position) {
                case 0: //买方
                    fg = FragSelfContract.newInstance(0);
                    break;
                case 1: //卖方
                    fg = FragSelfContract.newInstance(1);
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
        // Opens AtyMyContract without calling super, so this activity stays in the back stack.
        Intent intent = new Intent();
        intent.setClass(this, AtyMyContract.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and tells each non-null fragment, cast to FragmentBase, that
        // it is now invisible.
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

        // The list can be null before any fragment has been added, so the loop is guarded.
        if (fragments != null) {
            // Every non-null fragment is cast to FragmentBase; null entries are skipped.
            for (Fragment fm : fragments) {
                FragmentBase fb = (FragmentBase) fm;
                if (fb != null) {
                    fb.onFragmentVisible();
                }
            }
        }
    }

}
