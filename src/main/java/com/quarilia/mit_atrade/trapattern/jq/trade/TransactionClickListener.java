/*
 * Opens the more menu through the activity's patternController when the bound view is clicked,
 * touching no other state.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.view.View;

/**
 * 更多按钮：打开侧滑菜单
 */
final class TransactionClickListener implements View.OnClickListener {
    final AtyFragmentTransaction activity;

    TransactionClickListener(AtyFragmentTransaction transaction) {
        activity = transaction;
    }

    @Override
    public final void onClick(View v) {
        activity.patternController.showMore();
    }
}
