/*
 * Click handler that gives a back button the same effect as pressing the system Back key on
 * AtyModelMgr.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

final class ModelMgrBackClickListener implements View.OnClickListener {
    final AtyModelMgr modelMgr;

    ModelMgrBackClickListener(AtyModelMgr modelMgr) {
        this.modelMgr = modelMgr;
    }

    public final void onClick(View view) {
        this.modelMgr.onBackPressed();
    }
}
