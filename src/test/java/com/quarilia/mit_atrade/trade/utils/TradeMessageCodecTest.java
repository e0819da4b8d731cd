package com.quarilia.mit_atrade.trade.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.ATradeApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The trade socket's wire format: a 32-byte header and a "K=V" body scrambled with the session
 * key (or "87654321" before login), and replies that span several packets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeMessageCodecTest {

    @Before
    public void reset() {
        ATradeApp.sessionKey = null;
        TradeMessageCodec.fieldMap.clear();
    }

    @After
    public void tearDown() {
        reset();
    }

    /** The scramble rule: b[j] ^= key[(j+1) % len] + j % 7. Applying it twice restores the bytes. */
    static byte[] scramble(byte[] data, String key) throws Exception {
        byte[] k = key.getBytes("GBK");
        byte[] out = data.clone();
        for (int j = 0; j < out.length; j++) {
            out[j] = (byte) ((k[(j + 1) % k.length] + j % 7) ^ out[j]);
        }
        return out;
    }

    static byte[] header(int length, int main, int sub, String state, char next) throws Exception {
        byte[] h = new byte[32];
        h[0] = (byte) (length >> 8);
        h[1] = (byte) length;
        h[2] = (byte) main;
        h[3] = (byte) sub;
        System.arraycopy(state.getBytes("GBK"), 0, h, 4, 5);
        h[9] = (byte) next;
        h[10] = '0';
        h[11] = '0';
        return h;
    }

    static byte[] packet(int main, int sub, char next, String body, String key) throws Exception {
        byte[] b = scramble(body.getBytes("GBK"), key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header(b.length, main, sub, "00000", next));
        out.write(b);
        return out.toByteArray();
    }

    static List<Map<String, String>> readAll(byte[] stream) throws Exception {
        InputStream in = new ByteArrayInputStream(stream);
        List<Map<String, String>> result = new LinkedList<Map<String, String>>();
        byte[] h = new byte[32];
        while (in.read(h, 0, 32) == 32) {
            TradeMessageCodec.parseResponse(result, in, h.clone(), new byte[0]);
        }
        return result;
    }

    private static Map<String, Object> request(String adapter) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ADAPTER", adapter);
        map.put("TRADERID", "T0001");
        map.put("TRADPWD", "secret");
        map.put("WAREID", "甲01");
        return map;
    }

    private static HashSet<String> fields(byte[] body) throws Exception {
        String text = new String(body, "GBK");
        assertTrue(text.endsWith("\u0006"));
        return new HashSet<String>(Arrays.asList(text.substring(0, text.length() - 1).split("\u0001")));
    }

    @Test
    public void requestBeforeLoginIsScrambledWithTheDefaultKey() throws Exception {
        byte[] packet = TradeMessageCodec.encodeRequest(request("2431"), "2431");

        assertEquals(0x24, packet[2]);
        assertEquals(0x31, packet[3]);
        assertArrayEquals("T0001".getBytes("GBK"), Arrays.copyOfRange(packet, 16, 21));
        assertEquals(0, packet[21]);
        byte[] body = scramble(Arrays.copyOfRange(packet, 32, packet.length), "87654321");
        assertEquals(new HashSet<String>(Arrays.asList("TRADERID=T0001", "TRADPWD=secret", "WAREID=甲01")),
                fields(body));
    }

    @Test
    public void loginReplyKeysTheMultiPacketReplyThatFollows() throws Exception {
        // 0101 is always scrambled with the default key; it hands out the session key.
        List<Map<String, String>> login = readAll(packet(0x01, 0x01, 'N',
                "KEY\u0001USERTYPE\u0001FIRMID\u0006S9X4\u00017\u0001F100\u0006", "87654321"));

        assertEquals("0101", login.get(0).get("ADAPTER"));
        assertEquals("S9X4", login.get(0).get("NEW_KEY"));
        assertEquals("S9X4", ATradeApp.sessionKey);
        assertEquals("0", ATradeApp.userType);
        assertEquals("F100", ATradeApp.firmId);

        // TradeBackService clears the names cache before each request; the order list then
        // arrives in two packets with the names line only in the first.
        TradeMessageCodec.fieldMap.clear();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(packet(0x24, 0x31, 'Y',
                "ORDNO\u0001PRICE\u0001WAREID\u0006001\u000110.50\u0001甲01\u0006", "S9X4"));
        stream.write(packet(0x24, 0x31, 'N', "002\u000111.00\u0001乙02\u0006", "S9X4"));
        List<Map<String, String>> replies = readAll(stream.toByteArray());

        assertEquals(2, replies.size());
        assertEquals("Y", replies.get(0).get("NEXT_FLAG"));
        List<Map> first = JSON.parseArray(replies.get(0).get("DATAS"), Map.class);
        assertEquals(1, first.size());
        assertEquals("001", first.get(0).get("ORDNO"));
        assertEquals("10.50", first.get(0).get("PRICE"));
        assertEquals("甲01", first.get(0).get("WAREID"));

        assertEquals("N", replies.get(1).get("NEXT_FLAG"));
        List<Map> second = JSON.parseArray(replies.get(1).get("DATAS"), Map.class);
        assertEquals("002", second.get(0).get("ORDNO"));
        assertEquals("11.00", second.get(0).get("PRICE"));
        assertEquals("乙02", second.get(0).get("WAREID"));
    }
}
