package com.quarilia.mit_atrade.commons.util.encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * BASE64 编码
 */
public final class Base64Util {

	/**
	 * copy
	 * 
	 * @param in
	 *            source stream
	 * @param out
	 *            target stream
	 * @throws IOException
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buff = new byte[1024];
		int len = 0;
		while ((len = in.read(buff)) != -1) {
			out.write(buff, 0, len);
		}
	}

	/**
	 * BASE64 Encode
	 * 
	 * @param data
	 *            bytes to encode
	 * @return the Base64 encoded bytes
	 * @throws RuntimeException
	 */
	public static byte[] encode(byte[] data) throws RuntimeException {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Base64OutputStream del = null;
		try {
			del = new Base64OutputStream(out);
			copy(in, del);
			del.encodeBlock();
		} catch (IOException e) {
			throw new RuntimeException("Unexpected I/O error", e);
		} finally {
			try {
				in.close();
			} catch (Throwable t) {
			}

			try {
				out.close();
			} catch (Throwable t) {
			}
		}
		return out.toByteArray();
	}

}
