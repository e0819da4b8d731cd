/*
 * Wraps the MT1103 query: sendRequest gets the caller's params with that code, against the
 * midservice API path.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.ApiRequester;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

public class Mt1103Api extends ApiRequester {

    /**
     * 日志标记
     */
    private static final String TAG = AppLog.makeTag(Mt1103Api.class);

    /**
     * The URL string is fixed from ATradeApp.baseUrl at construction, and later changes to baseUrl
     * do not alter it.
     */
    public Mt1103Api() {
        super(ATradeApp.baseUrl + "/midservice/api?");
    }

    public final Map<String, Object> queryMt1103(Map<String, Object> params) {
        return sendRequest(params, "MT1103");
    }

}
