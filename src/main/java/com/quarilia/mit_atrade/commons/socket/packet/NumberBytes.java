package com.quarilia.mit_atrade.commons.socket.packet;

/**
 * 数字与字节数组之间的转换。报文长度一律按大端序写出，与各读取方
 * （MarketHeader、Header、FtpHeader）把第 0、1 字节按高位在前解码一致。
 */
public final class NumberBytes {

    private NumberBytes() {
    }

    /**
     * 短整型转为两个字节，高位在前。例如 300 (0x012C) 得到 {0x01, 0x2C}。
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }
}
