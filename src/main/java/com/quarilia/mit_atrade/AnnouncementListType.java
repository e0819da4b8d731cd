/*
 * Fastjson type token describing a list of string-to-string maps; each instance keeps the
 * AtyHome.AnnouncementTask passed to it.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class AnnouncementListType extends TypeReference<List<Map<String,String>>> {
	
	private final AtyHome.AnnouncementTask task;

	AnnouncementListType(AtyHome.AnnouncementTask task) {
		this.task = task;
	}
	
}
