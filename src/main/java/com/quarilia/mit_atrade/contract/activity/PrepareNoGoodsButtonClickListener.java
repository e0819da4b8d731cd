/*
 * Switches AtySellContractConfirmPrepare into no-goods mode by writing straight to its fields: the
 * no-goods radio button becomes checked and the has-goods one unchecked, goodsFlag becomes "1",
 * and the picking list and its header are hidden while the prepare-number row is shown.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

/**
 * Identical to PrepareNoGoodsClickListener, so a second view can trigger the same switch.
 */
final class PrepareNoGoodsButtonClickListener
        implements View.OnClickListener
{
    final AtySellContractConfirmPrepare prepare;

    PrepareNoGoodsButtonClickListener(AtySellContractConfirmPrepare atySellContractConfirmPrepare)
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
