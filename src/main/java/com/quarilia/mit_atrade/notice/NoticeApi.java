/*
 * Sends session-bound POST requests to the admin server and normalizes the JSON reply into a map.
 * Each of the five query methods adds data=json to the caller's params, posts to serverUrl +
 * "/admin" + path and passes the body to parseResponse. An ExceptionThrow is printed and an empty
 * map is returned, so callers check for missing keys instead of catching exceptions.
 */
package com.quarilia.mit_atrade.notice;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.ApiRequester;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.http.HttpUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NoticeApi extends ApiRequester {

	public NoticeApi() {
		
		// This base address is the column list endpoint, while the static query methods build
		// their own /admin URLs and do not use it.
		super(ATradeApp.serverUrl + "/controller/column/listData?");
	}
    
	private static Map<String, Object> parseResponse(String encounterData) throws ExceptionThrow {
		
		// The result map holds Object values so that "data" can be either the raw string or an
		// empty list.
		Map<String, Object> processedAjaxData = new HashMap<String, Object>();
		Map<String, String> ajaxData = JsonFormatter.parseToMap(encounterData);
		// A reply is accepted only if it parses to a non-empty map that has both "code" and
		// "success"; anything else is logged and raised as a business error with the
		// connection-error message.
		if (MapUtils.isEmpty(ajaxData) 
				|| !ajaxData.containsKey("code") 
				|| !ajaxData.containsKey("success")) {
			
			AppLog.log("NoticeAdapter", "非按约定传递的json数据========>" + encounterData);

			throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR, 
					ExceptionThrow.MSG_CONNECT_ERROR);
		}
		
		processedAjaxData.putAll(ajaxData);
		// When hasNonEmptyValueText passes and the trimmed text is not empty, the raw string is
		// kept; otherwise "data" becomes an empty ArrayList, so after this step the key is always
		// set.
		if (MapUtils.hasNonEmptyValueText(ajaxData, "data") 
				&& !"".equals(ajaxData.get("data").trim())) {
			
			processedAjaxData.put("data", ajaxData.get("data"));
		} else {
			
			processedAjaxData.put("data", new ArrayList<Map<String, String>>());
		}
		return processedAjaxData;
	}
	
	public static Map<String, Object> queryAdminData(String path, Map<String, String> params) {
		
		Map<String, Object> ajaxData = new HashMap<String, Object>();
		try {

			// This writes into the caller's map, so the params passed in gain data=json.
			params.put("data", "json");
			ajaxData = parseResponse(HttpUtil.getInstance().postWithSession(ATradeApp.serverUrl+"/admin"+ path, params));

		} catch (ExceptionThrow exce) {

			exce.printStackTrace();
		}
		return ajaxData;
	}
	
	public static Map<String, Object> queryAdminList(String path, Map<String, String> params) {
		
		Map<String, Object> ajaxData = new HashMap<String, Object>();
		try {

			params.put("data", "json");
			ajaxData = parseResponse(HttpUtil.getInstance().postWithSession(ATradeApp.serverUrl+"/admin"+ path, params));

		} catch (ExceptionThrow exce) {

			exce.printStackTrace();
		}
		return ajaxData;
	}
	
	public static Map<String, Object> queryAdminInfo(String path, Map<String, String> params) {
		
		Map<String, Object> ajaxData = new HashMap<String, Object>();
		try {

			params.put("data", "json");
			ajaxData = parseResponse(HttpUtil.getInstance().postWithSession(ATradeApp.serverUrl+"/admin"+ path, params));

		} catch (ExceptionThrow exce) {

			exce.printStackTrace();
		}
		return ajaxData;
	}
	
	public static Map<String, Object> queryAdminRecords(String path, Map<String, String> params) {
		
		Map<String, Object> ajaxData = new HashMap<String, Object>();
		try {

			params.put("data", "json");
			ajaxData = parseResponse(HttpUtil.getInstance().postWithSession(ATradeApp.serverUrl+"/admin"+ path, params));

		} catch (ExceptionThrow exce) {

			exce.printStackTrace();
		}
		return ajaxData;
	}
	
	public static Map<String, Object> queryAdminNotices(String path, Map<String, String> params) {
		
		Map<String, Object> ajaxData = new HashMap<String, Object>();
		try {

			params.put("data", "json");
			ajaxData = parseResponse(HttpUtil.getInstance().postWithSession(ATradeApp.serverUrl+"/admin"+ path, params));

		} catch (ExceptionThrow exce) {

			exce.printStackTrace();
		}
		return ajaxData;
	}
}
