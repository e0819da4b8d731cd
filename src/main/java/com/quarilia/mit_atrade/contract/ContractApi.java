/*
 * Binds each contract-related operation code to ApiRequester.sendRequest, against an address made
 * from ATradeApp.serverUrl plus a fixed mid-service path. Each send method passes the caller's
 * request map and its fixed code, and returns whatever map sendRequest gives back, without
 * changing it. The contract screen in this document creates a new ContractApi for each request. It
 * uses JS0005 to load fee rows, JS0008 to submit a standard contract and JS0007 to confirm payment
 * for an electronic contract.
 */
package com.quarilia.mit_atrade.contract;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.ApiRequester;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

/**
 * 合同接口
 */

public class ContractApi extends ApiRequester {
    private static final String tag = AppLog.makeTag(ContractApi.class);

    public ContractApi() {
        // The address string is built once, when the object is constructed, from the value of
        // ATradeApp.serverUrl at that moment.
        super(ATradeApp.serverUrl + "/midservice/api?");
    }


    /**
     * 买方-查询标准合同
     */
    public final Map<String, Object> sendJs0002(Map<String, Object> req) {
        return super.sendRequest(req, "JS0002");
    }

    /**
     * 买方-查询电子合同
     */
    public final Map<String, Object> sendJs0003(Map<String, Object> req) {
        return super.sendRequest(req, "JS0003");
    }

    /**
     * 获取客户信息接口
     */
    public final Map<String, Object> sendJs0006(Map<String, Object> req) {
        return super.sendRequest(req, "JS0006");
    }

    /**
     * 获取验证码接口
     */
    public final Map<String, Object> sendMt1113(Map<String, Object> req) {
        return super.sendRequest(req, "MT1113");
    }

    /**
     * 买方-查询合同流程
     */
    public final Map<String, Object> sendJs0004(Map<String, Object> req) {
        return super.sendRequest(req, "JS0004");
    }

    /**
     * 买方-查询收费明细
     */
    public final Map<String, Object> sendJs0005(Map<String, Object> req) {
        // QueryOrderFlowTask calls this with SETNO, empty ORDERNO and FLOWID, and ORDERSTATE "1".
        // It expects STATE and a DATAS JSON text that holds COUNT, MONEY and a DATA array.
        return super.sendRequest(req, "JS0005");
    }

    /**
     * 买方-电子合同确认支付
     */
    public final Map<String, Object> sendJs0007(Map<String, Object> req) {
        // ConfirmPayTask sends this for any type other than "0", with SETNO as the only request
        // key.
        return super.sendRequest(req, "JS0007");
    }

    /**
     * 买方-查询货物目录
     */
    public final Map<String, Object> sendJs0017(Map<String, Object> req) {
        return super.sendRequest(req, "JS0017");
    }

    /**
     * 买方-提交标准合同
     */
    public final Map<String, Object> sendJs0008(Map<String, Object> req) {
        // ConfirmPayTask sends this when its type argument is "0", with the same single SETNO key.
        return super.sendRequest(req, "JS0008");
    }

    /**
     * 买方-查询标准合同银行账号
     */
    public final Map<String, Object> sendJs0023(Map<String, Object> req) {
        return super.sendRequest(req, "JS0023");
    }

    /**
     * 买方-摘牌申请
     */
    public final Map<String, Object> sendJs0010(Map<String, Object> req) {
        return super.sendRequest(req, "JS0010");
    }

    /**
     * 买方-摘牌撤销
     */
    public final Map<String, Object> sendJs0011(Map<String, Object> req) {
        return super.sendRequest(req, "JS0011");
    }

    /**
     * 买方-电子合同支付凭证
     */
    public final Map<String, Object> sendJs0018(Map<String, Object> req) {
        return super.sendRequest(req, "JS0018");
    }



    /**
     * 买方-查询需确认的摘牌申请
     */
    public final Map<String, Object> sendJs0009(Map<String, Object> req) {
        return super.sendRequest(req, "JS0009");
    }

    /**
     * 提交需补充的合同信息
     */
    public final Map<String, Object> sendJs0012(Map<String, Object> req) {
        return super.sendRequest(req, "JS0012");
    }

    /**
     * 中央仓合同查询
     */
    public final Map<String, Object> sendJs0013(Map<String, Object> req) {
        return super.sendRequest(req, "JS0013");
    }

    /**
     * 卖方查询补充信息
     */
    public final Map<String, Object> sendJs0014(Map<String, Object> req) {
        return super.sendRequest(req, "JS0014");
    }

    /**
     * 卖方补充合同信息
     */
    public final Map<String, Object> sendJs0015(Map<String, Object> req) {
        return super.sendRequest(req, "JS0015");
    }

    /**
     * 买方中央仓备货申请
     */
    public final Map<String, Object> sendJs0016(Map<String, Object> req) {
        return super.sendRequest(req, "JS0016");
    }

    /**
     * 取消订单
     */
    public final Map<String, Object> sendJs0019(Map<String, Object> req) {
        return super.sendRequest(req, "JS0019");
    }

    /**
     * 买方-追保申请
     */
    public final Map<String, Object> sendJs0020(Map<String, Object> req) {
        return super.sendRequest(req, "JS0020");
    }

    /**
     * 修改登录密码作业提交
     */
    public final Map<String, Object> sendJs0026(Map<String, Object> req) {
        return super.sendRequest(req, "JS0026");
    }

}
