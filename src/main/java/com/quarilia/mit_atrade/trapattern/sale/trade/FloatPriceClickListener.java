/*
 * Sorts the order list by the BSFLOAT column when its header is tapped. It clears the selected
 * row's background and the highlighted fields, then flips the shared initialState between 0 and 1.
 * TradeRequester fills a SortParams with loseMarketValImgBtn, that state, the loading bar, the key
 * and the adapter, and a new ListSortTask then runs it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 *点击浮动盈亏排序
 *盈
 */
final class FloatPriceClickListener implements View.OnClickListener {
  private final SaleFragmentOrder orderFragment;

  FloatPriceClickListener(SaleFragmentOrder fragment){
    this.orderFragment=fragment;
  }
  public void onClick(View v) {
    // 隐藏选中的合约(wareid)背景色
    SaleFragmentOrder.resetItemBackground(orderFragment.selectedItemView);
    // 隐藏成本价、盈、可卖字段的背景色
    ListSortTask.hideViews(orderFragment.highlightViews);
    // 取得排序参数
    SortParams params = new SortParams();
    // 切换浮动盈亏排序状态
    if (orderFragment.initialState == 0) {
      // Shares initialState with the other column listeners, so 0 becomes 1 and any other value
      // becomes 0, whichever column set it.
      orderFragment.initialState = 1;
    } else {
      orderFragment.initialState = 0;
    }

    TradeRequester.fillSortParams(params, orderFragment.loseMarketValImgBtn,
            orderFragment.initialState, orderFragment.loadingBar,
            "BSFLOAT", orderFragment.orderListAdapter);
    new ListSortTask().execute(new SortParams[] { params });
  }

}
