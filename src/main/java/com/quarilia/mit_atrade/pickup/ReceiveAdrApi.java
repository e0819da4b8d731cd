/*
 * Groups the receive-address requests to one service path: each method passes its parameter map to
 * the inherited sendRequest with a fixed code and returns the response map. The list screen reads
 * STATE, MSG and DATAS from these maps.
 */
package com.quarilia.mit_atrade.pickup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.ApiRequester;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

public class ReceiveAdrApi extends ApiRequester {

	private static final String LOG_TAG = AppLog.makeTag(ReceiveAdrApi.class);

	public ReceiveAdrApi() {
		// Every request goes to the app-wide baseUrl plus this path; the list screen's tasks
		// create a new instance for each request.
		super(ATradeApp.baseUrl + "/midservice/api?");
	}

	/**
	 * 新增收货地址
	 */
	public final Map<String, Object> addAdr(Map<String, Object> request) {
		return this.sendRequest(request, "MT1113");
	}

	/**
	 * 修改收货地址
	 */
	public final Map<String, Object> updateAdr(Map<String, Object> request) {
		return this.sendRequest(request, "MT1114");
	}

	/**
	 * 获取收货地址详情
	 */
	public final Map<String, Object> getAdrDetail(Map<String, Object> request) {
		return this.sendRequest(request, "MT1115");
	}

	/**
	 * 删除收货地址
	 */
	public final Map<String, Object> deleteAdr(Map<String, Object> request) {
		return this.sendRequest(request, "MT1116");
	}

	/**
	 * 查询单个人所有收货地址
	 */
	public final Map<String, Object> queryAdrList(Map<String, Object> request) {
		return this.sendRequest(request, "MT1117");
	}
	
	/**
	 * 设置默认收货地址
	 */
	public final Map<String, Object> setDefaultAdr(Map<String, Object> request) {
		return this.sendRequest(request, "MT1118");
	}
	
	/**
	 * 查询个人默认地址
	 */
	public final Map<String, Object> queryDefaultAdr(Map<String, Object> request) {
		return this.sendRequest(request, "GP0022");
	}

}
