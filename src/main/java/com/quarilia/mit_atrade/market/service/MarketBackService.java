/*
 * Keeps a TCP connection to a market server given as "host:port", reads its pushed packets and
 * rebroadcasts them inside the app. onCreate starts an InitSocketThread, which connects, starts a
 * ReadThread, sends login and subscribe requests, and schedules HeartbeatRunnable on the service's
 * Handler every 240 s. ReadThread reads 32-byte headers, decodes packets with the listed
 * identifiers through MarketPacketCodec and broadcasts the rows as JSON, skipping the bodies of
 * other packets; if reading fails, it waits until the server is reachable and starts a new
 * InitSocketThread. sendMsg is shared by the init thread, the heartbeat's reconnect path and the
 * binder, and it records lastSendTime, which the heartbeat reads.
 */
package com.quarilia.mit_atrade.market.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.market.utils.MarketHeader;
import com.quarilia.mit_atrade.market.utils.MarketPacketCodec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Socket后台服务
 *
 */
public class MarketBackService extends Service {
	private static final String TAG = AppLog.makeTag(MarketBackService.class);
	/**
	 * Split at the last ':' wherever it is used, so "somehost:9001" yields host "somehost" and
	 * port 9001.
	 */
	static String serverAddress = ATradeApp.marketServerAddress; // 配置的IP和端口号
	public static Logger LOGGER = LoggerFactory
			.getLogger(MarketBackService.class);
	/**
	 * Set by SubscriptionStub to the latest subscribed ids; here it is only logged.
	 */
	public static String wareId = "";
	/**
	 * The current reader. Each InitSocketThread run replaces it, and onDestroy and
	 * ReconnectRunnable shut it down.
	 */
	ReadThread readThread;
	private LocalBroadcastManager broadcastManager;

	Handler handler = new Handler();
	/**
	 * Updated only by a successful sendMsg. HeartbeatRunnable starts a reconnect check once 240 s
	 * pass without a send; the initial 0 always counts as overdue.
	 */
	long lastSendTime = 0;
	/**
	 * A single instance that is reposted. Every scheduling call removes pending copies first, so
	 * at most one copy waits on the handler.
	 */
	Runnable heartbeatTask = new HeartbeatRunnable(this);

	/**
	 * A weak reference to the current socket; ReadThread keeps the strong reference through its
	 * connection field.
	 */
	WeakReference<Socket> socketRef;
	private SocketService.ISocketServiceStub binder = new SubscriptionStub(this);

	/**
	 * Converts only bytes 0 and 1 to four uppercase hex digits, so the array needs at least two
	 * bytes. For example, {0x6A, 0x05} gives "6a" + "05", which becomes "6A05".
	 */
	public static String bytesToHex(byte[] bytes) {
		String strHex = "";
		int nTemp;
		for (int nIndex = 0; nIndex < 2; nIndex++) {
			nTemp = bytes[nIndex] & 0xFF;

			String sTemp = Integer.toHexString(nTemp);
			// Pads single-digit values: 0x05 becomes "5" and is written as "05".
			if (sTemp.length() == 1) {
				strHex += ("0" + sTemp);
			} else {
				strHex += sTemp;
			}
		}
		return strHex.toUpperCase();
	}

	/**
	 * 判断对应的服务器是否可连通
	 * 
	 * @param hostName
	 *            主机地址
	 * @param port
	 *            端口号
	 * @return 结果：true 可以连通 false 无法连通
	 */
	protected static boolean isServerReachable(final String hostName,
			final int port) {
		boolean connected = false;
		int targetPort;
		if (port == 0) {
			// 默认http端口
			targetPort = 80;
		} else {
			targetPort = port;
		}
		// A throwaway probe socket, closed in finally whatever the outcome. The caller can block
		// for up to the 10 s timeout, and the method returns true only after a successful connect.
		Socket socket = new Socket();
		try {
			SocketAddress socketAddress = new InetSocketAddress(hostName, targetPort);
			// Connect with 10 s timeout
			socket.connect(socketAddress, 10000);
			connected = socket.isConnected();
		} catch (IOException e) {
			// Could not connect.
			e.printStackTrace();
			connected = false;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return connected;
	}

	/**
	 * 释放socket资源
	 */
	static void releaseSocket(WeakReference<Socket> ref) {
		// Does nothing for a null reference. Otherwise it closes the referenced socket if it is
		// still open.
		LOGGER.error("releaseLastSocket is called .");
		if (ref != null) {
			Socket socket;
			try {
				socket = ref.get();
				if (socket != null && !socket.isClosed()) {
					LOGGER.error("socket is set closed ." + socket);
					socket.close();
				}
				// If any one of the three shared market maps is null, all three are replaced, so
				// the maps that were not null are discarded as well.
				if ((ATradeApp.marketDataMap == null)
						|| (ATradeApp.marketWareMap == null)
						|| (ATradeApp.marketFieldMap == null)) {
					ATradeApp.marketDataMap = new HashMap<>();
					ATradeApp.marketWareMap = new HashMap<>();
					ATradeApp.marketFieldMap = new HashMap<>();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Connects and then starts the reader before sending login and subscribe. socketRef must be
	 * set before sendMsg runs, because sendMsg writes only through it, and the reader must run so
	 * that the replies get consumed.
	 */
	final class InitSocketThread extends Thread {
		@Override
		public final void run() {
			super.run();
			LOGGER.error("initSocket() is called .");
			String host = null;
			int port = 0;
			try {
				if (serverAddress != null) {
					// An address without ':' makes lastIndexOf return -1 and substring throw; the
					// generic catch below handles it, and no heartbeat is scheduled.
					host = serverAddress.substring(0,
							serverAddress.lastIndexOf(":"));// 获取HOST
					port = Integer.parseInt(serverAddress.substring(
							host.length() + 1, serverAddress.length()));// 获取PORT
					Socket socket = new Socket(host, port);
					socketRef = new WeakReference<Socket>(socket);

					// 启动读取Socket线程
					readThread = new ReadThread(socket);
					readThread.start();

					sendMsg("GET_LOGIN");
					sendMsg("getAllWaresMarket");

					// 初始化成功后，就准备发送心跳包
					LOGGER.error("初始化成功后，就准备发送心跳检测包，此时WAREID:" + wareId);
					// Removing first keeps a single pending heartbeat when this thread runs again
					// during a reconnect.
					handler.removeCallbacks(heartbeatTask);
					handler.postDelayed(heartbeatTask, 240 * 1000);
				} else {
					LOGGER.error("未获得服务器地址....HOST为：" + serverAddress);
				}
			} catch (UnknownHostException e) {
				// UnknownHostException is a subclass of IOException caught ahead of it, so an
				// unresolvable host schedules no heartbeat and gets no retry.
				e.printStackTrace();
				LOGGER.error("UnknownHostException：" + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				LOGGER.error("IOException：" + e.getMessage());
				// No connection: the heartbeat's reconnect check tries again.
				handler.removeCallbacks(heartbeatTask);
				handler.postDelayed(heartbeatTask, 240 * 1000);
			} catch (Exception e) {
				// Reached, for example, when the port text is not a number; no heartbeat is
				// scheduled.
				e.printStackTrace();
				LOGGER.error("Exception：" + e.toString());
			}
		}
	}

	final class ReadThread extends Thread {
		/**
		 * Volatile because shutdown clears it from another thread. Both the read loop and the
		 * recovery paths check it.
		 */
		private volatile boolean running = true;
		private WeakReference<Socket> socketRef;
		// held strongly: socketRef is weak, and the socket could be collected before run() takes it
		private final Socket connection;

		public ReadThread(Socket socket) {
			this.socketRef = new WeakReference<Socket>(socket);
			this.connection = socket;
			LOGGER.error("创建读取socke服务端返回数据流线程");
		}

		/**
		 * Closing the socket makes a blocked readFully throw; the catch then sees running false
		 * and returns without reconnecting.
		 */
		public final void shutdown() {
			running = false;
			releaseSocket(socketRef);
		}

		@Override
		public final void run() {
			super.run();

			Socket socket = connection;
			if (socket != null) {
				try {
					DataInputStream inputStream = new DataInputStream(
							socket.getInputStream());

					// Every packet starts with a 32-byte header; each header is read in full
					// before it is parsed.
					int totalLength = 32;
					byte[] headerBody = new byte[totalLength];
					while (!socket.isClosed() && !socket.isInputShutdown()
							&& running) {
						// Blocks until all 32 bytes arrive. If the stream ends first, it throws
						// EOFException, which is an IOException, and that triggers the recovery
						// below.
						inputStream.readFully(headerBody, 0, totalLength);
						byte[] bIdentTag = new byte[2];
						// The packet identifier is header bytes 2 and 3, rendered as four hex
						// digits.
						System.arraycopy(headerBody, 2, bIdentTag, 0, 2);
						String strIdentTag = bytesToHex(bIdentTag);
						LOGGER.error("收到行情响应---" + strIdentTag);
						switch (strIdentTag) {
						case "6001":
						case "6801":
						case "F051":
						case "6802":
						case "6803":
						case "6804":
						case "6805":
						case "C601":
							// parseResponse reads the packet body from the stream itself, so the
							// stream is positioned at the next header afterwards.
							List<Map<String, String>> list = new LinkedList<Map<String, String>>();
							List<Map<String, String>> data = MarketPacketCodec
									.parseResponse(list, inputStream,
											headerBody,
											ATradeApp.marketUserCode
													.getBytes("GBK"));
							// An empty result sends no broadcast.
							if (data.size() > 0) {
								Intent intent = new Intent(
										"SOCKET_PUSH_DATA_ACTION");
								intent.putExtra("message",
										JSON.toJSONString(data));
								broadcastManager.sendBroadcast(intent);
							}
							break;
						default:
							// 跳过不处理的包体
							MarketHeader requestHeader = MarketPacketCodec
									.decodeFields(headerBody,
											MarketHeader.class);
							// The body length is built from a high and a low byte. A high byte of
							// 0x01 and a low byte of 0x2C give 256 + 44 = 300 bytes, which are
							// read and dropped so that the next header lines up.
							int iDataLen = ((0xff & requestHeader
									.getHDataLen()) << 8)
									| (0xff & requestHeader.getLDataLen());
							inputStream.readFully(new byte[iDataLen], 0, iDataLen);
							break;
						}
					}
					// Leaving the loop normally, after a close or shutdown, releases the socket
					// without reconnecting.
					LOGGER.error("网络异常，行情读取线程结束");
					releaseSocket(socketRef);
				} catch (IOException e) {
					LOGGER.error("网络异常，行情读取线程结束111111"
							+ e.getMessage());
					LOGGER.error("ReadThread.run Socket occur IOException ："
							+ e.getMessage());
					e.printStackTrace();
					releaseSocket(socketRef);
					if (!running) {
						return;
					}
					String host = serverAddress.substring(0,
							serverAddress.lastIndexOf(":"));// 获取HOST
					int port = Integer.parseInt(serverAddress.substring(
							host.length() + 1, serverAddress.length()));// 获取PORT

					boolean connected = true;
					// Probes every 200 ms until the server answers, then starts one new
					// InitSocketThread; an interrupt or shutdown ends the loop.
					while (connected && running) {
						try {
							if (isServerReachable(host, port)) {
								new InitSocketThread().start();// 连通后，重新开启监听线程
								connected = false;
							}
							// The sleep also follows a successful probe, just before the loop
							// ends.
							Thread.currentThread().sleep(200);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							break;
						}
					}
				} catch (Exception e) {
					LOGGER.error("网络异常，行情读取线程结束222222"
							+ e.getMessage());
					LOGGER.error("ReadThread.run Socket occur Exception ："
							+ e.getMessage());
					e.printStackTrace();
					releaseSocket(socketRef);
					if (!running) {
						return;
					}
					String host = serverAddress.substring(0,
							serverAddress.lastIndexOf(":"));// 获取HOST
					int port = Integer.parseInt(serverAddress.substring(
							host.length() + 1, serverAddress.length()));// 获取PORT
					boolean connected = true;
					while (connected && running) {
						try {
							if (isServerReachable(host, port)) {
								new InitSocketThread().start();// 连通后，重新开启监听线程
								connected = false;
							}
							Thread.currentThread().sleep(200);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							break;
						}
					}
				}
			} else {
				LOGGER.error("ReadThread.run socket is null");
			}
		}
	}

	/**
	 * 发送请求包到行情服务器
	 * 
	 * @param wareids
	 *            商品代码，空串时发送心跳包
	 * @return 是否发送成功
	 */
	public final boolean sendMsg(String wareids) {
		// Returns true only when the write and the flush both succeed. The argument selects the
		// packet: "" sends a heartbeat, "getAllWaresMarket" the subscribe request, "GET_LOGIN" the
		// login, and any other text a query for those ware ids.
		boolean isSend = false;
		if (socketRef != null && socketRef.get() != null) {
			Socket soc = socketRef.get();
			try {
				if (soc != null && !soc.isClosed() && !soc.isOutputShutdown()) {
					OutputStream os = soc.getOutputStream();
					byte[] data;
					if ("".equals(wareids)) {// 心跳包
						LOGGER.error("------请求了:心跳------");
						data = MarketPacketCodec.buildHeartbeatPacket();
						os.write(data);
					} else if ("getAllWaresMarket".equals(wareids)) {// 行情包
						LOGGER.error("------请求了:行情" + wareids + "------");
						data = MarketPacketCodec.buildSubscribePacket();
						os.write(data);
					} else if ("GET_LOGIN".equals(wareids)) {// 登录包
						LOGGER.error("------请求了:登录------");
						MarketPacketCodec.buildLoginPacket();
						os.write(MarketPacketCodec.buildLoginPacket());
					} else {// 商城行情包
						LOGGER.error("------请求了商城挂单属性信息:" + wareids + "------");
						data = MarketPacketCodec.buildQueryPacket(wareids);
						os.write(data);
					}
					os.flush();
					// Only successful sends postpone the heartbeat's 240 s check, so failing sends
					// let the reconnect check run.
					lastSendTime = System.currentTimeMillis();
					isSend = true;
				} else {
					LOGGER.error("soc:" + soc + "soc.isClosed() is "
							+ soc.isClosed() + "soc.isOutputShutdown() is "
							+ soc.isOutputShutdown());
				}
			} catch (SocketException e) {
				LOGGER.error("sendMsg occur SocketException " + e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				LOGGER.error("sendMsg occur error " + e.getMessage());
				e.printStackTrace();
			}
		} else {
			LOGGER.error("Socket连接异常，mSocket is " + socketRef);
		}
		return isSend;
	}

	@Override
	public IBinder onBind(Intent intent) {
		LOGGER.error("onBind() is called .");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LOGGER.error("行情推送创建onCreate()");
		// Must be set before InitSocketThread starts the reader, because ReadThread broadcasts
		// through it.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		new InitSocketThread().start();
	}

	@Override
	public void onDestroy() {
		LOGGER.error("onDestroy() is called .");
		super.onDestroy();
		// The heartbeat stops first, so no new reconnect thread starts during teardown. Then the
		// reader is shut down, which closes its socket, and socketRef is released.
		if (handler != null) {
			handler.removeCallbacks(heartbeatTask);
		}
		if (readThread != null) {
			readThread.shutdown();
			readThread = null;
		}
		if (socketRef != null) {
			releaseSocket(socketRef);
			socketRef = null;
		}
		if (broadcastManager != null) {
			broadcastManager = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOGGER.error("onStartCommand() is called .");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LOGGER.error("onUnbind() is called .");
		return super.onUnbind(intent);
	}
}
