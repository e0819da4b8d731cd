/*
 * Keeps one TCP connection to the trade server and turns JSON request text into binary frames. The
 * connection is opened only when a bound client sends its first request. When no connection is up,
 * sendRequest keeps the text in pendingRequest and starts a SocketInitThread. That thread opens
 * the socket, starts a ReadThread, sets the static running flag, sends the kept request and
 * schedules HeartbeatTask on the handler. ReadThread decodes responses that start with a 32-byte
 * header and broadcasts them locally as JSON. Any send or init failure clears running, so the next
 * non-empty request reconnects.
 */
package com.quarilia.mit_atrade.trade.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.trade.utils.Header;
import com.quarilia.mit_atrade.trade.utils.TradeMessageCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TradeBackService extends Service {

	/**
	 * Passed to setSoTimeout; 0 means reads block with no timeout, so ReadThread waits for data,
	 * end of stream or socket close.
	 */
	private static int socketTimeout = 0;

	/**
	 * Static, so it can outlive a service instance; set after a socket opens, cleared by send or
	 * init failures, and checked by ReadThread after each parsed response.
	 */
	public static boolean running;

	Handler handler;
	Runnable heartbeatTask;
	long lastSendTime=0l;
	WeakReference<Socket> socketRef;
	ReadThread readThread;
	/**
	 * Request held while a connection opens; SocketInitThread sends it once connected, and
	 * HeartbeatRetryTask reconnects only while it is non-empty.
	 */
	String pendingRequest;
	/**
	 * Prevents a second SocketInitThread while one runs; read and written under the service's
	 * lock.
	 */
	boolean connecting;

	private SocketService.ISocketServiceStub binder = new ServiceBinder(this);
	private LocalBroadcastManager broadcastManager;
	
	/**
	 * 发送请求
	 * @param text
	 * @return boolean
	 */
	synchronized boolean sendRequest(String text){
		AppLog.log("TradeBackService", "发送请求===>" + text);
		boolean isSuccess = true;
		// Without a connection, a non-empty request starts one and still returns false; an empty
		// heartbeat call returns false without connecting.
		if (!running) {
			isSuccess = false;
			if(!TextUtils.isEmpty(text)){
				AppLog.log("TradeBackService", "连接尚未建立，开始建立连接");
				// 如果text(ParameterMap)不为空，那么开始初始化连接；否则不进行初始化操作
				if (!connecting) {
					connecting = true;
					pendingRequest = text;
					new SocketInitThread().start();
				}
			}
		} else {
			if (socketRef != null && socketRef.get() != null) {
				Socket socket = socketRef.get();
				try {
					if (!socket.isClosed() && !socket.isOutputShutdown()) {
						OutputStream os = socket.getOutputStream();
						if (!TextUtils.isEmpty(text)) {
							// 有请求，就发出去
							// 首先将Text转换成MAP
							Map map = JSON.parseObject(text, Map.class);
							// Requests without an ADAPTER key are only logged, yet still return
							// true and refresh lastSendTime.
							if(map.get("ADAPTER") != null){
								String adapterBean = map.get("ADAPTER").toString();
								// 重置上一次的缓存
								TradeMessageCodec.fieldMap.clear();
			
								AppLog.log("TradeBackService", "提交请求--->" + text);
								byte[] body = TradeMessageCodec.encodeRequest(map,adapterBean);
								// The first two bytes carry the length after the 32-byte header,
								// high byte first: a 160-byte frame gives 128, so byte 0 is 0 and
								// byte 1 is 128.
								int length = body.length - 32;
								body[0] = (byte) (length / 256);
								body[1] = (byte) (length % 256);
			
								AppLog.log("TradeBackService",
										"最终发送字节信息----" + toHexString(body) + "#length:" + body.length);
								os.write(body);
								os.flush();
							}else{
								AppLog.log("TradeBackService","提交了其他请求指令-->"+text);
							}
						} else{ 
							// 没有请求，就发送心跳检测包
							if(!TextUtils.isEmpty(ATradeApp.emptyString)){
								AppLog.log("TradeBackService","发送了交易心跳检测指令");
								Header header = new Header();
								header.setMainType((byte) 0);
								header.setSubType((byte) 0);
								byte[] body = TradeMessageCodec.encodeBean(header,"");
								AppLog.log("TradeBackService","发送了交易心跳，最终发送字节信息----" + toHexString(body) + "#length:" + body.length);
								os.write(body);
								os.flush();
							}
						} 
						AppLog.log("TradeBackService", "os.flush() is called .");
						lastSendTime = System.currentTimeMillis();
						isSuccess = true;
					} else {
						isSuccess = false;
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Marking the connection down makes the next non-empty request open a new
					// socket.
					running = false;
					AppLog.log("TradeBackService", "发送请求时发生IO异常："+e.getMessage());
					isSuccess = false;
				} catch (Exception e) { 
					e.printStackTrace();
					running = false;
					AppLog.log("TradeBackService","发送请求时发生异常："+e.getMessage());
					isSuccess = false;
				}
			} else {
				isSuccess = false;
			}
		}
		return isSuccess;
	}
	
	/**
	 * Socket连接初始化任务
	 */
	final class SocketInitThread extends Thread {

		@Override
		public final void run() {
			super.run();
			try {
				AppLog.log("TradeBackService", "交易中间件地址：" + ATradeApp.tradeServerAddress);
				// 创建Socket
				Socket socket = null;
				
				if(socketRef != null){
					closeSocket(socketRef);
				}
				// The address is split on ':' into host and port; one without a port throws and
				// lands in the generic catch, leaving running false.
				socket = new Socket(ATradeApp.tradeServerAddress.split(":")[0], Integer.valueOf(ATradeApp.tradeServerAddress.split(":")[1]));
				socket.setSoTimeout(socketTimeout);
				socketRef = new WeakReference<Socket>(socket);
				
				// 启动对该Socket的读取监听，有响应指令就马上处理
				readThread = new ReadThread(socket);
				readThread.start();

				// Must be set before this call so sendRequest takes the connected branch and
				// writes the queued request.
				running = true;
				sendRequest(pendingRequest); 

				// ! 使用启动线程发请求的同时也启动了心跳定时任务
				handler.postDelayed(heartbeatTask, 20000);

			} catch (UnknownHostException e) {
				e.printStackTrace();
				running = false;
				AppLog.log("TradeBackService","InitSocketLogThread发生了未知异常：" + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				running = false;
				AppLog.log("TradeBackService","InitSocketLogThread发生了IO异常：" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				running = false;
				AppLog.log("TradeBackService","InitSocketLogThread发生了异常：" + e.getMessage());
			}
			// Cleared under the lock sendRequest uses, after success or failure, so a later
			// request can start another attempt.
			synchronized (TradeBackService.this) {
				connecting = false;
			}
			AppLog.log("TradeBackService", "InitSocketLogThread执行成功");
		}

	}
	
	/**
	 * 交易连接Socket监听读取线程
	 */
	final class ReadThread extends Thread {
		
		/**
		 * This thread's own stop flag, separate from the static TradeBackService.running checked
		 * in the loop.
		 */
		private boolean running = true;
		private WeakReference<Socket> socketRef;
		// held strongly: socketRef is weak, and the socket could be collected before run() takes it
		private final Socket connection;
		
		public ReadThread(Socket socket) {
			socketRef = new WeakReference<Socket>(socket);
			connection = socket;
		}
		
		/**
		 * Closing the socket makes a blocked read throw, so run leaves its loop.
		 */
		public final void shutdown(){
			running = false;
			closeSocket(socketRef);
		}

		@Override
		public final void run() {
			super.run();
			Socket socket = connection;
			if (socket != null) {
				try {
					// 获取Socket的输入流
					InputStream is = socket.getInputStream();
					AppLog.log("TradeBackService", "ReadThread start");
					byte[] header = new byte[32];
					int len;
					// 不断循环接收数据
					while (!socket.isClosed() && !socket.isInputShutdown() && running) {
						// A partial header is topped up, e.g. 20 bytes then 12; end of stream or
						// an empty first read leaves len below 32 and ends the loop.
						len = is.read(header, 0, 32);
						while (len > 0 && len < 32) {
							int n = is.read(header, len, 32 - len);
							if (n < 0) {
								break;
							}
							len += n;
						}
						if (len == 32) { // 读取到完整的报文头后再解析报文
							AppLog.log("TradeBackService", "解析得到响应包头：" + Arrays.toString(header));
							AppLog.log("TradeBackService","######收到响应数据："+len );
				            // parseResponse reads the body from the same stream right after the
				            // header, given the GBK bytes of ATradeApp.emptyString.
				            List<Map<String, String>> result = TradeMessageCodec.parseResponse(new LinkedList<Map<String,String>>(),is, header, ATradeApp.emptyString.getBytes("GBK"));
				            // 得到了解析结果，那么就广撒网吧 
				            if(result.size()>0){
				            	Intent intent = new Intent("com.quarilia.message_TRADE_ACTION");
				            	intent.putExtra("message", JSON.toJSONString(result));
				            	broadcastManager.sendBroadcast(intent);
				            }
				            // 核心登录失败时解析已置running为false，停止读取，重新登录时由新的读取线程接收
				            if (!TradeBackService.running) {
				            	break;
				            }
						}else{
							break;
						}
					}
					AppLog.log("TradeBackService","ReadThread occur 异常： end");
				} catch (IOException e) {
					e.printStackTrace();
					AppLog.log("TradeBackService","ReadThread occur IO异常：" + e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.log("TradeBackService","ReadThread occur 异常：" + e.getMessage());
				} finally {
					// Closing here makes later sends see a closed socket and return false.
					closeSocket(socketRef);
				}
			}else{
				AppLog.log("TradeBackService","ReadThread occur 异常 socket is null ");
			}
		}

	}
	
	/**
	 * Accepts a null reference, a cleared referent or an already closed socket; an IOException
	 * from close is printed, not thrown.
	 */
	static void closeSocket(WeakReference<Socket> socketRef) {
		if (socketRef != null) {
			try {
				Socket socket = socketRef.get();
				if (socket != null && !socket.isClosed()) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 二进制转字符串
	 * 
	 * @param src
	 * @return String
	 */
	private static String toHexString(byte[] src) {
		// Each byte becomes two uppercase hex digits: -1 masks to 255 and gives FF, 10 gives a,
		// padded to 0A.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			String hex = Integer.toHexString(src[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append("0").append(hex);
			} else {
				sb.append(hex);
			}
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * The handler this task posts to is created in onCreate; the task is first scheduled only
	 * after a connection opens.
	 */
	public TradeBackService() {
		// 创建心跳任务
		heartbeatTask = new HeartbeatTask(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		AppLog.log("TradeBackService", "onBind is called .");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		broadcastManager = LocalBroadcastManager.getInstance(this); 
		AppLog.log("TradeBackService", "onCreate is called .");
		// Reset because the static flag may still be true from an earlier instance in the same
		// process.
		running = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.log("TradeBackService", "onDestroy is called .");
		// An empty pending request keeps a running HeartbeatRetryTask from reconnecting after
		// destruction.
		pendingRequest = "";
		// 销毁定时器任务
		handler.removeCallbacks(heartbeatTask);
		// 关闭监听
		if (readThread != null) {
			readThread.shutdown();
		}
		// 关闭连接
		closeSocket(socketRef);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		AppLog.log("TradeBackService", "onUnbind is called .");
		return super.onUnbind(intent);
	}
}
