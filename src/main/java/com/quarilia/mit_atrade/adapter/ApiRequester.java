/*
 * Sends requests to the local adapter for one session. Subclasses call sendRequest with an api
 * code and its parameters. It wraps them in a JSON "directives" array and passes that to
 * AdapterClient.requestLocal with the session id fixed at construction. The code GP_BASE instead
 * sends a fixed batch of directives in one request.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

public class ApiRequester {

    private String sessionId;
    /**
     * Built in the constructor from the same session id and open to subclasses.
     */
    protected AdapterClient client;

    public ApiRequester(String sessionId) {
        this.sessionId = sessionId;
        client = new AdapterClient(sessionId);
    }

    //发送本地
    protected final Map<String, Object> sendRequest(Map<String, Object> paramsMap, String api) {
        // When requestLocal throws ExceptionThrow, the stack trace is printed and this empty map
        // is returned, so callers get an empty map rather than null. Other exceptions are not
        // caught, for example a NullPointerException from a null paramsMap on a call that is not
        // GP_BASE.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            String sessionId = this.sessionId;
            final Map<String, Object> requestMap = new HashMap<String, Object>();
            final List<Map<String, Object>> listDirect = new ArrayList<Map<String, Object>>();
            final Map<String, Object> mapDirect = new HashMap<String, Object>();
            // GP_BASE ignores paramsMap and sends the eighteen fixed directives below, in the
            // order listed, each with only an api field.
            if ("GP_BASE".equals(api)) {//几个一起请求
                final List<String> listMust = new ArrayList<String>();
                final String string = "[" +
                        "{\"api\":\"GP9001\"}," +
                        "{\"api\":\"GP9004\"}," +
                        "{\"api\":\"GP9002\"}," +
                        "{\"api\":\"GP9003\"}," +
                        "{\"api\":\"GP9005\"}," +
                        "{\"api\":\"GP900A\"}," +
                        "{\"api\":\"GP9009\"}," +
                        "{\"api\":\"GP9006\"}," +
                        "{\"api\":\"GP9008\"}," +
                        "{\"api\":\"GP900B\"}," +
                        "{\"api\":\"GP900D\"}," +
                        "{\"api\":\"GP9013\"}," +
                        "{\"api\":\"GP9014\"}," +
                        "{\"api\":\"GP9015\"}," +
                        "{\"api\":\"GP9016\"}," +
                        "{\"api\":\"GP900E\"}," +
                        "{\"api\":\"GP9010\"}," +
                        "{\"api\":\"GP900F\"}" +
                        "]";
                requestMap.put("directives", string);

            } else {
                mapDirect.put("api", api);
                // An empty paramsMap leaves out the params key, so api "X" with no parameters
                // gives [{"api":"X"}]. With parameters {a:1}, that one object also carries params
                // {a:1}.
                if (paramsMap.size() > 0) {
                    mapDirect.put("params", paramsMap);
                }
                listDirect.add(mapDirect);
                requestMap.put("directives", JSON.toJSONString(listDirect));
            }
            // The request map holds only the directives string; the session id goes as a separate
            // argument.
            resultMap = AdapterClient.requestLocal(sessionId, requestMap);
        } catch (ExceptionThrow et) {
            et.printStackTrace();
        }
        return resultMap;
    }
}
