/*
 * Switches the sliding menu's touch handling whenever a ViewPager page becomes selected: page 0
 * enables it and every other page disables it.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.support.v4.view.ViewPager;

/**
 * 页面切换：只有第一页可以滑出侧滑菜单，其余页面的左右滑动留给ViewPager
 */
final class TransactionPageListener implements ViewPager.OnPageChangeListener {
    final AtyFragmentTransaction activity;

    TransactionPageListener(AtyFragmentTransaction transaction) {
        activity = transaction;
    }

    @Override
    public final void onPageSelected(int position) {
        if (position == 0) {
            activity.patternController.enableSlidingTouch();
        } else {
            activity.patternController.disableSlidingTouch();
        }
    }

    /**
     * Scroll callbacks are required by ViewPager.OnPageChangeListener but need no work here.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
