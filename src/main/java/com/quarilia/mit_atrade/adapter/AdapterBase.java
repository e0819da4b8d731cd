/*
 * Gives each adapter subclass a fixed adapter path and routes its requests through the static
 * AdapterClient calls. Building any subclass creates an AdapterClient, which resets the shared
 * base URL to the server URL plus "/MIS-Adapter/". requestAdapter adds the adapter code to the
 * caller's map, picks a transport by code, flag and settings, and turns any ExceptionThrow into an
 * empty map; fetch lets errors through.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.util.HashMap;
import java.util.Map;

public abstract class AdapterBase {
	private String adapterPath;
	protected AdapterClient client;

	protected AdapterBase(String path) {
		adapterPath = path;
		client = new AdapterClient();
	}

	/**
	 * Passes false to requestWithFlag, so table rows whose NEWPRICE is "--" or "0" are kept.
	 */
	private Map<String, Object> sendRequest(Map<String, String> map, Boolean flag)
			throws ExceptionThrow {
		return AdapterClient.requestWithFlag(adapterPath, map, flag);
	}

	protected final Map<String, Object> requestAdapter(Map<String, String> map, String adapter,
			boolean flag) {
		if (map == null)
			map = new HashMap<String, String>();
		map.put("ADAPTER", adapter);
		Map<String, Object> map2 = new HashMap<String, Object>();
		// Only MT2002 can reach the combined server, and only when ATradeApp.specialOptional is
		// set; MODE and SIGNATURE are added here because requestCombined adds neither.
		if ("MT2002".equals(adapter)) {
			if (ATradeApp.specialOptional) {
				if (ATradeApp.settings.getSignature() != null)
					map.put("SIGNATURE", ATradeApp.settings.getSignature());
				if (ATradeApp.pattern.equals(ATradePattern.EnumPattern.SALE))
					map.put("MODE", "XS");
				else
					map.put("MODE", ATradeApp.pattern.toString());
				try {
					if (flag)
						map2 = AdapterClient.requestCombined(ATradeApp.combinedServerUrl + "/MIS-Adapter/"
								+ adapterPath, map, false);
					else
						map2 = fetch(map);
				} catch (ExceptionThrow e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (flag)
						map2 = sendRequest(map, false);
					else
						map2 = fetch(map);
				} catch (ExceptionThrow e) {
					e.printStackTrace();
				}
			}
		} else if (flag) {
			try {
				map2 = sendRequest(map, false);
			} catch (ExceptionThrow e) {
				e.printStackTrace();
			}
		} else {
			try {
				map2 = fetch(map);
			} catch (ExceptionThrow e) {
				e.printStackTrace();
			}
		}
		return map2;
	}

	public final Map<String, Object> fetch(Map<String, String> map) throws ExceptionThrow {
		return AdapterClient.request(adapterPath, map);
	}

}// end abstract class
