/*
 * Seller contract hub: a tab strip over a ViewPager holding four fragments, one per stage named in
 * tabNames. initView binds the views, prepares a non-cancelable loading dialog and a
 * ResponseHandler, then fills parallel title and fragment lists that ContractPagerAdapter reads by
 * position. On each resume every fragment is told it is visible.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractApply;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractGetPay;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractOInvoice;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractPrepare;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

import java.util.ArrayList;
import java.util.List;

public class AtySellContractFrag extends AtyFragmentBaseMenu {


    @BindView(R.id.ibtn_seller_contract_back)
    ImageButton ibtnSellerContractBack;
    @BindView(R.id.ibtn_seller_contract_more)
    ImageButton ibtnSellerContractMore;
    @BindView(R.id.tv_seller_contract_title)
    TextView tvSellerContractTitle;
    @BindView(R.id.seller_contract_layout)
    RelativeLayout sellerContractLayout;
    @BindView(R.id.tl_seller_contract_tab)
    TabLayout tlSellerContractTab;


    @BindView(R.id.vp_seller_contract_content)
    ViewPager vpSellerContractContent;
    /**
     * Parallel lists: position i of tabTitles labels fragment i, so both must keep the same length
     * and order.
     */
    private List<String> tabTitles;
    private List<Fragment> fragments;
    private ContractPagerAdapter pagerAdapter;
    private String[] tabNames = {"待申请", "待配货", "待收款", "待开票"};

    protected ResponseHandler progressHelper;
    private LoadingDialog progressDialog;
    @Override
    protected final void initView() {

        ButterKnife.bind(this);
        progressHelper = new ResponseHandler();
        progressDialog = LoadingDialog.create(this);
        progressDialog.setTitle("操作已经提交");
        LoadingDialog.setMessage("请稍候……");
        progressDialog.setCancelable(false);

        this.tabTitles = new ArrayList<>();
        for (int i = 0; i < this.tabNames.length; i++) {
            tabTitles.add(tabNames[i]);
        }

        // The four fragments are added in tabNames order, so each tab shows its matching stage.
        this.fragments = new ArrayList<>();
        this.fragments.add(FragSellContractApply.newInstance());
        this.fragments.add(FragSellContractPrepare.newInstance());
        this.fragments.add(FragSellContractGetPay.newInstance());
        this.fragments.add(FragSellContractOInvoice.newInstance());
        // FragmentPagerAdapter calls getItem only for positions whose fragment the FragmentManager
        // doesn't already hold.
        this.pagerAdapter = new ContractPagerAdapter(getSupportFragmentManager());
        vpSellerContractContent.setAdapter(this.pagerAdapter);
        tlSellerContractTab.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tabs use black text; the selected tab's text and the indicator use top_bg.
        tlSellerContractTab.setTabTextColors(ContextCompat.getColor(this, R.color.black), ContextCompat.getColor(this, R.color.top_bg));
        tlSellerContractTab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.top_bg));
        ViewCompat.setElevation(tlSellerContractTab, 10);
        // Linking the tab strip to the pager makes it build its tabs from the adapter's
        // getPageTitle.
        tlSellerContractTab.setupWithViewPager(vpSellerContractContent);
    }

    @Override
    protected final void initData() {
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.my_seller_contract;
    }

    @Override
    public final int getSelectedIndex() {
        // Reports 3 to the base menu class.
        return 3;
    }

    final class ContractPagerAdapter extends FragmentPagerAdapter {

        public ContractPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The count comes from tabTitles, so fragments must hold at least as many entries or
            // getItem throws.
            return tabTitles.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
    @OnClick({R.id.ibtn_seller_contract_back, R.id.ibtn_seller_contract_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_seller_contract_back:
                finish();
                break;
            case R.id.ibtn_seller_contract_more:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume before the list is built. Each entry is cast to
        // FragmentBase, so every fragment added in initView must extend it.
        if (null != fragments && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                ((FragmentBase) fragment).onFragmentVisible();
            }
        }
    }
}
