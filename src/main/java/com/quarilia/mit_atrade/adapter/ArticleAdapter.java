/*
 * Sends the article queries YSH4110, YSH4111 and YSH4105 through requestCsp, so each goes to the
 * CSP adapter URL from resources with the fixed signature and no MODE or COMP fields.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;

import java.util.HashMap;
import java.util.Map;

public final class ArticleAdapter extends AdapterBase {

	public ArticleAdapter() {
		super("yshArticleAdapter?");
	}

	public static Map<String, Object> queryYsh4110(Map<String, String> map) {
		return requestArticle(map, "YSH4110");
	}

	/**
	 * Adds ADAPTER to the caller's map, or to a new one when it is null, and turns any
	 * ExceptionThrow into an empty map.
	 */
	private static Map<String, Object> requestArticle(Map<String, String> map, String adapter) {
		if (map == null)
			map = new HashMap<String, String>();
		map.put("ADAPTER", adapter);
		Map<String, Object> map2 = new HashMap<String, Object>();
		try {
			map2 = AdapterClient.requestCsp("yshArticleAdapter?", map);
		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}
		return map2;
	}

	public static Map<String, Object> queryYsh4111(Map<String, String> map) {
		return requestArticle(map, "YSH4111");
	}

	public static Map<String, Object> queryYsh4105(Map<String, String> map) {
		return requestArticle(map, "YSH4105");
	}

}
