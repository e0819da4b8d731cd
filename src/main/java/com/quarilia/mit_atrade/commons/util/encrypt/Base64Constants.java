package com.quarilia.mit_atrade.commons.util.encrypt;

/**
 * Base64编码解码
 */
final class Base64Constants {

	/**
	 * base64编码表
	 */
	static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	/**
	 * pad字符
	 */
	static char padding = '=';
}
