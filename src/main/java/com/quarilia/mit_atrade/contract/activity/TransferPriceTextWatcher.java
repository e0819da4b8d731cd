/*
 * Keeps the transfer quantity within the part of the contract that remains and recomputes the
 * amount each time the quantity text changes in AtyContractTransfer. The cap is WSETNUM minus
 * SETNUM from contractParams, and a larger input is replaced by the cap. Unless setMoneyValue is
 * "0", tvCurrentSetMoney becomes SETPRICE times the quantity. Only afterTextChanged does any work.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

final class TransferPriceTextWatcher implements TextWatcher {

    final AtyContractTransfer transfer;

    TransferPriceTextWatcher(AtyContractTransfer atyTransfer) {
        transfer = atyTransfer;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Nothing is done until contractParams holds both SETPRICE and SETNUM.
        if (transfer.contractParams != null && transfer.contractParams.containsKey("SETPRICE") && transfer.contractParams.containsKey("SETNUM")) {
            String totalNumText = transfer.contractParams.get("WSETNUM");
            double totalNum = NumberFormatUtils.parseDoubleOrZero(totalNumText);
            double setNum = NumberFormatUtils.parseDoubleOrZero(transfer.contractParams.get("SETNUM"));
            // Example: WSETNUM "100" and SETNUM "30" give a cap of 70. Typing 80 replaces the text
            // with the cap formatted to two places and, at price 2.5, sets the amount to the
            // product of 2.5 and 70.
            double maxNum = DecimalMath.subtract(totalNum, setNum);
            double inputNum = NumberFormatUtils.parseDoubleOrZero(editable.toString().trim());
            // Input above the allowed quantity is reset to it; the amount follows unless mode "0" is set
            if (inputNum > maxNum) {
                transfer.edtInputNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(String.valueOf(maxNum), 2));
                if (!"0".equals(transfer.setMoneyValue)) {
                    double price = NumberFormatUtils.parseDoubleOrZero(transfer.contractParams.get("SETPRICE"));
                    transfer.tvCurrentSetMoney.setText((new StringBuilder()).append(DecimalMath.multiply(price, maxNum)).toString());
                }
            } else {
                // Within the cap, the amount follows the typed quantity directly; for example,
                // quantity 12 at price 2.5 gives 30. In mode "0" the amount text is left at "0".
                if (!"0".equals(transfer.setMoneyValue)) {
                    double price = NumberFormatUtils.parseDoubleOrZero(transfer.contractParams.get("SETPRICE"));
                    String inputText = editable.toString().trim();
                    double enteredNum = NumberFormatUtils.parseDoubleOrZero(inputText);
                    transfer.tvCurrentSetMoney.setText((new StringBuilder()).append(DecimalMath.multiply(price, enteredNum)).toString());
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
    }
}
