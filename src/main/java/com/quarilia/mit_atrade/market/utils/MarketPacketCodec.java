/*
 * Builds request packets for a market server and turns its responses into string maps. Each built
 * header follows MarketHeader's layout: body length, main and sub type, state, next flag, sign
 * byte, compress byte and 20 reserved bytes. parseResponse decodes the received header with
 * decodeFields and reads the announced body from the stream. It then chooses how to handle the
 * body by the four-hex-digit protocol number that toHex makes from the two type bytes. Key/value
 * bodies go through parseKeyValues, and each result is appended to the caller's list as one map
 * whose DATAS entry holds a JSON array string.
 */
package com.quarilia.mit_atrade.market.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quarilia.mit_atrade.commons.socket.packet.NumberBytes;
import com.quarilia.mit_atrade.commons.socket.packet.PacketBuilder;
import com.quarilia.mit_atrade.commons.util.Ann;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketPacketCodec {
    public static Logger logger = LoggerFactory.getLogger(MarketPacketCodec.class);

    /**
     * Fills a new clazz instance by walking headBytes from offset 0 in FieldOrderComparator order.
     * For each non-synthetic field other than serialVersionUID, it calls the public setter named
     * "set" plus the field name, for example setHDataLen. clazz needs a no-arg constructor and
     * must be MarketHeader or a subclass, or the final cast fails.
     */
    public static MarketHeader decodeFields(byte[] headBytes, Class<?> clazz) throws Exception {
        Object obj = clazz.newInstance();
        Ann tableCol = clazz.getAnnotation(Ann.class);
        ArrayList<byte[]> bytesLists = new ArrayList();
        Field[] fields = clazz.getDeclaredFields();
        Arrays.sort(fields, new FieldOrderComparator());
        StringBuilder sb = new StringBuilder();
        int offset = 0;
        for (int i = 0; i < fields.length; i++) {
            if ((!fields[i].isSynthetic()) && (!fields[i].getName().contains("serialVersionUID"))) {
                Class<?> type = fields[i].getType();
                Method method = clazz.getMethod(sb.append("set").append(fields[i].getName()).toString(), new Class[]{type});
                Object val = null;
                String typeName = type.getSimpleName();
                if ("String".equals(typeName)) {
                    // Text is decoded with the platform default charset here, whereas
                    // MarketHeader's own byte-array constructor uses GBK.
                    String str = new String(headBytes, offset, (fields[i]
                            .getAnnotation(Ann.class)).length());
                    val = str.trim();
                    offset += fields[i].getAnnotation(Ann.class)
                            .length();
                } else if ("byte".equals(typeName)) {
                    val = headBytes[offset];
                    offset++;
                }
                // A field type other than String or byte leaves val null, and the setter is then
                // invoked with null.
                method.invoke(obj, new Object[]{val});
                // sb is reused, so it must be cleared; otherwise the next name would become
                // setHDataLensetLDataLen.
                sb.delete(0, sb.length());
            }
        }
        return (MarketHeader) obj;
    }

    public static List<Map<String, String>> parseResponse(List<Map<String, String>> maps,
                                                          InputStream inputStream,
                                                          byte[] headerBytes,
                                                          byte[] bodyBytes) throws Exception {

        Object[] objs = new Object[2];
        // Only a header of exactly six zero bytes renders as this hex string. Such a header counts
        // as no header, and the list comes back unchanged. Any other header, including 32 zero
        // bytes, is decoded.
        String tempHeadStr = "000000000000".equals(toHex(headerBytes)) ? null : new String(headerBytes, "GBK");
        if (tempHeadStr == null) {
            objs[0] = null;
            objs[1] = bodyBytes;
        } else {
            MarketHeader header = decodeFields(headerBytes, MarketHeader.class);


            logger.error("response_state_code:" + header.getState() + " next_flag:" + header.getNext());

            // Masking with 0xFF undoes sign extension. For example, H = 0x01 and L = (byte) 0x90
            // give 256 + 144 = 400, whereas an unmasked L would be -112.
            int length = (header.getHDataLen() & 0xFF) << 8 | header.getLDataLen() & 0xFF;

            logger.error("包体数据长度：" + length);

            byte[] dataBytes = new byte[length];
            // readFully blocks until the whole body arrives or throws EOFException. Because the
            // body is consumed before the type check, the stream is left at the next header even
            // for protocol numbers that no branch handles.
            new DataInputStream(inputStream).readFully(dataBytes, 0, length);

            // The builders' type bytes map to these strings: 96 and 1 give "6001", -58 and 1 give
            // "C601" (since -58 & 0xFF = 0xC6), and -16 and 'Q' give "F051".
            byte[] dataType = new byte[]{header.getMainType(), header.getSubType()};
            logger.error("本次响应协议号为：" + toHex(dataType));

            String bodyStr = null;
            if ("6001".equals(toHex(dataType))) {
                // For 6001, a non-zero state puts the GBK body text in MSG. State 00000 leaves MSG
                // empty, and the body only reaches the log.
                if (!"00000".equals(header.getState())) {
                    Map<String, String> tempDatas = new HashMap();
                    tempDatas.put("ADAPTER", toHex(dataType));
                    tempDatas.put("STATE", header.getState());
                    tempDatas.put("MSG", new String(dataBytes, "GBK"));
                    bodyStr = JSON.toJSONString(tempDatas);
                } else {
                    Map<String, String> tempDatas = new HashMap();
                    tempDatas.put("ADAPTER", toHex(dataType));
                    tempDatas.put("STATE", header.getState());

                    logger.error("登录响应包体：" + toHex(dataBytes));
                    logger.error("登录响应包体：" + new String(dataBytes, "GBK"));
                    tempDatas.put("MSG", "");

                    bodyStr = JSON.toJSONString(tempDatas);

                }
            } else {
                // 6801 to 6804, C601 and F051 all build the same shape: ADAPTER, STATE, DATAS as a
                // JSON array of the parsed records, and an empty MSG. Any other protocol number
                // leaves bodyStr null, so nothing is added for it.
                if ("6801".equals(toHex(dataType))) {
                    Map<String, String> tempDatas = new HashMap();

                    tempDatas.put("ADAPTER", toHex(dataType));
                    tempDatas.put("STATE", header.getState());
                    tempDatas.put("DATAS", JSONArray.toJSONString(parseKeyValues(dataBytes)));
                    tempDatas.put("MSG", "");
                    bodyStr = JSON.toJSONString(tempDatas);

                } else if ("6802".equals(toHex(dataType))) {
                    Map<String, String> tempDatas = new HashMap();
                    tempDatas.put("ADAPTER", toHex(dataType));
                    tempDatas.put("STATE", header.getState());
                    tempDatas.put("DATAS", JSONArray.toJSONString(parseKeyValues(dataBytes)));
                    tempDatas.put("MSG", "");
                    bodyStr = JSON.toJSONString(tempDatas);

                } else if ("6803".equals(toHex(dataType))) {
                    Map<String, String> tempDatas = new HashMap();
                    tempDatas.put("ADAPTER", toHex(dataType));
                    tempDatas.put("STATE", header.getState());

                    tempDatas.put("DATAS", JSONArray.toJSONString(parseKeyValues(dataBytes)));
                    tempDatas.put("MSG", "");
                    bodyStr = JSON.toJSONString(tempDatas);
                } else if ("6804".equals(toHex(dataType))) {
                    Map<String, String> tempDatas = new HashMap();
                    tempDatas.put("ADAPTER", toHex(dataType));
                    tempDatas.put("STATE", header.getState());


                    logger.error("6804响应包体：" + toHex(dataBytes));
                    logger.error("6804响应包体：" + new String(dataBytes, "GBK"));
                    logger.error("6804响应包体：" + parseKeyValues(dataBytes).toString());

                    tempDatas.put("DATAS", JSONArray.toJSONString(parseKeyValues(dataBytes)));
                    tempDatas.put("MSG", "");
                    bodyStr = JSON.toJSONString(tempDatas);
                    logger.error("---6804bodyStr---" + bodyStr);

                } else if ("C601".equals(toHex(dataType))) {
                    Map<String, String> tempDatas = new HashMap();
                    tempDatas.put("ADAPTER", toHex(dataType));
                    tempDatas.put("STATE", header.getState());
                    tempDatas.put("DATAS", JSONArray.toJSONString(parseKeyValues(dataBytes)));
                    tempDatas.put("MSG", "");
                    bodyStr = JSON.toJSONString(tempDatas);
                } else if ("F051".equals(toHex(dataType))) {
                    Map<String, String> tempDatas = new HashMap();
                    tempDatas.put("ADAPTER", toHex(dataType));
                    tempDatas.put("STATE", header.getState());


                    logger.error("F051响应包体：" + toHex(dataBytes));
                    logger.error("F051响应包体：" + new String(dataBytes, "GBK"));
                    logger.error("F051响应包体：" + parseKeyValues(dataBytes).toString());

                    tempDatas.put("DATAS", JSONArray.toJSONString(parseKeyValues(dataBytes)));
                    tempDatas.put("MSG", "");
                    bodyStr = JSON.toJSONString(tempDatas);


                }
            }

            objs[0] = bodyStr;
            objs[1] = bodyBytes;
        }
        if (objs[0] != null)
            maps.add(JSON.parseObject(objs[0].toString(), new MapTypeReference()));
        return maps;
    }

    // Byte 6 ends a record, bytes 1 and 2 separate key=value items within a record
    private static List<Map<String, String>> parseKeyValues(byte[] bodyBytes) {

        // For example, "A=1", byte 1, "B=2", byte 6 gives [{A=1, B=2}]. Text after the last byte 6
        // never reaches the list, and a byte 6 right after another one still adds an empty map.
        List<Map<String, String>> mapList = new ArrayList();
        Map<String, String> map = new HashMap();
        int offset = 0;
        String key = null;
        String value = null;
        try {
            int index = 0;
            while (index < bodyBytes.length) {
                if (bodyBytes[index] == 6) {
                    String tmp = new String(bodyBytes, offset, index - offset, "GBK");
                    // An empty segment, such as two separators in a row, adds no key.
                    if (!TextUtils.isEmpty(tmp))
                        if (tmp.contains("=")) {
                            // split drops trailing empty parts, so "A=" gives one part and becomes
                            // A with an empty value; "A=B=C" also gives A with an empty value.
                            // "=B" gives key "" and value B, and a repeated key keeps its last
                            // value.
                            String[] items = tmp.split("=");
                            if (items.length == 2) {
                                key = items[0];
                                value = items[1];
                                map.put(key, value);
                            } else {
                                map.put(items[0], "");
                            }
                        } else {
                            map.put(tmp, "");
                        }

                    mapList.add(map);
                    map = new HashMap();
                    offset = index + 1;
                } else if ((bodyBytes[index] == 1) || (bodyBytes[index] == 2)) {
                    String tmp = new String(bodyBytes, offset, index - offset, "GBK");
                    if (!TextUtils.isEmpty(tmp))
                        if (tmp.contains("=")) {
                            String[] items = tmp.split("=");
                            if (items.length == 2) {
                                key = items[0];
                                value = items[1];
                                map.put(key, value);
                            } else {
                                map.put(items[0], "");
                            }

                        } else {
                            map.put(tmp, "");
                        }
                    offset = index + 1;
                }
                index++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return mapList;
    }

    /**
     * Login request: the body comes from buildLoginBody and the header has main type 96 and sub
     * type 1. If shortToBytes yields two bytes, the header parts add up to 2+1+1+5+1+1+1+20 = 32
     * bytes, which matches MarketHeader.
     */
    public static byte[] buildLoginPacket() {
        PacketBuilder builder = new PacketBuilder();
        byte[] bodyBytes = buildLoginBody();
        PacketBuilder headBuilder = new PacketBuilder();
        headBuilder.append(NumberBytes.shortToBytes((short) bodyBytes.length));
        headBuilder.append((byte) 96);
        headBuilder.append((byte) 1);
        headBuilder.append("00000".getBytes());
        headBuilder.append((byte) 'N');
        // Raw byte 1 fills the SignState slot and 48 ('0') fills the Compress slot; the 20 zero
        // bytes below fill Keep.
        headBuilder.append((byte) 1);
        headBuilder.append((byte) 48);
        byte[] keepBytes = new byte[20];
        headBuilder.append(keepBytes);
        PacketBuilder.appendBytes(builder, headBuilder.toBytes());
        PacketBuilder.appendBytes(builder, bodyBytes);
        return builder.toBytes();
    }

    /**
     * Uses the same header as the login packet but with main type -58 (0xC6), so the protocol
     * number is C601. The body is KEY= followed by verKey.
     */
    public static byte[] buildQueryPacket(String verKey) {
        PacketBuilder builder = new PacketBuilder();
        byte[] bodyBytes = buildVerKeyPacketBody(verKey);
        PacketBuilder headBuilder = new PacketBuilder();
        headBuilder.append(NumberBytes.shortToBytes((short) bodyBytes.length));
        headBuilder.append((byte) -58);
        headBuilder.append((byte) 1);
        headBuilder.append("00000".getBytes());
        headBuilder.append((byte) 'N');
        headBuilder.append((byte) 1);
        headBuilder.append((byte) 48);
        byte[] keepBytes = new byte[20];
        headBuilder.append(keepBytes);
        PacketBuilder.appendBytes(builder, headBuilder.toBytes());
        PacketBuilder.appendBytes(builder, bodyBytes);
        return builder.toBytes();
    }

    /**
     * Writes two uppercase hex digits per byte, zero-padded. For example, {(byte) 0xC6, 1} gives
     * "C601" and an empty array gives an empty string.
     */
    private static String toHex(byte[] buf) {
        String result = "";
        for (int i = 0; i < buf.length; i++) {
            String a = Integer.toHexString(buf[i] & 0xFF);
            if (a.length() == 1) {
                result = result + "0" + a;
            } else {
                result = result + a;
            }
        }
        return result.toUpperCase();
    }

    /**
     * Subscribe request with main type -16 (0xF0) and sub type 'Q' (0x51), which gives protocol
     * number F051.
     */
    public static byte[] buildSubscribePacket() {
        PacketBuilder builder = new PacketBuilder();
        byte[] bodyBytes = buildSubscribeBody();
        PacketBuilder headBuilder = new PacketBuilder();
        headBuilder.append(NumberBytes.shortToBytes((short) bodyBytes.length));
        headBuilder.append((byte) -16);
        headBuilder.append((byte) 'Q');
        headBuilder.append("00000".getBytes());
        headBuilder.append((byte) 'N');
        headBuilder.append((byte) 1);
        headBuilder.append((byte) 48);
        byte[] keepBytes = new byte[20];
        headBuilder.append(keepBytes);
        PacketBuilder.appendBytes(builder, headBuilder.toBytes());
        PacketBuilder.appendBytes(builder, bodyBytes);
        return builder.toBytes();
    }

    private static byte[] buildVerKeyPacketBody(String verKey) {
        PacketBuilder builder = new PacketBuilder();
        // A null verKey yields KEY=null through string concatenation. An
        // UnsupportedEncodingException from appendString is swallowed, which can leave the body
        // empty.
        String str = "KEY=" + verKey;
        logger.error("---verKey---");
        try {
            PacketBuilder.appendString(builder, str);
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
        }
        return builder.toBytes();
    }

    /**
     * Builds a header alone, with body length 0 and both type bytes 0, so no body follows it.
     */
    public static byte[] buildHeartbeatPacket()
            throws UnsupportedEncodingException {
        PacketBuilder builder = new PacketBuilder();
        builder.append(NumberBytes.shortToBytes((short) 0));
        builder.append((byte) 0);
        builder.append((byte) 0);
        builder.append("00000".getBytes());
        builder.append((byte) 'N');
        builder.append((byte) 1);
        builder.append((byte) 48);
        byte[] keepBytes = new byte[20];
        builder.append(keepBytes);
        return builder.toBytes();
    }

    /**
     * Appends four zero bytes and then two fixed strings. An UnsupportedEncodingException leaves
     * only what was appended before it.
     */
    private static byte[] buildLoginBody() {
        PacketBuilder builder = new PacketBuilder();
        try {
            PacketBuilder.appendBytes(builder, new byte[]{0, 0, 0, 0});
            PacketBuilder.appendString(builder, "ANONYMOU");
            PacketBuilder.appendString(builder, "PASSWORD");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
        }
        return builder.toBytes();
    }

    /**
     * Items are separated by byte 1, the same separator that parseKeyValues splits on. PIDSUB
     * carries 6801 to 6805 separated by semicolons.
     */
    private static byte[] buildSubscribeBody() {
        PacketBuilder builder = new PacketBuilder();
        try {
            PacketBuilder.appendString(builder, "Opt=Only");
            builder.append((byte) 1);
            PacketBuilder.appendString(builder, "TAG=");
            builder.append((byte) 1);
            PacketBuilder.appendString(builder, "PIDSUB=6801;6802;6803;6804;6805");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
        }
        return builder.toBytes();
    }
}
