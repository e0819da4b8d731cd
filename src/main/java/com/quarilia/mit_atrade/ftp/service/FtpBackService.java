/*
 * Keeps one TCP connection to the "host:port" held in serverAddress. A background ReadThread reads
 * 32-byte headers from it, and selected response types are forwarded as JSON in a local broadcast.
 * onCreate starts an InitThread, which opens the socket, stores it in socketRef, starts a
 * ReadThread on it and then sends the login request. sendMessage writes every later request over
 * that same socket, including those from bound clients through SubscribeCallback. If the reader
 * fails with an exception while still running, it closes the socket, probes the server every 200
 * ms, and starts a fresh InitThread once a probe connects.
 */
package com.quarilia.mit_atrade.ftp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.ftp.utils.FtpHeader;
import com.quarilia.mit_atrade.ftp.utils.FtpPacketUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("ConstantConditions")
public class FtpBackService extends Service {

    @SuppressWarnings("unused")
    private static final String TAG = AppLog.makeTag(FtpBackService.class);

    /**
     * Built with no Looper argument, so it posts to the thread that creates the service;
     * HeartbeatTask uses it to schedule itself.
     */
    Handler handler = new Handler();

    /**
     * Hex-encodes only the first two bytes of b, so b needs at least two elements; for example
     * {0x02, 0x01} gives "02" + "01" = "0201", because a one-digit result is padded with a leading
     * zero.
     */
    public static String bytesToHex(byte[] b) {
        String res = "";
        for (int i = 0; i < 2; i++) {
            // Masking with 0xFF turns a negative byte such as (byte)0xF0 into 240, so toHexString
            // yields "f0" instead of a sign-extended eight-digit value.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                res += "0" + hex;
            } else {
                res += hex;
            }
        }
        return res.toUpperCase();
    }

    // 以下定义了一些变量
    static String serverAddress = ATradeApp.host;

    /**
     * 测试服务器地址是否可尝试连接
     *
     * @return true：服务器可连接; false：服务器不可连接
     */
    @SuppressWarnings("WeakerAccess")
    protected static boolean canConnect(String ip, int port) {
        // A port of 0 is probed as 80; a throwaway socket is opened with a 10 s connect timeout
        // and is closed in every case, so any IOException, a timeout included, gives false.
        if (port == 0) port = 80;
        boolean connected = false;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), 10000);
            connected = socket.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return connected;
    }


    /**
     * release last socket
     */
    static void releaseSocket(WeakReference<Socket> socketRef) {
        // Closes the referenced socket only if it is still open; a null reference does nothing.
        // When the reference is non-null and any of the three ATradeApp maps is null, all three
        // are replaced together with new empty maps.
        logger.error("releaseLastSocket is called .");
        try {
            if (socketRef != null) {
                Socket socket = socketRef.get();
                if (socket != null && !socket.isClosed()) {
                    logger.error("socket is set closed ." + socket);
                    socket.close();
                }
                if (ATradeApp.cachedNestedMap == null || ATradeApp.pushNestedMap == null || ATradeApp.fieldMap == null) {
                    ATradeApp.cachedNestedMap = new HashMap<>();
                    ATradeApp.pushNestedMap = new HashMap<>();
                    ATradeApp.fieldMap = new HashMap<>();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按请求内容发送数据包，内容为空时发送心跳包
     */
    public final boolean sendMessage(String pack2Send) {
        // Picks the packet by content: "getAllWaresMarket" gives the option request, "GET_LOGIN"
        // the first request, "" the empty heartbeat packet, and any other text a key request built
        // from it. Returns true only after the write and the flush both succeed.
        boolean sendRst;
        if (socketRef != null && socketRef.get() != null) {
            Socket soc = socketRef.get();
            try {
                if (soc != null && !soc.isClosed() && !soc.isOutputShutdown()) {
                    OutputStream os = soc.getOutputStream();
                    if (!"".equals(pack2Send)) {
                        if ("getAllWaresMarket".equals(pack2Send)) {
                            logger.error("------请求了:FTP服务器" + pack2Send + "------");
                            byte[] packet = FtpPacketUtils.buildOptionRequest();
                            os.write(packet);
                        } else if ("GET_LOGIN".equals(pack2Send)) {
                            logger.error("------请求了:登录------");
                            byte[] packet = FtpPacketUtils.buildFirstRequest();
                            os.write(packet);
                        } else {
                            logger.error("------请求了商城挂单属性信息:" + pack2Send + "------");
                            byte packet[] = FtpPacketUtils.buildKeyRequest(pack2Send);
                            os.write(packet);
                        }
                    } else {
                        logger.error("------请求了:心跳------");
                        os.write(FtpPacketUtils.buildEmptyPacket());
                    }
                    os.flush();
                    // Set only after a successful flush; HeartbeatTask compares against this time
                    // to decide whether the link has been idle long enough to test.
                    lastSendTime = System.currentTimeMillis();
                    sendRst = true;
                } else {
                    logger.error("soc:" + soc + "soc.isClosed() is " + soc.isClosed() + "soc.isOutputShutdown() is " + soc.isOutputShutdown());
                    sendRst = false;
                }
            } catch (SocketException e) {
                sendRst = false;
                logger.error("sendMsg occur SocketException " + e.getMessage());
                e.printStackTrace();

            } catch (Exception e) {
                sendRst = false;
                logger.error("sendMsg occur error " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            sendRst = false;
            logger.error("Socket连接异常，mSocket is "+socketRef);
        }
        return sendRst;
    }

    /**
     * 用于保存定时重连服务器时,上次发送消息的系统时间
     */
    long lastSendTime = 0;

    /**
     * 用于定时重连服务器时的定时任务
     */
    Runnable heartbeatRunnable = new HeartbeatTask(this);

    /**
     * 保存socket
     */
    WeakReference<Socket> socketRef;

    /**
     * 用于后台读取socket服务端发送过来的内容的线程
     */
    ReadThread readThread;

    public static Logger logger = LoggerFactory.getLogger(FtpBackService.class);

    /**
     * 定义后台读取socket返回数据线程
     */
    final class ReadThread extends Thread {

        /**
         * Volatile so that a clear from stopReading on another thread is seen by the read loop and
         * by both reconnect loops.
         */
        private volatile boolean running = true;
        /**
         * The thread keeps its own reference, separate from the service's socketRef, so
         * stopReading closes the socket this thread reads even after the service field points to a
         * newer one.
         */
        private WeakReference<Socket> socketRef;

        /**
         * 创建后台读取socket服务端返回数据的线程
         */
        public ReadThread(Socket socket) {
            this.socketRef = new WeakReference<>(socket);
            logger.error("创建读取socke服务端返回数据流线程");
        }

        /**
         * 设置停止读取数据
         */
        public final void stopReading() {
            this.running = false;
            // Closing the socket makes a read blocked in run() fail, which lands in the
            // IOException branch; with running cleared, no reconnect follows.
            releaseSocket(this.socketRef);
        }

        /**
         * 接收数据线程主体
         */
        @Override
        public final void run() {
            super.run();
            Socket socket = this.socketRef.get();
            if (socket != null) {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] temp = new byte[32];
                    while ((!socket.isClosed()) && (!socket.isInputShutdown()) && this.running) {
                        byte[] msgRecv;
                        // Only a read that fills all 32 bytes is handled as a header; a shorter
                        // read matches neither branch, and the loop reads again.
                        int n = in.read(temp, 0, 32);
                        if (n == -1) throw new EOFException();
                        if (n == 32) {
                            byte[] type = new byte[2];
                            // Bytes 2 and 3 of the header hold the response type, which becomes
                            // four uppercase hex digits for the comparison below.
                            System.arraycopy(temp, 2, type, 0, 2);
                            String typeStr = bytesToHex(type);
                            logger.error("收到FTP服务器响应---" + typeStr);
                            if ("0201".equals(typeStr)
                                    || "6801".equals(typeStr)
                                    || "F051".equals(typeStr)
                                    || "6802".equals(typeStr)
                                    || "6803".equals(typeStr)
                                    || "6804".equals(typeStr)
                                    || "6805".equals(typeStr)
                                    || "C601".equals(typeStr)) {
                                // For these types readResponse takes the header in temp and
                                // consumes the body from the stream itself, returning rows as
                                // maps. Only a non-empty list is broadcast, as JSON under
                                // "message".
                                List<Map<String, String>> list = FtpPacketUtils.readResponse(new LinkedList<Map<String, String>>(), in, temp, ATradeApp.emptyString.getBytes("GBK"));
                                if (list.size() > 0) {
                                    Intent intent = new Intent("SOCKET_PUSH_DATA_ACTION");
                                    intent.putExtra("message", JSON.toJSONString(list));
                                    broadcastManager.sendBroadcast(intent);
                                }

                            } else {
                                // 未处理的响应类型：按包头长度跳过数据体
                                FtpHeader header = FtpPacketUtils.decodeHeader(temp, FtpHeader.class);
                                // The body length is a big-endian 16-bit value built from the
                                // header's high and low bytes: high 0x01 and low 0x2C give 256 +
                                // 44 = 300. That many bytes are read and dropped so that the next
                                // read starts at a header; the range is 0 to 65535.
                                int L = ((header.getHDataLen() & 0xFF) << 8) | (header.getLDataLen() & 0xFF);
                                msgRecv = new byte[L];
                                // If the stream ends before L bytes arrive, readFully throws
                                // EOFException, which goes to the reconnect path below.
                                in.readFully(msgRecv, 0, msgRecv.length);
                            }
                        }
                    }

                    // Reached when the socket is closed, its input is shut down or running is
                    // cleared without an exception; this path never reconnects.
                    logger.error("网络异常，FTP服务器读取线程结束");

                } catch (IOException e) {
                    logger.error("\u7f51\u7edc\u5f02\u5e38\uff0cFTP\u670d\u52a1\u5668\u8bfb\u53d6\u7ebf\u7a0b\u7ed3\u675f111111" + e.getMessage());
                    logger.error("ReadThread.run Socket occur IOException ：" + e.getMessage());
                    e.printStackTrace();
                    releaseSocket(this.socketRef);
                    // The port is the text after the last colon: "myhost:9000" gives server
                    // "myhost" and port 9000.
                    String server = serverAddress.substring(0, serverAddress.lastIndexOf(":"));
                    int port = Integer.parseInt(serverAddress.substring(server.length() + 1, serverAddress.length()));
                    // Copies running so that a reader stopped on purpose through stopReading does
                    // not start probing.
                    boolean b = this.running;
                    // Probes every 200 ms, each probe blocking up to 10 s, until the server
                    // accepts, then starts a new InitThread; only an interrupt or stopReading
                    // ends it sooner.
                    while (b && this.running) {
                        try {
                            if (canConnect(server, port)) {
                                // The new InitThread replaces the service's socketRef and
                                // readThread; b then ends this loop and the thread finishes.
                                new InitThread().start();
                                b = false;
                            }
                            Thread.currentThread();
                            Thread.sleep(200);// 为了避免系统不停的刷
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                            // An interrupt ends the probing without opening a new connection.
                            break;
                        }
                    }

                } catch (Exception e) {
                    // Any other exception, such as one from decoding a header or a response, takes
                    // the same close-probe-reconnect path as an IOException.
                    logger.error("\u7f51\u7edc\u5f02\u5e38\uff0cFTP\u670d\u52a1\u5668\u8bfb\u53d6\u7ebf\u7a0b\u7ed3\u675f222222" + e.getMessage());
                    logger.error("ReadThread.run Socket occur Exception ：" + e.getMessage());
                    e.printStackTrace();

                    releaseSocket(this.socketRef);
                    String server = serverAddress.substring(0, serverAddress.lastIndexOf(":"));
                    int port = Integer.parseInt(serverAddress.substring(server.length() + 1, serverAddress.length()));
                    boolean b = this.running;
                    while (b && this.running) {
                        try {
                            if (canConnect(server, port)) {
                                new InitThread().start();
                                b = false;
                            }
                            Thread.currentThread();
                            Thread.sleep(200);// 为了避免系统不停的刷
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                            break;
                        }
                    }
                }
            } else {
                logger.error("ReadThread.run socket is null");
            }
        }


    }

    /**
     * 用于后台初始化socket连接线程
     */
    final class InitThread extends Thread {
        /**
         * 初始化连接
         */
        @Override
        public final void run() {
            super.run();
            logger.error("initSocket() is called .");
            try {
                if (serverAddress != null) {
                    // 取得server IP地址
                    String server = serverAddress.substring(0, serverAddress.lastIndexOf(":"));
                    // 取得server端口
                    int port = Integer.parseInt(serverAddress.substring(server.length() + 1, serverAddress.length()));
                    // Blocks until it connects or fails. An unknown host or another IOException is
                    // only logged and is not retried here, and socketRef and readThread keep their
                    // earlier values.
                    Socket mSocket = new Socket(server, port);
                    // socketRef must be assigned before sendMessage below, because sendMessage
                    // writes through it; the login request is therefore the first packet on each
                    // new connection.
                    socketRef = new WeakReference<>(mSocket);
                    readThread = new ReadThread(mSocket);
                    readThread.start();
                    sendMessage("GET_LOGIN");
                    logger.error("初始化成功后，就准备发送心跳检测包，此时WAREID:" + wareId);
                } else {
                    logger.error("未获得服务器地址....HOST为：" + serverAddress);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                logger.error("UnknownHostException：" + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                logger.error("IOException：" + e.getMessage());
            }
        }
    }

    /**
     * Updated by SubscribeCallback.subscribe; here it is only read for logging after a connection
     * is set up.
     */
    public static String wareId = "";

    /**
     * 接受内容回调
     */
    private SocketService.ISocketServiceStub binder = new SubscribeCallback(this);
    /**
     * Used by ReadThread to broadcast; it is set in onCreate before the first reader can start and
     * cleared in onDestroy.
     */
    private LocalBroadcastManager broadcastManager;

    @Override
    public boolean onUnbind(Intent intent) {
        logger.error("onUnbind() is called .");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.error("FTP服务器推送创建onCreate()");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The connection is opened off the main thread, because the Socket constructor blocks.
        new InitThread().start();
    }

    @Override
    public void onDestroy() {
        logger.error("onDestroy() is called .");
        super.onDestroy();
        if (readThread != null) {
            // stopReading clears running before it closes the socket, so the exception this causes
            // in the reader does not start a reconnect.
            readThread.stopReading();
            readThread = null;
        }
        if (socketRef != null) {
            // This normally refers to the same socket the reader held; the isClosed check in
            // releaseSocket skips a second close.
            releaseSocket(socketRef);
            socketRef = null;
        }
        if (broadcastManager != null) {
            broadcastManager = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        logger.error("onBind() is called .");
        // Bound clients receive SubscribeCallback, which calls sendMessage on this service.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.error("onStartCommand() is called .");
        return super.onStartCommand(intent, flags, startId);
    }

}
