/*
 * Fastjson type token for a string-to-string map, keeping the AtyHome.HisDealsTask passed to it.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class HisDealType extends TypeReference<Map<String,String>> {
	
	private final AtyHome.HisDealsTask task;

	HisDealType(AtyHome.HisDealsTask task) {
		this.task = task;
	}
}
