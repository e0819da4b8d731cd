/*
 * Sorts the order list by the CANSNUM column when its header is tapped. It first clears the
 * selected row's background and the highlighted fields. It then flips the fragment's initialState
 * between 0 and 1. TradeRequester fills a SortParams with handForNumImgBtn, the new state, the
 * loading bar, the column key and the list adapter, and ListSortTask then runs on it.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;
import com.quarilia.mit_atrade.trapattern.common.tasks.ListSortTask;

/**
 * 点击手数排序
 */
final class CanSellClickListener implements View.OnClickListener {
  private final SaleFragmentOrder orderFragment;

  CanSellClickListener(SaleFragmentOrder fragment){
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
    // 切换排序状态
    if (orderFragment.initialState == 0) {
      orderFragment.initialState = 1;
    } else {
      orderFragment.initialState = 0;
    }
    // 对所需数据参数赋值，并显示排序图标
    TradeRequester.fillSortParams(params, orderFragment.handForNumImgBtn,
            orderFragment.initialState, orderFragment.loadingBar,
            "CANSNUM", orderFragment.orderListAdapter);
    // 执行排序线程
    new ListSortTask().execute(new SortParams[] { params });
  }

}
