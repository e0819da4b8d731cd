/*
 * A handler that forwards each message to AtyMyDeals.handleItemMessage on the thread of the looper
 * it was created with.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.os.Handler;
import android.os.Message;

final class MyDealsHandler extends Handler
{
    final AtyMyDeals deals;

    MyDealsHandler(AtyMyDeals atyMyDeals)
    {
        deals = atyMyDeals;
    }

    @Override
    public final void handleMessage(Message message)
    {
        deals.handleItemMessage(message);
    }
}
