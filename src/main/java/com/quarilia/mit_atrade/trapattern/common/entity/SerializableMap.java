/*
 * Wraps a String-to-Object map and a String-to-String map in a Serializable object; serializing
 * succeeds only when the map implementations and all their values are serializable too.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

	private static final long serialVersionUID = -6303659083052149904L;
	private Map<String,Object> mapObj;
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public Map<String, Object> getMapObj() {
		return mapObj;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public void setMapObj(Map<String, Object> mapObj) {
		this.mapObj = mapObj;
	}
}
