package com.quarilia.mit_atrade.trapattern.common.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速开户接口。应答与适配器相同：STATE（成功为 "0"）、MSG、DATAS。
 */
public class TrapApiClient {

	/**
	 * 证件类型（TYPE：0 个人，1 机构），DATAS 每项含 ID、NAME
	 */
	public final Map<String, Object> queryCertificateTypes(Map<String, String> map) {
		// no request code for this in the client
		return unavailable("获取证件类型");
	}

	/**
	 * 结算银行，DATAS 每项含 ID、NAME
	 */
	public final Map<String, Object> querySettlementBanks(Map<String, String> map) {
		// no request code for this in the client
		return unavailable("获取结算银行");
	}

	/**
	 * 开户行，DATAS 每项含 ID、NAME
	 */
	public final Map<String, Object> queryOpenBanks(Map<String, String> map) {
		// no request code for this in the client
		return unavailable("获取开户行");
	}

	/**
	 * 校验证件号（CERTIFICATENUM、TYPE）
	 */
	public final Map<String, Object> validateCertificate(Map<String, String> map) {
		// no request code for this in the client
		return unavailable("校验证件号");
	}

	/**
	 * 校验银行卡号（BANKCARDNUMBER）
	 */
	public final Map<String, Object> validateBankCard(Map<String, String> map) {
		// no request code for this in the client
		return unavailable("校验银行卡号");
	}

	/**
	 * 开户，成功时返回 TRADEID、TRADEPWD
	 */
	public final Map<String, Object> signUp(Map<String, String> map) {
		// no request code for this in the client
		return unavailable("快速开户");
	}

	/**
	 * 客户端没有服务器请求的操作：不发送，按适配器的失败应答返回（STATE 非 "0"，MSG 说明原因）
	 */
	private static Map<String, Object> unavailable(String operation) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("STATE", "-1");
		result.put("MSG", operation + "：本客户端没有该业务的服务器请求");
		return result;
	}
}
