/*
 * Pull-to-refresh handler for the all-contracts list. Both gestures advance the fragment's shared
 * pageIndex and load that page, and a pull down first resets the list.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * FragAllContract - 刷新监听器
 */
final class AllRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * 传递前一个类中的字段值
     */
    final FragAllContract contract;

    AllRefreshListener(FragAllContract contract) {
        this.contract = contract;
    }

    @Override
    public void onPullDownToRefresh() {
        // 重置列表
        FragAllContract.resetList(contract);
        // This must come after resetList so that the reload counts from the index the reset
        // leaves.
        contract.loadPage(++contract.pageIndex);
    }

    @Override
    public void onPullUpToRefresh() {
        // 加载下一页
        contract.loadPage(++contract.pageIndex);
    }
}
