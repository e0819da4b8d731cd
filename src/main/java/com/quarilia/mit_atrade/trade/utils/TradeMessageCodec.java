/*
 * Converts between trading-protocol messages and Java values in both directions. Outgoing requests
 * go through encodeRequest, which writes a map as key=value text, scrambles it with the session
 * key, and puts it after a Header encoded by encodeBean. Incoming responses go through
 * parseResponse: it decodes the header with buildHeader, reads the body length it declares from
 * the stream, unscrambles the body, and picks a branch from the two type bytes. Each branch turns
 * the body's delimited records into one JSON-shaped map appended to the caller's list. The login
 * branch also stores the session key and user fields in static ATradeApp fields that later
 * branches and requests rely on. The static fieldMap and moreFollows carry field names across
 * consecutive multi-packet responses, so those packets must be parsed in arrival order.
 */
package com.quarilia.mit_atrade.trade.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.Ann;
import com.quarilia.mit_atrade.trade.service.TradeBackService;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nobject.common.lang.ClassUtils;

public final class TradeMessageCodec {
    public static String fs = "\b";
    /**
     * Column index to field name cache shared by every parseRecordsCached call; filled from the
     * first row of a response's first packet and reused while packets keep arriving with Next=Y.
     */
    public static Map<Integer, String> fieldMap = new HashMap<Integer, String>();
    //上一个记录包是否还有后续报文(Next为Y)：只有后续报文不带字段名首行
    private static boolean moreFollows;

    /**
     * Fills a Header by reflection from the raw header bytes. It walks the declared fields in the
     * order given by FieldSortComparator, keeping a running byte offset: a String field takes its
     * Ann length in bytes and a byte field takes one byte. For example, a 4-byte String field
     * followed by two byte fields reads offsets 0–3, then 4, then 5. Each value is passed to the
     * setter named "set" plus the field name exactly as spelled.
     */
    private static Header buildHeader(byte[] headerBytes, Class<Header> headerClass) throws Exception {
        Header header = headerClass.newInstance();
        Ann column = headerClass.getAnnotation(Ann.class);
        List<String> fields = new ArrayList<String>();
        Field fieldList[] = headerClass.getDeclaredFields();
        // The sort fixes the byte layout; without it the offsets would follow the reflection order
        // of getDeclaredFields, which is not specified.
        Arrays.sort(fieldList, new FieldSortComparator());
        int flag = 0;
        StringBuilder valueBuilder = new StringBuilder();
        for (int i = 0; i < fieldList.length; i++) {
            // Compiler-generated and serialization fields hold no wire data and would otherwise
            // consume offsets.
            if (fieldList[i].isSynthetic() || fieldList[i].getName().contains("serialVersionUID")) {
                continue;
            }

            Class<?> class2 = fieldList[i].getType();
            Method valueMethod = headerClass.getMethod(valueBuilder.append("set").append(fieldList[i].getName()).toString(), class2);
            Object argsHeader = null;
            String value = null;
            if ("String".equals(class2.getSimpleName())) {
                // This String constructor decodes with the platform default charset, not GBK, and
                // trim drops the padding around the fixed-width value.
                value = new String(headerBytes, flag, fieldList[i].getAnnotation(Ann.class).length()).trim();
                flag += fieldList[i].getAnnotation(Ann.class).length();
                argsHeader = value;
            } else if ("byte".equals(class2.getSimpleName())) {
                argsHeader = headerBytes[flag];
                flag += 1;
            }
            // Fields of any other type reach the setter with a null argument and do not advance
            // the offset.
            valueMethod.invoke(header, argsHeader);

            // The builder is reused for every setter name, so it must be emptied here or the next
            // name would carry this one as a prefix.
            valueBuilder.delete(0, valueBuilder.length());
        }

        return header;
    }

    /**
     * Reads one response packet from the stream: the caller supplies the already-read header
     * bytes. The method then reads exactly the body length that header declares and converts the
     * body into at most one map appended to resList. The same list is returned so callers can
     * gather results over several packets; tail is not used by the shown code.
     */
    public static List<Map<String, String>> parseResponse(List<Map<String, String>> resList, InputStream in, byte[] headerByte, byte[] tail) throws Exception {
        String headerText = "";
        String bodyByteStr = null;
        AppLog.log("TradeObjectUtils", "响应头数据-->>" + toHexString(headerByte));
        try {
            // An all-zero six-byte header makes headerText null, which ends processing below with
            // no body read from the stream. Any other header is decoded as GBK only for the log
            // line.
            if (toHexString(headerByte) != null && !"000000000000".equals(toHexString(headerByte))) {
                headerText = new String(headerByte, "GBK");
            } else if ("000000000000".equals(toHexString(headerByte))) {
                headerText = null;
            }
        } catch (Exception e) {
            AppLog.log("TradeObjectUtils", "包头数据转换错误-->" + e.toString());
            headerText = "初始化数据";
        }
        AppLog.log("TradeObjectUtils", "头字段" + headerText);
        // Returning here leaves the stream positioned right after the header.
        if (headerText == null) {
            return resList;
        }
        //逐个配置头文件
        Header header = buildHeader(headerByte, Header.class);
        AppLog.log("TradeObjectUtils", "response_state_code:" + header.getState() + " next_flag:" + header.getNext());
        int bodyNotNullCount = 0;
        //从包头获取包体数据长度
        bodyNotNullCount = (header.getHDataLen() & 0xff) << 8 | (header.getLDataLen() & 0xff);
        AppLog.log("TradeObjectUtils", "包体数据长度：" + bodyNotNullCount);
        byte[] bodyByte ;
        bodyByte = new byte[bodyNotNullCount];
        //根据包头数据长度读取包体数据
        int readCount = 0;
        // A single read may return fewer bytes than asked for, so the loop keeps reading into the
        // remaining slice until the declared length is filled.
        while (readCount < bodyNotNullCount) {
            int n = in.read(bodyByte, readCount, bodyNotNullCount - readCount);
            // At end of stream the loop stops early and the unread tail of bodyByte stays
            // zero-filled.
            if (n < 0) {
                break;
            }
            readCount += n;
        }

        AppLog.log("TradeObjectUtils", "本次响应协议号为：" + toHexString(new byte[]{header.getMainType(), header.getSubType()}));
        // toHexString yields two uppercase hex digits per byte, so main type 0x01 and sub type
        // 0x01 compare as "0101".
        if ("0101".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//核心登录返回
            // Any state other than the five-character success code is treated as a failed login.
            if (!"00000".equals(header.getState())) {
                //核心登录失败停止读取字节数据
                TradeBackService.running = false;

                Map<String, String> maporgn = new HashMap<String, String>();
                maporgn.put("ADAPTER", "0101");
                maporgn.put("STATE", header.getState());
                AppLog.log("TradeObjectUtils", "登录响应包体000：" + new String(bodyByte, "GBK"));
                // The login response is unscrambled with the fixed key, because no session key
                // exists before login completes. Scrambling is an XOR, so the same routine both
                // hides and restores the bytes.
                bodyByte = scrambleBytes(bodyByte, "87654321".getBytes("GBK"));
                AppLog.log("TradeObjectUtils", "登录响应包体111：" + new String(bodyByte, "GBK"));
                maporgn.put("MSG", new String(bodyByte, "GBK"));
                bodyByteStr = JSON.toJSONString(maporgn);
            } else {
                //响应成功后处理数据
                bodyByte = scrambleBytes(bodyByte, "87654321".getBytes("GBK"));
                Map<String, String> maporgn = new HashMap<String, String>();
                maporgn.put("ADAPTER", "0101");
                maporgn.put("STATE", header.getState());
                AppLog.log("TradeObjectUtils", "登录响应包体长度："+ bodyByte.length);
                // The login body carries a row of field names and then value rows. Only the first
                // value row is read below.
                List<Map<String, String>> results = parseRecordsCached(bodyByte, header.getNext());
                // With no value rows, bodyByteStr stays null and nothing is added to resList for
                // this packet.
                if (results.size() > 0) {
                    AppLog.log("TradeObjectUtils", "登录响应包体，解析后记录数---："+ results.size());
                    Map<String, String> map = results.get(0);
                    if (map.containsKey("KEY")) {
                        // Every later branch and request scrambles with this key, so those paths
                        // depend on this value being set first.
                        ATradeApp.sessionKey = map.get("KEY");
                        AppLog.log("TradeObjectUtils", "新密钥已更新");
                        maporgn.put("NEW_KEY", ATradeApp.sessionKey);
                    }
                    if (map.containsKey("USERTYPE")) {
                        // Any USERTYPE outside "0" to "4" is stored as "0", and the chosen value
                        // is then copied into the three other role fields on ATradeApp.
                        List<String> idBg = Arrays.asList("0", "1", "2", "3", "4");
                        String fugui = map.get("USERTYPE");
                        if (!idBg.contains(fugui)) {
                            ATradeApp.userType = "0";
                        } else {
                            ATradeApp.userType = fugui;
                        }
                        ATradeApp.accountType = ATradeApp.userStatus = ATradeApp.tradeAuthority = ATradeApp.userType;
                    }
                    if (map.containsKey("FIRMID")) {
                        ATradeApp.firmId = map.get("FIRMID");
                    }
                    if (map.containsKey("TOKEN")) {
                        ATradeApp.token = map.get("TOKEN");
                        maporgn.put("TOKEN", ATradeApp.token);
                    }
                    // On success MSG is empty rather than absent, so consumers can always read it.
                    maporgn.put("MSG", "");
                    bodyByteStr = JSON.toJSONString(maporgn);
                }
            }
        } else if ("1011".equalsIgnoreCase(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//其他设备登录推送
            // From here on, bodies are unscrambled with the session key stored by the login
            // branch. getBytes would fail if that key were still null.
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            AppLog.log("TradeObjectUtils", "");
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "1011");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "其他设备登陆推送包体：" + toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "其他设备登陆推送包体："+ new String(bodyByte, "GBK"));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
            AppLog.log("TradeObjectUtils", "---bodyStr---" + bodyByteStr);
        } else if ("2442".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//交易员系统信息查询
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            AppLog.log("TradeObjectUtils", "");
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2442");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "交易员系统信息查询响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "交易员系统信息查询响应包体："+ new String(bodyByte, "GBK"));
            // The first value row supplies the trader's session details, and selected keys are
            // copied into the reply map.
            List<Map<String, String>> results = parseRecordsCached(bodyByte, header.getNext());
            if (results.size() > 0) {
                AppLog.log("TradeObjectUtils", "交易员系统信息查询响应解析后---："+ JSONArray.toJSONString(results));
                Map<String, String> map = results.get(0);
                if (map.containsKey("CDATE")) {
                    ATradeApp.settleDate = map.get("CDATE");
                    AppLog.log("TradeObjectUtils", "交易员系统信息查询响应结算日期："+ATradeApp.settleDate);
                    maporgn.put("MSG", "当前结算日期：" + ATradeApp.settleDate);
                }

                if (map.containsKey("RANDNUM")) {
                    ATradeApp.randNum = map.get("RANDNUM");//RANDNUM
                    AppLog.log("TradeObjectUtils", "交易员系统信息查询响应RANDNUM："+ATradeApp.randNum);
                    // When both CDATE and RANDNUM are present this overwrites the settlement-date
                    // message. When neither is present MSG is left out.
                    maporgn.put("MSG", "当前RANDNUM：" + ATradeApp.randNum);
                }

                if (map.containsKey("FIRMNAME")) {
                    maporgn.put("FIRMNAME", map.get("FIRMNAME"));
                }

                if (map.containsKey("CDATE")) {
                    maporgn.put("CDATE", map.get("CDATE"));
                }
                if (map.containsKey("LOGINID")) {
                    maporgn.put("LOGINID", map.get("LOGINID"));
                }

                if (map.containsKey("LASTIP")) {
                    maporgn.put("LASTIP", map.get("LASTIP"));
                }

                if (map.containsKey("IPADDR")) {
                    maporgn.put("IPADDR", map.get("IPADDR"));
                }

                if (map.containsKey("SYSTM")) {
                    maporgn.put("SYSTM", map.get("SYSTM"));
                }

                if (map.containsKey("SYSDT")) {
                    maporgn.put("SYSDT", map.get("SYSDT"));
                }
            }

            // This runs even with no value rows, so a reply with only ADAPTER and STATE is still
            // produced.
            bodyByteStr = JSON.toJSONString(maporgn);
            AppLog.log("TradeObjectUtils", "---bodyStr---" + bodyByteStr);
        } else if ("2401".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//挂牌
            // Order actions return their body as plain GBK text in MSG with no record parsing.
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            AppLog.log("TradeObjectUtils", "");
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2401");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "挂牌响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "挂牌响应包体："+ new String(bodyByte, "GBK"));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
            AppLog.log("TradeObjectUtils", "---bodyStr---" + bodyByteStr);
        } else if ("2402".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//摘牌
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            AppLog.log("TradeObjectUtils", "");
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2402");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "摘牌响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "摘牌响应包体："+ new String(bodyByte, "GBK"));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
            AppLog.log("TradeObjectUtils", "---bodyStr---" + bodyByteStr);
        } else if ("2403".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//撤单
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            AppLog.log("TradeObjectUtils", "");
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2403");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "撤单响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "撤单响应包体："+ new String(bodyByte, "GBK"));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
            AppLog.log("TradeObjectUtils", "---bodyStr---" + bodyByteStr);
        } else if ("2431".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//委托查询
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            AppLog.log("TradeObjectUtils", "");
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2431");
            maporgn.put("STATE", header.getState());
            // Paged queries include NEXT_FLAG so the caller can tell whether more packets will
            // follow. They parse with the cached-name routine so follow-up packets can omit the
            // name row.
            maporgn.put("NEXT_FLAG", header.getNext());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "委托查询响应包体："+ toHexString(bodyByte));

            List<Map<String, String>> results = parseRecordsCached(bodyByte, header.getNext());
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", "");
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2440".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            AppLog.log("TradeObjectUtils", "");
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2440");
            maporgn.put("STATE", header.getState());
            maporgn.put("NEXT_FLAG", header.getNext());
            List<Map<String, String>> results = parseRecordsCached(bodyByte, header.getNext());
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", "");
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("243F".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//交易商商品权限查询
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "243F");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "交易商商品权限查询响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "交易商商品权限查询响应包体："+ new String(bodyByte, "GBK"));
            // Single-packet queries parse with parseDelimitedRecords, which always expects its own
            // name row. The text-decoded body is also kept in MSG, separator bytes included.
            List<Map<String, String>> results = parseDelimitedRecords(bodyByte);
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2452".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//交易商担保方式
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2452");
            maporgn.put("STATE", header.getState());
            List<Map<String, String>> results = parseDelimitedRecords(bodyByte);
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2424".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//发起议价查询
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2424");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "发起议价查询响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "发起议价查询响应包体："+ new String(bodyByte, "GBK"));
            List<Map<String, String>> results = parseDelimitedRecords(bodyByte);
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2425".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//议价信息修改(确认/修改/删除)
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2425");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "议价信息修改(确认/修改/删除)响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "议价信息修改(确认/修改/删除)响应包体："+ new String(bodyByte, "GBK"));
            List<Map<String, String>> results = parseDelimitedRecords(bodyByte);
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2434".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//成交查询


            // The trade query follows the same paged pattern as 2431, with NEXT_FLAG taken from
            // the header.
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            AppLog.log("TradeObjectUtils", "");
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2434");
            maporgn.put("NEXT_FLAG", header.getNext());
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "成交查询响应包体："+ toHexString(bodyByte));
            List<Map<String, String>> results = parseRecordsCached(bodyByte, header.getNext());
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", "");
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2454".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//洽谈订单查询
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2454");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "洽谈订单查询响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "洽谈订单查询查询响应包体："+ new String(bodyByte, "GBK"));
            List<Map<String, String>> results = parseDelimitedRecords(bodyByte);
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2455".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//议价记录明细查询
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2455");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "议价记录明细查询响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "议价记录明细查询响应包体："+ new String(bodyByte, "GBK"));
            List<Map<String, String>> results = parseDelimitedRecords(bodyByte);
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2456".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//商品交易商权限模糊查询
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2456");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "商品交易商权限模糊查询响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "商品交易商权限模糊查询响应包体："+ new String(bodyByte, "GBK"));
            List<Map<String, String>> results = parseDelimitedRecords(bodyByte);
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2457".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//出价记录查询
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2457");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "出价记录查询响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "出价记录查询响应包体："+ new String(bodyByte, "GBK"));
            List<Map<String, String>> results = parseDelimitedRecords(bodyByte);
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
        } else if ("2606".equals(toHexString(new byte[]{header.getMainType(), header.getSubType()}))) {//主动反馈
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            Map<String, String> maporgn = new HashMap<String, String>();
            maporgn.put("ADAPTER", "2606");
            maporgn.put("STATE", header.getState());
            //byte转hsex码char
            AppLog.log("TradeObjectUtils", "主动反馈响应包体："+ toHexString(bodyByte));
            //byte转GBK字符串
            AppLog.log("TradeObjectUtils", "主动反馈响应包体："+ new String(bodyByte, "GBK"));
            List<Map<String, String>> results = parseDelimitedRecords(bodyByte);
            maporgn.put("DATAS", JSONArray.toJSONString(results));
            maporgn.put("MSG", new String(bodyByte, "GBK"));
            bodyByteStr = JSON.toJSONString(maporgn);
        }
        else {
            // Unrecognised type codes are unscrambled only for logging, and the list comes back
            // unchanged.
            bodyByte = scrambleBytes(bodyByte, ATradeApp.sessionKey.getBytes("GBK"));
            AppLog.log("TradeObjectUtils", "收到其他响应包体：" + new String(bodyByte, "GBK"));
            return resList;
        }

        // The map is written to JSON and read back as a Map<String, String> before being appended,
        // so each entry in resList is a separate map with string values.
        if (bodyByteStr != null) {
            resList.add(JSON.parseObject(bodyByteStr, new TypeReference<Map<String, String>>() {
            }));
        }
        return resList;
    }

    /**
     * 字节转换核心方法
     *
     * @param atn 待转换的对象
     * @return 字节码数组
     * @throws Exception
     */
    public static byte[] encodeBean(Object atn, String tail) throws Exception {
        // Serialises a bean by reflection into fixed-width bytes: fields in FieldOrderComparator
        // order, each read through its getter. Strings and doubles are padded to their Ann length,
        // and nested Header and List values are encoded recursively. The optional tail is
        // appended. Everything after the first 32 bytes is then scrambled with the fixed key.
        if (atn == null) {
            return null;
        }
        Class<?> pc = atn.getClass();

        Field fieldList[] = pc.getDeclaredFields();
        Arrays.sort(fieldList, new FieldOrderComparator());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        for (int i = 0; i < fieldList.length; i++) {
            if (fieldList[i].isSynthetic() || fieldList[i].getName().contains("serialVersionUID")) {
                continue;
            }

            Ann column = fieldList[i].getAnnotation(Ann.class);
            Class<?> cf = fieldList[i].getType();
            // A field is skipped only when its modifiers are exactly private static final; other
            // static fields still need a getter.
            if (fieldList[i].getModifiers() != (Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL)) {

                Class<?>[] typesVal = new Class[0];
                // The getter name is "get" plus the field name exactly as spelled. A missing
                // getter throws NoSuchMethodException and stops encoding.
                Method methodVal = pc.getMethod("get" + fieldList[i].getName(), typesVal);
                Object[] argsVal = new Object[0];
                if ("Header".equals(cf.getSimpleName())) {
                    Header header = (Header) methodVal.invoke(atn, argsVal);
                    // The nested result is already split and scrambled by its own call, so a
                    // nested object must also encode to at least 32 bytes.
                    dos.write(encodeBean(header, null));
                } else if ("java.lang.String".equals(cf.getName())) {
                    String strVal = (String) methodVal.invoke(atn, argsVal);
                    strVal = strVal == null ? "" : strVal;

                    // Align 0 means left-aligned and filled with zero bytes up to the column
                    // length. Longer values are cut to exactly that many bytes, possibly in the
                    // middle of a GBK character.
                    if (column.align() == 0) {
                        byte[] bs1 = strVal.getBytes("GBK");
                        byte[] bs = new byte[column.length()];
                        for (int j = 0; j < column.length(); j++) {
                            if (j < bs1.length) {
                                bs[j] = bs1[j];
                            } else {
                                bs[j] = 0;
                            }
                        }
                        dos.write(bs);
                    } else {
                        // Right-aligns with spaces. The width is widened by the gap between
                        // character and byte counts so the GBK output fills the column: "中" (1
                        // char, 2 bytes) in a 6-byte column uses width 6-2+1=5, giving 4 spaces
                        // and 2 bytes, 6 bytes in all. Longer values are not truncated.
                        strVal = String.format("%1$" + (column.length() - strVal.getBytes("GBK").length + strVal.length()) + "s", strVal);
                        dos.write(strVal.getBytes("GBK"));
                    }
                } else if ("byte".equals(cf.getName())) {
                    byte bet = (Byte) methodVal.invoke(atn, argsVal);
                    dos.write(bet);
                } else if ("double".equals(cf.getName())) {
                    // The double is written as its decimal text, for example 12.5 as "12.5",
                    // padded with spaces on the right for align 0 and on the left otherwise.
                    String strVal = String.valueOf(methodVal.invoke(atn, argsVal));
                    strVal = strVal == null ? "" : strVal;
                    if (column.align() == 0) {
                        strVal = String.format("%1$-" + column.length() + "s", strVal);
                    } else {
                        strVal = String.format("%1$" + column.length() + "s", strVal);
                    }
                    dos.write(strVal.getBytes("GBK"));
                } else if ("java.util.List".equals(cf.getName())) {
                    List<?> lst = (List<?>) methodVal.invoke(atn, argsVal);
                    if (lst != null) {
                        for (Object o : lst) {
                            dos.write(encodeBean(o, null));
                        }
                    }
                } else {
                    throw new Exception("不能解析该类型数据！");
                }
            }
        }
        // The tail is written before the split below, so it ends up scrambled as part of the body.
        if (StringUtils.isNotBlank(tail)) {
            dos.write(tail.getBytes("GBK"));
        }

        // The first 32 bytes stay readable and the rest are scrambled. Output shorter than 32
        // bytes makes arraycopy throw IndexOutOfBoundsException.
        byte[] header = bos.toByteArray();
        byte[] bheandr = new byte[32];
        System.arraycopy(header, 0, bheandr, 0, bheandr.length);
        byte[] body = new byte[header.length - bheandr.length];
        System.arraycopy(header, bheandr.length, body, 0, body.length);
        body = scrambleBytes(body, "87654321".getBytes("GBK"));
        return concatBytes(bheandr, body);
    }

    /**
     * Builds a full request frame. The map becomes key=value pairs, each ended by 0x01, and the
     * pairs are closed by one 0x06. That body is scrambled and placed after the encoded Header,
     * whose type bytes come from the method code.
     */
    public static byte[] encodeRequest(Map<String, Object> obj, String method) throws Exception {
        if (obj == null) {
            return null;
        }

        AppLog.log("TradeObjectUtils", "提交参数：" + obj.toString());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // This mutates the caller's map: the adapter name is routing data and must not reach the
        // wire.
        obj.remove("ADAPTER");
        Iterator<Map.Entry<String, Object>> entries = obj.entrySet().iterator();
        byte fdb1[] = {0x01};
        byte fda6[] = {0x06};
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // These two keys are never sent. Every other value must be non-null, because
            // value.getClass() is called on it.
            if (!"LOCAL_IMAGES".equals(key.toString()) && !"FIRM_LIST".equals(key.toString())) {
                dos.write((key.toString() + "=").getBytes("GBK"));

                // BigDecimal values are sent with exactly two decimals, rounded half up: 3.145
                // becomes "3.15" and 7 becomes "7.00".
                if (ClassUtils.isBigDecimal(value.getClass())) {
                    dos.write(((BigDecimal) value).setScale(2, BigDecimal.ROUND_HALF_UP).toString().getBytes("GBK"));
                } else {
                    dos.write(value.toString().getBytes("GBK"));
                }
                // Pairs are written in the map's own iteration order. For example, PRICE=10.50 and
                // QTY=3 give "PRICE=10.50", 0x01, "QTY=3", 0x01, and then the closing 0x06.
                dos.write(fdb1);
            }
        }
        dos.write(fda6);

        byte[] body = bos.toByteArray();
        // Before login no session key exists, so the login request is scrambled with the fixed key
        // that parseResponse also uses for the login reply.
        if (ATradeApp.sessionKey != null) {
            body = scrambleBytes(body, ATradeApp.sessionKey.getBytes("GBK"));
        } else {
            body = scrambleBytes(body, "87654321".getBytes("GBK"));
        }
        Header header = new Header();
        // The method code is the hex form of the two type bytes: "243A" sets 0x24 and 0x3A. A code
        // not listed leaves both types at whatever Header initialises them to.
        switch (method) {
            case "0101"://核心登录
                header.setMainType((byte) 0x01);
                header.setSubType((byte) 0x01);
                break;
            case "0102":
                header.setMainType((byte) 0x01);
                header.setSubType((byte) 0x02);
                break;
            case "2401": //挂牌
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x01);
                break;
            case "2402": //摘牌
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x02);
                break;
            case "2403"://撤单
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x03);
                break;
            case "2431"://委托查询
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x31);
                break;
            case "2432":
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x32);
                break;
            case "2433":
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x33);
                break;
            case "2434"://成交查询
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x34);
                break;
            case "243A":
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x3A);
                break;
            case "243F"://交易商商品权限查询
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x3F);
                break;
            case "2440":
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x40);
                break;
            case "2442"://系统信息查询
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x42);
                break;
            case "2443":
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x43);
                break;
            case "2424"://发起议价
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x24);
                break;
            case "2425"://议价信息修改(确认/修改/删除)
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x25);
                break;
            case "2451":
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x51);
                break;
            case "2452":
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x52);
                break;
            case "2454": //洽谈订单查询
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x54);
                break;
            case "2455": //议价记录明细查询
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x55);
                break;
            case "2456": //商品交易商权限模糊查询
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x56);
                break;
            case "2457": //出价记录查询
                header.setMainType((byte) 0x24);
                header.setSubType((byte) 0x57);
                break;
            case "2606":
                header.setMainType((byte) 0x26);
                header.setSubType((byte) 0x06);
                break;
        }
        if (obj.containsKey("TRADERNO")) {
            header.setTraderNo(obj.get("TRADERNO").toString());
        }

        // TRADERID is applied after TRADERNO through the same setter, so it wins when both keys
        // are present.
        if (obj.containsKey("TRADERID")) {
            header.setTraderNo(obj.get("TRADERID").toString());
        }

        // The empty tail adds nothing. The encoded Header itself keeps its first 32 bytes readable
        // and has any later bytes scrambled with the fixed key before the body is appended.
        return concatBytes(encodeBean(header, ""), body);
    }

    /**
     * 字节数据加密
     *
     * @param bytes 字节数组
     * @param b8    密钥
     * @return 加密后字节数组
     */
    private static byte[] scrambleBytes(byte[] bytes, byte[] b8) {
        // Scrambles in place and returns the same array; a null array or null key leaves the input
        // untouched. Because + binds tighter than ^, each byte is XORed with (key byte + j%7).
        // Position j uses key byte (j+1)%klen, so with an 8-byte key position 0 uses key byte 1,
        // and position 9 uses key byte 2 plus 2. XOR with the same stream undoes itself, so one
        // call encodes and a second call with the same key decodes.
        if ((bytes != null) && (b8 != null)) {
            int klen = b8.length;
            int i = bytes.length;
            int j = 0;
            for (j = 0; j < i; j++) {
                byte bka = b8[(j + 1) % klen];
                bytes[j] = (byte) (bka + j%7 ^ bytes[j]);
            }
        }
        return bytes;
    }

    /**
     * byte转换为String
     *
     * @param b 需要转换字节码
     * @return 字符串
     */
    private static String toHexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // The 0xFF mask keeps negative bytes positive: (byte)0xFF gives "ff" rather than
            // "ffffffff". Single digits are padded with a leading zero, so 0x06 becomes "06".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            ret += hex;
        }
        // Uppercasing makes codes such as {0x24, 0x3F} come out as "243F", which the literal
        // comparisons in parseResponse depend on.
        return ret.toUpperCase();
    }

    /**
     * 两个字节型数组相连接
     *
     * @param receiveBytes1 字节类型1
     * @param receiveBytes2 字节类型2
     * @return 合并后字节型
     */
    private static byte[] concatBytes(byte[] receiveBytes1, byte[] receiveBytes2) {
        // Returns a new array holding the first input followed by the second; neither input may be
        // null.
        byte receiveBytes[] = new byte[receiveBytes1.length + receiveBytes2.length];
        System.arraycopy(receiveBytes1, 0, receiveBytes, 0, receiveBytes1.length);
        System.arraycopy(receiveBytes2, 0, receiveBytes, receiveBytes1.length, receiveBytes2.length);
        return receiveBytes;
    }

    // 特殊字符分割字段解析字段
    private static List<Map<String, String>> parseDelimitedRecords(byte[] bodyByte) {
        List<Map<String, String>> l = new ArrayList<Map<String, String>>();
        Map<String, String> mm = new HashMap<String, String>();
        Map<Integer, String> mapIndex = new HashMap<Integer, String>();
        byte[] fileName;
        String s;
        try {
            int beginIndex = 0;
            int valueIndex = 0;
            boolean isFileName = true;
            for (int i = 0; i < bodyByte.length; i++) {
                byte b = bodyByte[i];
                // 0x06 ends the row: its last field is stored, and the column counter goes back to
                // 0 for the next row.
                if (b == 0x06) {
                    fileName = new byte[i - beginIndex];
                    System.arraycopy(bodyByte, beginIndex, fileName, 0, i - beginIndex);
                    beginIndex = i + 1;
                    s = new String(fileName, "GBK");
                    if (isFileName) {
                        mapIndex.put(valueIndex, s);
                        isFileName = false;
                    } else {
                        // A value row with more columns than the name row is stored under a null
                        // key.
                        mm.put(mapIndex.get(valueIndex), s);
                        l.add(mm);
                        mm = new HashMap<String, String>();
                    }
                    valueIndex = 0;
                } else if (b == 0x01) {
                    fileName = new byte[i - beginIndex];
                    System.arraycopy(bodyByte, beginIndex, fileName, 0, i - beginIndex);
                    beginIndex = i + 1;
                    s = new String(fileName, "GBK");
                    if (isFileName) {
                        mapIndex.put(valueIndex, s);
                    } else {
                        mm.put(mapIndex.get(valueIndex), s);
                    }
                    valueIndex++;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Bytes after the last separator are dropped, and a row is added only when its closing
        // 0x06 is seen.
        return l;
    }

    //优化解析，应答的首个包从包体首行提取字段名并缓存，后续报文使用缓存
    private static List<Map<String, String>> parseRecordsCached(byte[] bodyByte, String next) {
        List<Map<String, String>> l = new ArrayList<Map<String, String>>();
        Map<String, String> mm = new HashMap<String, String>();
        byte[] name;
        String s;
        // The cache is cleared unless the previous call saw Next=Y, so each new response starts
        // with a fresh name row.
        if (!moreFollows) {
            fieldMap.clear();
        }
        // This records the flag for the next call, so the order of calls across packets decides
        // which packets reuse the names.
        moreFollows = "Y".equals(next);
        // An empty map means this packet must open with a name row. If that row has no fields the
        // map stays empty, and the next continuation packet would be read as names as well.
        if (fieldMap.size() == 0) {
            //字段名不存在从包体首行提取
            try {
                boolean isFileName = true;
                int beginIndex = 0;
                int index = 0;
                for (int i = 0; i < bodyByte.length; i++) {
                    // Same row and field handling as parseDelimitedRecords, except the names go
                    // into the shared fieldMap.
                    if (bodyByte[i] == 0x06) {
                        //0X06字符分割
                        name = new byte[i - beginIndex];
                        System.arraycopy(bodyByte, beginIndex, name, 0, i - beginIndex);
                        beginIndex = i + 1;
                        s = new String(name, "GBK");
                        if (isFileName) {
                            fieldMap.put(index, s);
                            isFileName = false;
                        } else {
                            mm.put(fieldMap.get(index), s);
                            l.add(mm);
                            mm = new HashMap<String, String>();
                        }
                        index = 0;
                    } else if (bodyByte[i] == 0x01) {
                        //0X01字符分割
                        name = new byte[i - beginIndex];
                        System.arraycopy(bodyByte, beginIndex, name, 0, i - beginIndex);
                        beginIndex = 1 + i;
                        s = new String(name, "GBK");
                        if (isFileName) {
                            fieldMap.put(index, s);
                        } else {
                            mm.put(fieldMap.get(index), s);
                        }
                        index++;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            //存在从缓存取字段名
            try {
                // Continuation packets have no name row, so every row, including the first, is
                // read as values keyed by the cached names.
                int index = 0;
                int beginIndex = 0;

                for (int i = 0; i < bodyByte.length; i++) {//从包体数据解析
                    if (bodyByte[i] == 0x06) {
                        //0X06字符分割
                        name = new byte[i - beginIndex];
                        System.arraycopy(bodyByte, beginIndex, name, 0, i - beginIndex);
                        s = new String(name, "GBK");
                        // Columns beyond the cached names are stored under a null key.
                        mm.put(fieldMap.get(index), s);
                        l.add(mm);
                        mm = new HashMap<String, String>();
                        beginIndex = i + 1;
                        index = 0;
                    } else if (bodyByte[i] == 0x01) {
                        //0X01字符分割
                        name = new byte[i - beginIndex];
                        System.arraycopy(bodyByte, beginIndex, name, 0, i - beginIndex);
                        beginIndex = 1 + i;
                        s = new String(name, "GBK");
                        mm.put(fieldMap.get(index), s);
                        index++;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return l;
    }

}
