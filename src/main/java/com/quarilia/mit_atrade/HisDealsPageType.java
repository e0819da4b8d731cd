/*
 * Fastjson type token for a map from strings to arbitrary objects, keeping an AtyHome.HisDealsTask
 * reference.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class HisDealsPageType extends TypeReference<Map<String,Object>> {
	
	private final AtyHome.HisDealsTask task;

	HisDealsPageType(AtyHome.HisDealsTask task) {
		this.task = task;
	}
}
