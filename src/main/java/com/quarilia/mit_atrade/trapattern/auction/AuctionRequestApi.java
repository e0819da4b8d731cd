/*
 * Sends auction trade queries, each identified by a request code. Most methods pass the caller's
 * parameter map and a code string to the inherited sendRequest, which was given the base address
 * from the constructor. The three MTCTP methods go through requestAdapter instead. It copies the
 * parameters as strings, adds the code under ADAPTER and calls CommonAdapter.fetch. Every method
 * returns the response as a String-to-Object map.
 */
package com.quarilia.mit_atrade.trapattern.auction;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.ApiRequester;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;

import java.util.HashMap;
import java.util.Map;

/**
 * 拍卖请求API服务类
 */
public final class AuctionRequestApi extends ApiRequester {

    public AuctionRequestApi() {
        // The address string is built from ATradeApp.serverUrl when the instance is created, so a
        // later change to serverUrl does not alter this string.
        super(ATradeApp.serverUrl + "/midservice/api?");
    }

    // 当日委托查询
    public final Map<String, Object> requestCT1101(final Map<String, Object> baseParam) {
        // The sendRequest wrappers differ only in the code string they pass, and the caller
        // supplies every other parameter in baseParam.
        return sendRequest(baseParam, "CT1101");
    }

    // 商品委托撤单查询
    public final Map<String, Object> requestCT1102(final Map<String, Object> baseParam) {
        return sendRequest(baseParam, "CT1102");
    }

    // 当前竞价查询
    public final Map<String, Object> requestCT1105(final Map<String, Object> baseParam) {
        return sendRequest(baseParam, "CT1105");
    }

    // 场次查询接口CT1106
    public final Map<String, Object> requestCT1106(final Map<String, Object> baseParam) {
        return sendRequest(baseParam, "CT1106");
    }

    // 当前场次商品列表查询CT1107
    public final Map<String, Object> requestCT1107(final Map<String, Object> baseParam) {
        return sendRequest(baseParam, "CT1107");
    }

    // 商品撤单CT1103
    public final Map<String, Object> requestCT1103(final Map<String, Object> baseParam) {
        return sendRequest(baseParam, "CT1103");
    }

    // 交易日历查询CT1109
    public final Map<String, Object> requestCT1109(final Map<String, Object> baseParam) {
        return sendRequest(baseParam, "CT1109");
    }

    // 交易日期查询CT1110
    public final Map<String, Object> requestCT1110(final Map<String, Object> baseParam) {
        return sendRequest(baseParam, "CT1110");
    }

    // 商品历史成交查询MTCTP2001
    public final Map<String, Object> requestMTCTP2001(final Map<String, Object> baseParam) {
        // MTCTP codes go to the adapter, as the other MT codes do: STATE "0" and DATAS as a list.
        return requestAdapter(baseParam, "MTCTP2001");
    }

    // 商品当前行情查询接口MTCTP2002
    public final Map<String, Object> requestMTCTP2002(final Map<String, Object> baseParam) {
        // Same path as MTCTP2001: the parameters are turned into strings and the code is sent as
        // ADAPTER.
        return requestAdapter(baseParam, "MTCTP2002");
    }

    // 拍卖商品行情查询接口MTCTP2003
    public final Map<String, Object> requestMTCTP2003(final Map<String, Object> baseParam) {
        // Goes through requestAdapter too, so a fetch failure yields an empty map rather than an
        // exception.
        return requestAdapter(baseParam, "MTCTP2003");
    }

    // 适配器请求（ADAPTER为请求代码），失败时为空map
    private static Map<String, Object> requestAdapter(final Map<String, Object> baseParam, String adapter) {
        // A new map is filled so baseParam is left unchanged. String.valueOf turns a null value
        // into the text "null" and other values into their toString.
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : baseParam.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Put after the copy, so it replaces any ADAPTER entry the caller supplied.
        params.put("ADAPTER", adapter);
        try {
            return new CommonAdapter().fetch(params);
        } catch (ExceptionThrow e) {
            e.printStackTrace();
            // Callers cannot tell this empty map from a response with no entries by the map alone.
            // Exceptions other than ExceptionThrow are not caught and propagate.
            return new HashMap<String, Object>();
        }
    }

    // 撮合成交历史查询ZB0102
    public final Map<String, Object> requestZB0102(final Map<String, Object> baseParam) {
        // The ZB codes use sendRequest like the CT codes, not the adapter path.
        return sendRequest(baseParam, "ZB0102");
    }

    // 委托流水历史查询ZB0103
    public final Map<String, Object> requestZB0103(final Map<String, Object> baseParam) {
        return sendRequest(baseParam, "ZB0103");
    }

}
