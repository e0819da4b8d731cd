/*
 * Tracks whether the device has a network connection and tells a NetworkListener only when that
 * state flips. The constructor and register both read the active network. The broadcast handler
 * then updates the state from the noConnectivity extra of connectivity-change intents. The
 * constructor's check runs before any listener can be set, so the starting state is recorded
 * without a callback.
 */
package com.quarilia.mit_atrade.commons.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

/**
 * 网络连接接收器
 */

public class ConnectivityReceiver extends BroadcastReceiver {

	/**
	 * 打印输出tag
	 */
	private static final String TAG		= AppLog.makeTag(ConnectivityManager.class);

	/**
	 * 网络状态
	 */
	private boolean			    connected	= false;

	/**
	 * 网络连接管理对象
	 */
	private final ConnectivityManager	connectivityManager;

	/**
	 * 网络断线重连监听接口
	 */
	private NetworkListener		    listener;

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 */
	public ConnectivityReceiver(Context context) {
		// The first check runs here, before setListener can be called, so the starting state never
		// produces a callback.
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		checkConnectivity();
	}

	/**
	 * 检测网络连接情况
	 */
	private void checkConnectivity() {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			if (!connected) {
				connected = true;
				if (listener != null)
					listener.onConnected();
			}
		} else {
			if (connected) {
				connected = false;
				if (listener != null)
					listener.onDisconnected();
			}
		}
	}

	/**
	 * 注册网络状态接收器
	 *
	 * @param context
	 */
	public final void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, filter);
		// Rechecking after registration catches a state change between construction and
		// registration; it fires the listener if one is already set.
		checkConnectivity();
	}

	/**
	 * 设置网络断线重连监听接口
	 *
	 * @param l
	 */
	public final void setListener(NetworkListener l) {
		listener = l;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The decision uses only the noConnectivity extra, treated as false when absent. A
		// callback fires only when that value differs from the stored state, so repeated
		// broadcasts with the same meaning do nothing.
		if ((connected) && (Boolean.valueOf(intent.getBooleanExtra("noConnectivity", false)))) {
			connected = false;
			if (listener != null)
				listener.onDisconnected();

		} else {
			if ((!connected) && (!Boolean.valueOf(intent.getBooleanExtra("noConnectivity", false)))) {
				connected = true;
				if (listener != null) {
					listener.onConnected();
				}
			}
		}
	}


	/**
	 * 网络状态监听器，监听网络的断线(onDisconnected)和重连(onConnected)
	 * <p>
	 * 当有网络断线和重连事件发生的时候需要实现该接口进行上层业务处理
	 */
	public interface NetworkListener {

		/**
		 * 网络连接
		 */
		void onConnected();

		/**
		 * 网路断开
		 */
		void onDisconnected();
	}
}
