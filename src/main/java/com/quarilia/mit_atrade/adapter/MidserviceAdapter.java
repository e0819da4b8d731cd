/*
 * Maps nine midservice codes, MF19xx and MTZJ9001x, onto the inherited sendRequest, each passing
 * the caller's map unchanged along with its code.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.ATradeApp;

import java.util.Map;

public final class MidserviceAdapter extends ApiRequester {

	/**
	 * The endpoint is fixed at construction from ATradeApp.serverUrl plus "/midservice/api?", so a
	 * later change to serverUrl needs a new instance; String.valueOf turns a null serverUrl into
	 * the text "null".
	 */
	public MidserviceAdapter() {
		super((new StringBuilder(String.valueOf(ATradeApp.serverUrl)))
				.append("/midservice/api?").toString());
	}

	public final Map<String, Object> queryMF1901(Map<String, Object> map) {
		return sendRequest(map, "MF1901");
	}

	public final Map<String, Object> queryMTZJ90012(Map<String, Object> map) {
		return sendRequest(map, "MTZJ90012");
	}

	public final Map<String, Object> queryMF1904(Map<String, Object> map) {
		return sendRequest(map, "MF1904");
	}

	public final Map<String, Object> queryMTZJ90013(Map<String, Object> map) {
		return sendRequest(map, "MTZJ90013");
	}

	public final Map<String, Object> queryMF1905(Map<String, Object> map) {
		return sendRequest(map, "MF1905");
	}

	public final Map<String, Object> queryMF1911(Map<String, Object> map) {
		return sendRequest(map, "MF1911");
	}

	public final Map<String, Object> queryMF1902(Map<String, Object> map) {
		return sendRequest(map, "MF1902");
	}

	public final Map<String, Object> queryMF1906(Map<String, Object> map) {
		return sendRequest(map, "MF1906");
	}

	public final Map<String, Object> queryMF1903(Map<String, Object> map) {
		return sendRequest(map, "MF1903");
	}

}
