/*
 * Sends invoice-record requests to the middleware endpoint. Each method passes its request map and
 * service code to the inherited sendRequest and returns the reply map unchanged.
 */
package com.quarilia.mit_atrade.invoice;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.ApiRequester;

import java.util.Map;

/**
 * 发票信息接口（中间件，与收货地址接口 MT1113–MT1118 同组）。应答：STATE（成功为 "000000"）、MSG、DATAS。
 */
public class InvoiceApi extends ApiRequester {

    public InvoiceApi() {
        // The base URL is read each time an InvoiceApi is built, so a later change of
        // ATradeApp.serverUrl reaches only new instances.
        super(ATradeApp.serverUrl + "/midservice/api?");
    }

    /**
     * 新增发票信息（BFIRMID、RNAME、CHECKID、RTYPE、PERSON、MOVETEL、ADDRESS、ISDEFAULT）
     */
    public final Map<String, Object> createAddress(Map<String, Object> request) {
        return sendRequest(request, "MT1119");
    }

    /**
     * 修改发票信息（同新增，另带 ID）
     */
    public final Map<String, Object> updateAddress(Map<String, Object> request) {
        return sendRequest(request, "MT1120");
    }

    /**
     * 查询发票信息（BFIRMID），DATAS.DATA 为发票信息列表
     */
    public final Map<String, Object> queryAddress(Map<String, Object> request) {
        return sendRequest(request, "MT1121");
    }

    /**
     * 删除发票信息（BFIRMID、ID）
     */
    public final Map<String, Object> deleteAddress(Map<String, Object> request) {
        return sendRequest(request, "MT1122");
    }
}
