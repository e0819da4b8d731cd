/*
 * Network listener for an AtyFragmentBaseMenu page: it shows a long toast with
 * R.string.network_except on disconnect and a fixed text on reconnect.
 */
package com.quarilia.mit_atrade.trapattern;

import android.widget.Toast;

import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.gp.R;

/**
 * 底部菜单页面的网络状态提示：断网和恢复时各弹出一次提示
 */
final class ConnectivityToastListener implements ConnectivityReceiver.NetworkListener {
    private final AtyFragmentBaseMenu owner;

    ConnectivityToastListener(final AtyFragmentBaseMenu aty) {
        owner = aty;
    }

    @Override
    public final void onDisconnected() {
        // Uses the application context, so the toast does not keep the activity itself referenced.
        Toast.makeText(owner.getApplicationContext(), R.string.network_except, Toast.LENGTH_LONG)
             .show();
    }

    @Override
    public final void onConnected() {
        Toast.makeText(owner.getApplicationContext(), "网络恢复正常", Toast.LENGTH_LONG)
             .show();
    }
}
