/*
 * Drives the funds detail refresh loop. Each message with what 0 loads once and re-posts itself
 * after refreshInterval, as long as the fragment still holds this handler.
 */
package com.quarilia.mit_atrade.funds;

import android.os.Handler;
import android.os.Message;

/**
 * 资金明细定时刷新：收到消息0时查询一次，再隔refreshInterval毫秒发送下一次
 */
final class FundsDetailHandler extends Handler {

    final FragmentFundsDetail detail;

    FundsDetailHandler(FragmentFundsDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Other message codes are ignored and do not keep the loop going.
        if (msg.what != 0) {
            return;
        }
        FragmentFundsDetail.startLoad(detail);
        // onPause清空handler后停止刷新
        if (detail.handler == this) {
            sendMessageDelayed(obtainMessage(0), detail.refreshInterval);
        }
    }
}
