/*
 * Pretty-prints a JSON string, and flattens a JSON object into a string map using the org.json
 * parser. formatJson splits the text into tokens with readToken, measures the longest key so the
 * colons line up, then rebuilds the text with a newline and indentation after each opening bracket
 * and comma. parseToMap parses with JSONObject and copies each entry through toMap and
 * getStringValue, which return defaults instead of throwing.
 */
package com.quarilia.mit_atrade.commons.util.json;

import com.quarilia.mit_atrade.commons.util.html.HtmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式化、解析JSON
 */
public final class JsonFormatter {
    /**
     * When true, JSON errors caught in getStringValue and parseToMap print their stack trace; they
     * are swallowed either way.
     */
    public static boolean debugEnabled = true;

	/**
	 * 格式化JSON
	 * 
	 * @param sJSON JSON字符串
	 * @param sIndent 缩进字符
	 * @return 格式化后的JSON字符串
	 */
	public static String formatJson(String sJSON, String sIndent) {
		// Null or blank input returns this marker text, not an empty string.
		String sRet = "result json null";
		if (sJSON == null || sJSON.trim().length() == 0)
			return sRet;
		List<String> phrases = new ArrayList<String>();
		String sTemp = null;
		// Each pass strips exactly the characters readToken consumed, leading whitespace included,
		// then stores the trimmed token.
		while (sJSON.length() > 0) {
			// 取出下一个词
			sTemp = readToken(sJSON);
			sJSON = sJSON.substring(sTemp.length());
			phrases.add(sTemp.trim());
		}
		// 确定最长的KEY的长度
		int iJustifyLen = 0;
		int i = 0;
		for (i = 0; i < phrases.size(); i++) {
			sTemp = phrases.get(i);
			// A token counts as a key only when the next token is ':'. Its width is measured in
			// bytes of the platform charset with the quotes included, so "bb" counts as 4.
			if (sTemp.getBytes().length > iJustifyLen && i < phrases.size() - 1 && ":".equals(phrases.get(i + 1))) {
				iJustifyLen = sTemp.getBytes().length;
			}
		}
		StringBuilder result = new StringBuilder();
		String comma = ",";
		String colon = ":";
		String leftbracket = "[";
		String rightbracket = "]";
		String leftbrace = "{";
		String rightbrace = "}";
		int nLevel = 0;
		// With an indent of two spaces, {"a":1,"bb":2} becomes {, newline, two spaces, "a" padded
		// by one space to the width 4 of "bb", then " : 1,", newline, "bb" : 2, newline, }, so the
		// colons align.
		for (i = 0; i < phrases.size(); i++) {
			sTemp = phrases.get(i);

			if (comma.equals(sTemp)) {
				result.append(sTemp);
				appendIndent(result, nLevel, sIndent);
			} else if (colon.equals(sTemp)) {
				result.append(" ").append(sTemp).append(" ");
			} else if (leftbrace.equals(sTemp)) {
				// A brace followed directly by its closing brace prints as "{ }" and leaves the
				// level unchanged; i++ skips the closing token.
				if (i < phrases.size() - 1 && rightbrace.equals(phrases.get(i + 1))) {
					// 空对象，续继取一个词
					result.append("{ }");
					i++;
				} else {
					nLevel++;
					result.append(sTemp);
					appendIndent(result, nLevel, sIndent);
				}
			} else if (rightbrace.equals(sTemp)) {
				nLevel--;
				appendIndent(result, nLevel, sIndent);
				result.append(sTemp);
			} else if (leftbracket.equals(sTemp)) {
				if (i < phrases.size() - 1 && rightbracket.equals(phrases.get(i + 1))) {
					// 数组为空，续继取一个词
					result.append("[ ]");
					i++;
				} else {
					nLevel++;
					result.append(sTemp);
					appendIndent(result, nLevel, sIndent);
				}
			} else if (rightbracket.equals(sTemp)) {
				nLevel--;
				appendIndent(result, nLevel, sIndent);
				result.append(sTemp);
			} else {
				// Tokens over 100 characters, keys or values, are cut to their first 100
				// characters before any padding.
				if (sTemp.length() > 100) {
					sTemp = sTemp.substring(0, 100);
				}
				result.append(sTemp);
				// 如果当前字符串的下一个字符串是冒号，
				// 那当前字符串是KEY，则需要补齐占位空格
				if (i < phrases.size() - 1 && colon.equals(phrases.get(i + 1))) {
					int iAppendCount = iJustifyLen - sTemp.getBytes().length;
					if (iAppendCount > 0) {
						int k = 0;
						while (k < iAppendCount) {
							result.append(" ");
							k++;
						}
					}
				}
			}
		}

		sRet = result.toString();
		return sRet;
	}

	/**
	 * 原样获取 字符型
	 * 
	 * @param paramJSONObject
	 * @param paramString1
	 * @param paramString2
	 * @return
	 */
	private static String getStringValue(JSONObject paramJSONObject, String paramString1, String paramString2) {
		// Returns paramString2 when the object is null, the key is empty, or getString throws, for
		// example because the key is missing.
		String sRet = paramString2;
		if (paramJSONObject == null || HtmlUtil.isEmpty(paramString1)) {
			return sRet;
		}
		try {
			sRet = paramJSONObject.getString(paramString1);
		} catch (JSONException e) {
			if (debugEnabled) {
				e.printStackTrace();
			}
		}
		return sRet;
	}

	/**
	 * JSONObject转成普通Map
	 * 
	 * @param objJSON
	 * @return
	 */
	private static Map<String, String> toMap(JSONObject objJSON) {
		// Each value is read as a string through getStringValue with "" as the fallback; entries
		// with an empty key are left out.
		Map<String, String> htRet = new java.util.HashMap<String, String>();
		Iterator<String> iter = objJSON.keys();
		while (iter.hasNext()) {
			String sKey = iter.next();
			String sValue = getStringValue(objJSON, sKey, "");
			if (!HtmlUtil.isEmpty(sKey)) {
				htRet.put(sKey, sValue);
			}
		}
		return htRet;
	}

	/**
	 * 推荐使用方法。 将JSON数据字符串转成Map对象
	 */
	public static Map<String, String> parseToMap(String sJson) {
		// Returns null, not an empty map, for empty input or for text that JSONObject cannot
		// parse.
		Map<String, String> hRet = null;
		if (!HtmlUtil.isEmpty(sJson)) {
			try {
				hRet = toMap(new JSONObject(sJson));
			} catch (JSONException e) {
				if (debugEnabled) {
					e.printStackTrace();
				}
			}
		}
		return hRet;
	}

	/**
	 * 完成对空格或空行的格式化使用
	 * 
	 * @param result
	 * @param nLevel
	 * @param sIndent
	 */
	private static void appendIndent(StringBuilder result, int nLevel, String sIndent) {
		// Starts a new line, then repeats sIndent nLevel times; a negative level from unbalanced
		// closers adds no indent.
		result.append("\n");
		for (int i = 0; i < nLevel; i++) {
			result.append(sIndent);
		}
	}

	/**
	 * 读取下一个词
	 * 
	 * @param sJSON
	 * @return
	 */
	private static String readToken(String sJSON) {
		StringBuilder sb = new StringBuilder();
		boolean isInString = false;
		while (sJSON.length() > 0) {
			String sTemp = sJSON.substring(0, 1);
			sJSON = sJSON.substring(1);
			// Outside a string, a structural character ends the current token and is left for the
			// next call, because the caller advances only by the token's length. It becomes its
			// own one-character token only when nothing but whitespace came before it.
			if (!isInString && (":".equals(sTemp) || "{".equals(sTemp) || "}".equals(sTemp) || "[".equals(sTemp) || "]".equals(sTemp) || ",".equals(sTemp))) {
				if (sb.toString().trim().length() == 0) {
					sb.append(sTemp);
				}
				break;
			} else if ("\\".equals(sTemp)) {
				sb.append(sTemp);
				sb.append(sJSON.substring(0, 1));
				sJSON = sJSON.substring(1);
			} else if ("\"".equals(sTemp)) {
				sb.append(sTemp);
				// The closing quote ends the token, so a string token runs from quote to quote.
				if (isInString) {
					break;
				} else {
					isInString = true;
				}
			} else {
				sb.append(sTemp);
			}
		}
		return sb.toString();
	}
}
