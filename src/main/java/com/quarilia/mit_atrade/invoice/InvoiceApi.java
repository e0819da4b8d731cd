package com.quarilia.mit_atrade.invoice;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票信息接口。应答与中间件相同：STATE（成功为 "000000"）、MSG。
 */
public class InvoiceApi {

    /**
     * 新增发票信息（BFIRMID、RNAME、CHECKID、RTYPE、PERSON、MOVETEL、ADDRESS、ISDEFAULT）
     */
    public final Map<String, Object> createAddress(Map<String, Object> request) {
        // no request code for this in the client
        return unavailable("新增发票信息");
    }

    /**
     * 修改发票信息（同新增，另带 ID）
     */
    public final Map<String, Object> updateAddress(Map<String, Object> request) {
        // no request code for this in the client
        return unavailable("修改发票信息");
    }

    /**
     * 客户端没有服务器请求的操作：不发送，按中间件的失败应答返回（STATE 非 "000000"，MSG 说明原因）
     */
    private static Map<String, Object> unavailable(String operation) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("STATE", "-1");
        result.put("MSG", operation + "：本客户端没有该业务的服务器请求");
        return result;
    }
}
