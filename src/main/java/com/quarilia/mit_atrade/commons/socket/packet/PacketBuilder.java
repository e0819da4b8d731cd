/*
 * Collects packet bytes in an in-memory ByteArrayOutputStream; the instance aliases and the static
 * helpers all end in append, so mixing them keeps the bytes in call order.
 */
package com.quarilia.mit_atrade.commons.socket.packet;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 报文拼装缓冲区：按追加顺序收集字节，容量随写入增长，toBytes 取出全部内容。
 * 字符串按 GBK 编码原样写入，不加长度前缀或结束符，分隔符由调用方自己追加。
 */
public final class PacketBuilder {

    private static final String CHARSET = "GBK";

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public void append(byte value) {
        // write(int) keeps only the low 8 bits, so a negative byte such as -1 is stored as 0xFF.
        buffer.write(value);
    }

    public void append(byte[] bytes) {
        // A null array throws NullPointerException here.
        buffer.write(bytes, 0, bytes.length);
    }

    public void appendByte(byte value) {
        append(value);
    }

    public void appendBytes(byte[] bytes) {
        append(bytes);
    }

    /**
     * 已写入的字节数组副本
     */
    public byte[] toBytes() {
        return buffer.toByteArray();
    }

    public byte[] toByteArray() {
        return toBytes();
    }

    public static void appendBytes(PacketBuilder builder, byte[] bytes) {
        builder.append(bytes);
    }

    public static void writeBytes(PacketBuilder builder, byte[] bytes) {
        builder.append(bytes);
    }

    public static void appendString(PacketBuilder builder, String text) throws UnsupportedEncodingException {
        // getBytes replaces characters GBK cannot encode instead of rejecting them; the exception
        // is thrown only if the GBK charset itself is unavailable.
        builder.append(text.getBytes(CHARSET));
    }

    public static void writeString(PacketBuilder builder, String text) throws UnsupportedEncodingException {
        appendString(builder, text);
    }
}
