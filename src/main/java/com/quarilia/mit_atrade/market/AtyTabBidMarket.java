/*
 * Bidding market screen with one swipeable tab per block in ATradeApp.blockList, each tab a
 * NewFragQuotation built from that block and the flag "B". initView builds the tab titles from the
 * block list before creating the pager adapter, because the adapter's count is the title array's
 * length and its pages index the same list. On resume, a missing login token sends the user to
 * AtyLogin once; if the token is still missing on the next resume, the screen closes. initData and
 * onNewIntent reset loginRedirectPending, re-arming that single redirect.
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
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.List;

/**
 * 商城界面
 */
public class AtyTabBidMarket extends AtyFragmentBaseMenu {
    private static final String logTag = AppLog.makeTag(AtyTabBidMarket.class);
    private WidgetPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    public String[] tabTitles;//页签Title
    private TextView titleView;
    private TextView addOrdersView;
    UserAccount userSession;
    boolean loginRedirectPending = true;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_market_tab;
    }

    @Override
    protected final void initData() {
        titleView = (TextView) this.findViewById(R.id.titleName);
        titleView.setText("竞价");
        userSession = ATradeApp.settings.getAccount(ATradeApp.pattern.toString());
        loginRedirectPending = true;
    }

    @Override
    protected final void initView() {
        //增加挂单
        addOrdersView = (TextView) this.findViewById(R.id.add_orders);
        addOrdersView.setOnClickListener(new BidMarketClickListener(this));

        //设置标题
        tabTitles = new String[ATradeApp.blockList.size()];
        // Each title is its block's NAME, and the array length fixes the page count, so getItem's
        // index into blockList stays valid only while that list keeps the same size.
        for (int i = 0; i < ATradeApp.blockList.size(); i++) {
            tabTitles[i] = ATradeApp.blockList.get(i).get("NAME").toString();
        }

        //初始化
        tabStrip = (WidgetPagerSlidingTabStrip) this.findViewById(R.id.tabs_trade_menu);
        // This pager gets an offscreen limit equal to the tab count, so every tab's fragment stays
        // alive once created instead of being rebuilt on swipe.
        viewPager = (ViewPager) this.findViewById(R.id.viewpager_trade_fragment);
        //初始化页面适配器
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        //设置缓存页数量
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        //添加页面适配器
        viewPager.setAdapter(pagerAdapter);

        //page0
        viewPager.setCurrentItem(0);

        //设置页边空白
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics());
        // The 4 dp margin is converted to pixels for the current density, for example 8 px at a
        // density of 2.
        viewPager.setPageMargin(pageMargin);
        //下划线
        tabStrip.setFirstLastDiff(true);
        tabStrip.setShouldExpand(false);
        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setViewPager(viewPager, true);
    }

    /**
     * 获取选择的页签索引
     */
    @Override
    public final int getSelectedIndex() {
        // The index is fixed at 2 whichever tab the pager shows.
        return 2;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every attached fragment is cast to FragmentBase and told it is visible again; the login
        // redirect is then re-armed for the next resume.
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        for (Fragment f : fs) {
            ((FragmentBase) f).onFragmentVisible();
        }
        loginRedirectPending = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is read afresh on each resume instead of from userSession, so a token saved
        // after initData is seen here.
        if (TextUtils.isEmpty(ATradeApp.settings.getAccount(ATradeApp.pattern.toString()).getToken())) {
            if (loginRedirectPending) {
                loginRedirectPending = false;
                Intent intent = new Intent();
                intent.setClass(this, AtyLogin.class);
                startActivity(intent);
            } else {
                this.finish();
            }
        }
    }

    /**
     * TabPager适配器
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return tabTitles.length;
        }

        @Override
        public final Fragment getItem(int index) {
            // A new fragment is built for the position; the pager's fragment manager reuses one
            // already attached for that position instead of calling this again.
            return new NewFragQuotation(ATradeApp.blockList.get(index), "B");
        }

        @Override
        public final CharSequence getPageTitle(int index) {
            return tabTitles[index];
        }
    }
}
