/*
 * Shows the contract query screen as two swipeable pages, buyer and seller, each a FragAllContract
 * built with index 0 or 1 and linked to a sliding tab strip. initView wires the views and the
 * adapter; the page count comes from tabTitles, so the adapter, the offscreen limit and the tab
 * labels all follow that array. Back navigation opens AtyMyContract. The resume and destroy
 * callbacks pass visibility changes down to the fragments held by the support fragment manager.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.contract.fragment.FragAllContract;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

import java.util.List;

/**
 * 合同查询
 */
public class AtyContractAllFrag extends AtyFragmentBaseMenu {

  private final static String TAG = AppLog.makeTag(AtyContractTransferFrag.class);

  private ContractPagerAdapter pagerAdapter;

  private ViewPager viewPager;

  private ImageButton backButton;

  private WidgetPagerSlidingTabStrip tabStrip;

  /**
   * Its length is the adapter's page count, and each index needs a matching case in getItem.
   */
  public String[] tabTitles = {"买方", "卖方"};

  @Override
  public int getLayoutResId() {
    return R.layout.activity_all_contract;
  }

  @Override
  public int getSelectedIndex() {
    return 3;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {
    tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.tabs_trade_menu);
    viewPager = (ViewPager) findViewById(R.id.viewpager_trade_fragment);
    backButton = (ImageButton) findViewById(R.id.my_hold_ibtn_back);
    backButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // onBackPressed here starts AtyMyContract instead of closing, so finish is called
        // afterwards to remove this screen.
        onBackPressed();
        finish();
      }
    });

    // 使用FragmentPagerAdapter适配器
    pagerAdapter = new ContractPagerAdapter(getSupportFragmentManager());
    // With two tabs the limit is 2, so the page not on screen stays created instead of being
    // destroyed when swiped away.
    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0);

    // Converts 4 dp to pixels for the current density, for example 8 px on a screen with density
    // 2.0.
    int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
            .getDisplayMetrics());
    viewPager.setPageMargin(pageMargin);

    tabStrip.setShouldExpand(true);
    tabStrip.setTextColorResource(R.color.trade_tab_menu_font_active);
    tabStrip.setViewPager(viewPager, false);
  }

  /**
   * 合同菜单Fragment适配器
   */
  public final class ContractPagerAdapter extends FragmentPagerAdapter {

    public ContractPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
      // Positions other than 0 and 1 fall through and return null.
      Fragment fragment = null;
      switch (position) {
        case 0:
          fragment = FragAllContract.newInstance(0);
          break;
        case 1:
          fragment = FragAllContract.newInstance(1);
          break;
      }
      return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabTitles[position];
    }
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent();
    intent.setClass(AtyContractAllFrag.this, AtyMyContract.class);
    startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Every fragment in the manager is cast to FragmentBase, so a fragment of another type would
    // throw ClassCastException; null entries are skipped.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (fragments != null) {
      for (Fragment fragment : fragments) {
        FragmentBase fb = (FragmentBase) fragment;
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

    // Each managed fragment is told it is visible whenever the activity resumes, including when
    // returning from another screen.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (fragments != null) {
      for (Fragment fragment : fragments) {
        FragmentBase fb = (FragmentBase) fragment;
        fb.onFragmentVisible();
      }
    }

  }

}
