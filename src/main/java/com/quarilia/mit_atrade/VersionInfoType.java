/*
 * Fastjson type token for a map from strings to arbitrary objects, keeping an
 * AtyHome.VersionCheckTask reference.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class VersionInfoType extends TypeReference<Map<String,Object>> {
	
	private final AtyHome.VersionCheckTask task;

	VersionInfoType(AtyHome.VersionCheckTask task) {
		this.task = task;
	}
}
