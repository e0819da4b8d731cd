/*
 * Tests the reply parsing of AdapterClient.requestCombined and TradeRequester.requestHisDeals
 * against OneShotServer. OneShotServer is a thread on a free loopback port that answers one HTTP
 * request with a fixed status and JSON body and keeps the request body for field lookups. setUp
 * clears ATradeApp.debugFlag and token before each test. tearDown resets serverUrl, which the
 * second test points at the server.
 */
package com.quarilia.mit_atrade.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trade.TradeRequester;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The adapter's reply handling against a server on 127.0.0.1: the header-plus-rows table of the
 * MIS-Adapter and the array reply of the midservice api.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdapterClientTest {

    /** Answers one HTTP request with a fixed status and body, keeping the request body. */
    static final class OneShotServer extends Thread {
        final ServerSocket server;
        final int status;
        final String reply;
        /**
         * Written on the server thread and read by field on the test thread.
         */
        volatile String requestBody;

        OneShotServer(int status, String reply) throws Exception {
            // Port 0 lets the system pick a free port, which url reads back, and the backlog of 1
            // is enough for the single connection. The socket is bound here, and run starts at
            // once to accept.
            this.server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            this.status = status;
            this.reply = reply;
            start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getLocalPort();
        }

        @Override
        public void run() {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                // Reads the head one byte at a time until the blank line CRLF CRLF, so no body
                // byte is taken with it; ISO-8859-1 maps each byte to exactly one char.
                while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                    head.write(in.read());
                }
                int length = 0;
                for (String line : head.toString("ISO-8859-1").split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        // substring(15) skips the 15 characters of content-length:. With no such
                        // header, length stays 0 and the kept body is empty.
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                byte[] body = new byte[length];
                int read = 0;
                // A single read may return fewer bytes than asked, so this loops until all length
                // bytes are in.
                while (read < length) {
                    read += in.read(body, read, length - read);
                }
                requestBody = new String(body, "UTF-8");
                byte[] out = reply.getBytes("UTF-8");
                OutputStream os = s.getOutputStream();
                // Content-Length together with Connection: close lets the client read exactly the
                // reply body and then see the connection end.
                os.write(("HTTP/1.1 " + status + " X\r\nContent-Type: application/json;charset=UTF-8\r\n"
                        + "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                os.write(out);
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String field(String name) throws Exception {
            // Waits up to 5 s for the server thread so requestBody is set. Pairs split on & and on
            // the first = only, and both sides are URL-decoded. An absent name gives null, which
            // differs from an empty value, since one sent as SIGNATURE= would decode to "".
            join(5000);
            for (String pair : requestBody.split("&")) {
                String[] kv = pair.split("=", 2);
                if (URLDecoder.decode(kv[0], "UTF-8").equals(name)) {
                    return URLDecoder.decode(kv[1], "UTF-8");
                }
            }
            return null;
        }
    }

    @Before
    public void setUp() {
        ATradeApp.debugFlag = false;
        ATradeApp.token = null;
    }

    @After
    public void tearDown() {
        ATradeApp.serverUrl = null;
    }

    @Test
    public void combinedTablesMapRowsByHeaderJqFirst() throws Exception {
        // Each side's DATAS is a JSON string holding a table whose first row is the header. The
        // test expects the JQ rows A1 and A2 before the XS row B1, with -- kept as given.
        String jq = "{\"STATE\":\"0\",\"DATAS\":\"[[\\\"WAREID\\\",\\\"NEWPRICE\\\"],[\\\"A1\\\",\\\"12.5\\\"],[\\\"A2\\\",\\\"--\\\"]]\"}";
        String xs = "{\"STATE\":\"0\",\"MSG\":\"xs\",\"DATAS\":\"[[\\\"WAREID\\\",\\\"NEWPRICE\\\"],[\\\"B1\\\",\\\"7\\\"]]\"}";
        OneShotServer server = new OneShotServer(200,
                JSON.toJSONString(new HashMap<String, String>() {{ put("JQ", jq); put("XS", xs); }}));
        Map<String, String> form = new HashMap<String, String>();
        form.put("ADAPTER", "MT2002");
        // SIGNATURE is put with a null value, and the check at the end expects the request to
        // carry no SIGNATURE field at all.
        form.put("SIGNATURE", null);

        Map<String, Object> result = AdapterClient.requestCombined(server.url() + "/MIS-Adapter/x?", form, false);

        List<Map<String, String>> rows = (List<Map<String, String>>) result.get("DATAS");
        assertEquals(3, rows.size());
        assertEquals("A1", rows.get(0).get("WAREID"));
        assertEquals("12.5", rows.get(0).get("NEWPRICE"));
        assertEquals("--", rows.get(1).get("NEWPRICE"));
        assertEquals("B1", rows.get(2).get("WAREID"));
        // Only the XS side has a MSG, so the combined result is expected to take it from there.
        assertEquals("xs", result.get("MSG"));
        assertEquals("MT2002", server.field("ADAPTER"));
        assertEquals(null, server.field("SIGNATURE"));
    }

    @Test
    public void singleApiReplyMapsResultApiMsgTimestampData() throws Exception {
        // The reply is a one-element array. requestHisDeals is expected to map result, api, msg
        // and timestamp to STATE, ADAPTER, MSG and TIME, and to put data under DATAS, whose DATA
        // is itself a JSON string.
        OneShotServer server = new OneShotServer(200, "[{\"result\":\"000000\",\"api\":\"GP0022\",\"msg\":\"成功\","
                + "\"timestamp\":\"1700000000000\",\"data\":{\"DATA\":\"[{\\\"BLOCKID\\\":\\\"3\\\"}]\"}}]");
        ATradeApp.serverUrl = server.url();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PAGESIZE", 5);

        Map<String, Object> result = new TradeRequester().requestHisDeals(params);

        assertEquals("000000", result.get("STATE"));
        assertEquals("GP0022", result.get("ADAPTER"));
        assertEquals("成功", result.get("MSG"));
        assertEquals("1700000000000", result.get("TIME"));
        Map data = JSON.parseObject(result.get("DATAS").toString(), Map.class);
        assertEquals("3", JSON.parseArray((String) data.get("DATA"), Map.class).get(0).get("BLOCKID"));
        // The request is expected to send a directives form field holding a JSON array, whose
        // first entry names api GP0022 and carries the PAGESIZE of 5 that was passed in.
        List<Map> directives = JSON.parseArray(server.field("directives"), Map.class);
        assertEquals("GP0022", directives.get(0).get("api"));
        assertEquals(5, ((Map) directives.get(0).get("params")).get("PAGESIZE"));
    }
}
