/*
 * Fastjson type token for a list of string-to-string maps, keeping the given AtyHome.LampTask.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class LampListType extends TypeReference<List<Map<String,String>>> {
	
	private final AtyHome.LampTask task;

	LampListType(AtyHome.LampTask task) {
		this.task = task;
	}
}
