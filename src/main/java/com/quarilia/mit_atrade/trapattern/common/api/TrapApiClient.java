/*
 * Wraps the quick account-opening requests on the commonAdapter.action path. Certificate types and
 * sign-up are delegated to a new CommonAdapter on each call. The other four methods go through
 * requestAdapter, each with its own request code. Every method passes the caller's map straight
 * through and returns the map that call produces.
 */
package com.quarilia.mit_atrade.trapattern.common.api;

import com.quarilia.mit_atrade.adapter.AdapterBase;
import com.quarilia.mit_atrade.adapter.CommonAdapter;

import java.util.Map;

/**
 * 快速开户接口。与 CommonAdapter 同一适配器路径（验证码 MT1005、交易令牌 MT1009 也由它取），
 * 应答与适配器相同：STATE（成功为 "0"）、MSG、DATAS。
 */
public class TrapApiClient extends AdapterBase {

	public TrapApiClient() {
		// Base path shared with CommonAdapter; the request code passed with each call selects the
		// operation.
		super("commonAdapter.action?");
	}

	/**
	 * 证件类型（TYPE：0 个人，1 机构），DATAS 每项含 ID、NAME
	 */
	public final Map<String, Object> queryCertificateTypes(Map<String, String> map) {
		return new CommonAdapter().queryMt1011(map);
	}

	/**
	 * 结算银行，DATAS 每项含 ID、NAME
	 */
	public final Map<String, Object> querySettlementBanks(Map<String, String> map) {
		return requestAdapter(map, "MT1012", false);
	}

	/**
	 * 开户行，DATAS 每项含 ID、NAME
	 */
	public final Map<String, Object> queryOpenBanks(Map<String, String> map) {
		return requestAdapter(map, "MT1013", false);
	}

	/**
	 * 校验证件号（CERTIFICATENUM、TYPE）
	 */
	public final Map<String, Object> validateCertificate(Map<String, String> map) {
		return requestAdapter(map, "MT1014", false);
	}

	/**
	 * 校验银行卡号（BANKCARDNUMBER）
	 */
	public final Map<String, Object> validateBankCard(Map<String, String> map) {
		return requestAdapter(map, "MT1015", false);
	}

	/**
	 * 开户（含 MT1009 取得的 TOKEN），成功时返回 TRADEID、TRADEPWD
	 */
	public final Map<String, Object> signUp(Map<String, String> map) {
		return new CommonAdapter().queryMt1010(map);
	}
}
