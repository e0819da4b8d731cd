/*
 * A handler for AtySellContractConfirmPrepare that turns message codes into short toasts shown
 * with that activity as context.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PrepareHandler extends Handler
{
    final AtySellContractConfirmPrepare prepare;

    PrepareHandler(AtySellContractConfirmPrepare atySellContractConfirmPrepare) {
        prepare = atySellContractConfirmPrepare;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // A what value of 0 or 1 selects one of two different fixed texts; any other code falls
        // through the switch and shows nothing.
        switch (message.what) {
            case 0:
                Toast.makeText(prepare, "\u8f93\u5165\u6570\u91cf\u4e0d\u80fd\u5927\u4e8e\u5165\u5e93\u91cf", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(prepare, "\u8F93\u5165\u6570\u91CF\u4E0D\u80FD\u5927\u4E8E\u4EA4\u6536\u91CF", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
