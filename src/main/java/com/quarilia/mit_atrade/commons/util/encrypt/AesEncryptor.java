/*
 * Encrypts a UTF-8 string with AES and returns the ciphertext as Base64 bytes from Base64Util. The
 * key is right-padded with padChar up to blockSize characters, and the cipher mode comes from
 * AESType.ECB.key(). The static fields useIv and transformation are rewritten on every encrypt
 * call, so their initial values have no effect on it.
 */
package com.quarilia.mit_atrade.commons.util.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密器
 */
public final class AesEncryptor {
	
	/** 偏移向量 */
	private static String iv = "1234567890123456";
	
	/** 加密算法 */
	private static String algorithm = "AES";
	
	/** 算法/模式/补码 */
	private static String transformation = "";
	
	/** 是否使用偏移向量 */
	private static boolean useIv = false;
	
	/** 填充方式 */
	private static String padding = "PKCS5Padding";

	/** 模式 */
	private static int mode = 0;
	
	/** 私钥长度 */
	private static int blockSize = 16;
	
	/** 不足私钥位数补充字符 */
	private static String padChar = "0";
	
	/**
	 * AES加密
	 * 
	 * @param content
	 *            需要加密的数据
	 * @param key
	 *            私钥
	 * @return 加密后的内容
	 * @throws Exception
	 *             加密异常
	 */
	public static byte[] encrypt(final String content, final String key) throws Exception {
		// 不足私钥位数处理
		String myKey = key;
		
		int keyLengh = blockSize;
		
		String str = padChar;
		
		int lengh = myKey.length();
		
		// Keys shorter than blockSize get '0' appended until they reach 16 characters, e.g. a
		// 5-character key gains 11 zeros; longer keys are used unchanged, and a null key throws at
		// the length call.
		if (lengh < keyLengh) {
			
			while (lengh < keyLengh) {
				StringBuffer sb = new StringBuffer();
				sb.append(myKey).append(str);
				myKey = sb.toString();
				lengh = myKey.length();
			}
		}
		
		useIv = false;
		transformation = algorithm + "/"+AESType.ECB.key() + "/" + padding;
		// 创建密码器
		Cipher cipher = Cipher.getInstance(transformation);
		// Key bytes use the platform default charset, and cipher.init throws if their count is not
		// a valid AES key length.
		byte[] raw = myKey.getBytes();
		// 转换为AES专用密钥
		SecretKeySpec keySpec = new SecretKeySpec(raw, algorithm);
		IvParameterSpec ivParam = new IvParameterSpec(iv.getBytes());
		if (!useIv) {
			// 初始化为加密模式的密码器
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		} else {
			// 初始化为加密模式的密码器
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParam);
		}
		// 加密
		byte[] result = cipher.doFinal(content.getBytes("utf-8"));
		// 再用base64编码
		return Base64Util.encode(result);
	}

	
}
