package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;

final class ModelMgrHandler extends Handler {
    final AtyModelMgr modelMgr;

    ModelMgrHandler(AtyModelMgr modelMgr) {
        this.modelMgr = modelMgr;
    }

    /**
     * Every message, whatever its what value, goes unfiltered to AtyModelMgr.access$1700.
     */
    public final void handleMessage(Message message) {
        AtyModelMgr.access$1700(this.modelMgr, message);
    }
}
