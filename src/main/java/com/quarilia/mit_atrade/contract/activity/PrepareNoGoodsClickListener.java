/*
 * A click listener that puts AtySellContractConfirmPrepare into the goodsFlag "1" state. It sets
 * both radio buttons itself, hides the picking list and its header, and shows llPrepareNum, which
 * is the reverse of PrepareHasGoodsCheckListener.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class PrepareNoGoodsClickListener implements View.OnClickListener
{
    final AtySellContractConfirmPrepare prepare;

    PrepareNoGoodsClickListener(AtySellContractConfirmPrepare atySellContractConfirmPrepare)
    {
        prepare = atySellContractConfirmPrepare;
    }

    @Override
    public final void onClick(View view)
    {
        prepare.rbtnHasGoods.setChecked(false);
        prepare.rbtnNoGoods.setChecked(true);
        prepare.goodsFlag = "1";
        prepare.lvPicking.setVisibility(View.GONE);
        prepare.layoutListHeader.setVisibility(View.GONE);
        prepare.llPrepareNum.setVisibility(View.VISIBLE);
    }
}
