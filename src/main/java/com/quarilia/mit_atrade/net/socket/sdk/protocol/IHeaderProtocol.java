package com.quarilia.mit_atrade.net.socket.sdk.protocol;

import java.nio.ByteOrder;

/**
 * 协议头的相关操作，该协议头是用来解析封装数据的。写协议的时候可以扩展自定义
 * 
 */
public interface IHeaderProtocol {
	/**
	 * 获取协议头大小
	 * 
	 * @return 协议头大小
	 */
	public int getHeaderLength();

	/**
	 * 获取包长度
	 * 
	 * @param header
	 *            包数据
	 * @return 包长度
	 */
	public int getBodyLength(byte[] header, ByteOrder bo);
}
