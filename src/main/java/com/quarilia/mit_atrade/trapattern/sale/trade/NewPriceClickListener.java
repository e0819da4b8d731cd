/*
 * Sorts the order list by the NEWPRICE column when its header is tapped. It clears the selected
 * row's background and the highlighted fields, then flips the shared initialState. TradeRequester
 * fills a SortParams with costPriceImgBtn, the new state, the loading bar, the column key and the
 * adapter, and a new ListSortTask executes it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 点击最新价排序
 */
final class NewPriceClickListener implements View.OnClickListener {
  private final SaleFragmentOrder orderFragment;

  NewPriceClickListener(SaleFragmentOrder fragment){
    this.orderFragment=fragment;
  }

  @Override
  public void onClick(View v) {
    // 隐藏选中的合约(wareid)背景色
    SaleFragmentOrder.resetItemBackground(this.orderFragment.selectedItemView);
    // 隐藏成本价、盈、可卖字段的背景色
    ListSortTask.hideViews(orderFragment.highlightViews);

    // 取得排序参数
    SortParams params = new SortParams();

    // 切换最新价排序状态
    if (orderFragment.initialState == 0) {
      // The same initialState field is toggled by the other sort columns; a 0 left by any of them
      // becomes 1 here.
      orderFragment.initialState = 1;
    } else {
      orderFragment.initialState = 0;
    }
    TradeRequester.fillSortParams(params, orderFragment.costPriceImgBtn,
            orderFragment.initialState, orderFragment.loadingBar,
            "NEWPRICE", orderFragment.orderListAdapter);
    new ListSortTask().execute(new SortParams[] { params });
  }

}
