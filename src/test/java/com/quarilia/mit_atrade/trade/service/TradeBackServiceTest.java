package com.quarilia.mit_atrade.trade.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.socket.service.SocketService;
import com.quarilia.mit_atrade.trade.utils.TradeMessageCodec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** A bound trade service sends a login over a socket on 127.0.0.1 and broadcasts the reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeBackServiceTest {

    private ServerSocket server;
    private ServiceController<TradeBackService> controller;

    @Before
    public void setUp() throws Exception {
        ATradeApp.sessionKey = null;
        TradeMessageCodec.fieldMap.clear();
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ATradeApp.tradeServerAddress = "127.0.0.1:" + server.getLocalPort();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        server.close();
        ATradeApp.sessionKey = null;
        ATradeApp.tradeServerAddress = null;
    }

    static byte[] scramble(byte[] data, String key) throws Exception {
        byte[] k = key.getBytes("GBK");
        byte[] out = data.clone();
        for (int j = 0; j < out.length; j++) {
            out[j] = (byte) ((k[(j + 1) % k.length] + j % 7) ^ out[j]);
        }
        return out;
    }

    @Test
    public void loginRequestGoesOutAndTheReplyIsBroadcast() throws Exception {
        final BlockingQueue<byte[]> received = new ArrayBlockingQueue<byte[]>(1);
        Thread peer = new Thread() {
            @Override
            public void run() {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] header = new byte[32];
                    in.readFully(header);
                    byte[] body = new byte[((header[0] & 0xFF) << 8) | (header[1] & 0xFF)];
                    in.readFully(body);
                    ByteArrayOutputStream request = new ByteArrayOutputStream();
                    request.write(header);
                    request.write(body);
                    received.put(request.toByteArray());

                    byte[] reply = scramble("KEY\u0001USERTYPE\u0006Z8\u00011\u0006".getBytes("GBK"), "87654321");
                    byte[] out = new byte[32 + reply.length];
                    out[1] = (byte) reply.length;
                    out[2] = 0x01;
                    out[3] = 0x01;
                    System.arraycopy("00000N00".getBytes("GBK"), 0, out, 4, 8);
                    System.arraycopy(reply, 0, out, 32, reply.length);
                    OutputStream os = s.getOutputStream();
                    os.write(out);
                    os.flush();
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        peer.start();

        final List<String> messages = new ArrayList<String>();
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("com.quarilia.message_TRADE_ACTION"));

        controller = Robolectric.buildService(TradeBackService.class).create();
        IBinder binder = controller.get().onBind(new Intent(app, TradeBackService.class));
        SocketService service = SocketService.ISocketServiceStub.asInterface(binder);
        Map<String, String> login = new HashMap<String, String>();
        login.put("ADAPTER", "0101");
        login.put("TRADERNO", "T0001");
        login.put("FLAG", "A");
        login.put("TRADEPWD", "pw");

        // Not connected yet: the request is kept and sent once the connection is up.
        assertFalse(service.sendMessage(JSON.toJSONString(login)));

        byte[] request = received.poll(10, TimeUnit.SECONDS);
        assertEquals(0x01, request[2]);
        assertEquals(0x01, request[3]);
        assertEquals(request.length - 32, ((request[0] & 0xFF) << 8) | (request[1] & 0xFF));
        String body = new String(scramble(Arrays.copyOfRange(request, 32, request.length), "87654321"), "GBK");
        assertTrue(body.contains("TRADERNO=T0001\u0001"));
        assertTrue(body.contains("TRADEPWD=pw\u0001"));
        assertTrue(body.endsWith("\u0006"));

        long deadline = System.currentTimeMillis() + 10000;
        while (messages.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, messages.size());
        List<Map> replies = JSON.parseArray(messages.get(0), Map.class);
        assertEquals("0101", replies.get(0).get("ADAPTER"));
        assertEquals("00000", replies.get(0).get("STATE"));
        assertEquals("Z8", ATradeApp.sessionKey);
        assertTrue(TradeBackService.running);
    }
}
