package stub;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MIS-Adapter (POST .../MIS-Adapter/&lt;adapter&gt;?, form fields with ADAPTER =
 * the code), as adapter/AdapterClient reads it: a JSON object whose values are all strings, STATE
 * "0" for success and MSG for the error text, single values at the top level and lists in DATAS
 * (the text of a JSON array of objects). The codes that AdapterBase sends with its flag set
 * (MT2001, MT2002, MTXHFS1001, MTXHFS1006, MTXHFS1007) get DATAS as a table: the first row the
 * field names, the others the values.
 */
final class MisAdapter {

    static final String[] TABLE_CODES = {"MT2001", "MT2002", "MTXHFS1001", "MTXHFS1006", "MTXHFS1007"};

    private final Exchange ex;
    private final Sale sale;
    /** Trade tokens from MT1009, each good for one order. */
    private final List<String> tokens = new ArrayList<String>();

    MisAdapter(Exchange ex) {
        this.ex = ex;
        this.sale = new Sale(ex);
        synchronized (ex) {
            ex.sale = sale;
        }
    }

    String handle(Map<String, String> form, Exchange.Session session, String host) {
        String code = Exchange.str(form.get("ADAPTER"));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        try {
            synchronized (ex) {
                call(code, form, session, host, reply);
            }
            Map<String, Object> ok = new LinkedHashMap<String, Object>();
            // the token login (MT1003) is read as the middleware reads it: success is "000000"
            ok.put("STATE", "MT1003".equals(code) ? "000000" : "0");
            ok.put("MSG", reply.containsKey("MSG") ? reply.remove("MSG") : "");
            ok.putAll(reply);
            return Json.write(ok);
        } catch (Refusal r) {
            Map<String, Object> err = new LinkedHashMap<String, Object>();
            err.put("STATE", "1");
            err.put("MSG", r.getMessage());
            err.put("ADAPTER", code);
            return Json.write(err);
        }
    }

    private static boolean table(String code) {
        for (String c : TABLE_CODES) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Puts rows into the reply as DATAS, in the form the code's reader expects. */
    private static void rows(String code, Map<String, Object> reply, List<Map<String, String>> rows) {
        if (table(code)) {
            List<Object> table = new ArrayList<Object>();
            List<String> cols = TradeServer.columns(rows);
            table.add(cols);
            for (Map<String, String> r : rows) {
                List<String> values = new ArrayList<String>();
                for (String c : cols) {
                    values.add(r.containsKey(c) ? r.get(c) : "");
                }
                table.add(values);
            }
            reply.put("DATAS", Json.write(table));
        } else {
            reply.put("ADAPTER", code);
            reply.put("DATAS", Json.write(rows));
        }
    }

    private static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> f) {
        int size = MidService.intParam(f, "PAGESIZE", 0);
        if (size <= 0) {
            return rows;
        }
        long from = Math.min((Math.max(1, MidService.intParam(f, "PAGEINDEX", 1)) - 1L) * size, rows.size());
        return rows.subList((int) from, (int) Math.min(from + size, rows.size()));
    }

    private Exchange.Trader trader(Map<String, String> f) throws Refusal {
        Exchange.Trader t = ex.traders.get(Exchange.str(f.get("TRADERID")));
        if (t == null || !t.password.equals(f.get("TRADEPWD"))) {
            throw new Refusal("交易员代码或密码错误");
        }
        return t;
    }

    private void call(String code, Map<String, String> f, Exchange.Session s, String host, Map<String, Object> reply) throws Refusal {
        switch (code) {
            case "MT1001":
                sign(f, reply);
                reply.put("MSG", "设备信息已登记");
                return;
            case "MT1002": {
                if (f.containsKey("VERSION")) {
                    String current = ex.seed.setting("version", "");
                    boolean newer = compareVersions(current, f.get("VERSION")) > 0;
                    String file = ex.seed.setting("versionFile", "");
                    reply.put("UPDATEFLG", newer ? "B" : "A");
                    reply.put("CURVER", current);
                    reply.put("UPDATELOG", newer ? "发现新版本 " + current : ex.seed.setting("versionRemark", ""));
                    reply.put("RELEASEDATE", file.length() >= 8 ? file.substring(0, 8) : "");
                    reply.put("DOWNURL", "http://" + host + "/download/" + file);
                }
                if (f.containsKey("UQID") || f.containsKey("MODEL") || !f.containsKey("VERSION")) {
                    sign(f, reply);
                }
                return;
            }
            case "MT1005": {
                String content = ex.randomText(6, "0123456789");
                ex.checkCodes.put(content, Exchange.str(f.get("MOBILEPHONE")));
                reply.put("CONTENT", content);
                return;
            }
            case "MT1004": {
                Exchange.Trader t = ex.traders.get(Exchange.str(f.get("TRADERID")));
                if (t == null) {
                    throw new Refusal("交易员不存在：" + Exchange.str(f.get("TRADERID")));
                }
                String mobile = Exchange.str(f.get("MOBILEPHONE")).trim();
                if (!mobile.matches("1[0-9]{10}")) {
                    throw new Refusal("手机号码格式不正确");
                }
                if (ex.checkCodes.remove(Exchange.str(f.get("RANDOMNO")).trim()) == null) {
                    throw new Refusal("验证码不正确或已使用");
                }
                t.mobile = mobile;
                reply.put("MSG", "手机号码绑定成功");
                reply.put("MOBILEPHONE", mobile);
                return;
            }
            case "MT1003": {
                // token login: the trade session's TOKEN for a web token and the firm; DATAS stays text
                if (s == null) {
                    throw new Refusal("交易会话不存在或已失效");
                }
                Map<String, Object> datas = new LinkedHashMap<String, Object>();
                datas.put("token", s.token);
                datas.put("FIRMID", s.trader.firmId);
                reply.put("ADAPTER", "MT1003");
                reply.put("DATAS", Json.write(datas));
                return;
            }
            case "MT1006":
                reply.put("MSG", "连接成功");
                return;
            case "MT1008": {
                if (s == null) {
                    throw new Refusal("当前没有登录的会话");
                }
                ex.logout(s);
                reply.put("MSG", "登出成功");
                return;
            }
            case "MT1009": {
                String token = ex.randomText(32, "0123456789abcdef");
                tokens.add(token);
                reply.put("TOKEN", token);
                return;
            }
            case "MT2001": {
                rows(code, reply, sale.market());
                return;
            }
            case "MT2002": {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> r : sale.market()) {
                    if (Exchange.str(f.get("WAREID")).isEmpty() || r.get("WAREID").equals(f.get("WAREID"))) {
                        rows.add(r);
                    }
                }
                rows(code, reply, rows);
                return;
            }
            case "MT2005": {
                trend(f, reply);
                return;
            }
            default:
                break;
        }
        if (!code.startsWith("MTXHFS")) {
            throw new Refusal("MIS-Adapter 不支持的请求代码：" + code);
        }
        Exchange.Trader t = trader(f);
        String firm = t.firmId;
        switch (code) {
            case "MTXHFS1001":
            case "MTXHFS1005":
            case "MTXHFS1022": {
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("TRADERID", t.id);
                r.put("FIRMID", t.firmId);
                r.put("FIRMNAME", t.firmName);
                r.put("BANKNAME", t.bankName);
                r.put("BANKACCOUNT", t.bankAccount);
                r.put("USERTYPE", t.userType);
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                rows.add(r);
                rows(code, reply, rows);
                return;
            }
            case "MTXHFS1006":
            case "MTXHFS1007": {
                String token = f.get("TOKEN");
                if (token != null && !tokens.remove(token)) {
                    throw new Refusal("交易令牌无效或已使用，请重新提交");
                }
                Map<String, String> o = sale.submit(t, f);
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                rows.add(o);
                rows(code, reply, rows);
                reply.put("MSG", "委托成功，委托号：" + o.get("ORDERNO"));
                return;
            }
            case "MTXHFS1002":
            case "MTXHFS1017": {
                BigDecimal value = BigDecimal.ZERO;
                BigDecimal loss = BigDecimal.ZERO;
                for (Map<String, String> h : sale.holdings(firm)) {
                    value = value.add(new BigDecimal(h.get("NEWMARKETVAL")));
                    loss = loss.add(new BigDecimal(h.get("BSFLOAT")));
                }
                BigDecimal able = ex.available(t);
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("ENABLEMONEY", Exchange.money(able));
                r.put("ENABLEOUTMONEY", Exchange.money(able.max(BigDecimal.ZERO)));
                r.put("MONEYREMAIN", Exchange.money(t.money));
                r.put("HOLDLOSS", Exchange.money(loss));
                r.put("NEWMARKETVAL", Exchange.money(value));
                r.put("ASSETSSUM", Exchange.money(t.money.add(value)));
                r.put("FROZENMONEY", Exchange.money(ex.frozen(firm)));
                r.put("ABLEOUTMONEY", r.get("ENABLEOUTMONEY"));
                r.put("AKY", r.get("ENABLEMONEY"));
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                rows.add(r);
                rows(code, reply, rows);
                return;
            }
            case "MTXHFS1003":
            case "MTXHFS1015":
            case "MTXHFS1018": {
                boolean openOnly = !"MTXHFS1003".equals(code);
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (int i = sale.orders.size() - 1; i >= 0; i--) {
                    Map<String, String> o = sale.orders.get(i);
                    boolean open = "A".equals(o.get("STATUS")) || "B".equals(o.get("STATUS"));
                    if (firm.equals(o.get("FIRMID")) && (!openOnly || open)) {
                        rows.add(o);
                    }
                }
                rows(code, reply, page(MidService.filter(rows, f, "WAREID", "BUYORSAL"), f));
                return;
            }
            case "MTXHFS1009":
            case "MTXHFS1011":
            case "MTXHFS1012": {
                String today = Exchange.today();
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (int i = sale.trades.size() - 1; i >= 0; i--) {
                    Map<String, String> r = sale.trades.get(i);
                    if (firm.equals(r.get("FIRMID")) && (!"MTXHFS1009".equals(code) || today.equals(r.get("FDATE")))) {
                        rows.add(r);
                    }
                }
                rows(code, reply, page(MidService.filter(rows, f, "WAREID", "BUYORSAL"), f));
                return;
            }
            case "MTXHFS1004":
            case "MTXHFS1013":
            case "MTXHFS1019":
            case "MTXHFS1021":
                rows(code, reply, page(MidService.filter(sale.holdings(firm), f, "WAREID"), f));
                return;
            case "MTXHFS1008":
                rows(code, reply, MidService.filter(sale.market(), f, "WAREID"));
                return;
            case "MTXHFS1010":
                // the spot book makes no deliveries in this stand-in: no records
                rows(code, reply, new ArrayList<Map<String, String>>());
                return;
            case "MTXHFS1016":
            case "MTXHFS1020": {
                boolean bank = "MTXHFS1020".equals(code);
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (int i = ex.journal.size() - 1; i >= 0; i--) {
                    Map<String, String> r = ex.journal.get(i);
                    boolean transfer = "入金".equals(r.get("TYPE")) || "出金".equals(r.get("TYPE"));
                    if (firm.equals(r.get("FIRMID")) && (!bank || transfer)) {
                        rows.add(r);
                    }
                }
                rows(code, reply, page(rows, f));
                return;
            }
            default:
                throw new Refusal("MIS-Adapter 不支持的请求代码：" + code);
        }
    }

    /** Registers the device the form describes and gives it a signature (sent back on later calls). */
    private void sign(Map<String, String> f, Map<String, Object> reply) {
        String device = Exchange.str(f.get("UQID")) + "|" + Exchange.str(f.get("BRAND")) + "|" + Exchange.str(f.get("MODEL"))
                + "|" + Exchange.str(f.get("OSVERSION"));
        ex.devices.put(Exchange.str(f.get("UQID")), device);
        reply.put("SIGNATURE", sha1(device).substring(0, 32));
        reply.put("RISKFLAG", "1");
        reply.put("AGREEFLAG", "1");
    }

    /** MT2005: time-sharing (TYPE 0) or day/week/month K lines (1/2/3) from this run's deals. */
    private void trend(Map<String, String> f, Map<String, Object> reply) throws Refusal {
        String wareId = Exchange.str(f.get("WAREID"));
        if (ex.ware(wareId) == null) {
            throw new Refusal("商品代码不存在：" + wareId);
        }
        String type = Exchange.str(f.get("TYPE"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Map<String, Map<String, String>> candles = new LinkedHashMap<String, Map<String, String>>();
        for (Exchange.Deal d : ex.deals) {
            if (!wareId.equals(d.listing.wareId)) {
                continue;
            }
            String price = ex.price(wareId, d.price);
            String time = d.date.substring(0, 4) + "-" + d.date.substring(4, 6) + "-" + d.date.substring(6) + " "
                    + d.time.substring(0, 2) + ":" + d.time.substring(2, 4) + ":" + d.time.substring(4);
            if ("".equals(type) || "0".equals(type)) {
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("HQTIME", time);
                r.put("NEWPRICE", price);
                r.put("NOWNUM", Exchange.num(d.volume));
                rows.add(r);
            } else {
                String bucket = "2".equals(type) ? week(d.date) : "3".equals(type) ? d.date.substring(0, 6) : d.date;
                Map<String, String> c = candles.get(bucket);
                if (c == null) {
                    c = new LinkedHashMap<String, String>();
                    c.put("HQTIME", time);
                    c.put("OPENPRICE", price);
                    c.put("HIGHPRICE", price);
                    c.put("LOWPRICE", price);
                    c.put("NOWNUM", "0");
                    candles.put(bucket, c);
                }
                BigDecimal p = new BigDecimal(price);
                c.put("CLOSEPRICE", price);
                c.put("HIGHPRICE", p.max(new BigDecimal(c.get("HIGHPRICE"))).toPlainString());
                c.put("LOWPRICE", p.min(new BigDecimal(c.get("LOWPRICE"))).toPlainString());
                c.put("NOWNUM", Exchange.num(new BigDecimal(c.get("NOWNUM")).add(d.volume)));
            }
        }
        rows.addAll(candles.values());
        reply.put("WAREID", wareId);
        reply.put("BEGINTIME", "09:00");
        reply.put("ENDTIME", "15:00");
        rows("MT2005", reply, rows);
    }

    private static String week(String date) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6)));
        return c.get(java.util.Calendar.YEAR) + "W" + c.get(java.util.Calendar.WEEK_OF_YEAR);
    }

    static int compareVersions(String a, String b) {
        String[] x = Exchange.str(a).split("\\.");
        String[] y = Exchange.str(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String sha1(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
