/*
 * Lists the cipher modes as strings; its single constant returns "ECB" from key().
 */
package com.quarilia.mit_atrade.commons.util.encrypt;

/**
 * AES加密模式
 */
public enum AESType {

	/** 电码本模式 */
	ECB("ECB");

	/** 模式名称，用于Cipher的transformation */
	private final String key;

	AESType(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}
}
