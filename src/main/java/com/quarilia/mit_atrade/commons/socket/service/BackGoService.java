/*
 * Keeps one socket to the market server: connect starts a ConnectThread that opens the socket,
 * starts a ReadThread and sends login, subscribe-all and the remembered ware, while ReadThread
 * decodes 32-byte headers and turns responses into local broadcasts. Every send goes through the
 * synchronized write, which also stamps lastSendTime; heartbeatTask checks that stamp every
 * HEARTBEAT_INTERVAL and sends a heartbeat when the link has been idle. The service's monitor
 * guards socket, readThread, connecting and destroyed, and onDestroy sets destroyed so a connect
 * that finishes late closes its socket.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.market.utils.MarketHeader;
import com.quarilia.mit_atrade.market.utils.MarketPacketCodec;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 通信后台服务：连接行情地址（ATradeApp.marketServerAddress），登录后订阅推送；绑定方用
 * subscribe("") 订阅全部推送，subscribeWare(品种) 订阅单个品种。收到的推送记录以
 * ArrayList&lt;SerializableMap&gt; 放在 "message" 中，按 SOCKET_PUSH_DATA_ACTION 本地广播；
 * 心跳包的应答按 SOCKET_PUSH_HEART_BEAT_ACTION 广播。
 */
public class BackGoService extends Service {
    private static final String TAG = AppLog.makeTag(BackGoService.class);

    /** 空闲多久发一次心跳 */
    static final long HEARTBEAT_INTERVAL = 240 * 1000;

    /**
     * Created on the thread that constructs the service, the main thread for a Service, so
     * heartbeatTask runs there; the write itself is moved to a new thread to keep network I/O off
     * it.
     */
    private final Handler handler = new Handler();
    private LocalBroadcastManager broadcastManager;
    private Socket socket;
    private ReadThread readThread;
    /**
     * Stamped after each successful write; it is 0 until the first send, so the first heartbeat
     * check always finds the link idle.
     */
    private long lastSendTime;
    /** 最近订阅的品种，重新连接后再次订阅 */
    private String wareId = "";
    /**
     * True while a ConnectThread runs; stops connect from starting a second one and is reset in
     * ConnectThread's finally.
     */
    private boolean connecting;
    private boolean destroyed;

    /**
     * Only subscribe is overridden; the stub routes send, sendMessage, sendRequest and
     * subscribeWare onto it, so every binder call ends in BackGoService.subscribe.
     */
    private final SocketService.ISocketServiceStub binder = new SocketService.ISocketServiceStub() {
        @Override
        public boolean subscribe(String text) throws RemoteException {
            return BackGoService.this.subscribe(text);
        }
    };

    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Example with the 240000 ms interval: a send 100 s before a check leaves 140 s idle,
            // so nothing is sent; the next check 240 s later finds 340 s idle and sends.
            if (System.currentTimeMillis() - lastSendTime >= HEARTBEAT_INTERVAL) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        write("");
                    }
                }).start();
            }
            // Reschedules itself on every run, so the loop continues until onDestroy removes the
            // callback.
            handler.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };

    /**
     * 空串订阅全部推送，其余按品种订阅。尚未连接时先建立连接，连接后补发订阅。
     */
    boolean subscribe(String text) {
        // Empty text keeps the remembered wareId, so a subscribe-all call does not erase the ware
        // that ConnectThread resubscribes after reconnecting.
        if (!TextUtils.isEmpty(text)) {
            wareId = text;
        }
        // Requests made while disconnected are not queued: this returns false, and ConnectThread
        // later sends subscribe-all and the remembered ware by itself.
        if (!isConnected()) {
            connect();
            return false;
        }
        return write(TextUtils.isEmpty(text) ? "getAllWaresMarket" : text);
    }

    private synchronized void connect() {
        // Both flags are checked under the monitor, so concurrent calls start at most one
        // ConnectThread.
        if (!connecting && !isConnected()) {
            connecting = true;
            new ConnectThread().start();
        }
    }

    private synchronized boolean isConnected() {
        // An open socket alone is not enough: the link counts as connected only while its
        // ReadThread is alive, because ReadThread closes the socket when reading ends.
        return socket != null && !socket.isClosed() && readThread != null && readThread.isAlive();
    }

    /**
     * "" 心跳包，"GET_LOGIN" 登录包，"getAllWaresMarket" 订阅包，其余为品种查询包
     */
    synchronized boolean write(String what) {
        // Returns false without throwing when there is no open socket, e.g. before the first
        // connect or after onDestroy clears it.
        if (socket == null || socket.isClosed() || socket.isOutputShutdown()) {
            return false;
        }
        try {
            byte[] data;
            if ("".equals(what)) {
                data = MarketPacketCodec.buildHeartbeatPacket();
            } else if ("GET_LOGIN".equals(what)) {
                data = MarketPacketCodec.buildLoginPacket();
            } else if ("getAllWaresMarket".equals(what)) {
                data = MarketPacketCodec.buildSubscribePacket();
            } else {
                data = MarketPacketCodec.buildQueryPacket(what);
            }
            OutputStream os = socket.getOutputStream();
            os.write(data);
            os.flush();
            // Only a completed write moves the stamp; after a failed write the next heartbeat
            // check still sees the link as idle and tries again.
            lastSendTime = System.currentTimeMillis();
            return true;
        } catch (IOException e) {
            AppLog.log(TAG, "发送失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 把一条应答中的 DATAS 记录广播出去
     */
    void broadcast(Map<String, String> response) {
        // DATAS holds a JSON array; each element becomes one SerializableMap in a single
        // broadcast, and a missing or empty DATAS sends nothing.
        String datas = response.get("DATAS");
        if (TextUtils.isEmpty(datas)) {
            return;
        }
        ArrayList<SerializableMap> records = new ArrayList<SerializableMap>();
        for (Map record : JSON.parseArray(datas, Map.class)) {
            SerializableMap item = new SerializableMap();
            item.setMap((Map<String, String>) record);
            records.add(item);
        }
        // An empty array, or a response arriving after onDestroy cleared broadcastManager, sends
        // nothing.
        if (records.size() > 0 && broadcastManager != null) {
            Intent intent = new Intent("SOCKET_PUSH_DATA_ACTION");
            intent.putExtra("message", records);
            broadcastManager.sendBroadcast(intent);
        }
    }

    final class ConnectThread extends Thread {
        @Override
        public void run() {
            String address = ATradeApp.marketServerAddress;
            try {
                if (TextUtils.isEmpty(address) || !address.contains(":")) {
                    AppLog.log(TAG, "未获得服务器地址：" + address);
                    return;
                }
                String host = address.substring(0, address.lastIndexOf(":"));
                int port = Integer.parseInt(address.substring(address.lastIndexOf(":") + 1));
                // The blocking connect runs outside the monitor, so write and isConnected are not
                // held up while it waits.
                Socket s = new Socket(host, port);
                synchronized (BackGoService.this) {
                    // onDestroy may have run during the connect; closing here keeps a late socket
                    // from outliving the service.
                    if (destroyed) {
                        s.close();
                        return;
                    }
                    socket = s;
                    readThread = new ReadThread(s);
                    readThread.start();
                }
                // Sent in this order: login, subscribe-all, then the remembered ware; each write
                // returns its own result, so a failed one does not stop the rest.
                write("GET_LOGIN");
                write("getAllWaresMarket");
                if (!TextUtils.isEmpty(wareId)) {
                    write(wareId);
                }
            } catch (Exception e) {
                AppLog.log(TAG, "连接失败：" + e.getMessage());
            } finally {
                synchronized (BackGoService.this) {
                    // Cleared on every exit path, including errors and the destroyed case, so a
                    // later subscribe can start a new attempt.
                    connecting = false;
                }
            }
        }
    }

    final class ReadThread extends Thread {
        private final Socket socket;

        ReadThread(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // Every packet starts with a fixed 32-byte header; readFully blocks until all 32
                // bytes arrive and throws EOFException when the stream ends, which leaves the
                // loop.
                byte[] header = new byte[32];
                while (!socket.isClosed()) {
                    in.readFully(header);
                    MarketHeader h = MarketPacketCodec.decodeFields(header, MarketHeader.class);
                    // Type and length are 16-bit values rebuilt from two header bytes, high byte
                    // first; e.g. high 0x01 and low 0x2C give a length of 300.
                    int type = ((h.getMainType() & 0xFF) << 8) | (h.getSubType() & 0xFF);
                    int length = ((h.getHDataLen() & 0xFF) << 8) | (h.getLDataLen() & 0xFF);
                    // Type 0 is the heartbeat reply: its body is read and discarded so the next
                    // read starts on a header.
                    if (type == 0) {
                        in.readFully(new byte[length]);
                        if (broadcastManager != null) {
                            broadcastManager.sendBroadcast(new Intent("SOCKET_PUSH_HEART_BEAT_ACTION"));
                        }
                        continue;
                    }
                    // Every other type goes to parseResponse together with the header already
                    // read; each map in the returned list is broadcast separately.
                    List<Map<String, String>> list = MarketPacketCodec.parseResponse(
                            new LinkedList<Map<String, String>>(), in, header, new byte[0]);
                    for (Map<String, String> response : list) {
                        broadcast(response);
                    }
                }
            } catch (Exception e) {
                // Any read or decode failure, including the socket closed by onDestroy, lands here
                // and ends the thread.
                AppLog.log(TAG, "推送读取结束：" + e.getMessage());
            } finally {
                try {
                    // Once this thread ends, isConnected reports false, so the next subscribe
                    // starts a reconnect.
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Connects at creation and schedules the first heartbeat check one interval later.
        connect();
        handler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(heartbeatTask);
        synchronized (this) {
            // Set under the monitor before closing, so a ConnectThread that finishes afterwards
            // sees it and closes its own socket.
            destroyed = true;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            socket = null;
        }
        // Cleared last; ReadThread and broadcast check for null before sending.
        broadcastManager = null;
    }
}
