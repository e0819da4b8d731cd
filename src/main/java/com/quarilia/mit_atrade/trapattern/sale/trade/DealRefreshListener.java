package com.quarilia.mit_atrade.trapattern.sale.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 *刷新监听器
 */
final class DealRefreshListener implements PullToRefreshBase.d {
  private SaleFragmentHisDeal dealFragment;

  DealRefreshListener(SaleFragmentHisDeal fragment){
    this.dealFragment=fragment;
  }

  /**
   * pageNum is incremented before loadPage is called, so the field already holds the requested
   * page; e.g. 1 becomes 2.
   */
  @Override
  public void a() {
    // 顶部刷新
    SaleFragmentHisDeal.access$1700(this.dealFragment);
    // 请求下一页
  dealFragment.loadPage(++dealFragment.pageNum);
  }

  @Override
  public void b() {
    // 进入底部刷新时，加载下一页
    dealFragment.loadPage(++dealFragment.pageNum);
  }


}
