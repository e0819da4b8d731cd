/*
 * Carries the type Map<String, String> so that fastjson parses JSON text into string maps.
 */
package com.quarilia.mit_atrade.market.utils;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class MapTypeReference extends TypeReference<Map<String, String>> {

}
