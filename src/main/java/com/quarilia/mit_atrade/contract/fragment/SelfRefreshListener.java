/*
 * Pull-to-refresh handler for the self-contract query. Both gestures require a begin and an end
 * date, then call queryContracts with the next pageIndex and the current category and
 * classification filters.
 */
package com.quarilia.mit_atrade.contract.fragment;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

/**
 * FragSelfContract - 刷新监听器
 */
final class SelfRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * 传递前一个类中的字段值
     */
    final FragSelfContract contract;

    SelfRefreshListener(FragSelfContract contract) {
        this.contract = contract;
    }

    @Override
    public void onPullDownToRefresh() {
        // 检查起始日期
        if (contract.beginDate == null || contract.endDate == null) {
            contract.showToast("请选择起止日期！");
            // Returning here leaves pageIndex untouched, so a rejected pull does not skip a page.
            return;
        }
        // 重置列表
        FragSelfContract.resetPageIndex(contract);
        // The filters are read at call time, so a changed category, classification or date applies
        // from this page onward.
        contract.queryContracts(++contract.pageIndex, contract.beginDate,
                contract.endDate, contract.wareKind, contract.wareId);
    }

    @Override
    public void onPullUpToRefresh() {
        // 检查起始日期
        if (contract.beginDate == null || contract.endDate == null) {
            contract.showToast("请选择起止日期！");
            return;
        }
        contract.queryContracts(++contract.pageIndex, contract.beginDate,
                contract.endDate, contract.wareKind, contract.wareId);
    }
}
