package com.quarilia.mit_atrade.market.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Framing of the quote socket: 32-byte header, big-endian body length, type in bytes 2-3. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketPacketCodecTest {

    @Test
    public void queryPacketCarriesItsBodyLengthBigEndian() throws Exception {
        String key = "0123456789012345678901234567890123456789012345678901234567890123456789"
                + "0123456789012345678901234567890123456789012345678901234567890123456789"
                + "0123456789012345678901234567890123456789012345678901234567890123456789"
                + "0123456789012345678901234567890123456789";
        byte[] packet = MarketPacketCodec.buildQueryPacket(key);

        int length = ((packet[0] & 0xFF) << 8) | (packet[1] & 0xFF);
        assertEquals(4 + key.length(), length);
        assertEquals(32 + length, packet.length);
        assertEquals((byte) 0xC6, packet[2]);
        assertEquals(0x01, packet[3]);
        assertArrayEquals("00000N".getBytes("GBK"), Arrays.copyOfRange(packet, 4, 10));
        assertEquals("KEY=" + key, new String(packet, 32, length, "GBK"));
    }

    @Test
    public void pushedRecordsAreSplitPerRecord() throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            body.append("KEY=K").append(i).append('\u0001').append("NEWPRICE=1").append(i)
                    .append('\u0002').append("WARENAME=品种").append(i).append('\u0006');
        }
        byte[] bytes = body.toString().getBytes("GBK");
        byte[] header = new byte[32];
        header[0] = (byte) (bytes.length >> 8);
        header[1] = (byte) bytes.length;
        header[2] = 0x68;
        header[3] = 0x01;
        System.arraycopy("00000N".getBytes("GBK"), 0, header, 4, 6);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(bytes);
        stream.write(new byte[]{9, 9});
        InputStream in = new ByteArrayInputStream(stream.toByteArray());

        List<Map<String, String>> result = MarketPacketCodec.parseResponse(
                new LinkedList<Map<String, String>>(), in, header, new byte[0]);

        assertEquals(1, result.size());
        assertEquals("6801", result.get(0).get("ADAPTER"));
        assertEquals("00000", result.get(0).get("STATE"));
        List<Map> records = JSON.parseArray(result.get(0).get("DATAS"), Map.class);
        assertEquals(30, records.size());
        assertEquals("K29", records.get(29).get("KEY"));
        assertEquals("129", records.get(29).get("NEWPRICE"));
        assertEquals("品种29", records.get(29).get("WARENAME"));
        // exactly the body was consumed, the next packet starts where it ends
        assertEquals(9, in.read());
    }
}
