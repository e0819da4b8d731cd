/*
 * A handler that passes every message it receives to AtyContractFlowDetails.handleFlowMessage, on
 * the thread whose looper it was created with.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.os.Handler;
import android.os.Message;

final class FlowDetailsHandler extends Handler {

    final AtyContractFlowDetails details;

    FlowDetailsHandler(AtyContractFlowDetails atyFlowDetails)
    {
        details = atyFlowDetails;
    }

    @Override
    public final void handleMessage(Message message)
    {
        details.handleFlowMessage(message);
    }
}
