/*
 * Opens the client picker for the order screen, but only once a buy/sell direction is stored under
 * "BUYORSAL"; otherwise it shows a tip instead.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import com.quarilia.mit_atrade.trade.AddClientDialog;

/**
 * 添加客户点击监听
 */
final class AddClientClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;

    AddClientClickListener(AtyNewAddOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        if (!order.formValues.containsKey("BUYORSAL")) {
            // 没有选择买卖方向时予以提示
            order.showTip("请选择买卖方向！");
        } else {
            // The dialog gets the current ware id and hands the selected clients back through
            // ClientSelectedCallback, which writes them into the order's firm list.
            AddClientDialog addClientDialog = new AddClientDialog();
            addClientDialog.setWareId(order.wareId);
            addClientDialog
                    .setClientSelectListener(new ClientSelectedCallback(this));
            addClientDialog.show(order.getSupportFragmentManager(), "add client");
        }
    }
}
