/*
 * Pull-to-refresh handler for the invoice list. Each gesture pre-increments the fragment's shared
 * pageIndex and loads that page, and a pull down resets the list first.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * FragBuyContractGetInvoice - 刷新监听器
 */
final class InvoiceRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * 传递上一个类中的字段值
     */
    final FragBuyContractGetInvoice contract;

    InvoiceRefreshListener(FragBuyContractGetInvoice contract) {
        this.contract = contract;
    }

    @Override
    public void onPullDownToRefresh() {
        // 重置列表
        FragBuyContractGetInvoice.resetList(contract);
        // Because of the pre-increment, the first page requested after a reset is one past the
        // index that resetList leaves.
        contract.loadPage(++contract.pageIndex);
    }

    @Override
    public void onPullUpToRefresh() {
        // 加载下一页
        contract.loadPage(++contract.pageIndex);
    }
}
