package com.quarilia.mit_atrade.ftp.utils;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * 解析ftp返回数据类泛型封装
 */
final class StringMapTypeReference extends TypeReference<Map<String, String>> {

}
