/*
 * Wraps the sales trading backend. Every method hands the caller's string map to the inherited
 * requestAdapter, together with a fixed request code and a boolean flag, and returns the response
 * map as is. The constructor sets the adapter path that all calls share. Only submitOrder and
 * login pass true as the flag, and every other call passes false. Two paged queries write a page
 * size into the caller's map before sending it.
 */
package com.quarilia.mit_atrade.trapattern.sale;

import com.quarilia.mit_atrade.adapter.AdapterBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

/**
 * 商品交易API客户端
 */
public class SaleApiClient extends AdapterBase {

	private static final String logTag = AppLog.makeTag(SaleApiClient.class);

	public SaleApiClient() {
		// Every request from this client goes through this adapter path, which is handed to the
		// base class once.
		super("xhfsAdapter.ylsoft?");
	}

	public final Map<String, Object> queryAccountInfo(
			final Map<String, String> logonRequestMap) {
	
		return requestAdapter(logonRequestMap, "MTXHFS1022", false);
	}

	public final Map<String, Object> queryPosition(
			final Map<String, String> logonRequestMap) {
	
		return requestAdapter(logonRequestMap, "MTXHFS1021", false);
	}

	public final Map<String, Object> queryOrders(
			final Map<String, String> logonRequestMap) {

		return requestAdapter(logonRequestMap, "MTXHFS1003", false);
	}

	public final Map<String, Object> queryTrades(
			final Map<String, String> logonRequestMap) {

		return requestAdapter(logonRequestMap, "MTXHFS1009", false);
	}

	public final Map<String, Object> queryHoldings(
			final Map<String, String> logonRequestMap) {

		return requestAdapter(logonRequestMap, "MTXHFS1004", false);
	}
	
	public final Map<String, Object> queryHistoryPaged(
			final Map<String, String> logonRequestMap) {
		
		// Writes into the caller's map, so the caller sees PAGESIZE afterwards and the map must be
		// mutable; pages of 5 are requested.
		logonRequestMap.put("PAGESIZE", "5");
		return requestAdapter(logonRequestMap, "MTXHFS1012", false);
	}

	public final Map<String, Object> queryRevokePaged(
			final Map<String, String> logonRequestMap) {
		
		// Sets the same in-place page size as queryHistoryPaged, with the same need for a mutable
		// map.
		logonRequestMap.put("PAGESIZE", "5");
		return requestAdapter(logonRequestMap, "MTXHFS1018", false);
	}
	
	public final Map<String, Object> queryFunds(
			final Map<String, String> fundsRequestMap) {

		// AtyMine's balance screen uses this call. queryFundsSummary sends the same request code,
		// so the two return the same kind of reply for the same map.
		return requestAdapter(fundsRequestMap, "MTXHFS1017", false);
	}

	public final Map<String, Object> queryEntrustments(
			final Map<String, String> fundsRequestMap) {

		return requestAdapter(fundsRequestMap, "MTXHFS1015", false);
	}

	public final Map<String, Object> queryDeals(
			final Map<String, String> fundsRequestMap) {

		return requestAdapter(fundsRequestMap, "MTXHFS1011", false);
	}

	public final Map<String, Object> queryCapitalFlow(
			final Map<String, String> logonRequestMap) {

		return requestAdapter(logonRequestMap, "MTXHFS1013", false);
	}

	public final Map<String, Object> queryDeliveryRecords(
			final Map<String, String> fundsRequestMap) {

		return requestAdapter(fundsRequestMap, "MTXHFS1010", false);
	}

	public final Map<String, Object> queryCustomerInfo(
			final Map<String, String> logonRequestMap) {

		return requestAdapter(logonRequestMap, "MTXHFS1005", false);
	}

	public final Map<String, Object> queryCashDetail(
			final Map<String, String> logonRequestMap) {

		return requestAdapter(logonRequestMap, "MTXHFS1016", false);
	}

	public final Map<String, Object> submitOrder(
			final Map<String, String> tradeRequestMap) {
		// Only a PRICE of exactly "0" selects the first code. "0.00", "" or a missing PRICE all
		// take the other code. For example, PRICE "0" sends MTXHFS1007, while PRICE "12.5" or
		// "0.00" sends MTXHFS1006.
		if ("0".equals(tradeRequestMap.get("PRICE"))) {
			return requestAdapter(tradeRequestMap, "MTXHFS1007", true);
		} else {
			return requestAdapter(tradeRequestMap, "MTXHFS1006", true);
		}
	}

	public final Map<String, Object> login(
			final Map<String, String> fundsRequestMap) {

		// Login passes the true flag, as submitOrder does; every query method passes false.
		return requestAdapter(fundsRequestMap, "MTXHFS1001", true);
	}


	public final Map<String, Object> queryMarketData(final Map<String, String> tradeRequestMap) {
		return requestAdapter(tradeRequestMap, "MTXHFS1008", false);
	}

	public final Map<String, Object> queryAssets(final Map<String, String> tradeRequestMap) {
		return requestAdapter(tradeRequestMap, "MTXHFS1002", false);
	}

	public final Map<String, Object> queryFundsSummary(final Map<String, String> tradeRequestMap) {
		return requestAdapter(tradeRequestMap, "MTXHFS1017", false);
	}

	public final Map<String, Object> queryBankTransfers(final Map<String, String> tradeRequestMap) {
		return requestAdapter(tradeRequestMap, "MTXHFS1020", false);
	}

	public final Map<String, Object> queryStockHoldings(final Map<String, String> tradeRequestMap) {
		return requestAdapter(tradeRequestMap, "MTXHFS1019", false);
	}

	/**
	 * 撤单：TOKEN、SERIALNO、WAREID
	 */
	public final Map<String, Object> revokeOrder(final Map<String, String> tradeRequestMap) {
		return requestAdapter(tradeRequestMap, "MTXHFS1014", false);
	}

	/**
	 * 最大可认购量与已认购量：WAREID，应答DATAS的NUM、HASREGCNT
	 */
	public final Map<String, Object> queryMaxSubNum(final Map<String, String> tradeRequestMap) {
		return requestAdapter(tradeRequestMap, "MTXHFS1023", false);
	}

	/**
	 * 撤销认购：TOKEN、ORDERNO、WAREID
	 */
	public final Map<String, Object> cancelSubscription(final Map<String, String> tradeRequestMap) {
		return requestAdapter(tradeRequestMap, "MTXHFS1024", false);
	}
}
