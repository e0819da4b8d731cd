package com.quarilia.mit_atrade.trade;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.AdapterClient;
import com.quarilia.mit_atrade.adapter.ApiRequester;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;

import java.util.HashMap;
import java.util.Map;

/**
 * 挂牌交易的中间件请求：基础信息、历史成交、图片上传。应答与 ApiRequester 相同：
 * STATE（成功为 "000000"）、MSG、DATAS。
 */
public class TradeRequester extends ApiRequester {

    public TradeRequester() {
        super(ATradeApp.serverUrl + "/midservice/api?");
    }

    /**
     * 挂牌基础信息：一次请求 GP_BASE 中的全部接口，应答的 ADAPTER 为 "BASEINFO"
     */
    public final Map<String, Object> queryBaseInfo(Map<String, Object> params) {
        return sendRequest(params, "GP_BASE");
    }

    /**
     * 历史成交列表（getHisDealsList）
     */
    public final Map<String, Object> queryHisDeals(Map<String, Object> params) {
        return sendRequest(params, "GP0022");
    }

    public final Map<String, Object> requestHisDeals(Map<String, Object> params) {
        return sendRequest(params, "GP0022");
    }

    /**
     * 上传挂牌图片：FILE_PATH 为本地文件，FIRMID 作为 ORDERKEY。成功时 DATAS 含 file_name
     */
    public final Map<String, Object> uploadImage(Map<String, Object> params) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            result = AdapterClient.uploadLocal(String.valueOf(params.get("FILE_PATH")),
                    String.valueOf(params.get("FIRMID")));
        } catch (ExceptionThrow e) {
            e.printStackTrace();
        }
        return result;
    }
}
