package com.quarilia.mit_atrade.trapattern.common.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class LoginMapTypeRef1 extends TypeReference<Map<String, String>> {
    final AtyLogin.HisDealsTask owner;

    LoginMapTypeRef1(AtyLogin.HisDealsTask task) {
        owner = task;
    }
}
