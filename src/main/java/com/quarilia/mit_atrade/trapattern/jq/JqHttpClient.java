/*
 * Sends auction-trading requests to the xhfsAdapter.ylsoft path. Each method is a single
 * requestAdapter call with a fixed MTXHFS code, passing the caller's map through and returning the
 * resulting map. The caller builds the parameter map, and none of these methods add or check keys.
 * All six calls pass false as the third argument.
 */
package com.quarilia.mit_atrade.trapattern.jq;

import com.quarilia.mit_atrade.adapter.AdapterBase;

import java.util.Map;

/**
 * 竞价交易的适配器请求。与 SaleApiClient 同一适配器路径，适配器按 MODE（JQ）区分模式；
 * 应答 STATE（成功为 "0"）、MSG、DATAS。
 */
public class JqHttpClient extends AdapterBase {

	public JqHttpClient() {
		// Base path shared with SaleApiClient; the request code sent with each call picks the
		// operation.
		super("xhfsAdapter.ylsoft?");
	}

	/**
	 * 资金查询（TRADERID、TRADEPWD），与 SaleApiClient.queryFunds 同一请求
	 */
	public final Map<String, Object> queryFunds(Map<String, String> map) {
		return requestAdapter(map, "MTXHFS1017", false);
	}

	/**
	 * 挂牌明细（WAREID、BS、PAGE、NUM），与 SaleApiClient.queryMarketData 同一请求
	 */
	public final Map<String, Object> queryListDetail(Map<String, String> map) {
		return requestAdapter(map, "MTXHFS1008", false);
	}

	/**
	 * 撤单查询（已撤销的委托），与 SaleApiClient.queryEntrustments 同一请求，不分页
	 */
	public final Map<String, Object> queryTrustNum(Map<String, String> map) {
		return requestAdapter(map, "MTXHFS1015", false);
	}

	/**
	 * 委托查询（ROWS、PAGE），与 SaleApiClient.queryOrders 同一请求
	 */
	public final Map<String, Object> queryOrderStatus(Map<String, String> map) {
		return requestAdapter(map, "MTXHFS1003", false);
	}

	/**
	 * 转让查询：转让编号、买/卖价、数量、平仓盈亏
	 */
	public final Map<String, Object> queryFlatLose(Map<String, String> map) {
		return requestAdapter(map, "MTXHFS1025", false);
	}

	/**
	 * 转让（WAREID、CONTNO、CONTDATE、PRICE、NUM、BUYORSAL）
	 */
	public final Map<String, Object> transferOrder(Map<String, String> map) {
		return requestAdapter(map, "MTXHFS1026", false);
	}
}
