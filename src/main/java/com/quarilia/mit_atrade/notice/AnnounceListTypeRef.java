/*
 * Subclassing fastjson's TypeReference keeps the List<Map<String, String>> type so parseObject
 * builds typed rows.
 */
package com.quarilia.mit_atrade.notice;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class AnnounceListTypeRef extends
		TypeReference<List<Map<String, String>>> {
	final AtyAnnounce.AnnounceListTask task;

	AnnounceListTypeRef(AtyAnnounce.AnnounceListTask task) {
		super();
		this.task = task;
	}
}
