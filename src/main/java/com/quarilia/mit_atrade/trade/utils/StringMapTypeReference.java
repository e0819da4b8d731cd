package com.quarilia.mit_atrade.trade.utils;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * Map<String, String>类型引用
 */
final class StringMapTypeReference extends TypeReference<Map<String, String>> {
}
