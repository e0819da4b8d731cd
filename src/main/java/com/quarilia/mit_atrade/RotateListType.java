/*
 * Fastjson type token for a list of string-to-string maps, keeping the given AtyHome.RotateTask.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class RotateListType extends TypeReference<List<Map<String,String>>> {
	
	private final AtyHome.RotateTask task;

	RotateListType(AtyHome.RotateTask task) {
		this.task = task;
	}
	
}
