/*
 * Hosts the market quotation screen: a tab strip over a ViewPager with one quotation fragment per
 * entry of the app-wide market tab list. Tab titles come from each entry's "NAME" value, and the
 * pager keeps every page alive off screen. On each resume it checks the account token for the
 * current pattern. With no token, the first resume opens the login screen, and a later resume that
 * still has no token closes the activity. A new intent rearms that login step and tells each
 * attached fragment that it is visible again.
 */
package com.quarilia.mit_atrade.market;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.util.List;

public class AtyTabMarket extends AtyFragmentBaseMenu {

    private static final String logTag = AppLog.makeTag(AtyTabMarket.class);

    private TextView addOrdersView;

    private WidgetPagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;

    private QuotationPagerAdapter pagerAdapter;

    /**
     * Titles in tab order, filled in initView; the pager adapter's page count is the length of
     * this array.
     */
    public String[] pageTitles;

    /**
     * 当前用户未登录时，是否跳转登录页面
     */
    boolean needLogin = true;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_market_tab;
    }

    @Override
    protected final void initData() {
        // Set again here so that each fresh start of the activity allows one trip to the login
        // screen.
        needLogin = true;
    }

    @Override
    protected final void initView() {
        addOrdersView = (TextView) findViewById(R.id.add_orders);
        addOrdersView.setOnClickListener(new MarketClickListener(this));

        pageTitles = new String[ATradeApp.marketTabs.size()];
        for(int i =0;i<ATradeApp.marketTabs.size();i++){
            pageTitles[i] = ATradeApp.marketTabs.get(i).get("NAME").toString();
        }

        tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.tabs_trade_menu);
        viewPager = (ViewPager) findViewById(R.id.viewpager_trade_fragment);

        pagerAdapter = new QuotationPagerAdapter(getSupportFragmentManager());
        AppLog.debug(logTag, "setOffscreenPageLimit " + pagerAdapter.getCount());
        // The limit equals the page count, so pages are kept once built; with three tabs, the
        // pager holds all three fragments.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // 4 dp converted to pixels for this screen's density, for example 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabStrip.setFirstLastDiff(true);
        tabStrip.setShouldExpand(false);
        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setViewPager(viewPager, true);
    }

    @Override
    public final int getSelectedIndex() {
        return 1;
    }

    /**
     * 重写onNewIntent()方法，使当新的Intent跳转到此Activity时，有关用户登录的代码得以执行。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        needLogin = true;

        // Each attached fragment is cast to FragmentBase and told it is visible, so every page
        // runs its visible-state handling after the activity is brought back with a new intent.
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();

        for (Fragment fragment : fragments) {
            FragmentBase fb = (FragmentBase) fragment;
            fb.onFragmentVisible();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String identity = ATradeApp.pattern.toString();
        String token = ATradeApp.settings.getAccount(identity).getToken();

        // needLogin makes this a two-step check. With no token, the first resume clears the flag
        // and opens login; a later resume that still has no token finishes the activity instead of
        // opening login again.
        if (TextUtils.isEmpty(token)){
            if (needLogin) {
                needLogin = false;
                Intent intent = new Intent();
                intent.setClass(AtyTabMarket.this, AtyLogin.class);
                startActivity(intent);
            } else {
                AtyTabMarket.this.finish();
            }
        }
    }

    /**
     * 行情页面标签栏 Adapter
     *
     */
    public final class QuotationPagerAdapter extends FragmentPagerAdapter {
        public QuotationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the titles array, so initView must fill it before the adapter is created.
            return pageTitles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            // A new fragment is built from the tab's map only when the fragment manager has none
            // for that position; FragmentPagerAdapter reuses the fragments it already has.
            return new NewFragQuotation(ATradeApp.marketTabs.get(position));
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
