/*
 * Keeps socket settings in static fields that initialize fills. Until it runs, context and
 * headerProtocol are null and debug is false.
 */
package com.quarilia.mit_atrade.net.socket.sdk;

import android.content.Context;

import com.quarilia.mit_atrade.net.socket.sdk.protocol.IHeaderProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Socket 组件的初始化入口。initialize 记下应用上下文和调试开关，并装上本应用报文使用的协议头：
 * 32 字节包头，前两个字节是包体长度。
 */
public final class HelpSocket {

    /** 报文头长度 */
    public static final int HEADER_LENGTH = 32;

    public static Context context;
    public static boolean debug;
    public static IHeaderProtocol headerProtocol;

    private HelpSocket() {
    }

    public static void initialize(Context ctx, boolean isDebug) {
        // The application context is kept when there is one, so no activity is held; otherwise the
        // given context is used.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        debug = isDebug;
        headerProtocol = new IHeaderProtocol() {
            @Override
            public int getHeaderLength() {
                return HEADER_LENGTH;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder bo) {
                // The first two header bytes are read in the given order as an unsigned value from
                // 0 to 65535. For example, 0x80 0x00 in big-endian order gives 32768, not -32768.
                return ByteBuffer.wrap(header, 0, 2).order(bo).getShort() & 0xFFFF;
            }
        };
    }
}
