/*
 * Opens AtyAddNewModel with an explicit Intent that uses AtyModelMgr as its context; the manager
 * is not finished, so it stays below on the back stack.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.Intent;
import android.view.View;

final class ModelMgrAddClickListener implements View.OnClickListener {
    final AtyModelMgr modelMgr;

    ModelMgrAddClickListener(AtyModelMgr modelMgr) {
        this.modelMgr = modelMgr;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.modelMgr, AtyAddNewModel.class);
        this.modelMgr.startActivity(intent);
    }
}
