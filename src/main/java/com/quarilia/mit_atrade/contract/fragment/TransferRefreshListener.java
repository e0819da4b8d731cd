/*
 * Pull-to-refresh handler for the transfer list. Each gesture pre-increments the fragment's shared
 * pageIndex and loads that page, and a pull down resets the list first.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * FragTransferContract - 刷新监听器
 */
final class TransferRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * 传递前一个类中的字段值
     */
    final FragTransferContract contract;

    TransferRefreshListener(FragTransferContract contract) {
        this.contract = contract;
    }

    @Override
    public void onPullDownToRefresh() {
        // 重置列表
        FragTransferContract.resetList(contract);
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
