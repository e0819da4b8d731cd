package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 *刷新监听器
 */
final class DealRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
  private SaleFragmentHisDeal dealFragment;

  DealRefreshListener(SaleFragmentHisDeal fragment){
    this.dealFragment=fragment;
  }

  /**
   * pageIndex is incremented before loadPage is called, so the field already holds the requested
   * page; e.g. 1 becomes 2.
   */
  @Override
  public void onPullDownToRefresh() {
    // 顶部刷新
    this.dealFragment.pageIndex = 0;
    // 请求下一页
  dealFragment.loadPage(++dealFragment.pageIndex);
  }

  @Override
  public void onPullUpToRefresh() {
    // 进入底部刷新时，加载下一页
    dealFragment.loadPage(++dealFragment.pageIndex);
  }


}
