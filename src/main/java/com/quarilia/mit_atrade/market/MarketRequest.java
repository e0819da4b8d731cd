/*
 * Groups the market queries, each sent through AdapterBase to the marketAdapter.ylsoft? endpoint.
 * Each query passes the caller's parameter map with a fixed request code and returns the resulting
 * map.
 */
package com.quarilia.mit_atrade.market;

import com.quarilia.mit_atrade.adapter.AdapterBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

public class MarketRequest extends AdapterBase {

	private static final String TAG = AppLog.makeTag(MarketRequest.class);

	public MarketRequest() {
		super("marketAdapter.ylsoft?");
	}

	public final Map<String, Object> queryWares(Map<String, String> map) {
		return this.requestAdapter(map, "MT2001", true);
	}
	
	public final Map<String, Object> queryWareDetail(Map<String, String> map) {
		return this.requestAdapter(map, "MT2002", true);
	}

	/**
	 * Unlike the two queries above, this one passes false as the third argument to requestAdapter.
	 */
	public final Map<String, Object> queryWareTrend(Map<String, String> map) {
		return this.requestAdapter(map, "MT2005", false);
	}
}
