/*
 * Confirm button of the receipt dialog. After closing the dialog, it starts ConfirmReceiptTask
 * with the SETNO entry of the fragment's detailMap.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.DialogInterface;

/**
 * FragBuyContractGetInvoice - 确认监听器
 */
final class InvoiceConfirmListener implements
        DialogInterface.OnClickListener {
    /**
     * 传递上一个类中的字段值
     */
    final FragBuyContractGetInvoice contract;

    InvoiceConfirmListener(FragBuyContractGetInvoice contract) {
        this.contract = contract;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String actId = contract.detailMap.get("SETNO");
        // detailMap must be non-null by the time this runs, or the get call throws
        // NullPointerException.
        contract.new ConfirmReceiptTask().execute(actId);
    }
}
