/*
 * Exposes ten MT10xx adapter codes as instance methods that post to "commonAdapter.action?"
 * through the plain fetch path. Each call goes through sendWithAdapter, which tags the map with
 * its code and calls fetch, so the reply is parsed by parseResponse: MT1003 keeps its DATAS as raw
 * text, while the others get a list of row maps.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 公用适配器
 */
public class CommonAdapter extends AdapterBase {
	private static final String TAG = AppLog.makeTag(CommonAdapter.class);

	public CommonAdapter() {
		super("commonAdapter.action?");
	}

	public final Map<String, Object> queryMt1005() {
		return sendWithAdapter(null, "MT1005");
	}

	// MT1001上传设备信息
	public final Map<String, Object> uploadPhoneInfo(EntyPhoneInfo phoneinfo) {
		// Copies each device field of phoneinfo under its wire key; a null getter result is stored
		// as a null value, and a null phoneinfo throws NullPointerException before any request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("BRAND", phoneinfo.getmBrand());
		map.put("MODEL", phoneinfo.getmModel());
		map.put("OS", phoneinfo.getmOs());
		map.put("OSVERSION", phoneinfo.getmOsVersion());
		map.put("SCREEN", phoneinfo.getmScreen());
		map.put("RESOLUTION", phoneinfo.getmResolution());
		map.put("MIDU", phoneinfo.getmMidu());
		map.put("UQID", phoneinfo.getmUqid());
		map.put("OSID", phoneinfo.getmOsid());
		map.put("TVERSION", phoneinfo.getmTversion());
		map.put("TYPE", phoneinfo.getmType());
		return sendWithAdapter(map, "MT1001");
	}

	public final Map<String, Object> queryMt1003(Map<String, String> map) {
		return sendWithAdapter(map, "MT1003");
	}

	public final Map<String, Object> queryMt1006() {
		return sendWithAdapter(null, "MT1006");
	}

	public final Map<String, Object> queryMt1002(Map<String, String> map) {
		return sendWithAdapter(map, "MT1002");
	}

	public final Map<String, Object> queryMt1011(Map<String, String> map) {
		return sendWithAdapter(map, "MT1011");
	}

	public final Map<String, Object> queryMt1009() {
		return sendWithAdapter(null, "MT1009");
	}

	public final Map<String, Object> queryMt1010(Map<String, String> map) {
		return sendWithAdapter(map, "MT1010");
	}

	public final Map<String, Object> queryMt1004(Map<String, String> map) {
		return sendWithAdapter(map, "MT1004");
	}

	public final Map<String, Object> queryMt1008(Map<String, String> map) {
		return sendWithAdapter(map, "MT1008");
	}

	/**
	 * Any ExceptionThrow from fetch is printed and swallowed, so callers get an empty map on
	 * failure and must check for STATE themselves.
	 */
	private Map<String, Object> sendWithAdapter(Map<String, String> map, String adapter) {
		if (map == null)
			map = new HashMap<String, String>();
		map.put("ADAPTER", adapter);
		Map<String, Object> map2 = new HashMap<String, Object>();
		try {
			map2 = fetch(map);
		} catch (ExceptionThrow e) {
			e.printStackTrace();
		}
		return map2;
	}
}
