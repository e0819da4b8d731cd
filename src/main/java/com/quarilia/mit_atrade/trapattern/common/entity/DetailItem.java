/*
 * Holds two parallel lists, attribute values and display texts, that are read together by index.
 * Nothing here checks that the two lists have the same length.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.util.List;

/**
 * 分时或K线配置的一组条目：属性值和显示文字按位置对应
 */
public class DetailItem {
	private List<String> texts;
	private List<String> attributes;

	public List<String> getTexts() {
		return texts;
	}

	public void setTexts(List<String> texts) {
		this.texts = texts;
	}

	public List<String> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<String> attributes) {
		this.attributes = attributes;
	}
}
