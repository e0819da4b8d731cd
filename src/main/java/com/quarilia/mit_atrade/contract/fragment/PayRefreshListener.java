/*
 * Pull-to-refresh handler for the pay list. Each gesture pre-increments the fragment's shared
 * pageIndex and loads that page, and a pull down first calls resetPageIndex.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * FragBuyContractPay - 刷新监听器
 */
final class PayRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * 传递上一个类的字段值
     */
    final FragBuyContractPay contract;

    PayRefreshListener(FragBuyContractPay contract) {
        this.contract = contract;
    }

    @Override
    public void onPullDownToRefresh() {
        // 重置列表
        FragBuyContractPay.resetPageIndex(contract);
        // The page loaded is one past whatever index resetPageIndex leaves behind.
        contract.loadPage(++contract.pageIndex);
    }

    @Override
    public void onPullUpToRefresh() {
        // 加载下一页
        contract.loadPage(++contract.pageIndex);
    }
}
