package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragBuyContractGetInvoice - 取消监听器
 */
final class InvoiceCancelListener implements
        DialogInterface.OnClickListener {
    /**
     * 传递上一个类中的字段值
     */
    final FragBuyContractGetInvoice contract;

    InvoiceCancelListener(FragBuyContractGetInvoice contract) {
        this.contract = contract;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; ConfirmReceiptTask is not started and contract is never read here.
        dialog.dismiss();
    }
}
