/*
 * Fastjson type token that VersionCheckTask uses to parse the update data object into a
 * string-to-string map.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class WebUpdateInfoTypeRef extends TypeReference<Map<String, String>> {
	private final AtyHomeWebPage.VersionCheckTask task;

	WebUpdateInfoTypeRef(AtyHomeWebPage.VersionCheckTask task) {
		this.task = task;
	}
}
