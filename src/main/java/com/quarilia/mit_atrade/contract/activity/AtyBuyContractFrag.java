/*
 * Builds the buyer contract screen as four pages: initView makes one fragment per status, keeps
 * them in a list and gives them to a pager adapter, and the TabLayout takes its tabs from that
 * pager. The adapter and onResume both read the fragments list, so initView must have run before
 * either uses it. Back leaves for the contract hub and closes this screen.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractApply;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractGetInvoice;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractPay;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractReceipt;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Buyer-contract screen with four status tabs, each backed by its own fragment page.
 */
public class AtyBuyContractFrag extends AtyFragmentBaseMenu {

    /**
     * The order must match the fragments added in initView, because getItem and getPageTitle share
     * one index.
     */
    private String[] tabNames = {"待申请", "待付款", "待收货", "待收票"};
    /**
     * Filled once in initView and kept so that onResume can reach every page, not only the visible
     * one.
     */
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected final void initView() {
        ImageButton backButton = (ImageButton) findViewById(R.id.ibtn_buyer_contract_back);
        backButton.setOnClickListener(new FragBackClick(this));
        tabLayout = (TabLayout) findViewById(R.id.tl_buyer_contract_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_buyer_contract_content);

        fragments = new ArrayList<>();
        fragments.add(FragBuyContractApply.newInstance());
        fragments.add(FragBuyContractPay.newInstance());
        fragments.add(FragBuyContractReceipt.newInstance());
        fragments.add(FragBuyContractGetInvoice.newInstance());
        // A limit equal to the page count keeps every page's view alive while it is off screen,
        // instead of tearing it down.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter reads fragments and tabNames, so the list has to be filled before this call.
        viewPager.setAdapter(new ContractPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is black; the selected tab's text uses top_bg, the same colour as
        // the indicator.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.black), ContextCompat.getColor(this, R.color.top_bg));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.top_bg));
        ViewCompat.setElevation(tabLayout, 10);
        // This creates the tabs from the adapter's getPageTitle, so it must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected final void initData() {
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_buy_contract_frag;
    }

    @Override
    public final int getSelectedIndex() {
        return 3;
    }

    final class ContractPagerAdapter extends FragmentPagerAdapter {

        ContractPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The count comes from tabNames, so getItem works only while fragments holds at least
            // as many entries.
            return tabNames.length;
        }

        @Override
        public final Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position it has no fragment for yet, and
            // gets back the instance from the list.
            return fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabNames[position];
        }
    }

    /**
     * Back returns to the contract hub instead of the exit prompt of the menu screens.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, AtyMyContract.class);
        startActivity(intent);
        // Finishing keeps this screen from staying under the hub on the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        // The loop below casts each page to FragmentBase, so every fragment added in initView must
        // extend it.
        super.onResume();
        // Every page reloads when the screen comes back, e.g. after paying from the pay tab.
        for (Fragment fragment : fragments) {
            ((FragmentBase) fragment).onFragmentVisible();
        }
    }
}
