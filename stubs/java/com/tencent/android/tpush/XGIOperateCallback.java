/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), a push service that is not
 * rebuilt: the callback a push registration answers through.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
