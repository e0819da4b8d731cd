/*
 * Sends adapter requests over HTTP and turns the JSON replies into maps holding the reply fields
 * plus a DATAS entry. request, requestWithFlag and requestCsp add session fields such as MODE,
 * SIGNATURE and COMP, post through GuideEnterListener and pass the text to parseResponse or
 * parseWithFlag. requestCombined splits one reply into JQ and XS parts, while requestLocal and
 * uploadLocal use HttpUtil and parseResultMap. Replies not starting with "{" are treated as Base64
 * zip data, and a reply without STATE raises ExceptionThrow with the connect-error message.
 */
package com.quarilia.mit_atrade.adapter;

import android.util.Base64;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.base.model.BaseModel;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.commons.util.http.GuideEnterListener;
import com.quarilia.mit_atrade.commons.util.http.HttpUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdapterClient extends BaseModel {
	// ---log标签
	private static final String TAG = AppLog.makeTag(AdapterClient.class);
	/**
	 * Static and shared by every caller: each constructor overwrites it, so request and
	 * requestWithFlag use whichever URL the last AdapterClient set, and before any construction
	 * the prefix concatenates as "null".
	 */
	private static String baseUrl;
	private static final Logger logger = LoggerFactory.getLogger("logtest");

	public AdapterClient() {
		baseUrl = ATradeApp.serverUrl + "/MIS-Adapter/";
	}

	public AdapterClient(String url) {
		baseUrl = url;
	}

	/**
	 * Reads a table sent as an array of arrays whose first row holds the column names; e.g.
	 * [["CODE","NEWPRICE"],["A1","12.5"],["B2","--"]] with flag true yields one map {CODE=A1,
	 * NEWPRICE=12.5}, B2 being dropped for NEWPRICE "--". A header-only or empty array gives an
	 * empty list, and any parse error, such as a row longer than the header, ends the loop and
	 * returns the rows collected so far.
	 */
	private static List<Map<String, String>> parseRowList(String text, boolean flag)
			throws ExceptionThrow {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONArray rows = new JSONArray(text);
			if (rows.length() > 1) {
				JSONArray header = new JSONArray(rows.get(0).toString());
				if (header.length() > 0) {
					for (int i = 1; i < rows.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						JSONArray row = new JSONArray(rows.get(i).toString());
						for (int k = 0; k < row.length(); k++)
							map.put(header.get(k).toString(), row.get(k).toString());

						if (flag)
							if ("--".equals(map.get("NEWPRICE"))
									|| "0".equals(map.get("NEWPRICE"))) {
								AppLog.i(TAG, (new StringBuilder("过滤了非标准JSON数据中的======》"))
										.append(map).toString());
								logger.error("logtest-->{}", (new StringBuilder("过滤了非标准JSON数据中的======》"))
										.append(map).toString());
							} else {
								list.add(map);
							}
						else
							list.add(map);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Null text returns null. Text not starting with "{" is unzipped first; if that throws
	 * IOException or IllegalArgumentException, the raw text is parsed. A reply without STATE throws.
	 */
	private static Map<String, Object> parseResponse(String text) throws ExceptionThrow {
		AppLog.d(TAG, (new StringBuilder("RESPONSE------")).append(text).toString());
		logger.error("logtest-->{}", (new StringBuilder("RESPONSE------")).append(text).toString());
		if (text == null)
			return null;
		String jsonStr = text;
		// A failed zip read does not throw: unzipBase64 returns null, and that null replaces the
		// text before parsing.
		if (!jsonStr.startsWith("{"))
			try {
				jsonStr = unzipBase64(jsonStr);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, String> map2 = JsonFormatter.parseToMap(jsonStr);
		// STATUS is copied into STATE so replies using either key pass the STATE check; when both
		// are present, STATUS wins.
		if (map2.containsKey("STATUS"))
			map2.put("STATE", map2.get("STATUS"));
		if (MapUtils.isEmpty(map2) || !map2.containsKey("STATE")) {
			AppLog.d(TAG, (new StringBuilder("非按约定传递的json数据========>")).append(jsonStr)
					.toString());
			logger.error("logtest-->{}", (new StringBuilder("非按约定传递的json数据========>"))
					.append(jsonStr).toString());
			throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
					ExceptionThrow.MSG_CONNECT_ERROR);
		}
		map.putAll(map2);
		// DATAS starts as the raw string from putAll. For MT1003 replies it stays that string; for
		// other adapters it becomes a list with one map per array element. A reply with no DATAS
		// text falls back to DATES, still stored under DATAS, and otherwise DATAS is an empty
		// list.
		if (MapUtils.hasNonEmptyValueText(map2, "DATAS")) {
			if ("MT1003".equals(map2.get("ADAPTER"))) {
				String datas = map2.get("DATAS");
				if (!"[]".equals(map2.get("DATAS")))
					datas = map2.get("DATAS");
				AppLog.d(TAG, (new StringBuilder("MAPSNEW------:")).append(map2.toString())
						.toString());
				logger.error("logtest-->{}",
						(new StringBuilder("MAPSNEW------:")).append(map2.toString()).toString());
				map.putAll(map2);
			} else {
				map.put("DATAS", parseDataArray(map2.get("DATAS")));
			}
		} else if (MapUtils.hasNonEmptyValueText(map2, "DATES")) {
			map.put("DATAS", parseDataArray(map2.get("DATES")));
		} else {
			map.put("DATAS", new ArrayList<Map<String, String>>());
		}
		return map;
	}

	/**
	 * Same decoding and STATE rule as parseResponse, without the STATUS alias or the DATES
	 * fallback; when the reply carries an ADAPTER key DATAS stays the raw string, else it is read
	 * as a header-row table filtered on NEWPRICE when flag is true.
	 */
	private static Map<String, Object> parseWithFlag(String text, Boolean flag)
			throws ExceptionThrow {
		if (text == null)
			return null;
		String jsonStr = text;
		if (!jsonStr.startsWith("{"))
			try {
				jsonStr = unzipBase64(jsonStr);
			} catch (IOException | IllegalArgumentException e) {
				e.printStackTrace();
				AppLog.d(TAG, (new StringBuilder("解压缩数据发生异常：")).append(
						e.getMessage()).toString());
				logger.error("logtest-->{}",
						(new StringBuilder("解压缩数据发生异常：")).append(e.getMessage())
								.toString());
			}
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, String> map2 = JsonFormatter.parseToMap(jsonStr);
		if (MapUtils.isEmpty(map2) || !map2.containsKey("STATE")) {
			AppLog.d(TAG, (new StringBuilder("非按约定传递的json数据========>")).append(jsonStr)
					.toString());
			logger.error("logtest-->{}", (new StringBuilder("非按约定传递的json数据========>"))
					.append(jsonStr).toString());
			throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
					ExceptionThrow.MSG_CONNECT_ERROR);
		}
		map.putAll(map2);
		if (MapUtils.hasNonEmptyValueText(map2, "DATAS")) {
			if (map2.containsKey("ADAPTER"))
				map.put("DATAS", map2.get("DATAS"));
			else
				map.put("DATAS", parseRowList(map2.get("DATAS"), flag.booleanValue()));
		} else {
			map.put("DATAS", new ArrayList<Map<String, String>>());
		}
		return map;
	}

	/**
	 * 统一的http请求模板
	 */
	public static Map<String, Object> request(String adapterPath, Map<String, String> map)
			throws ExceptionThrow {
		if (map == null)
			map = new HashMap<String, String>();
		// Changes the caller's map. The last-active time is refreshed on every call except for the
		// adapter codes listed here and for accounts without a firm id.
		if (("MT2005".equals(map.get("ADAPTER"))) || ("MTXHFS1013".equals(map.get("ADAPTER")))
				|| ("MTXHFS1005".equals(map.get("ADAPTER")))
				|| ("MTXHFS1010".equals(map.get("ADAPTER")))
				|| ("MTXHFS1017".equals(map.get("ADAPTER")))
				|| ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId() == null) {
			;
		} else {
			ATradeApp.settings.setLastActiveTime(System.currentTimeMillis());
		}
		// MODE is "XS" in the SALE pattern and the pattern's toString() otherwise; SIGNATURE is
		// sent only when set.
		if (ATradePattern.EnumPattern.SALE == ATradeApp.pattern) {
			map.put("MODE", "XS");
		} else {
			map.put("MODE", ATradeApp.pattern.toString());
		}

		if (ATradeApp.settings.getSignature() != null) {
			map.put("SIGNATURE", ATradeApp.settings.getSignature());
		}
		map.put("COMP", "N");

		// The URL is the shared baseUrl plus adapterPath, e.g. serverUrl +
		// "/MIS-Adapter/commonAdapter.action?" for CommonAdapter.
		String resultString = GuideEnterListener.request(baseUrl + adapterPath, map);
		return parseResponse(resultString);
	}

	/**
	 * adapterPath here is a complete URL, and the map is sent as given, with no MODE, SIGNATURE or
	 * COMP added and no unzip step. The reply's JQ and XS values are each parsed as JSON and must
	 * hold STATE; their fields are merged into the result, with XS overwriting JQ on equal keys.
	 */
	public static Map<String, Object> requestCombined(String adapterPath,
			Map<String, String> map, Boolean flag) throws ExceptionThrow {
		Map<String, String> map2 = map;
		if (map2 == null) {
			map2 = new HashMap<String, String>();
		}
		String resultString = GuideEnterListener.request(adapterPath, map2);
		Map<String, Object> resultMap = new HashMap<String, Object>();
		Map<String, String> map3 = JsonFormatter.parseToMap(resultString);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (map3.containsKey("JQ") && map3.get("JQ") != null) {
			Map<String, String> map4 = JsonFormatter.parseToMap(map3.get("JQ"));
			if (MapUtils.isEmpty(map4) || !map4.containsKey("STATE")) {
				AppLog.d(TAG, (new StringBuilder("非按约定传递的json数据========>")).append(
						resultString).toString());
				logger.error("logtest-->{}",
						(new StringBuilder("非按约定传递的json数据========>"))
								.append(resultString).toString());
				throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
						ExceptionThrow.MSG_CONNECT_ERROR);
			}
			resultMap.putAll(map4);
			if (MapUtils.hasNonEmptyValueText(map4, "DATAS")) {
				list.addAll(parseRowList(map4.get("DATAS"), flag));
			} else {
				resultMap.put("DATAS", new ArrayList());
			}
		}
		if (map3.containsKey("XS") && map3.get("XS") != null) {
			Map<String, String> map5 = JsonFormatter.parseToMap(map3.get("XS"));
			if (MapUtils.isEmpty(map5) || !map5.containsKey("STATE")) {
				AppLog.d(TAG, (new StringBuilder("非按约定传递的json数据========>")).append(
						resultString).toString());
				logger.error("logtest-->{}",
						(new StringBuilder("非按约定传递的json数据========>"))
								.append(resultString).toString());
				throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
						ExceptionThrow.MSG_CONNECT_ERROR);
			}
			resultMap.putAll(map5);
			if (MapUtils.hasNonEmptyValueText(map5, "DATAS")) {
				list.addAll(parseRowList(map5.get("DATAS"), flag));
			} else {
				resultMap.put("DATAS", new ArrayList());
			}
		}
		// DATAS always ends as the JQ rows followed by the XS rows, replacing any earlier DATAS
		// value; with neither part present the result holds only an empty DATAS list.
		resultMap.put("DATAS", list);
		return resultMap;
	}

	/**
	 * Unlike parseRowList, each element is a JSON object parsed to its own map, and a malformed
	 * array throws ExceptionThrow instead of returning partial rows; empty text per
	 * HtmlUtil.isEmpty gives an empty list.
	 */
	private static List<Map<String, String>> parseDataArray(String text) throws ExceptionThrow {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (HtmlUtil.isEmpty(text))
			return list;
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				Map<String, String> map = JsonFormatter.parseToMap(array.get(i).toString());
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.d(TAG, (new StringBuilder("非法JSON数组字符串======>")).append(text)
					.toString());
			logger.error("logtest-->{}",
					(new StringBuilder("非法JSON数组字符串======>")).append(text).toString());
			throw new ExceptionThrow(ExceptionThrow.EXCE_TYPE_BLLERROR,
					ExceptionThrow.MSG_CONNECT_ERROR);
		}
		return list;
	}

	public static Map<String, Object> requestLocal(String adapterPath, Map<String, Object> map)
			throws ExceptionThrow {
		// Sends an object-valued map with no session fields; parseResultMap returns null for a
		// null reply and an empty map for an unreadable one.
		return parseResultMap(HttpUtil.getInstance().post(adapterPath, map));
	}

	/**
	 * Uploads a file through HttpUtil and reads the array-style reply, as requestLocal does.
	 */
	public static Map<String, Object> uploadLocal(String filePath, String orderKey)
			throws ExceptionThrow {
		HttpUtil.getInstance();
		return parseResultMap(HttpUtil.uploadFile(filePath, orderKey));
	}

	public static Map<String, Object> requestWithFlag(String adapterPath,
			Map<String, String> map, Boolean flag) throws ExceptionThrow {
		if (map == null)
			map = new HashMap<String, String>();
		// Same preparation as request, except that MTXHFS1010 does refresh the last-active time
		// and SIGNATURE is always put, even when null.
		if (("MT2005".equals(map.get("ADAPTER"))) || ("MTXHFS1013".equals(map.get("ADAPTER")))
				|| ("MTXHFS1005".equals(map.get("ADAPTER")))
				|| ("MTXHFS1017".equals(map.get("ADAPTER")))
				|| ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId() == null) {
			;
		} else {
			ATradeApp.settings.setLastActiveTime(System.currentTimeMillis());
		}
		if (ATradePattern.EnumPattern.SALE == ATradeApp.pattern) {
			map.put("MODE", "XS");
		} else {
			map.put("MODE", ATradeApp.pattern.toString());
		}
		map.put("SIGNATURE", ATradeApp.settings.getSignature());
		map.put("COMP", "N");
		String resultString = GuideEnterListener.request(baseUrl + adapterPath, map);
		// The reply goes to parseWithFlag, so flag controls NEWPRICE filtering of table rows.
		return parseWithFlag(resultString, flag);
	}

	// Base64 解码后解压 zip 中的第一个条目
	private static String unzipBase64(String text) throws IOException {
		// Decodes with default flags and inflates only the first zip entry as UTF-8; an
		// IOException while reading closes the streams and returns null instead of throwing.
		byte compressed[] = Base64.decode(text, 0);
		if (compressed == null)
			return null;
		String result = null;
		ByteArrayInputStream input = null;
		ByteArrayOutputStream output = null;
		ZipInputStream zipInput = null;
		try {
			output = new ByteArrayOutputStream();
			input = new ByteArrayInputStream(compressed);
			zipInput = new ZipInputStream(input);
			zipInput.getNextEntry();
			int read;
			byte buffer[] = new byte[1024];
			while ((read = zipInput.read(buffer)) != -1)
				output.write(buffer, 0, read);
			result = output.toString("UTF-8");
		} catch (IOException e) {
			try {
				if (zipInput != null)
					zipInput.close();
			} catch (IOException e1) {
			}
			try {
				if (input != null)
					input.close();
			} catch (IOException e2) {
			}
			try {
				if (output != null)
					output.close();
			} catch (IOException e3) {
			}
		} finally {
			try {
				if (zipInput != null)
					zipInput.close();
			} catch (IOException e) {
			}
			try {
				if (input != null)
					input.close();
			} catch (IOException e) {
			}
			try {
				if (output != null)
					output.close();
			} catch (IOException e) {
			}
		}
		return result;
	}

	public static Map<String, Object> requestCsp(String adapterPath, Map<String, String> map)
			throws ExceptionThrow {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		// Only a non-null firm id refreshes the last-active time, with no exceptions by adapter
		// code; no MODE or COMP is added, and SIGNATURE is the fixed literal, not the settings
		// value.
		if (ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId() != null) {
			ATradeApp.settings.setLastActiveTime(System.currentTimeMillis());
		}
		map.put("SIGNATURE", "SIGNATURE_PLACEHOLDER");
		// The URL prefix comes from the csp_adapter string resource, so this path does not use
		// baseUrl.
		adapterPath = ATradeApp.getInstance().getResources().getString(R.string.csp_adapter) + adapterPath;
		String resultString = GuideEnterListener.request(adapterPath, map);
		return parseResponse(resultString);
	}

	// 将返回的数据组装成map
	private static Map<String, Object> parseResultMap(String text) throws ExceptionThrow {
		// A one-element array is read as an object whose result, api, msg, timestamp and data
		// fields become STATE, ADAPTER, MSG, TIME and DATAS; a missing field ends the mapping and
		// keeps the fields already put. A longer array, e.g. three elements, gives STATE "000000",
		// ADAPTER "BASEINFO", MSG 3 and the raw text as DATAS. An empty array or non-array text
		// yields an empty map.
		if (text == null)
			return null;

		String result = text;

		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			JSONArray resultArray = new JSONArray(result);
			if (resultArray.length() > 0) {
				if (resultArray.length() == 1) {
					JSONObject resultObject = new JSONObject(resultArray.get(0).toString());
					resultMap.put("STATE", resultObject.get("result"));
					resultMap.put("ADAPTER", resultObject.get("api"));
					resultMap.put("MSG", resultObject.get("msg"));
					resultMap.put("TIME", resultObject.get("timestamp"));
					resultMap.put("DATAS", resultObject.get("data"));
				} else {
					resultMap.put("STATE", "000000");
					resultMap.put("ADAPTER", "BASEINFO");
					resultMap.put("MSG", resultArray.length());
					resultMap.put("DATAS", result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}

}// end class
