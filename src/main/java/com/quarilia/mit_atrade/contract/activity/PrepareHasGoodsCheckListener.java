/*
 * A checked-change listener for AtySellContractConfirmPrepare that, when its button becomes
 * checked, sets goodsFlag to "0", shows lvPicking and layoutListHeader, and hides llPrepareNum.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;
import android.widget.CompoundButton;

final class PrepareHasGoodsCheckListener
        implements CompoundButton.OnCheckedChangeListener
{
    final AtySellContractConfirmPrepare prepare;

    PrepareHasGoodsCheckListener(AtySellContractConfirmPrepare atySellContractConfirmPrepare)
    {
        prepare = atySellContractConfirmPrepare;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag)
    {
        // Unchecking does nothing here; PrepareNoGoodsClickListener applies the opposite layout
        // and sets goodsFlag to "1".
        if (flag)
        {
            prepare.goodsFlag = "0";
            prepare.lvPicking.setVisibility(View.VISIBLE);
            prepare.layoutListHeader.setVisibility(View.VISIBLE);
            prepare.llPrepareNum.setVisibility(View.GONE);
        }
    }
}
