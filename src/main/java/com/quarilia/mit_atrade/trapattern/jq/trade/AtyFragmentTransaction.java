/*
 * Hosts the trade screen: a view pager whose pages are created by position in an inner adapter and
 * labelled from a string array, with a tab strip bound to the pager and a more button wired to a
 * separate click listener. initView does all of the setup, and it must load the titles before the
 * adapter is asked for its count. The activity also passes visibility on to its child fragments.
 * onDestroy marks each fragment invisible, and onNewIntent marks each one visible.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.Intent;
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
import com.quarilia.mit_atrade.trapattern.xsjy.trade.XsjyFragmentRevoke;

import java.util.List;

public class AtyFragmentTransaction extends AtyFragmentBaseMenu {
    static final String TAG = AppLog.makeTag(AtyFragmentTransaction.class);
    /**
     * Page labels read from resources in initView. The array's length is the adapter's page count,
     * so it must be set before the adapter is used.
     */
    public String[] pageTitles;
    private WidgetPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TransactionPagerAdapter pagerAdapter;
    TradeSlidingMenu patternController;
    /**
     * Created at field initialisation with a reference to this activity. initView attaches it to
     * the tab strip rather than directly to the pager.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new TransactionPageListener(this);
    private ImageButton moreButton;
    View.OnClickListener moreClickListener = new TransactionClickListener(this);

    @Override
    public final int getSelectedIndex() {
        // Constant index that this screen reports to the base menu class.
        return 2;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.transaction;
    }

    /**
     * Maps pager positions to new fragment instances. The count and the titles both come from
     * pageTitles, while only positions 0 to 4 have a fragment case.
     */
    public final class TransactionPagerAdapter extends FragmentPagerAdapter {

        // 构造方法
        public TransactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            AppLog.debug(TAG, "MyPagerAdapter getItem = " + position);
            FragmentBase fragment = null;
            switch (position) {
                case 0:
                    // Positions 0 and 1 both create an order fragment, and the position argument
                    // is the only difference between the two pages.
                    fragment = FragmentOrder.newInstance(position);
                    break;
                case 1:
                    fragment = FragmentOrder.newInstance(position);
                    break;
                case 2:
                    fragment = XsjyFragmentRevoke.newInstance();
                    break;
                case 3:
                    fragment = FragmentPreOrders.newInstance();
                    break;
                case 4:
                    fragment = FragmentDeal.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            return pageTitles.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    @Override
    protected final void initView() {
        // Builds the sliding menu controller for the JQ pattern with this activity.
        patternController = new TradeSlidingMenu(this, ATradePattern.EnumPattern.JQ);
        pageTitles = getResources().getStringArray(R.array.jq_trade_pages);
        moreButton = (ImageButton) findViewById(R.id.more_ibt);
        moreButton.setOnClickListener(moreClickListener);
        tabStrip = (WidgetPagerSlidingTabStrip) this.findViewById(R.id.indicator);
        viewPager = (ViewPager) this.findViewById(R.id.market_fragment_viewpager);
        pagerAdapter = new TransactionPagerAdapter(getSupportFragmentManager());
        // Setting the offscreen limit to the number of titles keeps every page's view alive, so no
        // page is torn down while swiping away from it. getCount reads pageTitles, which was
        // loaded just above.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Converts 4 dp to pixels for the current screen, for example 8 px at a density of 2.0.
        // The int cast drops any fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this
                .getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setViewPager(viewPager);

        // 设置监听
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every fragment the manager holds must be a FragmentBase, or the cast throws. Null
        // entries in the list are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            FragmentBase f = (FragmentBase) fragment;
            if (f != null) {
                f.onFragmentInvisible();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same walk as onDestroy, but it marks each fragment visible when the activity receives a
        // new intent.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            FragmentBase f = (FragmentBase) fragment;
            if (f != null) {
                f.onFragmentVisible();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
