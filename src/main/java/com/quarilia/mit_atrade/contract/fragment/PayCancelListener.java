package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragBuyContractPay - 取消监听器
 */
final class PayCancelListener implements android.content.DialogInterface.OnClickListener {
    /**
     * 传递上一个类中的字段值
     */
    final FragBuyContractPay contract;

    PayCancelListener(FragBuyContractPay contract) {
        this.contract = contract;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; CancelSubContractTask is not started and contract is never read here.
        dialog.dismiss();
    }
}
