package com.quarilia.mit_atrade.trade.activity;

import android.os.Handler;
import android.os.Message;

final class ModelMgrHandler extends Handler {
    final AtyModelMgr modelMgr;

    ModelMgrHandler(AtyModelMgr modelMgr) {
        this.modelMgr = modelMgr;
    }

    /**
     * Every message, whatever its what value, goes unfiltered to AtyModelMgr.handleModelMessage.
     */
    public final void handleMessage(Message message) {
        AtyModelMgr.handleModelMessage(this.modelMgr, message);
    }
}
