/*
 * Sends history order list queries through ApiRequester to the middleware at serverUrl plus
 * /midservice/api?.
 */
package com.quarilia.mit_atrade.trade;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.ApiRequester;

import java.util.Map;

/**
 * 挂牌交易的中间件查询。应答与 ApiRequester 相同：STATE（成功为 "000000"）、MSG、DATAS。
 */
public class TradeApi extends ApiRequester {

    public TradeApi() {
        super(ATradeApp.serverUrl + "/midservice/api?");
    }

    /**
     * 历史委托列表（getHisDealsList）：DATESTART、DATEEND、LMID、WAREID、BUYORSAL、HANGFLAG、
     * PAGESTART、PAGESIZE，DATAS 的 DATA 为列表文本
     */
    public final Map<String, Object> queryHisOrderList(Map<String, Object> params) {
        // Uses request code GP0022, the same code TradeRequester sends for history deals.
        return sendRequest(params, "GP0022");
    }
}
