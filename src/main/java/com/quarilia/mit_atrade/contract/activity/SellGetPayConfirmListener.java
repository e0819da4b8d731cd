package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class SellGetPayConfirmListener implements DialogInterface.OnClickListener
{
    final AtySellContractConfirmGetPay pay;

    SellGetPayConfirmListener(AtySellContractConfirmGetPay atySellContractConfirmGetPay)
    {
        pay = atySellContractConfirmGetPay;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // After closing, runs ConfirmPayTask with the contract's SETNO as its only argument, so
        // contractParams must not be null here.
        dialogInterface.dismiss();
        (pay.new ConfirmPayTask()).execute(new String[] {
                pay.contractParams.get("SETNO")
        });
    }
}
