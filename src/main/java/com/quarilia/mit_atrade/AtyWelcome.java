/*
 * Runs the welcome screen's startup sequence. Once storage permission is granted, it sets up
 * statistics and push registration, then probes every configured trade, quote, middleware and
 * notice address. The first reachable address of each group is kept in ATradeApp statics. When all
 * four groups have an address, collectDeviceInfo stores device details in preferences and starts
 * WelcomeInitThread. A message with code 11111 runs BaseInfoLoadTask, which fills ATradeApp's
 * category, ware, unit, model, area and related caches from one base-info response and then starts
 * BlockListLoadTask and WaitForServersTask; the second polls the blockListLoaded flag and the
 * pendingImageDownloads counter before opening AtyHome.
 */
package com.quarilia.mit_atrade;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.notice.NoticeApi;
import com.quarilia.mit_atrade.trade.TradeRequester;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 欢迎页面的act 检测网络是否连通、检测地址是否可用；初始化APP；并获取页面镜像路径
 */
public class AtyWelcome extends AtyBase {

	private static final String logTag = AppLog.makeTag (AtyWelcome.class);
	/**
	 * Formats the start and finish stamps written to the log by ServerProbeTask, down to
	 * milliseconds, so the log shows how long each address took to answer.
	 */
	public static SimpleDateFormat timestampFormat = new SimpleDateFormat ("yyyy:MM:dd HH:mm:ss:SSS");
	private static final String imageDownloadDir = Environment.getExternalStorageDirectory () + "/download_quarilia/";
	/**
	 * Used only to record non-success results for the brand, factory, grade and spec entries in
	 * BaseInfoLoadTask.
	 */
	public static Logger logger = LoggerFactory.getLogger (AtyWelcome.class);
	/**
	 * Middleware and notice address lists, read from resource arrays in probeAllServers. Each
	 * entry is "host:port", and probeServer splits it on the colon.
	 */
	private String[] midServiceAddrs;
	private String[] noticeServiceAddrs;
	/**
	 * Keyed by the full "host:port" string. Each probe records its start time here, and its end
	 * time in connectEndTimes, or Long.MAX_VALUE when the address did not answer.
	 */
	private Map<String,Long> connectStartTimes;
	private  Map<String,Long> connectEndTimes;
	private TelephonyManager telephonyManager;
	private DisplayMetrics displayMetrics;
	/**
	 * Device details filled by collectDeviceInfo. Each is also written to preferences under its
	 * own key, for example brand under "mBrand" and density under "mMidu".
	 */
	String brand;
	String model;
	String os;
	String osVersion;
	String resolution;
	String density;
	String deviceId;
	String osId;
	String appVersion;
	/**
	 * Set in onCreate or onRequestPermissionsResult before probeAllServers runs. The handler class
	 * depends on whether permission was already held or had to be requested.
	 */
	Handler messageHandler;
	/**
	 * Read from preferences in collectDeviceInfo before the network check, so it is filled even
	 * when the device has no connection.
	 */
	private Boolean firstAgreeFlag;
	/**
	 * Trade and quote address lists, read from the server and ts_server resource arrays. The array
	 * index of each entry is what ServerProbeTask receives as serverIndex.
	 */
	private String[] tradeServerAddrs;
	private String[] quoteServerAddrs;
	/**
	 * The empty string means no address has been chosen for this group yet. onPostExecute sets it
	 * only while it is still empty, so the first reachable address to report wins.
	 */
	private String tradeServer = "";
	private String quoteServer = "";
	/**
	 * The ready flags become true when their group gets an address. They are reset to false right
	 * after collectDeviceInfo runs, and the server fields stay non-empty, so later callbacks can
	 * never make all four true again.
	 */
	private boolean tradeReady = false;
	private boolean quoteReady = false;
	/**
	 * Checked counters count finished probes per group, reachable or not. onPostExecute compares
	 * them with the array lengths to tell when every probe has reported.
	 */
	private int tradeChecked = 0;
	private int quoteChecked = 0;
	private String midServer = "";
	private boolean midReady = false;
	private int midChecked = 0;
	private String noticeServer = "";
	private boolean noticeReady = false;
	private int noticeChecked = 0;
	/**
	 * Sum of the trade, quote and middleware array lengths, added up in probeAllServers.
	 */
	private int totalAddrCount = 0;
	/**
	 * Volatile because BlockListLoadTask writes it on the main thread while WaitForServersTask
	 * reads it on a background thread.
	 */
	private volatile boolean blockListLoaded = false;
	/**
	 * Raised on the main thread before each image download task starts and lowered in that task's
	 * onPostExecute. WaitForServersTask reads it from its background thread, hence volatile.
	 */
	private volatile int pendingImageDownloads = 0;

	/**
	 * 保存图片到本地
	 */
	public static void saveBitmap (Bitmap bitmap, String host) throws IOException {
		// mkdir creates only the last folder level, so this relies on the external storage root
		// already existing.
		File dir = new File (imageDownloadDir);
		if (!dir.exists ()) {
			dir.mkdir ();
		}
		// The file name is the text after the last "/". A host string with no "/" gives
		// lastIndexOf -1, so the whole string becomes the name.
		String file = imageDownloadDir
				+ host.substring (host.lastIndexOf ("/") + 1);

		AppLog.debug (logTag, "保存图片地址：" + file);

		File pictureFile = new File (file);
		// A null bitmap means BitmapFactory could not decode the downloaded bytes. The throw comes
		// before any output stream is opened, so no empty file is left behind to be mistaken for a
		// cached image later.
		if (bitmap == null) {
			throw new IOException ("图片解码失败：" + host);
		}
		// The stream is closed in the finally block, so a compress failure still releases the file
		// handle.
		BufferedOutputStream bos = new BufferedOutputStream (new FileOutputStream (pictureFile));
		try {
			// PNG is lossless, so Android ignores the quality argument of 99 for this format.
			bitmap.compress (Bitmap.CompressFormat.PNG, 99, bos);
			bos.flush ();
		} finally {
			bos.close ();
		}
	}

	/**
	 * 处理欢迎页的消息，收到11111时开始加载基础信息
	 */
	void handleWelcomeMessage (Message message) {
		// Only code 11111 starts work. Every other message code is ignored.
		switch (message.what) {
			case 11111:
				// Uses plain execute, so this task runs on AsyncTask's default serial executor,
				// not the thread pool used by the probes.
				new BaseInfoLoadTask ().execute (new String[0]);
				break;
			default:
				break;
		}
	}

	/**
	 * 注册腾讯云分析
	 *
	 * @param isDebug 是否为调试模式
	 */
	private void setupStatistics (boolean isDebug) {
		// The debug branch applies a series of StatConfig and StatService calls for debug
		// reporting. The release branch switches the debug setting off and uses batch reporting.
		if (isDebug) {
			StatConfig.a (true);
			// 设置MTA的上报策略为实时上报
			StatConfig.setStatSendStrategy (StatReportStrategy.INSTANT);
			StatConfig.z ();
			StatConfig.A ();
			StatConfig.B ();
			StatService.e (getApplicationContext ());
			StatConfig.o ();
			StatConfig.k ();
			// Replaces the INSTANT strategy set a few lines above, so a debug build ends up
			// reporting periodically.
			StatConfig.setStatSendStrategy (StatReportStrategy.PERIOD);
			StatConfig.o ();
		} else {
			StatConfig.a (false);
			StatConfig.q ();
			// Release builds queue events and send them in batches.
			StatConfig.setStatSendStrategy (StatReportStrategy.BATCH);
			StatConfig.o ();
		}
	}

	/**
	 * 读取输入流的全部内容
	 */
	private static byte[] readStream (InputStream inputStream)throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1. For example, 2500 bytes
		// arrive as chunks of 1024, 1024 and 452. Both streams are closed only when the loop ends
		// normally.
		ByteArrayOutputStream  bout = new ByteArrayOutputStream ();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read (buffer)) != -1) {
			bout.write (buffer, 0, len);
		}
		bout.close ();
		inputStream.close ();
		return  bout.toByteArray ();
	}

	/**
	 * 以GET方式下载数据，响应码不是200时返回null
	 */
	public static byte[] downloadBytes (String path)throws Exception {
		// The connect timeout is 5 seconds; no read timeout is set, so a slow body can block the
		// calling background thread.
		URL url = new URL (path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection ();
		conn.setConnectTimeout (5000);
		conn.setRequestMethod ("GET");
		//得到输入流
		InputStream inputStream = conn.getInputStream ();

		byte[] data = null;
		if (conn.getResponseCode () == HttpURLConnection.HTTP_OK) {//表示请求资源成功
			data = readStream (inputStream);
		}
		return  data;
	}

	/**
	 * 弹出信息提示框
	 */
	private void showMessageDialog (String message) {
		// MessageDialogConfirmListener receives this activity and handles the confirm button.
		MessageDialog dialog = new MessageDialog (this);
		dialog.setMessage (message);
		dialog.setTitle ("信息提示");
		dialog.setPositiveButton ("确定", new MessageDialogConfirmListener (this));
		dialog.create ().show ();
	}

	/**
	 * 检查所有地址的实时通断情况，找到后记录后结束检查
	 */
	private void probeAllServers () {
		// 检查有没有NETWORK
		if (!TradeFormatUtils.isNetworkAvailable (this)) {
			// Without a network connection the user only sees this dialog and no probe starts, so
			// startup goes no further.
			showMessageDialog (getString (R.string.network_not_available));
		} else {
			// Both timing maps are recreated on each call, so only the latest round of probes is
			// kept.
			connectStartTimes = new HashMap<String, Long> ();
			connectEndTimes = new HashMap<String, Long> ();

			// Each resource array is read once here. ServerProbeTask copies these array references
			// when it is constructed, so the arrays must be assigned before any task is created
			// below.
			tradeServerAddrs = getResources ().getStringArray(R.array.server);
			totalAddrCount += tradeServerAddrs.length;

			quoteServerAddrs = getResources ().getStringArray(R.array.ts_server);
			totalAddrCount += quoteServerAddrs.length;

			midServiceAddrs = getResources ().getStringArray(R.array.mid_service);
			totalAddrCount += midServiceAddrs.length;

			// The notice list is probed like the others, but its length is not added to
			// totalAddrCount.
			noticeServiceAddrs = getResources ().getStringArray(R.array.notice_service);

			// 为每个地址启动一个探测任务
			for (int tradeType = 0; tradeType < tradeServerAddrs.length; ++tradeType) {
				ServerProbeTask probeTask = new ServerProbeTask (tradeType, 0);
				probeTask.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
			for (int quoteType = 0; quoteType < quoteServerAddrs.length; ++quoteType) {
				ServerProbeTask probeTask = new ServerProbeTask (quoteType, 1);
				probeTask.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
			for (int midType = 0; midType < midServiceAddrs.length; ++midType) {
				ServerProbeTask probeTask = new ServerProbeTask (midType, 2);
				probeTask.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
			for (int noticeType = 0; noticeType < noticeServiceAddrs.length; ++noticeType) {
				ServerProbeTask probeTask = new ServerProbeTask (noticeType, 3);
				probeTask.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		}
	}

	/**
	 * 注册腾讯云分析服务
	 */
	private void initStatistics () {
		// Only the exact string "true" in the debug resource selects the debug setup. Any other
		// value gets the release setup.
		if ("true".equals (getResources ().getString(R.string.debug))) {
			setupStatistics (true);
		} else {
			setupStatistics (false);
		}
		try {
			ApplicationInfo appInfo = this.getPackageManager ()
					.getApplicationInfo (getPackageName (), PackageManager.GET_META_DATA);
			// The app key comes from the manifest meta-data entry TA_APPKEY.
			String appkey = appInfo.metaData.getString ("TA_APPKEY");
			/**
			 * 1.传入上下文
			 * 2.注册到腾讯云分析控制后台得到的这个应用对应的key
			 */
			StatService.startStatService (this, appkey, "2.0.2");
			//上报一次
			StatService.trackCustomEvent (this, "onCreate", new String[]{""});
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.debug (logTag, "读取META-DATA发生异常 " + e.getMessage ());
			e.printStackTrace ();
		} catch (MtaSDkException e) {
			AppLog.debug (logTag, "初始化腾讯云分析发生异常 " + e.getMessage ());
			e.printStackTrace ();
		}
	}

	/**
	 * 注册推送服务
	 */
	private void initPush() {
		// Push debug output follows the same "true" check on the debug resource as statistics.
		if ("true".equals (getResources ().getString(R.string.debug))) {
			XGPushConfig.enableDebug(this, true);
		} else {
			XGPushConfig.enableDebug(this, false);
		}

		// Registration is asynchronous. PushRegisterCallback receives the outcome and does not
		// hold up the rest of startup.
		XGPushManager.registerPush (getApplicationContext (), new PushRegisterCallback (this));
	}

	/**
	 * 设备信息采集
	 */
	public final void collectDeviceInfo () {
		// The version string is fixed in code and kept only in this field; unlike the other
		// details, it is not written to preferences.
		appVersion = "1.0.48.33";

		// 读取首次同意标志
		firstAgreeFlag = PreferenceUtil.getBoolean (this, "FIRSTAGREEFLAG");
		telephonyManager =  ((TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE));
		// The network is checked again here. If it is lost, only the dialog appears and
		// WelcomeInitThread never starts.
		if (!TradeFormatUtils.isNetworkAvailable (this)) {
			showMessageDialog (getString (R.string.network_not_available));
		} else {
			//品牌
			brand = android.os.Build.BRAND;
			PreferenceUtil.putString (this, "mBrand", brand);
			//型号
			model = android.os.Build.MODEL;
			PreferenceUtil.putString (this, "mModel", model);
			//操作系统
			os = "Android";
			PreferenceUtil.putString (this, "mOs", os);
			//操作系统版本
			osVersion = Build.VERSION.RELEASE;
			PreferenceUtil.putString (this, "mOsVersion", osVersion);
			//设备分辨率
			displayMetrics = new DisplayMetrics ();
			getWindowManager ().getDefaultDisplay ().getMetrics (displayMetrics);
			// Built from the current display's pixel size, for example "1080x1920".
			resolution = "" + displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
			PreferenceUtil.putString (this, "mResolution", resolution);
			//密度
			density = "" + displayMetrics.density;
			PreferenceUtil.putString (this, "mMidu", density);
			//uqid
			deviceId = telephonyManager.getDeviceId (); // 获取设备唯一ID号

			// When the telephony id is null or blank, the id saved by an earlier launch under
			// mUqid is reused. Only when none exists is a new one made from the brand plus a
			// random 36-character UUID. Saving it at the next line keeps the same id on later
			// launches.
			if (deviceId == null || "".equals (deviceId.trim ())) {
				if (PreferenceUtil.contains (this, "mUqid")) {
					deviceId = PreferenceUtil.getString (this, "mUqid");
				} else {
					deviceId = brand + UUID.randomUUID ().toString ();
				}
			}
			PreferenceUtil.putString (this, "mUqid", deviceId);

			//系统构建ID
			osId = Build.ID;
			PreferenceUtil.putString (this, "mOsid", osId);

			// 异步线程：执行初始化参数的任务
			new WelcomeInitThread(this).start();
		}
	}

	//各个服务地址的监听任务
	private final class ServerProbeTask extends AsyncTask {
		/**
		 * Captures the four address arrays when the task is constructed. serverType indexes this
		 * array: 0 trade, 1 quote, 2 middleware, 3 notice.
		 */
		String[][] addressGroups = {tradeServerAddrs, quoteServerAddrs, midServiceAddrs, noticeServiceAddrs};
		int serverIndex;
		int serverType;
		String[] addresses;

		/**
		 * originResultIndex is the position in the chosen address array, and openResultType is the
		 * group code.
		 */
		public ServerProbeTask (int originResultIndex, int openResultType) {
			this.serverIndex = originResultIndex;
			this.serverType = openResultType;
			addresses = addressGroups[serverType];
		}

		/**
		 * 检查地址是否通畅
		 * @return 0表示可用，1表示不可用，-1表示异常
		 */
		private Integer probeServer () {
			Integer result;
			try {
				String address = addresses[serverIndex].split (":")[0];
				int port = NumberFormatUtils.parseIntegerSafe(addresses[serverIndex].split (":")[1]);

				AppLog.debug (logTag, "协议地址" + addresses[serverIndex] + "开始请求：" + timestampFormat.format (new Date ()));
				// The start time is stored under the full "host:port" string, so two identical
				// entries in one array share a single slot.
				connectStartTimes.put(addresses[serverIndex], System.currentTimeMillis ());

				boolean reachable = isReachable (address, port);

				AppLog.debug (logTag, "推送地址" + addresses[serverIndex] + "连通情况："
						+ timestampFormat.format (new Date ()) + (reachable ? " OK!" : " Error!"));
				// An unreachable address gets Long.MAX_VALUE as its end time instead of a real
				// timestamp.
				connectEndTimes.put (addresses[serverIndex], reachable ? System.currentTimeMillis ()
						: Long.MAX_VALUE);

				if (!reachable) {
					result = 1;
				} else {
					result = 0;
				}
				return result;
			} catch (Exception e) {
				AppLog.debug (logTag, e.getMessage ());
				result = -1;
				return result;
			}
		}

		/**
		 * 检查地址是否可用
		 * @return 能建立连接时返回true
		 */
		private boolean isReachable (String ipAddress, int port) {
			Socket soc = new Socket ();
			try {
				// Each connection attempt waits at most 10 seconds.
				int timeout = 10 * 1000;
				// A port of 0 becomes 80, for example when the entry ends in ":0".
				if (port == 0) {
					port = 80;    // 端口为0时使用80端口
				}
				soc.connect (new InetSocketAddress (ipAddress, port), timeout);
				// connect returns only after a successful connection, so this returns true on
				// every path that reaches it. A timeout or refusal lands in the catch and returns
				// false.
				return soc.isConnected ();
			} catch (IOException e) {
				e.printStackTrace ();
				return false;
			} finally {
				// The socket is closed on every path, because the probe only needs to know whether
				// a connection could be made.
				try {
					soc.close ();
				} catch (IOException e) {
					e.printStackTrace ();
				}
			}
		}

		@Override
		protected final Object doInBackground (Object[] params) {
			return this.probeServer ();
		}

		@Override
		@SuppressWarnings ("unchecked")
		protected final void onPostExecute (Object result) {
			// onPostExecute runs on the main thread. The lock on the activity guards the shared
			// server fields and counters.
			super.onPostExecute ((Integer) result);
			synchronized (AtyWelcome.this) {
				if (this.serverType == 0) {
					// The first reachable result to arrive wins, not the first in array order. If
					// address A answers in 3 seconds and B in 1 second, B is chosen, and A's later
					// success is ignored because tradeServer is no longer empty.
					if (((Integer)result) == 0 && "".equals (tradeServer)){
						AppLog.debug (logTag, "协议地址" + tradeServerAddrs[this.serverIndex] + " 较快且可用");
						tradeServer = tradeServerAddrs[this.serverIndex];
						ATradeApp.tradeServerAddress = tradeServer;
						// The chosen trade address goes into two ATradeApp fields with the same
						// value.
						ATradeApp.serverAddress = tradeServer;
						tradeReady = true;
					}
					tradeChecked ++;
				} else if (this.serverType == 1) {
					if (((Integer)result) == 0  && "".equals (quoteServer)){
						AppLog.debug (logTag, "行情地址 " + quoteServerAddrs[this.serverIndex] + " 较快且可用");
						quoteServer = quoteServerAddrs[this.serverIndex];
						ATradeApp.quoteServerAddress = quoteServer;
						ATradeApp.marketServerAddress = quoteServer;
						quoteReady = true;
					}
					quoteChecked ++;
				} else if (this.serverType == 2) {
					if (((Integer) result) == 0 && "".equals (midServer)){
						AppLog.debug (logTag, "中间件地址 " + midServiceAddrs[this.serverIndex] + " 较快且可用");
						midServer = midServiceAddrs[this.serverIndex];
						ATradeApp.midServiceUrl = "http://" + midServer;
						ATradeApp.serverUrl = ATradeApp.baseUrl = ATradeApp.picServerUrl = ATradeApp.combinedServerUrl = ATradeApp.midServiceUrl;
						midReady = true;
					}
					midChecked ++;
				} else if (this.serverType == 3) {
					if (((Integer)result) == 0 && "".equals (noticeServer)){
						AppLog.debug (logTag, "公告地址 " + noticeServiceAddrs[this.serverIndex] + " 较快且可用");
						noticeServer = noticeServiceAddrs[this.serverIndex];
						ATradeApp.noticeServiceUrl = "http://" + noticeServer;
						noticeReady = true;
					}
					noticeChecked ++;
				}

                // 判断是否所有地址都已可以联通
                if (tradeReady && quoteReady && midReady && noticeReady) {
                    // Runs at most once per activity, on the callback that completes the fourth
                    // group.
                    collectDeviceInfo();
                    tradeReady = false;
                    quoteReady = false;
                    midReady = false;
                    noticeReady = false;
                } else  {
                    // 判断是否所有地址都已判断完毕，当所有地址都检测完毕后仍有为空的，说明没有可用的
                    if (tradeChecked == tradeServerAddrs.length && quoteChecked == quoteServerAddrs.length
                            && midChecked == midServiceAddrs.length && noticeChecked == noticeServiceAddrs.length){
                        AppLog.debug (logTag, "所有地址都已判断完毕");
                        if ("".equals (tradeServer) || "".equals (quoteServer) || "".equals (midServer)|| "".equals (noticeServer)) {
                            showMessageDialog(getString (R.string.server_not_available));
                        }
                    }
                }
			}
		}
	}

	/**
	 * 等待所有有效版块的图片都就绪后进入首页
	 */
	private final class WaitForServersTask extends AsyncTask {

		private Map<String,Object> waitForServers () {
			// This map is always returned empty; only the task's completion matters.
			Map<String,Object> result = new HashMap<>();
			Map<String,Object> queryMap = new HashMap<>();
			boolean waitStatus = true;
			// Each pass checks the flags and then sleeps 200 ms, so it exits at most one sleep
			// after the condition holds. If the block list is empty or its request fails,
			// blockListLoaded stays false and polling continues.
			while (waitStatus) {
				try {
					// Polls every 200 ms until the block list has loaded and every started image
					// download has finished, whether or not it succeeded.
					if (blockListLoaded && pendingImageDownloads == 0) {
						waitStatus = false;
					}
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace ();
					break;
				}
			}
			return result;
		}

		@Override
		protected final Object doInBackground (Object[] params) {
			return waitForServers ();
		}

		@Override
		@SuppressWarnings ("unchecked")
		protected final void onPostExecute (Object result) {
			super.onPostExecute ((Map<String, Object>) result);
			// Runs on the main thread once polling ends, and opens AtyHome through AtyBase's
			// openActivity.
			openActivity(AtyHome.class, true);
		}
	}

	/**
	 * 加载活动图片任务
	 */
	private final class DownloadActivityImageTask extends AsyncTask {

		private Map<String,Object> downloadImage (String... params) {
			Map<String,Object> result = new HashMap<>();
			// STATE is "0" on every outcome, so callers tell success by the presence of IMG_NAME.
			result.put("STATE", "0");

			Bitmap bitmap;
			try {
				// 1.判断图片是否存在 以文件名存在实体为依据
				AppLog.debug (logTag, "活动图片文件下载地址：" + params[0]);
				// The name comes from the URL the same way as in saveBitmap, so the existence
				// check and the saved file match.
				String imgName = params[0].substring (params[0].lastIndexOf ("/") + 1);
				AppLog.debug (logTag, "活动图片文件名：" + imgName);

				String bitmapUrl =  imageDownloadDir + imgName;
				AppLog.debug (logTag, "活动图片本地存储路径：" + bitmapUrl);
				File pictrue = new File (bitmapUrl);
				// If the file already exists, nothing is downloaded and the result carries no
				// IMG_NAME.
				if (!pictrue.exists ()) {
					// A null result from downloadBytes leaves nothing saved. A decode failure
					// makes saveBitmap throw, and the catch below swallows it.
					byte[] data = downloadBytes (params[0]);
					if (data != null) {
						bitmap = BitmapFactory.decodeByteArray (data, 0, data.length);
						saveBitmap (bitmap, params[0]);

						result.put("IMG_NAME", imgName);
						result.put("LOCAL_IMG_PATH", bitmapUrl);
						result.put("STATE", "0");
					}
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
			return result;
		}

		@Override
		protected final Object doInBackground (Object[] params) {
			return downloadImage ((String[]) params);
		}

		@Override
		@SuppressWarnings ("unchecked")
		protected final void onPostExecute (Object result) {
			super.onPostExecute((Map<String, Object>) result);

			// downloadImage always returns a map, so only the IMG_NAME check decides whether
			// paramMap changes.
			if (result != null) {
				if (((Map<String, Object>)result).containsKey ("IMG_NAME")){
					// The key is the image file name and the value is its local path.
					// WaitForServersTask waits until every started download has finished.
					ATradeApp.paramMap.put(((Map<String, Object>)result).get("IMG_NAME").toString(),
							((Map<String, Object>)result).get("LOCAL_IMG_PATH").toString());
				}
			}
			// Lowered on the main thread after every download, whether it succeeded or not, so one
			// failed image cannot keep WaitForServersTask waiting forever.
			pendingImageDownloads--;
		}
	}

	/**
	 * 拉取活动图片地址任务
	 */
	final class BlockListLoadTask extends AsyncTask {
		private Map<String,Object> fetchBlockList() {
			Map<String,Object> result = new HashMap<>();
            // Asks for at most 20 blocks.
            Map<String, String>     param = new HashMap<>();
            param.put("limit", "20");
			try {
                NoticeApi confRequester = new NoticeApi();
                // A null reply is replaced by an empty map. If the call throws, result keeps the
                // empty map created above, and onPostExecute finds no success flag.
                result = confRequester.queryAdminNotices ("/controller/block/listData?", param);
                if(null == result) {
					result = new HashMap<>();
				}
            } catch (Exception e) {
				e.printStackTrace ();
			}
			return result;
		}

		@Override
		protected final Object doInBackground (Object[] params) {
			return fetchBlockList ();
		}

		@Override
		@SuppressWarnings ("unchecked")
		protected final void onPostExecute (Object result) {
			super.onPostExecute((Map<String, Object>) result);

			try {
				// The success value is compared through toString, so either a Boolean true or the
				// string "true" passes.
				if ((((Map<String, Object>)result).get ("success") != null) &&
							   "true".equals(((Map<String, Object>)result).get("success").toString())) {
					// fastjson turns the data text into a list of maps, one per block.
					List<Map<String,Object>> listRst = JSON.parseObject(((Map<String, Object>)result)
									.get("data").toString(), new TypeReference<List<Map<String,Object>>>(){});
					// The list is cleared before refilling, so a repeated load replaces the old
					// blocks instead of adding to them.
					ATradeApp.blockList.clear ();
					// An empty list shows the dialog and leaves blockListLoaded false below, so
					// WaitForServersTask keeps waiting.
					if (listRst.size() == 0) {
						showMessageDialog("请到管理后台进行版块添加后再使用APP！");
					}
					// 排序
					ListSorter.sortBySortNo (listRst);
					for (int i = 0; i < listRst.size (); i++) {
						// Only entries whose valid value equals the string "1" are kept and have
						// their images checked.
						if ("1".equals (listRst.get (i).get ("valid"))) {
							ATradeApp.blockList.add (listRst.get (i));

							String imgName = ((String) listRst.get (i).get ("pic_url"))
									.substring (((String)listRst.get (i).get ("pic_url")).lastIndexOf ("/") + 1);
							File pictrue = new File (imageDownloadDir + imgName);
							if (!pictrue.exists ()) {
								AppLog.debug (logTag, "图片不存在，开始下载");
								// The counter is raised before the download starts, and
								// blockListLoaded is set only after the loop. So by the time the
								// waiting task sees the flag, every download it must wait for has
								// already been counted.
								pendingImageDownloads++;
								new DownloadActivityImageTask ()
										.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR,
												new String[]{(String) listRst.get (i).get ("pic_url")});
							} else {
								AppLog.debug (logTag, "图片已经存在，不需要下载");
								// An image already on disk is recorded right away under its file
								// name, with the same path form as downloaded ones.
								ATradeApp.paramMap.put ( imgName, imageDownloadDir + imgName);
							}
						}
					}
					// True only when the server returned at least one block, even if none of them
					// is valid.
					blockListLoaded = listRst.size () != 0;
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
	}

	/**
	 * 加载相关数据
	 */
	private final class BaseInfoLoadTask extends AsyncTask {

		private Map<String,Object> fetchBaseInfo() {
			Map<String,Object> result = new HashMap<>();
			// The base-info request is sent with an empty parameter map.
			HashMap<String,Object> queryMap = new HashMap<>();
			try {
				final TradeRequester confRequester = new TradeRequester();

				result = confRequester.queryBaseInfo (queryMap);

				// 延迟2秒
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace ();
			} catch (Exception e) {
				e.printStackTrace ();
			}
			return result;
		}

		@SuppressWarnings ("unchecked")
		@Override
		protected final Object doInBackground (Object[] params) {
			return fetchBaseInfo ();
		}

		@Override
		@SuppressWarnings ("unchecked")
		protected final void onPostExecute (Object result) {
			super.onPostExecute ((Map<String, Object>) result);

			// Parsing goes ahead only for a non-empty map whose ADAPTER is "BASEINFO". Any other
			// shape shows a toast and never starts the block-list and wait tasks, so the screen
			// does not move on.
			if (((Map<String,Object>)result).size ()> 0 &&
					((Map<String,Object>)result).containsKey("ADAPTER")) {
				if ("BASEINFO".equals (((Map<String,Object>)result).get ("ADAPTER"))) {

					try {
						// DATAS holds a JSON array text, and each element is one api's reply.
						JSONArray jsonArray = new JSONArray (((Map<String, Object>)result).get ("DATAS").toString ());
						if (jsonArray.length () > 0) {
							for (int i = 0; i < jsonArray.length (); i++) {
								Map<String, Object> data = (Map) JsonFormatter.parseToMap(jsonArray.get (i).toString ());
								// The reply's "data" text is copied under "DATAS", so branches
								// that read either key parse the same text.
								data.put ("DATAS", data.get ("data"));
								// Each element is routed by its api code. Codes not listed below
								// are skipped without a message.
								if ("GP9001".equals (data.get ("api"))) {
									// Only the result "000000" leads to parsing. Any other value
									// shows the entry's MSG, or a fixed text when MSG is absent.
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											// 解析声明挂牌的类目的data
											try {
												// The data text is a JSON object whose DATA member
												// holds the row array.
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												// Both caches are cleared first, so a reload
												// replaces old categories instead of adding to them.
												ATradeApp.wareKindList.clear ();
												ATradeApp.wareKindNames.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														// Every field value is stored as its toString text,
														// so numbers become strings such as "12".
														map.put (key, order.get (key).toString ());
													}
													((Map) ATradeApp.wareKindNames).put (map.get ("WAREKIND"), map.get ("WAREKINDNAME"));
													ATradeApp.wareKindList.add (map);
												}

												// Caps pollCount at the number of categories; for
												// example a pollCount of 5 with 3 categories becomes
												// 3.
												if (ATradeApp.wareKindList.size () < ATradeApp.pollCount) {
													ATradeApp.pollCount = ATradeApp.wareKindList.size ();
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取挂牌类目失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取挂牌类目失败，请检查后重试！");
									}
								} else if ("GP9004".equals (data.get ("api"))) {
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											// 解析声明挂牌的品种的data
											try {
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												// These six caches are rebuilt from scratch.
												// priceDecimalDigits and orderModesByKind are not
												// cleared here and only get entries put or appended.
												ATradeApp.wareInfoMap.clear ();
												ATradeApp.wareNames.clear ();
												ATradeApp.wareListByKind.clear ();
												ATradeApp.wareKindIdMap.clear ();
												ATradeApp.wareKindNameMap.clear ();
												ATradeApp.wareList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														map.put (key, order.get (key).toString ());
													}
													SerializableMap myMap = new SerializableMap();
													myMap.setMap(map);

													List pageListByte;
													// 以LMID作为是否存在的标识
													if (ATradeApp.wareListByKind.containsKey (map.get ("LMID"))) {
														pageListByte = (ATradeApp.wareListByKind.get (map.get ("LMID")));
														pageListByte.add (myMap);
													} else {
														pageListByte = new ArrayList<>();
														pageListByte.add(myMap);
													}
													((Map) ATradeApp.wareInfoMap).put (map.get ("WAREID"), map);
													ATradeApp.wareList.add (map);
													((Map) ATradeApp.wareNames).put (map.get ("WAREID"), map.get ("WARENAME"));
													((Map) ATradeApp.priceDecimalDigits).put (map.get ("WAREID"), Integer.valueOf ((String) map.get ("PRICEDECDIGIT")));
													((Map) ATradeApp.wareKindIdMap).put (map.get ("WAREID"), map.get ("LMID"));
													((Map) ATradeApp.wareKindNameMap).put (map.get ("WAREID"), ATradeApp.wareKindNames.get (map.get ("LMID")));
													((Map) ATradeApp.wareListByKind).put (map.get ("LMID"), pageListByte);

													// Order modes of wares in one category are joined as
													// text. Wares with ORDMOD "1" and "2" under the same
													// LMID leave "12".
													if (map.containsKey ("ORDMOD") && map.containsKey("LMID")) {
														if (ATradeApp.orderModesByKind.containsKey (map.get ("LMID"))) {
															((Map) ATradeApp.orderModesByKind).put (map.get ("LMID"),
																	ATradeApp.orderModesByKind.get (map.get ("LMID")) + (String)map.get ("ORDMOD"));
														} else {
															((Map) ATradeApp.orderModesByKind).put (map.get ("LMID"), map.get ("ORDMOD"));
														}
													}
												}

											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取挂牌品种失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取挂牌品种失败，请检查后重试！");
									}
								} else if ("GP9002".equals (data.get ("api"))) {
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											// 解析声明挂牌的计价单位的data
											try {
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.priceUnitList.clear ();
												ATradeApp.priceUnitNames.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														map.put (key, order.get (key).toString ());
													}
                                                    // The key joins WAREID and ID as text, so WAREID
                                                    // "10" with ID "3" gives "103".
                                                    ATradeApp.priceUnitNames.put (map.get ("WAREID").toString ()+map.get ("ID").toString (),
															map.get ("NAME").toString ());
													ATradeApp.priceUnitList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取计价单位失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取计价单位失败，请检查后重试！");
									}
								} else if ("GP9003".equals (data.get ("api"))) {
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											// 解析声明挂牌的计量单位的data
											try {
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.measureUnitList.clear ();
												ATradeApp.measureUnitNames.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														map.put (key, order.get (key).toString ());
													}
													// Uses the same WAREID plus ID key form as the price
													// units.
													ATradeApp.measureUnitNames.put (map.get ("WAREID").toString () + map.get ("ID").toString (),
															map.get ("NAME").toString ());
													ATradeApp.measureUnitList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取计量单位失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取计量单位失败，请检查后重试！");
									}
								} else if ("GP9005".equals (data.get ("api"))) {
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											// 解析声明挂牌的品种所在仓库的data
											try {
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.warehouseNames.clear ();
												ATradeApp.warehouseList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														map.put (key, order.get (key).toString ());
													}
													// Keyed by WAREID alone, so a later row for the same
													// ware replaces the earlier house name, while
													// warehouseList keeps every row.
													ATradeApp.warehouseNames.put (map.get ("WAREID").toString (), map.get ("HOUSENAME").toString ());
													ATradeApp.warehouseList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取计量单位失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取计量单位失败，请检查后重试！");
									}
								} else if ("GP900A".equals (data.get ("api"))) {
									// 解析地理信息的data
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.geoNames.clear ();
												ATradeApp.geoList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														map.put (key, order.get (key).toString ());
													}
													// Maps each geographic ID to its NAME, and geoList
													// keeps the full rows.
													ATradeApp.geoNames.put (map.get ("ID").toString (), map.get ("NAME").toString ());
													ATradeApp.geoList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取计量单位失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取计量单位失败，请检查后重试！");
									}
								} else if ("GP9009".equals (data.get ("api"))) {
									// 解析模板的data
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												// Reads the DATAS copy made at the top of the loop,
												// which holds the same text as data.
												JSONObject objByte = new JSONObject (((String) data.get ("DATAS")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.modelList.clear ();
												ATradeApp.modelMap.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map order = new HashMap<> ();
													AppLog.debug (logTag, "模板列表项：" + jsonByte.get (j).toString ());
													JSONObject objItem = new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = objItem.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														order.put (key, objItem.get (key).toString ());
													}
													ATradeApp.modelList.add (order);
													((Map) ATradeApp.modelMap).put (order.get ("MODELID"), order);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取模板列表失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取模板列表失败，请检查后重试！");
									}
								} else if ("GP9010".equals (data.get ("api"))) {
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												JSONObject objByte = new JSONObject (((String) data.get ("DATAS")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.modelItemList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map<String, String> order = new HashMap<> ();
													JSONObject objItem = new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = objItem.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														order.put (key, objItem.get (key).toString ());
													}
													// Template items are kept only as a list of string
													// maps, with no index.
													ATradeApp.modelItemList.add (order);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取模板列表失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取模板列表失败，请检查后重试！");
									}
								} else if ("GP9006".equals(data.get("api"))) {
									// 解析模板属性列表
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												JSONObject objByte = new JSONObject (((String) data.get ("DATAS")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.modelPropertyList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map<String, Object> order = new HashMap<> ();
													AppLog.debug (logTag, "模板属性项：" + jsonByte.get (j).toString ());
													// Each row's JSON text is handed to the
													// ModelProperty constructor, which does its own
													// parsing.
													ModelProperty modelProperty = new ModelProperty(jsonByte.get (j).toString ());
													ATradeApp.modelPropertyList.add (modelProperty);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取模板属性列表失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取模板属性列表失败，请检查后重试！");
									}
								} else if ("GP9008".equals(data.get("api"))) {
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												JSONObject objByte = new JSONObject (((String) data.get ("DATAS")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.propertyDetailMap.clear ();

												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													AppLog.debug (logTag, "属性详细项：" + jsonByte.get (j).toString ());
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														// Unlike the other branches, values are kept as
														// their original JSON objects rather than converted
														// to text.
														map.put (key, order.get (key));
													}
													SerializableMap myMap = new SerializableMap();
													myMap.setMapObj(map);

													List pageListByte;
													// 用MODELID和PROID作为是否存在的标识
													if (ATradeApp.propertyDetailMap.containsKey (map.get ("MODELID").toString ()+ map.get ("PROID").toString ())) {
														pageListByte = (ATradeApp.propertyDetailMap.get (map.get ("MODELID").toString () + map.get ("PROID").toString ()));
														pageListByte.add (myMap);
													} else {
														pageListByte = new ArrayList<>();
														pageListByte.add(myMap);
													}
													ATradeApp.propertyDetailMap.put (map.get ("MODELID").toString () + map.get ("PROID").toString (), pageListByte);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取属性详细列表失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取属性详细列表失败，请检查后重试！");
									}
								} else if ("GP9013".equals (data.get ("api"))) {
									// 解析品牌信息，保存到ATradeApp的brandNames中
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												AppLog.debug (logTag, "品牌信息：" + data.toString ());
												JSONObject objByte = new JSONObject (((String) data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.brandNames.clear ();
												ATradeApp.brandList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														map.put (key, order.get (key).toString ());
													}
													// Maps WAREKINDID to BRANDNAME. A second brand for
													// the same kind overwrites the name here, while
													// brandList keeps every row.
													ATradeApp.brandNames.put (map.get ("WAREKINDID").toString (), map.get ("BRANDNAME").toString ());
													ATradeApp.brandList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											// A non-success result for brands is only logged, with
											// no toast, unlike the branches above.
											logger.error("获取品牌信息失败");
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取品牌信息失败，请检查后重试！");
									}
								} else if ("GP9014".equals (data.get ("api"))) {
									// 解析生产厂商信息，保存到ATradeApp的factoryNames中
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												AppLog.debug (logTag, "生产厂商信息：" + data.toString ());
												JSONObject objByte = new JSONObject (((String) data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.factoryNames.clear ();
												ATradeApp.factoryList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														map.put (key, order.get (key).toString ());
													}
													// Same key rule as brands: the last factory per
													// WAREKINDID wins in factoryNames, while factoryList
													// keeps every row.
													ATradeApp.factoryNames.put (map.get ("WAREKINDID").toString (), map.get ("FACTORYNAME").toString ());
													ATradeApp.factoryList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											logger.error("获取生产厂商信息失败");
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取生产厂商信息失败，请检查后重试！");
									}
								} else if ("GP9015".equals (data.get ("api"))) {
									// 解析等级信息，保存到ATradeApp的gradeNames中
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												AppLog.debug (logTag, "等级信息：" + data.toString ());
												JSONObject objByte = new JSONObject (((String) data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.gradeNames.clear ();
												ATradeApp.gradeList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														map.put (key, order.get (key).toString ());
													}
													// Same key rule: the last grade per WAREKINDID wins
													// in gradeNames.
													ATradeApp.gradeNames.put (map.get ("WAREKINDID").toString (), map.get ("GRADENAME").toString ());
													ATradeApp.gradeList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											logger.error("获取等级信息失败");
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取等级信息失败，请检查后重试！");
									}
								} else if ("GP9016".equals (data.get ("api"))) {
									// 解析规格信息，保存到ATradeApp的specNames中
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												AppLog.debug (logTag, "规格信息：" + data.toString ());
												JSONObject objByte = new JSONObject (((String) data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.specNames.clear ();
												ATradeApp.specList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map map = new HashMap<> ();
													JSONObject order =  new JSONObject (jsonByte.get (j).toString ());
													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = iterator.next ().toString ();
														map.put (key, order.get (key).toString ());
													}
													// Same key rule: the last spec per WAREKINDID wins
													// in specNames.
													ATradeApp.specNames.put (map.get ("WAREKINDID").toString (), map.get ("SPECNAME").toString ());
													ATradeApp.specList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											logger.error("获取规格信息失败");
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取规格信息失败，请检查后重试！");
									}
								} else if ("GP900B".equals (data.get ("api"))) {
									// 解析区域基准点的data
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.areaBasePointList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map<String, Object> map = new HashMap<> ();
													JSONObject order = new JSONObject (jsonByte.get (j).toString ());

													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = ((String) iterator.next ()).toString ();
														map.put (key, order.get (key).toString ());
													}
													// Area base points are kept only as a list of string
													// maps, with no name index.
													ATradeApp.areaBasePointList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取区域基准点失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取区域基准点失败，请检查后重试！");
									}
								} else if ("GP900D".equals (data.get ("api"))) {
									// 解析区域的data
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.areaList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map<String, Object> map = new HashMap<> ();
													JSONObject order = new JSONObject (jsonByte.get (j).toString ());

													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = ((String) iterator.next ()).toString ();
														map.put (key, order.get (key).toString ());
													}
													// Areas are kept only as a list of rows.
													ATradeApp.areaList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取区域信息失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取区域信息失败，请检查后重试！");
									}
								} else if ("GP900E".equals (data.get ("api"))) {
									// 解析省市的data
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.provinceCityList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map<String, Object> map = new HashMap<> ();
													JSONObject order = new JSONObject (jsonByte.get (j).toString ());

													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = ((String) iterator.next ()).toString ();
														map.put (key, order.get (key).toString ());
													}
													// Provinces and cities are kept only as a list of
													// rows.
													ATradeApp.provinceCityList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取省市信息失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取省市信息失败，请检查后重试！");
									}
								} else if ("GP900F".equals(data.get("api"))) {
									// 解析品种担保权限
									if (data.size () > 0 && data.containsKey ("result")) {
										if ("000000".equals (data.get ("result"))) {
											try {
												JSONObject objByte = new JSONObject (((String)data.get ("data")));
												// The raw guarantee-rights text is logged before
												// parsing.
												AppLog.debug (logTag, "品种担保权限：" + ((String)data.get ("data")));
												com.alibaba.fastjson.JSONArray jsonByte = com.alibaba.fastjson.JSONArray.
														parseArray (objByte.get ("DATA").toString ());
												ATradeApp.guaranteeRightList.clear ();
												for (int j = 0; j < jsonByte.size (); j++) {
													Map<String, Object> map = new HashMap<> ();
													JSONObject order = new JSONObject (jsonByte.get (j).toString ());

													Iterator iterator = order.keys ();
													while (iterator.hasNext ()) {
														String key = ((String) iterator.next ()).toString ();
														map.put (key, order.get (key).toString ());
													}
													ATradeApp.guaranteeRightList.add (map);
												}
											} catch (JSONException e) {
												e.printStackTrace ();
											}
										} else {
											if (data.containsKey ("MSG")) {
												ToastUtil.show (AtyWelcome.this, (String) data.get ("MSG"));
											} else {
												ToastUtil.show (AtyWelcome.this, "获取品种担保权限失败，请检查后重试！");
											}
										}
									} else {
										ToastUtil.show (AtyWelcome.this, "获取品种担保权限失败，请检查后重试！");
									}
								}
							}
						}

						// Both follow-up tasks start only after every api entry has been parsed,
						// and both run on the shared thread pool. The wait task therefore does not
						// queue behind the block-list request.
						new BlockListLoadTask ().executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
						// 等待版块图片全部就绪的任务
						new WaitForServersTask ().executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					} catch (Exception e) {
						// Any failure outside the per-entry JSONException catches ends up here. It
						// also skips starting the block-list and wait tasks, so the welcome screen
						// stays.
						e.printStackTrace ();
					}
				} else {
					// A reply with an ADAPTER other than "BASEINFO" shows its MSG when present.
					if (((Map<String,Object>) result).containsKey("MSG")) {
						ToastUtil.show (AtyWelcome.this, ((Map<String,Object>) result).get ("MSG").toString ());
					} else {
						ToastUtil.show (AtyWelcome.this, "获取挂牌基础信息失败1，请检查后重试！");
					}
				}
			} else {
				// Reached when the reply is empty or has no ADAPTER, for example after the request
				// threw in fetchBaseInfo.
				ToastUtil.show (AtyWelcome.this, "获取挂牌基础信息失败2，请检查后重试！");
			}
		}
	}

	@Override
	public void onBackPressed () {
		// After the default back handling, the whole app is asked to exit, not just this screen.
		super.onBackPressed ();
		ATradeApp.getInstance ().exitApp ();
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		boolean passAllPermission = true;
		// -1 is PackageManager.PERMISSION_DENIED. A single denial fails the check. An empty result
		// array, as when the request is cancelled, leaves the flag true and startup continues.
		for (int grantResult : grantResults) {
			if (grantResult == -1) {
				passAllPermission = false;
			}
		}
		if (passAllPermission) {//判断是否获取权限
			initStatistics ();
			initPush ();
			// Same startup steps as onCreate, but with PermittedWelcomeHandler as the message
			// handler.
			messageHandler = new PermittedWelcomeHandler(this);
			probeAllServers ();
		} else {//没有获取到权限，做出对应提示
			// The dialog cannot be dismissed, and its only button leads to WelcomeExitListener, so
			// startup cannot go on without the permission.
			new AlertDialog.Builder (this)
					.setTitle ("权限获取失败")
					.setMessage ("如果不允许读取存储空间权限, 部分功能无法使用,请允许后重新打开应用.")
					.setNegativeButton ("退出", new WelcomeExitListener(this))
					.setCancelable (false)
					.create ()
					.show ();
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		// The layout is set before the permission check, so the welcome view shows while the
		// request dialog is up.
		setContentView (R.layout.welcome);
		// 运行时申请存储读写权限
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, };
		//没有权限时
		if (ActivityCompat.checkSelfPermission (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions (this, permissions, 0);
		} else {
			initStatistics();
			initPush ();
			// With permission already held, startup runs here directly with WelcomeHandler.
			messageHandler = new WelcomeHandler(this);
			probeAllServers ();
		}
	}
}
