/*
 * Gives fastjson the generic type List<Map<String, String>> so that search results parse into
 * string maps, and keeps a reference to the SearchAnnounceTask that created it.
 */
package com.quarilia.mit_atrade.notice;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class AnnounceSearchTypeReference extends
		TypeReference<List<Map<String, String>>> {

	AnnounceSearchTypeReference(AtyAnnounceSearch.SearchAnnounceTask searchTask) {
		this.holder = searchTask;
	}
	
	final AtyAnnounceSearch.SearchAnnounceTask holder;
}
