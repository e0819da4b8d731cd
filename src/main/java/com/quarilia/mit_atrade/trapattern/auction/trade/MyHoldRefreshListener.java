/*
 * Pull-to-refresh listener for the hold screen. Pulling down restarts at the first page in mode 1,
 * and pulling up requests the next page in mode 2.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            MyHold

final class MyHoldRefreshListener
        implements PullToRefreshBase.OnRefreshListener2 {
    final MyHold hold;

    MyHoldRefreshListener(MyHold myHold) {
        hold = myHold;
    }

    @Override
    public final void onPullDownToRefresh() {
        // Paging is reset so the reload starts from page one.
        hold.resetPaging();
        hold.loadHisDeals(1, hold.pageNo);
    }

    @Override
    public final void onPullUpToRefresh() {
        // The page is pre-incremented, so a page of 3 requests page 4.
        hold.loadHisDeals(2, ++hold.pageNo);
    }
}
