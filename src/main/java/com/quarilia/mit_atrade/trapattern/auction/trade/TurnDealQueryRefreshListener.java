/*
 * Pull-to-refresh listener for the query screen: pulling down requeries page 1 in mode 1, and
 * pulling up fetches the next page in mode 2.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class TurnDealQueryRefreshListener
        implements PullToRefreshBase.OnRefreshListener2 {
    final TurnDealQuery query;

    TurnDealQueryRefreshListener(TurnDealQuery turnDealQuery) {
        query = turnDealQuery;
    }

    @Override
    public final void onPullDownToRefresh() {
        query.page = 1;
        query.queryHisDeals(1, query.page);
    }

    @Override
    public final void onPullUpToRefresh() {
        // The pre-increment means a page of 2 requests page 3.
        query.queryHisDeals(2, ++query.page);
    }
}
