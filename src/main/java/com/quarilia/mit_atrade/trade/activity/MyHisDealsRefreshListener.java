/*
 * Pull-to-refresh callbacks for the AtyMyHisDeals history list. Both directions require a begin
 * date and an end date, showing a toast and stopping if either is missing. Otherwise they start a
 * new HisDealsTask with six strings: both dates, the category id and ware id (empty when unset),
 * buySellFlag and pageStart.
 */
package com.quarilia.mit_atrade.trade.activity;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class MyHisDealsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final AtyMyHisDeals hisDeals;

    MyHisDealsRefreshListener(AtyMyHisDeals hisDeals) {
        this.hisDeals = hisDeals;
    }

    public final void onPullDownToRefresh() {
        if ((this.hisDeals.beginDate == null) || (this.hisDeals.endDate == null)) {
            ToastUtil.show(this.hisDeals, "请选择起止日期！");
            return;
        }
        AtyMyHisDeals deals = this.hisDeals;
        // A pull-down resets pageStart to 0 so the query starts from the first page.
        deals.pageStart = 0;
        deals.new HisDealsTask().execute(new String[]{this.hisDeals.beginDate,
                this.hisDeals.endDate, this.hisDeals.categoryId == null ? "" : this.hisDeals.categoryId,
                this.hisDeals.wareId == null ? "" : this.hisDeals.wareId, this.hisDeals.buySellFlag, "" + this.hisDeals.pageStart});
    }

    public final void onPullUpToRefresh() {
        if ((this.hisDeals.beginDate == null) || (this.hisDeals.endDate == null)) {
            ToastUtil.show(this.hisDeals, "请选择起止日期！");
            return;
        }
        // A pull-up sends whatever pageStart currently holds, without changing it here.
        this.hisDeals.new HisDealsTask().execute(new String[]{this.hisDeals.beginDate,
                this.hisDeals.endDate, this.hisDeals.categoryId == null ? "" : this.hisDeals.categoryId, this.hisDeals.wareId == null ? "" : this.hisDeals.wareId, this.hisDeals.buySellFlag, "" + this.hisDeals.pageStart});
    }
}
