/*
 * Fastjson type token for a list of string-to-string maps, holding the
 * AtyWelcome.BlockListLoadTask passed to its constructor.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class ListMapTypeRef extends TypeReference<List<Map<String,String>>> {
	
	private final AtyWelcome.BlockListLoadTask task;

	ListMapTypeRef(AtyWelcome.BlockListLoadTask task) {
		this.task = task;
	}

}
