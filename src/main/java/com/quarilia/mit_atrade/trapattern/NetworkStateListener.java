/*
 * Shows a long toast when ConnectivityReceiver reports a connectivity change. Disconnection shows
 * the network_except string resource and reconnection shows a fixed message, both through the
 * owning activity's application context.
 */
package com.quarilia.mit_atrade.trapattern;

import android.widget.Toast;

import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.gp.R;

/**
 * 网络状态变化监听器
 */
final class NetworkStateListener implements ConnectivityReceiver.NetworkListener {
    private final AtyFragmentTransactionMore owner;

    NetworkStateListener(final AtyFragmentTransactionMore aty) {
        owner = aty;
    }

    @Override
    public final void onDisconnected() {
        Toast.makeText(owner.getApplicationContext(), R.string.network_except, Toast.LENGTH_LONG)
             .show();
    }

    @Override
    public final void onConnected() {
        Toast.makeText(owner.getApplicationContext(), "网络恢复正常", Toast.LENGTH_LONG)
             .show();
    }

}
