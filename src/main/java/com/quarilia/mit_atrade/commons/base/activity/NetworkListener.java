/*
 * Listener installed on the shared ConnectivityReceiver by AtyBase.onResume. It logs connection
 * loss and recovery under the AtyBase tag and changes no other state.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.util.Log;

import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;

final class NetworkListener implements ConnectivityReceiver.NetworkListener {
    final AtyBase activity;

    NetworkListener(AtyBase base) {
        this.activity = base;
    }

    @Override
    public final void onDisconnected() {
        Log.i("AtyBase", "======>已断开与互联网的连接");
    }

    @Override
    public final void onConnected() {
        Log.i("AtyBase", "======>网络恢复正常啦");
    }
}
