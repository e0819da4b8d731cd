/*
 * Pull-to-refresh listener for the orders list. Both directions query with the trimmed keyword, or
 * with an empty string when the box is blank. Pulling down restarts at page 1, while pulling up
 * advances one page.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.text.TextUtils;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            AtyMyOrders

final class MyOrdersRefreshListener
        implements PullToRefreshBase.OnRefreshListener2 {
    final AtyMyOrders orders;

    MyOrdersRefreshListener(AtyMyOrders atyMyOrders) {
        orders = atyMyOrders;
    }

    @Override
    public final void onPullDownToRefresh() {
        // Because the index is zeroed and then pre-incremented, the request asks for page 1.
        orders.pageIndex = 0;
        if (!TextUtils.isEmpty(orders.etKeyWords.getText().toString().trim())) {
            orders.loadOrders(
                    orders.etKeyWords.getText().toString().trim(), ++orders.pageIndex);
            return;
        } else {
            orders.loadOrders("", ++orders.pageIndex);
            return;
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        // The index advances before the request is sent, so index 2 loads page 3.
        if (!TextUtils.isEmpty(orders.etKeyWords.getText().toString().trim())) {
            orders.loadOrders(
                    orders.etKeyWords.getText().toString().trim(), ++orders.pageIndex);
            return;
        } else {
            // A keyword box holding only spaces counts as empty and sends "".
            orders.loadOrders("", ++orders.pageIndex);
            return;
        }
    }
}
