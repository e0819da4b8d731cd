/*
 * Wraps middleware requests to serverUrl plus /midservice/api?. Most methods pass their params
 * straight to ApiRequester.sendRequest with a request code. checkVersion, loginWithToken and
 * uploadImage go through CommonAdapter or AdapterClient instead. checkVersion rebuilds its adapter
 * reply into the middleware's STATE, MSG and DATAS shape, so callers read its result the same way
 * as the others.
 */
package com.quarilia.mit_atrade.trade;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.AdapterClient;
import com.quarilia.mit_atrade.adapter.ApiRequester;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.gp.R;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

/**
 * 挂牌交易的中间件请求：基础信息、历史成交、图片上传、版本检测、中间件登录、品种权限。应答与 ApiRequester 相同：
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
        // Sends the same request as queryHisDeals.
        return sendRequest(params, "GP0022");
    }

    /**
     * 版本检测（tp、flag、ver）：经适配器的版本检测（MT1002，TYPE、VERSION）查询，应答按中间件的形式交回：
     * STATE "000000"，DATAS 为 {"code": 有新版本为 "1", "data": {version, file, force（可稍后升级为 "0"）, remark}}
     */
    public final Map<String, Object> checkVersion(Map<String, Object> params) {
        Map<String, String> query = new HashMap<String, String>();
        query.put("TYPE", ATradeApp.getInstance().getResources().getString(R.string.update_market));
        // A missing ver is sent as the text "null".
        query.put("VERSION", String.valueOf(params.get("ver")));
        Map<String, Object> reply = new CommonAdapter().queryMt1002(query);
        Map<String, Object> result = new HashMap<String, Object>();
        // A reply with no STATE gives an empty map, with neither STATE nor DATAS.
        if (!reply.containsKey("STATE")) {
            return result;
        }
        if (reply.containsKey("MSG")) {
            result.put("MSG", reply.get("MSG"));
        }
        // The adapter marks success with STATE "0", compared after trimming spaces. Any other
        // state is passed on unchanged, with MSG and no DATAS.
        if (!"0".equals(String.valueOf(reply.get("STATE")).trim())) {
            result.put("STATE", reply.get("STATE"));
            return result;
        }
        // UPDATEFLG：A 无更新，B 可稍后升级，其他为强制升级
        String updateFlag = String.valueOf(reply.get("UPDATEFLG"));
        Map<String, Object> version = new HashMap<String, Object>();
        version.put("version", reply.get("CURVER"));
        version.put("file", reply.get("DOWNURL"));
        // Only "B" counts as optional. A missing flag reads as "null" and so counts as forced.
        version.put("force", "B".equals(updateFlag) ? "0" : "1");
        version.put("remark", reply.get("UPDATELOG"));
        Map<String, Object> datas = new HashMap<String, Object>();
        // UPDATEFLG "A" gives code "0" with force "1"; "B" gives code "1" with force "0"; "C"
        // gives code "1" with force "1".
        datas.put("code", "A".equals(updateFlag) ? "0" : "1");
        datas.put("data", version);
        result.put("STATE", "000000");
        // DATAS is stored as JSON text, not as a map.
        result.put("DATAS", JSON.toJSONString(datas));
        return result;
    }

    /**
     * 以 TOKEN 登录 web 中间件，成功时 DATAS 含 token、FIRMID
     */
    public final Map<String, Object> loginWithToken(Map<String, Object> params) {
        // 登录web中间件：适配器 MT1003，应答的 DATAS 保持为文本（AdapterClient 只对 MT1003 这样处理）
        Map<String, String> query = new HashMap<String, String>();
        // Every value becomes text through String.valueOf, so a null value is sent as "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            query.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new CommonAdapter().queryMt1003(query);
    }

    /**
     * 品种权限列表（TYPE、STATE），DATAS 的 DATA 为列表
     */
    public final Map<String, Object> queryWareAuthority(Map<String, Object> params) {
        return sendRequest(params, "GP0023");
    }

    /**
     * 按 WAREID 提交品种权限申请
     */
    public final Map<String, Object> applyWareAuthority(Map<String, Object> params) {
        return sendRequest(params, "GP0024");
    }

    /**
     * 按 WATERID 撤回品种权限申请
     */
    public final Map<String, Object> withdrawWareAuthority(Map<String, Object> params) {
        return sendRequest(params, "GP0025");
    }

    /**
     * 上传挂牌图片：FILE_PATH 为本地文件，FIRMID 作为 ORDERKEY。成功时 DATAS 含 file_name
     */
    public final Map<String, Object> uploadImage(Map<String, Object> params) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // An ExceptionThrow is printed and the empty map is returned, so the caller sees no
            // STATE.
            result = AdapterClient.uploadLocal(String.valueOf(params.get("FILE_PATH")),
                    String.valueOf(params.get("FIRMID")));
        } catch (ExceptionThrow e) {
            e.printStackTrace();
        }
        return result;
    }
}
