/*
 * Computes an MD5 digest of a string once, in the constructor, taking its bytes in the platform
 * default charset. It keeps the digest as 32 lowercase hex characters, and getHexDigest returns
 * them in uppercase.
 */
package com.quarilia.mit_atrade.commons.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5消息摘要
 * 
 */
public final class Md5Digest {

	/**
	 * 16进制MD5摘要字符串
	 */
	private String hexDigest;

	/**
	 * 16进制摘要第8到24位字符串
	 */
	private String shortDigest;

	/**
	 * 使用字符串构造MD5消息摘要
	 * 
	 * @param detailedInformation
	 *            待摘要的字符串
	 */
	public Md5Digest(String detailedInformation) {

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(detailedInformation.getBytes());
			byte[] message = digest.digest();
			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < message.length; i++) {
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example -1
				// becomes 255 and prints as "ff". Values under 16 get a leading zero, so 10
				// becomes "0a", keeping two characters per byte.
				int j = message[i];
				if (j < 0) {
					j = 256 + j;
				}
				if (j < 16)
					hexString.append("0");
				hexString.append(Integer.toHexString(j));
			}
			this.hexDigest = hexString.toString();
			this.shortDigest = hexString.toString().substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, hexDigest stays null and getHexDigest would throw a
			// NullPointerException.
			System.out.println(e);
		}
	}

	/**
	 * 返回16进制MD5摘要字符串（大写）
	 * 
	 * @return 16进制MD5摘要字符串
	 */
	public final String getHexDigest() {
		return this.hexDigest.toUpperCase();
	}
}
