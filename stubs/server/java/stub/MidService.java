package stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the midservice API (POST .../midservice/api?, form field "directives" = JSON list
 * of {"api", "params"}), as adapter/ApiRequester and AdapterClient.parseResultMap use it. The
 * reply is a JSON array with one {"result", "api", "msg", "timestamp", "data"} per directive;
 * "000000" is success. Each "data" is a JSON string (screens read it as a String, e.g. the
 * contract lists' Map<String, String> replies).
 * List data is {"DATA": "<JSON array as a string>", "COUNT": "n"}.
 */
final class MidService {

    static final String OK = "000000";
    static final String REFUSED = "100002";
    static final String NOT_LOGGED_IN = "100001";
    static final String UNKNOWN = "999999";

    /** The dictionaries GP_BASE asks for; each is a section of the seed file. */
    static final String[] DICTIONARIES = {"GP9001", "GP9004", "GP9002", "GP9003", "GP9005", "GP900A", "GP9009",
            "GP9006", "GP9008", "GP900B", "GP900D", "GP9013", "GP9014", "GP9015", "GP9016", "GP900E", "GP9010", "GP900F"};

    private final Exchange ex;
    private final Auction auction;

    MidService(Exchange ex) {
        this.ex = ex;
        this.auction = new Auction(ex);
    }

    /** Answers the directives; session is the one named by the TOKEN cookie, or null. */
    @SuppressWarnings("unchecked")
    String handle(String directives, Exchange.Session session) {
        List<Object> list;
        try {
            Object parsed = Json.parse(directives);
            if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) {
                return Json.write(Collections.singletonList(element("", UNKNOWN, "directives 应为非空的 JSON 数组", "")));
            }
            list = (List<Object>) parsed;
        } catch (IllegalArgumentException e) {
            return Json.write(Collections.singletonList(element("", UNKNOWN, "directives 不是合法的 JSON：" + e.getMessage(), "")));
        }
        List<Object> reply = new ArrayList<Object>();
        for (Object o : list) {
            Map<String, Object> d = o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
            String api = Exchange.str(d.get("api"));
            Map<String, String> params = new LinkedHashMap<String, String>();
            if (d.get("params") instanceof Map) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) d.get("params")).entrySet()) {
                    params.put(e.getKey(), Json.text(e.getValue()));
                }
            }
            Map<String, Object> result;
            try {
                Map<String, Object> data = call(api, params, session);
                result = element(api, OK, "", Json.write(data));
            } catch (Unknown u) {
                result = element(api, UNKNOWN, "中间件不支持的接口：" + api, "");
            } catch (Refusal r) {
                // the screens read a refusal's text from "msg" or from the data's MSG
                Map<String, Object> data = done(r.getMessage());
                result = element(api, session == null ? NOT_LOGGED_IN : REFUSED, r.getMessage(), Json.write(data));
            }
            reply.add(result);
        }
        return Json.write(reply);
    }

    /** An upload's reply, in the same array form (TradeRequester.uploadImage reads file_name). */
    String uploaded(String fileName) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("file_name", fileName);
        return Json.write(Collections.singletonList(element("upload", OK, "上传成功", data)));
    }

    String uploadFailed(String message) {
        return Json.write(Collections.singletonList(element("upload", REFUSED, message, "")));
    }

    static Map<String, Object> element(String api, String result, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("result", result);
        m.put("api", api);
        m.put("msg", msg);
        m.put("timestamp", String.valueOf(System.currentTimeMillis()));
        m.put("data", data);
        return m;
    }

    static final class Unknown extends Exception {
        private static final long serialVersionUID = 1L;
    }

    /** {"DATA": rows as a JSON string, "COUNT": total} for one page of rows. */
    static Map<String, Object> list(List<Map<String, String>> rows, Map<String, String> params) {
        int total = rows.size();
        int size = intParam(params, "PAGESIZE", 0);
        List<Map<String, String>> page = rows;
        if (size > 0) {
            long from;
            if (params.containsKey("PAGESTART")) {
                from = Math.max(0, intParam(params, "PAGESTART", 0));
            } else {
                from = (Math.max(1, intParam(params, "PAGEINDEX", 1)) - 1L) * size;
            }
            from = Math.min(from, total);
            page = rows.subList((int) from, (int) Math.min(from + size, total));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("DATA", Json.write(page));
        data.put("COUNT", String.valueOf(total));
        data.put("ROWCNT", String.valueOf(total));
        return data;
    }

    static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String digits(String date) {
        return date == null ? "" : date.replaceAll("[^0-9]", "");
    }

    /** Keeps the rows whose fields equal every given non-empty parameter among the keys. */
    static List<Map<String, String>> filter(List<Map<String, String>> rows, Map<String, String> params, String... keys) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : rows) {
            boolean keep = true;
            for (String k : keys) {
                String v = params.get(k);
                if (v != null && !v.trim().isEmpty() && !v.trim().equals(r.get(k))) {
                    keep = false;
                }
            }
            if (keep) {
                out.add(r);
            }
        }
        return out;
    }

    private static Exchange.Trader need(Exchange.Session s) throws Refusal {
        if (s == null) {
            throw new Refusal("请先登录（缺少有效的 TOKEN）");
        }
        return s.trader;
    }

    private Map<String, Object> call(String api, Map<String, String> p, Exchange.Session s) throws Refusal, Unknown {
        for (String dict : DICTIONARIES) {
            if (dict.equals(api)) {
                return dictionary(api);
            }
        }
        if ("GP_BASE".equals(api)) {
            throw new Unknown();
        }
        if (api.startsWith("JS")) {
            return contract(api, p, need(s));
        }
        if (api.startsWith("CT")) {
            return auction.call(api, p, need(s));
        }
        switch (api) {
            case "GP0022":
                if (p.containsKey("HANGFLAG")) {
                    return list(historyOrders(p, need(s)), p);
                }
                return list(historyDeals(p, s), p);
            case "GP0023":
                return list(authorities(p, need(s)), p);
            case "GP0024":
                return applyAuthority(p, need(s));
            case "GP0025":
                return withdrawAuthority(p, need(s));
            case "MT1103":
                return changePassword(p, need(s));
            case "MT1113":
                if (p.containsKey("name") || p.containsKey("address") || p.containsKey("phoneNumber")) {
                    return saveAddress(p, need(s), false);
                }
                return systemParams();
            case "MT1114":
                return saveAddress(p, need(s), true);
            case "MT1115":
            case "MT1116":
            case "MT1117":
            case "MT1118":
                return address(api, p, need(s));
            case "MT1119":
            case "MT1120":
            case "MT1121":
            case "MT1122":
                return invoices(api, p, need(s));
            case "MF1901":
            case "MF1902":
            case "MF1903":
            case "MF1904":
            case "MF1905":
                return funds(api, p, need(s));
            case "ZB0102":
                return balance(p, need(s));
            case "ZB0103":
                return subAccounts();
            default:
                throw new Unknown();
        }
    }

    // ---------------------------------------------------------------- dictionaries (GP90xx)

    Map<String, Object> dictionary(String api) {
        List<Map<String, Object>> rows = ex.seed.rows(api);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("DATA", Json.write(rows));
        data.put("COUNT", String.valueOf(rows.size()));
        return data;
    }

    // ---------------------------------------------------------------- history deals (GP0022)

    /**
     * Deals of this run: all of them when OPERTYPE is A (the home page's market summary), else
     * the session firm's; filtered by DATESTART/DATEEND, LMID, WAREID, BUYORSAL, ORDMOD.
     */
    List<Map<String, String>> historyDeals(Map<String, String> p, Exchange.Session s) throws Refusal {
        boolean market = "A".equals(p.get("OPERTYPE"));
        if (!market && s == null) {
            throw new Refusal("请先登录（缺少有效的 TOKEN）");
        }
        String start = digits(p.get("DATESTART"));
        String end = digits(p.get("DATEEND"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        synchronized (ex) {
            for (int i = ex.deals.size() - 1; i >= 0; i--) {
                Exchange.Deal d = ex.deals.get(i);
                String firm = market ? null : s.trader.firmId;
                if (!market && !d.buyFirm.equals(firm) && !d.sellFirm.equals(firm)) {
                    continue;
                }
                Map<String, String> r = historyRow(d, firm);
                if (!start.isEmpty() && d.date.compareTo(start) < 0 || !end.isEmpty() && d.date.compareTo(end) > 0) {
                    continue;
                }
                rows.add(r);
            }
        }
        if (market) {
            return filter(rows, p, "LMID", "WAREID", "ORDMOD");
        }
        return filter(rows, p, "LMID", "WAREID", "BUYORSAL", "ORDMOD");
    }

    /**
     * Orders of the session firm (GP0022 sent with HANGFLAG, the put mode B margin / C credit),
     * filtered by DATESTART/DATEEND, LMID, WAREID, BUYORSAL, HANGFLAG.
     */
    List<Map<String, String>> historyOrders(Map<String, String> p, Exchange.Trader t) {
        String start = digits(p.get("DATESTART"));
        String end = digits(p.get("DATEEND"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        synchronized (ex) {
            for (int i = ex.orders.size() - 1; i >= 0; i--) {
                Exchange.Order o = ex.orders.get(i);
                if (!o.firm.equals(t.firmId) || !start.isEmpty() && o.ordDate.compareTo(start) < 0
                        || !end.isEmpty() && o.ordDate.compareTo(end) > 0) {
                    continue;
                }
                Exchange.Order l = o.listing != null ? o.listing : o;
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("SERIALNO", o.ordNo);
                r.put("FDATE", o.ordDate);
                r.put("FTIME", o.ordTime);
                r.put("WAREID", o.wareId);
                r.put("WARENAME", ex.wareName(o.wareId));
                r.put("LMID", Exchange.str(l.fields.get("LMID")));
                r.put("BUYORSAL", o.buyOrSal);
                r.put("PRICE", ex.price(o.wareId, o.price));
                r.put("NUM", Exchange.num(o.volume));
                r.put("CONTVOLUME", Exchange.num(o.traded));
                r.put("HANGFLAG", o.putMode.isEmpty() ? "B" : o.putMode);
                r.put("ORDMOD", "B".equals(l.fields.get("ORDERTYPE")) ? "1" : "0");
                r.put("SETMODE", Exchange.str(l.fields.get("SETMODE")));
                r.put("STATUS", o.status);
                r.put("BAILMONEY", Exchange.money(o.price.multiply(o.volume).multiply(ex.bailRate)));
                r.put("COMMMONEY", Exchange.money(o.price.multiply(o.traded).multiply(ex.commRate)));
                r.put("KEY", l.key());
                rows.add(r);
            }
        }
        return filter(rows, p, "LMID", "WAREID", "BUYORSAL", "HANGFLAG");
    }

    private Map<String, String> historyRow(Exchange.Deal d, String firm) {
        Exchange.Order l = d.listing;
        BigDecimal amount = d.price.multiply(d.volume);
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("FDATE", d.date);
        r.put("CONTNO", d.contNo);
        r.put("ORDTIME", d.time);
        r.put("WAREID", l.wareId);
        r.put("WARENAME", ex.wareName(l.wareId));
        r.put("LMID", Exchange.str(l.fields.get("LMID")));
        r.put("BUYORSAL", firm == null ? l.buyOrSal : (d.buyFirm.equals(firm) ? "B" : "S"));
        r.put("ORDMOD", "B".equals(l.fields.get("ORDERTYPE")) ? "1" : "0");
        r.put("CONTPRICE", ex.price(l.wareId, d.price));
        r.put("CONTNUM", Exchange.num(d.volume));
        r.put("CONTMONEY", Exchange.money(amount));
        r.put("TBAILMONEY", Exchange.money(amount.multiply(ex.bailRate)));
        r.put("TRADECOMM", Exchange.money(amount.multiply(ex.commRate)));
        r.put("SETMODE", Exchange.str(l.fields.get("SETMODE")));
        r.put("SETADDRESS", Exchange.str(l.fields.get("SETADDRESS")));
        r.put("STARTDELVDATE", Exchange.str(l.fields.get("STARTDELVDATE")));
        r.put("ENDDELVDATE", Exchange.str(l.fields.get("ENDDELVDATE")));
        r.put("PUNIT", unitName("GP9002", l.wareId, l.fields.get("PUNIT")));
        r.put("QUNIT", unitName("GP9003", l.wareId, l.fields.get("QUNIT")));
        r.put("TRADEFLAG", Exchange.str(l.fields.get("TRADEFLAG")));
        r.put("BLOCKID", Exchange.str(l.fields.get("ROOMID")));
        r.put("WSETNO", d.contract.wsetNo);
        return r;
    }

    private String unitName(String section, String wareId, String id) {
        for (Map<String, Object> row : ex.seed.rows(section)) {
            if (wareId.equals(row.get("WAREID")) && (id == null || id.isEmpty() || id.equals(row.get("ID")))) {
                return Exchange.str(row.get("NAME"));
            }
        }
        return Exchange.str(id);
    }

    // ---------------------------------------------------------------- ware authority (GP0023-GP0025)

    /** Authority applications: WATERID, FIRMID, WAREID, WARENAME, STATE (A applied, B passed, C refused), BLANKMEMO. */
    private final List<Map<String, String>> authorities = new ArrayList<Map<String, String>>();
    private int waterSeq;

    /** TYPE 3: the wares the firm has no pending or passed application for; else its applications, of STATE if given. */
    private List<Map<String, String>> authorities(Map<String, String> p, Exchange.Trader t) {
        synchronized (ex) {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            if ("3".equals(p.get("TYPE"))) {
                for (Map<String, Object> w : ex.seed.rows("GP9004")) {
                    if (authority(t, Exchange.str(w.get("WAREID")), null) == null) {
                        Map<String, String> r = new LinkedHashMap<String, String>();
                        r.put("WAREID", Exchange.str(w.get("WAREID")));
                        r.put("WARENAME", Exchange.str(w.get("WARENAME")));
                        rows.add(r);
                    }
                }
                return rows;
            }
            for (Map<String, String> a : authorities) {
                if (a.get("FIRMID").equals(t.firmId)) {
                    rows.add(new LinkedHashMap<String, String>(a));
                }
            }
            return filter(rows, p, "STATE");
        }
    }

    /** The firm's pending or passed application for the ware, or the one with the WATERID. */
    private Map<String, String> authority(Exchange.Trader t, String wareId, String waterId) {
        for (Map<String, String> a : authorities) {
            if (a.get("FIRMID").equals(t.firmId) && (waterId != null ? waterId.equals(a.get("WATERID"))
                    : wareId.equals(a.get("WAREID")) && !"C".equals(a.get("STATE")))) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> applyAuthority(Map<String, String> p, Exchange.Trader t) throws Refusal {
        synchronized (ex) {
            String wareId = Exchange.str(p.get("WAREID"));
            if (ex.ware(wareId) == null) {
                throw new Refusal("商品代码不存在：" + wareId);
            }
            if (authority(t, wareId, null) != null) {
                throw new Refusal("该品种的权限已申请");
            }
            Map<String, String> a = new LinkedHashMap<String, String>();
            a.put("WATERID", String.valueOf(++waterSeq));
            a.put("FIRMID", t.firmId);
            a.put("WAREID", wareId);
            a.put("WARENAME", ex.wareName(wareId));
            a.put("STATE", "A");
            a.put("BLANKMEMO", "");
            authorities.add(a);
            return done("品种权限申请已提交");
        }
    }

    /** Withdraws an application that is still pending (STATE A). */
    private Map<String, Object> withdrawAuthority(Map<String, String> p, Exchange.Trader t) throws Refusal {
        synchronized (ex) {
            Map<String, String> a = authority(t, null, Exchange.str(p.get("WATERID")));
            if (a == null || !"A".equals(a.get("STATE"))) {
                throw new Refusal("没有可撤回的品种权限申请：" + Exchange.str(p.get("WATERID")));
            }
            authorities.remove(a);
            return done("品种权限申请已撤回");
        }
    }

    // ---------------------------------------------------------------- account

    private Map<String, Object> changePassword(Map<String, String> p, Exchange.Trader t) throws Refusal {
        synchronized (ex) {
            if (!Exchange.str(p.get("TRADERID")).isEmpty() && !t.id.equals(p.get("TRADERID"))) {
                throw new Refusal("交易员代码与登录账户不符");
            }
            // the JQ screen sends pwd/newPwd, the SALE screen TRADEPWD/NEWPWD
            if (!t.password.equals(p.containsKey("TRADEPWD") ? p.get("TRADEPWD") : p.get("pwd"))) {
                throw new Refusal("原密码错误");
            }
            String n = Exchange.str(p.containsKey("NEWPWD") ? p.get("NEWPWD") : p.get("newPwd"));
            if (n.length() < 6 || n.length() > 15) {
                throw new Refusal("新密码长度应为6-15位");
            }
            t.password = n;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("TRADERID", t.id);
        return data;
    }

    private Map<String, Object> systemParams() {
        Map<String, Object> ooo = new LinkedHashMap<String, Object>();
        ooo.put("40205", ex.seed.setting("40205", "0"));
        ooo.put("40206", ex.seed.setting("40206", "0"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("OOO", ooo);
        return data;
    }

    // ---------------------------------------------------------------- addresses (MT1113-MT1118)

    private int addressSeq;

    private static final String[] ADDRESS_FIELDS = {"id", "name", "phoneNumber", "province", "city", "district", "address", "isDefault"};

    private Map<String, Object> saveAddress(Map<String, String> p, Exchange.Trader t, boolean update) throws Refusal {
        for (String f : new String[]{"name", "phoneNumber", "address"}) {
            if (Exchange.str(p.get(f)).trim().isEmpty()) {
                throw new Refusal("收货地址缺少 " + f);
            }
        }
        synchronized (ex) {
            List<Map<String, String>> book = book(t);
            Map<String, String> a = null;
            if (update) {
                a = findAddress(book, p.get("id"));
            } else {
                a = new LinkedHashMap<String, String>();
                a.put("id", String.valueOf(++addressSeq));
                a.put("isDefault", book.isEmpty() ? "1" : "0");
                book.add(a);
            }
            for (String f : ADDRESS_FIELDS) {
                if (p.containsKey(f) && !"id".equals(f) && !"isDefault".equals(f)) {
                    a.put(f, p.get(f));
                }
            }
            for (String f : ADDRESS_FIELDS) {
                if (!a.containsKey(f)) {
                    a.put(f, "");
                }
            }
            return new LinkedHashMap<String, Object>(a);
        }
    }

    private List<Map<String, String>> book(Exchange.Trader t) {
        List<Map<String, String>> book = ex.addresses.get(t.firmId);
        if (book == null) {
            book = new ArrayList<Map<String, String>>();
            ex.addresses.put(t.firmId, book);
        }
        return book;
    }

    private static Map<String, String> findAddress(List<Map<String, String>> book, String id) throws Refusal {
        for (Map<String, String> a : book) {
            if (a.get("id").equals(id)) {
                return a;
            }
        }
        throw new Refusal("收货地址不存在：" + Exchange.str(id));
    }

    private Map<String, Object> address(String api, Map<String, String> p, Exchange.Trader t) throws Refusal {
        synchronized (ex) {
            List<Map<String, String>> book = book(t);
            if ("MT1115".equals(api)) {
                return new LinkedHashMap<String, Object>(findAddress(book, p.get("id")));
            }
            if ("MT1116".equals(api)) {
                Map<String, String> a = findAddress(book, p.get("id"));
                book.remove(a);
                if ("1".equals(a.get("isDefault")) && !book.isEmpty()) {
                    book.get(0).put("isDefault", "1");
                }
                return new LinkedHashMap<String, Object>();
            }
            if ("MT1118".equals(api)) {
                Map<String, String> a = findAddress(book, p.get("id"));
                for (Map<String, String> b : book) {
                    b.put("isDefault", b == a ? "1" : "0");
                }
                return new LinkedHashMap<String, Object>(a);
            }
            List<Object> names = new ArrayList<Object>();
            Collections.addAll(names, (Object[]) ADDRESS_FIELDS);
            List<Object> values = new ArrayList<Object>();
            for (Map<String, String> a : book) {
                List<Object> row = new ArrayList<Object>();
                for (String f : ADDRESS_FIELDS) {
                    row.add(a.get(f));
                }
                values.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("nameList", names);
            data.put("valueList", values);
            return data;
        }
    }

    // ---------------------------------------------------------------- invoice information (MT1119-MT1122)

    private int invoiceSeq;
    private final Map<String, List<Map<String, String>>> invoices = new LinkedHashMap<String, List<Map<String, String>>>();

    private static final String[] INVOICE_FIELDS = {"RNAME", "CHECKID", "RTYPE", "PERSON", "MOVETEL", "ADDRESS", "ISDEFAULT"};

    /** The firm's invoice information: MT1119 create, MT1120 update (ID), MT1121 list, MT1122 delete (ID); one default at most. */
    private Map<String, Object> invoices(String api, Map<String, String> p, Exchange.Trader t) throws Refusal {
        synchronized (ex) {
            List<Map<String, String>> book = invoices.get(t.firmId);
            if (book == null) {
                book = new ArrayList<Map<String, String>>();
                invoices.put(t.firmId, book);
            }
            if ("MT1121".equals(api)) {
                return list(book, p);
            }
            if ("MT1122".equals(api)) {
                for (Map<String, String> b : book) {
                    if (b.get("ID").equals(p.get("ID"))) {
                        book.remove(b);
                        return done("删除发票信息成功");
                    }
                }
                throw new Refusal("发票信息不存在：" + Exchange.str(p.get("ID")));
            }
            for (String f : new String[]{"RNAME", "CHECKID", "PERSON", "MOVETEL", "ADDRESS"}) {
                if (Exchange.str(p.get(f)).trim().isEmpty()) {
                    throw new Refusal("发票信息缺少 " + f);
                }
            }
            Map<String, String> inv = null;
            if ("MT1120".equals(api)) {
                for (Map<String, String> b : book) {
                    if (b.get("ID").equals(p.get("ID"))) {
                        inv = b;
                    }
                }
                if (inv == null) {
                    throw new Refusal("发票信息不存在：" + Exchange.str(p.get("ID")));
                }
            } else {
                inv = new LinkedHashMap<String, String>();
                inv.put("ID", String.valueOf(++invoiceSeq));
                inv.put("BFIRMID", t.firmId);
                book.add(inv);
            }
            for (String f : INVOICE_FIELDS) {
                inv.put(f, Exchange.str(p.get(f)));
            }
            if ("1".equals(inv.get("ISDEFAULT"))) {
                for (Map<String, String> b : book) {
                    b.put("ISDEFAULT", b == inv ? "1" : "0");
                }
            }
            return done("MT1120".equals(api) ? "修改发票信息成功" : "新增发票信息成功");
        }
    }

    // ---------------------------------------------------------------- funds (MF19xx, ZB01xx)

    private Map<String, Object> funds(String api, Map<String, String> p, Exchange.Trader t) throws Refusal {
        synchronized (ex) {
            String firm = Exchange.str(p.get("CUSTTRADEID"));
            if (!firm.isEmpty() && !firm.equals(t.firmId)) {
                throw new Refusal("资金账号与登录交易商不符");
            }
            if (!p.containsKey("CUSTMONEYPWD")) {
                throw new Refusal("请输入资金密码");
            }
            if (!t.fundPassword.equals(p.get("CUSTMONEYPWD"))) {
                throw new Refusal("资金密码错误");
            }
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            if ("MF1903".equals(api)) {
                String n = Exchange.str(p.get("NCUSTMONEYPWD"));
                if (n.isEmpty()) {
                    throw new Refusal("请输入新资金密码");
                }
                t.fundPassword = n;
                values.put("CUSTTRADEID", t.firmId);
            } else if ("MF1904".equals(api) || "MF1905".equals(api)) {
                BigDecimal amount = Exchange.decimal(p.get("MONEY"));
                if (amount == null || amount.signum() <= 0 || amount.scale() > 2) {
                    throw new Refusal("请输入正确金额");
                }
                if ("MF1905".equals(api)) {
                    if (amount.compareTo(ex.available(t)) > 0) {
                        throw new Refusal("输入金额超出可取金额 " + Exchange.money(ex.available(t)));
                    }
                    ex.move(t, amount.negate(), "出金", "银行账号 " + t.bankAccount);
                } else {
                    ex.move(t, amount, "入金", "银行账号 " + t.bankAccount);
                }
                values.put("MONEY", Exchange.money(amount));
            } else {
                values.put("BANKID", t.bankId);
                values.put("BANKNAME", t.bankName);
                values.put("BANKTYPE", "1");
                values.put("CUSTBANKACCTNO", t.bankAccount);
                values.put("IFRATE", "0");
                values.put("MONEYTYPE", "RMB");
                values.put("TRADERNO", t.id);
                values.put("ISQUERY", "1");
                values.put("VERSION", "1");
                values.put("INPWDTYPE", "1");
                values.put("OUTPWDTYPE", "1");
                values.put("QUERYPWDTYPE", "1");
            }
            values.put("BALANCE", Exchange.money(t.money));
            values.put("USEMONEY", Exchange.money(ex.available(t)));
            values.put("FROZENMONEY", Exchange.money(ex.frozen(t.firmId)));
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("values", values);
            return data;
        }
    }

    private Map<String, Object> balance(Map<String, String> p, Exchange.Trader t) {
        synchronized (ex) {
            String company = Exchange.str(p.get("COMPANY_ID"));
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, Object> acc : ex.seed.rows("subaccounts")) {
                String no = Exchange.str(acc.get("MKNO"));
                if (!company.isEmpty() && !company.equals(no)) {
                    continue;
                }
                boolean main = no.equals(Exchange.str(ex.seed.rows("subaccounts").get(0).get("MKNO")));
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("COMPANY_ID", no);
                r.put("MKNAME", Exchange.str(acc.get("MKNAME")));
                r.put("USEMONEY", Exchange.money(main ? ex.available(t) : BigDecimal.ZERO));
                r.put("BALANCE", Exchange.money(main ? t.money : BigDecimal.ZERO));
                r.put("FROZENMONEY", Exchange.money(main ? ex.frozen(t.firmId) : BigDecimal.ZERO));
                r.put("FIRMID", t.firmId);
                // the funds detail and withdrawal screens read the day's movements from the journal
                BigDecimal in = BigDecimal.ZERO;
                BigDecimal out = BigDecimal.ZERO;
                BigDecimal othIn = BigDecimal.ZERO;
                BigDecimal othOut = BigDecimal.ZERO;
                for (Map<String, String> j : ex.journal) {
                    if (main && t.firmId.equals(j.get("FIRMID")) && Exchange.today().equals(j.get("FDATE"))) {
                        BigDecimal m = new BigDecimal(j.get("MONEY"));
                        if ("入金".equals(j.get("TYPE"))) {
                            in = in.add(m);
                        } else if ("出金".equals(j.get("TYPE"))) {
                            out = out.add(m.negate());
                        } else if (m.signum() > 0) {
                            othIn = othIn.add(m);
                        } else {
                            othOut = othOut.add(m.negate());
                        }
                    }
                }
                BigDecimal last = main ? t.money : BigDecimal.ZERO;
                r.put("TRANDT", Exchange.today());
                r.put("STARTMONEY", Exchange.money(last.subtract(in).add(out).subtract(othIn).add(othOut)));
                r.put("BANKINMONEY", Exchange.money(in));
                r.put("BANKOUTMONEY", Exchange.money(out));
                r.put("LASTMONEY", Exchange.money(last));
                r.put("FRZMONEY", r.get("FROZENMONEY"));
                r.put("OUTABLEMONEY", r.get("USEMONEY"));
                r.put("OTHINMONEY", Exchange.money(othIn));
                r.put("OTHOUTMONEY", Exchange.money(othOut));
                r.put("RELMN", "0.00");
                rows.add(r);
            }
            return list(rows, p);
        }
    }

    private Map<String, Object> subAccounts() {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, Object> acc : ex.seed.rows("subaccounts")) {
            Map<String, String> r = new LinkedHashMap<String, String>();
            r.put("MKNO", Exchange.str(acc.get("MKNO")));
            r.put("MKNAME", Exchange.str(acc.get("MKNAME")));
            r.put("PRORET_ID", Exchange.str(acc.get("MKNO")));
            rows.add(r);
        }
        return list(rows, new LinkedHashMap<String, String>());
    }

    // ---------------------------------------------------------------- contracts (JS00xx)

    private Map<String, String> contractRow(Exchange.Contract c, String firm) {
        Exchange.Deal d = c.deal;
        Exchange.Order l = d.listing;
        Map<String, Object> ware = ex.ware(l.wareId);
        BigDecimal amount = d.price.multiply(d.volume);
        BigDecimal bail = amount.multiply(ex.bailRate);
        BigDecimal comm = amount.multiply(ex.commRate);
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("WSETNO", c.wsetNo);
        r.put("SETNO", c.wsetNo);           // a standard contract is named by its WSETNO (AtyMyDeals returns it by SETNO)
        r.put("WSETDATE", c.wsetDate);
        r.put("CONTNO", d.contNo);
        r.put("SOURCEBILLID", d.contNo);
        r.put("PLATSYSID", "GP");
        r.put("WAREID", l.wareId);
        r.put("WARENAME", ex.wareName(l.wareId));
        r.put("WAREKINDID", ware == null ? "" : Exchange.str(ware.get("LMID")));
        r.put("WARECLASS", ware == null ? "" : Exchange.str(ware.get("LMID")));
        r.put("WAREKIND", ware == null ? "" : Exchange.str(ware.get("LMID")));
        r.put("BUYORSAL", d.buyFirm.equals(firm) ? "B" : "S");
        r.put("WSETNUM", Exchange.num(d.volume));
        r.put("SETNUM", Exchange.num(d.volume.subtract(c.unapplied)));     // applied so far; the screens offer WSETNUM - SETNUM
        r.put("SETPRICE", ex.price(l.wareId, c.setPrice));
        r.put("SETMONEY", Exchange.money(c.setPrice.multiply(c.unapplied)));
        r.put("CONTPRICE", ex.price(l.wareId, d.price));
        r.put("CONTNUM", Exchange.num(d.volume));
        r.put("CONTMONEY", Exchange.money(amount));
        r.put("PAYMONEY", Exchange.money(c.payMoney));
        // the buyer pays the open quantity first (PAYAGT 2, 支付: JS0026, JS0020); once paid in advance the seller may
        // apply (PAYAGT 1), for what the payment covers while PAYNUM is still due, and change the price while nothing
        // is applied (ISEDITPRICE 2)
        BigDecimal due = due(c);
        r.put("PAYAGT", c.payMoney.signum() > 0 ? "1" : "2");
        r.put("PAYNUM", due.signum() == 0 ? "0" : Exchange.money(due));
        r.put("ISPAYMONEY", c.payMoney.signum() > 0 ? "1" : "0");
        r.put("ISEDITPRICE", "0".equals(c.state) && c.unapplied.compareTo(d.volume) == 0 ? "2" : "1");
        r.put("STATE", c.state);
        r.put("B_FIRMID", d.buyFirm);
        r.put("B_FIRMNAME", ex.firmName(d.buyFirm));
        r.put("S_FIRMID", d.sellFirm);
        r.put("S_FIRMNAME", ex.firmName(d.sellFirm));
        r.put("BSETBAILMONEY", Exchange.money(bail));
        r.put("SSETBAILMONEY", Exchange.money(bail));
        r.put("BSETCOMM", Exchange.money(comm));
        r.put("SSETCOMM", Exchange.money(comm));
        r.put("SETADDRESS", Exchange.str(l.fields.get("SETADDRESS")));
        r.put("SETMODE", Exchange.str(l.fields.get("SETMODE")));
        r.put("AREA", Exchange.str(l.fields.get("AREA")));
        r.put("BASEPOINT", Exchange.str(l.fields.get("BASEPOINT")));
        r.put("SETPROV", Exchange.str(l.fields.get("PROV")));
        // 交收类型 from the listing's SETMODE: A 组织交收 "1", B 自主交收 "2"
        String mode = Exchange.str(l.fields.get("SETMODE"));
        r.put("SETTYPE", "A".equals(mode) ? "1" : "B".equals(mode) ? "2" : "0");
        r.put("BAILTYPE", "1");
        r.put("TRADETYPE", "B".equals(l.fields.get("ORDERTYPE")) ? "2" : "1");     // 1 挂牌 (ORDERTYPE A), 2 竞价
        r.put("PRICESHORT", "0");
        r.put("ISOWHOLE", Exchange.str(l.fields.get("ISUNITARY")));
        return r;
    }

    private Map<String, String> settlementRow(Exchange.Settlement st, String firm) {
        Exchange.Contract c = st.contract;
        boolean buyer = c.deal.buyFirm.equals(firm);
        Map<String, String> r = contractRow(c, firm);
        BigDecimal paid = BigDecimal.ZERO;
        for (Map<String, String> f : st.flows) {
            paid = paid.add(new BigDecimal(f.get("MONEY")));
        }
        r.put("SETNO", st.setNo);
        r.put("SETDATE", st.setDate);
        r.put("ORDERNO", st.setNo);
        r.put("ORDERDATE", st.setDate);
        r.put("SETNUM", Exchange.num(st.num));
        r.put("SETPRICE", ex.price(c.deal.listing.wareId, st.price));
        r.put("SETMONEY", Exchange.money(st.price.multiply(st.num)));
        r.put("STATE", sideState(st, buyer));
        r.put("SETREQSTATE", st.reqState);
        // an open objection carries no settlement state: RefuseContractAdapter offers 签约 only then
        r.put("SETSTATE", "2".equals(st.diffState) ? "" : st.setState);
        r.put("DIFFSTATE", st.diffState);
        r.put("REQNOTE", st.reqNote);
        r.put("SETTLEFLAG", st.settleFlag);
        r.put("AGT_BUYORSAL", st.agtBuyOrSal);
        r.put("AGT_MONEY", st.agtMoney);
        r.put("PICKNUM", Exchange.num(st.picked));
        r.putAll(st.kept);
        r.put("PAYMONEY", Exchange.money(paid));
        // the receipt's overflow settled by 补款 (PAYMODE 1) or 退款 (2), as the seller's payment confirmation reads it
        String diff = Exchange.str(st.kept.get("PAYMONEY"));
        if (("1".equals(st.kept.get("PAYMODE")) || "2".equals(st.kept.get("PAYMODE"))) && !diff.isEmpty()
                && new BigDecimal(diff).signum() > 0) {
            r.put("PRICE_DIFF", Exchange.money(new BigDecimal(diff)));
            r.put("DIFF_BUYORSAL", st.kept.get("PAYMODE"));
        }
        return r;
    }

    /** What the buyer still has to pay on the open quantity, after the payment in advance. */
    private static BigDecimal due(Exchange.Contract c) {
        return c.setPrice.multiply(c.unapplied).subtract(c.payMoney).max(BigDecimal.ZERO);
    }

    /** The charges of a settlement's payment: the goods, less what was paid in advance on the contract. */
    private List<Map<String, String>> charges(Exchange.Settlement st) {
        BigDecimal amount = st.price.multiply(st.num);
        BigDecimal prepaid = st.contract.payMoney.min(amount);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        rows.add(charge(st, "货款", amount));
        if (prepaid.signum() > 0) {
            rows.add(charge(st, "预付款", prepaid.negate()));
        }
        return rows;
    }

    private static Map<String, String> charge(Exchange.Settlement st, String name, BigDecimal money) {
        Map<String, String> flow = new LinkedHashMap<String, String>();
        flow.put("FLOWID", "");
        flow.put("ORDERNO", st.setNo);
        flow.put("MONEY", Exchange.money(money));
        flow.put("FUNDFIELDNAME", name);
        flow.put("INOUTMONEY", flow.get("MONEY"));
        flow.put("PRICE_DIFF", "0");
        flow.put("DIFF_BUYORSAL", "");
        flow.put("ORDERSTATE", "1");
        flow.put("FDATE", Exchange.today());
        flow.put("FTIME", Exchange.nowTime());
        return flow;
    }

    /** What a step sends that is kept, with the name the flow details show it under. */
    private static final String[] KEPT = {"PICKTYPE", "提货方式", "PICKCARDNO", "提货卡号", "PERSON", "提货人", "TEL", "提货人电话",
            "AGENTPERSON", "代理人", "AGENTTEL", "代理人电话", "AGENTADRS", "代理人地址", "PAYMODE", "溢短处理", "PAYMONEY", "溢短金额",
            "INVOICEFLAG", "开票标志", "INVMONEY", "发票金额", "BILLTOUNIT", "开票单位", "TAXNO", "税号", "RECEIVER", "收票人",
            "CONNPHONE", "联系电话", "ADDRESS", "收票地址", "BILLTONO", "发票号"};

    /** Keeps the fields of KEPT from first to last that the step filled, with the settlement and with its step (FLOWID). */
    private static void keep(Exchange.Settlement st, String flowId, Map<String, String> p, String first, String last) {
        boolean on = false;
        for (int i = 0; i < KEPT.length; i += 2) {
            on |= KEPT[i].equals(first);
            if (on && !Exchange.str(p.get(KEPT[i])).isEmpty()) {
                st.kept.put(KEPT[i], Exchange.str(p.get(KEPT[i])));
                for (Map<String, String> f : st.steps) {
                    if (f.get("FLOWID").equals(flowId)) {
                        f.put(KEPT[i], st.kept.get(KEPT[i]));
                    }
                }
            }
            if (KEPT[i].equals(last)) {
                return;
            }
        }
    }

    /**
     * The settlement's state on one side's lists: buyer 101 to pay, 102 to receive (paid, goods prepared, bill of
     * lading), 103 invoice to come or to confirm, 104 done; seller 201 to confirm or prepare (paid), 202 payment to
     * confirm, 203 to invoice, 204 done; 9 cancelled.
     */
    private static String sideState(Exchange.Settlement st, boolean buyer) {
        if (st.cancelled) {
            return "9";
        }
        int n = 1;
        for (String bound : buyer ? new String[]{"201", "231", "261"} : new String[]{"211", "241", "261"}) {
            if (!st.setState.isEmpty() && st.setState.compareTo(bound) >= 0) {
                n++;
            }
        }
        return String.valueOf((buyer ? 100 : 200) + n);
    }

    /** Records a step of the settlement (JS0004); returns its FLOWID. */
    private String step(Exchange.Settlement st, String type, String name) {
        Map<String, String> f = new LinkedHashMap<String, String>();
        f.put("FLOWID", String.valueOf(++flowSeq));
        f.put("SETNO", st.setNo);
        f.put("FLOWTYPE", type);
        f.put("FLOWNAME", name);
        f.put("FDATE", Exchange.today());
        f.put("FTIME", Exchange.nowTime());
        st.steps.add(f);
        return f.get("FLOWID");
    }

    /** Moves the settlement from one SETSTATE to the next, by its buyer or its seller. */
    private String advance(Exchange.Settlement st, Exchange.Trader t, boolean byBuyer, String from, String to, String name)
            throws Refusal {
        if (st.contract.deal.buyFirm.equals(t.firmId) != byBuyer || st.cancelled || !from.equals(st.setState)) {
            throw new Refusal("交收单当前状态不能" + name);
        }
        st.setState = to;
        return step(st, to, name);
    }

    private Exchange.Settlement find(String setNo) {
        for (Exchange.Contract c : ex.contracts) {
            for (Exchange.Settlement st : c.settlements) {
                if (st.setNo.equals(setNo)) {
                    return st;
                }
            }
        }
        return null;
    }

    private Exchange.Contract standard(String wsetNo, Exchange.Trader t) throws Refusal {
        for (Exchange.Contract c : ex.contracts) {
            if (c.wsetNo.equals(wsetNo)) {
                if (!c.deal.buyFirm.equals(t.firmId) && !c.deal.sellFirm.equals(t.firmId)) {
                    throw new Refusal("不是本交易商的合同：" + wsetNo);
                }
                return c;
            }
        }
        throw new Refusal("交收合同不存在：" + Exchange.str(wsetNo));
    }

    private Exchange.Settlement settlement(String setNo, Exchange.Trader t) throws Refusal {
        Exchange.Settlement st = find(setNo);
        if (st == null) {
            throw new Refusal("交收单不存在：" + Exchange.str(setNo));
        }
        if (!st.contract.deal.buyFirm.equals(t.firmId) && !st.contract.deal.sellFirm.equals(t.firmId)) {
            throw new Refusal("不是本交易商的交收单：" + setNo);
        }
        return st;
    }

    private static Map<String, Object> done(String message) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("MSG", message);
        return data;
    }

    private Map<String, Object> contract(String api, Map<String, String> p, Exchange.Trader t) throws Refusal, Unknown {
        synchronized (ex) {
            String firm = t.firmId;
            boolean buySide = "B".equals(p.get("SEARCHTYPE"));
            boolean sellSide = "S".equals(p.get("SEARCHTYPE"));
            switch (api) {
                case "JS0002": {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    String start = digits(p.get("WSETDATESTART"));
                    String end = digits(p.get("WSETDATEEND"));
                    String name = Exchange.str(p.get("WARENAME"));
                    for (Exchange.Contract c : ex.contracts) {
                        boolean buyer = c.deal.buyFirm.equals(firm);
                        boolean seller = c.deal.sellFirm.equals(firm);
                        if (!(buySide ? buyer : sellSide ? seller : buyer || seller)) {
                            continue;
                        }
                        if (!start.isEmpty() && c.wsetDate.compareTo(start) < 0 || !end.isEmpty() && c.wsetDate.compareTo(end) > 0) {
                            continue;
                        }
                        Map<String, String> r = contractRow(c, firm);
                        if (!name.isEmpty() && !r.get("WARENAME").contains(name)) {
                            continue;
                        }
                        rows.add(r);
                    }
                    return list(filter(rows, p, "STATE", "WAREKINDID", "WARECLASS", "WAREID", "WSETNO", "SETTYPE", "BAILTYPE",
                            "PLATSYSID", "SOURCEBILLID"), p);
                }
                case "JS0003": {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (Exchange.Contract c : ex.contracts) {
                        boolean buyer = c.deal.buyFirm.equals(firm);
                        boolean seller = c.deal.sellFirm.equals(firm);
                        if (!(buySide ? buyer : sellSide ? seller : buyer || seller)) {
                            continue;
                        }
                        for (Exchange.Settlement st : c.settlements) {
                            rows.add(settlementRow(st, firm));
                        }
                    }
                    return list(filter(rows, p, "STATE", "SETNO", "WSETNO", "WAREID", "SETREQSTATE", "SETSTATE", "SETTLEFLAG",
                            "DIFFSTATE", "AGT_BUYORSAL", "WAREKINDID", "PLATSYSID", "SOURCEBILLID"), p);
                }
                case "JS0005": {
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    // before the payment, the charges it will make (the pay screen); after it, what it charged
                    List<Map<String, String>> rows = filter("0".equals(st.setState) ? charges(st) : st.flows, p, "FLOWID",
                            "ORDERSTATE");
                    BigDecimal sum = BigDecimal.ZERO;
                    for (Map<String, String> f : rows) {
                        sum = sum.add(new BigDecimal(f.get("MONEY")));
                    }
                    // a step's details (flow details): what the step sent and is kept
                    for (Map<String, String> f : st.steps) {
                        for (int i = 0; i < KEPT.length; i += 2) {
                            if (f.get("FLOWID").equals(p.get("FLOWID")) && f.containsKey(KEPT[i])) {
                                Map<String, String> line = new LinkedHashMap<String, String>();
                                line.put("FLOWID", f.get("FLOWID"));
                                line.put("FUNDFIELDNAME", KEPT[i + 1]);
                                line.put("INOUTMONEY", f.get(KEPT[i]));
                                rows.add(line);
                            }
                        }
                    }
                    Map<String, Object> data = list(rows, p);
                    data.put("MONEY", Exchange.money(sum));
                    data.put("SETREQSTATE", st.reqState);
                    return data;
                }
                case "JS0004": {
                    // the steps of a settlement, or of a standard contract's settlements
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    if (find(p.get("SETNO")) != null) {
                        rows.addAll(settlement(p.get("SETNO"), t).steps);
                    } else {
                        for (Exchange.Settlement st : standard(p.get("WSETNO"), t).settlements) {
                            rows.addAll(st.steps);
                        }
                    }
                    return list(rows, p);
                }
                case "JS0006": {
                    Exchange.Contract c = standard(p.get("WSETNO"), t);
                    BigDecimal n = Exchange.decimal(p.get("SETNUM"));
                    if (n == null || n.signum() <= 0) {
                        throw new Refusal("请输入交收量");
                    }
                    // moving an objected settlement to agreement releases what it holds: its quantity, and what was paid
                    for (Exchange.Settlement o : c.settlements) {
                        if ("3".equals(p.get("SETTLEFLAG")) && n.compareTo(c.unapplied) > 0 && "2".equals(o.diffState) && !o.cancelled) {
                            o.diffState = "3";
                            o.cancelled = true;
                            step(o, "9", "异议转协议");
                            c.unapplied = c.unapplied.add(o.num);
                            c.state = "0";
                            c.payMoney = c.payMoney.add("0".equals(o.setState) ? BigDecimal.ZERO : o.price.multiply(o.num));
                        }
                    }
                    if (n.compareTo(c.unapplied) > 0) {
                        throw new Refusal("交收量不能大于可申请数量 " + Exchange.num(c.unapplied));
                    }
                    Exchange.Settlement st = new Exchange.Settlement();
                    st.setNo = "J" + Exchange.today() + String.format("%04d", ++settlementSeq);
                    st.setDate = Exchange.today();
                    st.contract = c;
                    st.num = n;
                    st.price = c.setPrice;
                    st.settleFlag = Exchange.str(p.get("SETTLEFLAG"));
                    st.agtBuyOrSal = Exchange.str(p.get("AGT_BUYORSAL"));
                    st.agtMoney = Exchange.str(p.get("AGT_MONEY"));
                    st.reqState = c.deal.buyFirm.equals(firm) ? "101" : "201";
                    step(st, st.reqState, c.deal.buyFirm.equals(firm) ? "买方申请" : "卖方申请");
                    c.settlements.add(st);
                    c.unapplied = c.unapplied.subtract(n);
                    if (c.unapplied.signum() == 0) {
                        c.state = "1";
                    }
                    Map<String, Object> data = done("申请成功，交收单号：" + st.setNo);
                    data.put("SETNO", st.setNo);
                    return data;
                }
                case "JS0007": {
                    if (find(p.get("SETNO")) == null) {
                        // SETNO naming a standard contract (AtyMyDeals): the goods are returned
                        Exchange.Contract c = standard(p.get("SETNO"), t);
                        if (!c.settlements.isEmpty()) {
                            throw new Refusal("合同已申请交收，不能退货");
                        }
                        if ("9".equals(c.state)) {
                            throw new Refusal("合同已退货");
                        }
                        c.state = "9";
                        c.unapplied = BigDecimal.ZERO;
                        return done("退货成功");
                    }
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    boolean buyer = st.contract.deal.buyFirm.equals(firm);
                    if ("2".equals(st.diffState)) {
                        st.diffState = "3";
                        return done("异议已确认");
                    }
                    // the other side confirms an application: 201 → 102 by the buyer, 101 → 202 by the seller
                    if (!st.cancelled && "0".equals(st.setState) && st.reqState.equals(buyer ? "201" : "101")) {
                        st.reqState = buyer ? "102" : "202";
                        step(st, st.reqState, buyer ? "买方确认" : "卖方确认");
                        return done("确认成功");
                    }
                    throw new Refusal("交收单当前状态不能执行该操作");
                }
                case "JS0008": {
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    if (!"102".equals(st.reqState) && !"202".equals(st.reqState)) {
                        throw new Refusal("交收单尚未确认，不能付款");
                    }
                    List<Map<String, String>> charges = charges(st);
                    String flowId = advance(st, t, true, "0", "201", "付款");
                    for (Map<String, String> flow : charges) {
                        flow.put("FLOWID", flowId);
                        st.flows.add(flow);
                        if ("预付款".equals(flow.get("FUNDFIELDNAME"))) {
                            st.contract.payMoney = st.contract.payMoney.add(new BigDecimal(flow.get("MONEY")));
                        }
                    }
                    return done("付款成功");
                }
                case "JS0009": {
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    // 有货 (ISGOODS 0): PHXX "DEPID:数量:STOREID,…" from the stock list; 无货: NUM
                    BigDecimal n = BigDecimal.ZERO;
                    if ("0".equals(p.get("ISGOODS"))) {
                        for (String item : Exchange.str(p.get("PHXX")).split(",")) {
                            String[] f = item.split(":");
                            BigDecimal q = f.length > 1 ? Exchange.decimal(f[1]) : null;
                            if (q != null) {
                                n = n.add(q);
                            }
                        }
                    } else if (Exchange.decimal(p.get("NUM")) != null) {
                        n = Exchange.decimal(p.get("NUM"));
                    }
                    if (n.signum() <= 0) {
                        throw new Refusal("配货数量必须大于0");
                    }
                    if (st.picked.add(n).compareTo(st.num) > 0) {
                        throw new Refusal("配货数量不能大于交收量 " + Exchange.num(st.num.subtract(st.picked)));
                    }
                    advance(st, t, false, "201", "211", "配货");
                    st.picked = st.picked.add(n);
                    return done("配货成功");
                }
                case "JS0010": {
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (Map<String, Object> s : ex.seed.rows("stocks")) {
                        if (st.contract.deal.listing.wareId.equals(s.get("WAREID"))) {
                            Map<String, String> r = new LinkedHashMap<String, String>();
                            for (Map.Entry<String, Object> e : s.entrySet()) {
                                r.put(e.getKey(), Exchange.str(e.getValue()));
                            }
                            rows.add(r);
                        }
                    }
                    return list(rows, p);
                }
                case "JS0011": {
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    keep(st, advance(st, t, true, "211", "221", "开提单"), p, "PICKTYPE", "AGENTADRS");
                    return done("开提单成功");
                }
                case "JS0012": {
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    Exchange.decimal(p.get("PAYMONEY"));
                    keep(st, advance(st, t, true, "221", "231", "确认收货"), p, "PAYMODE", "INVOICEFLAG");
                    return done("确认收货成功");
                }
                case "JS0013":
                    advance(settlement(p.get("SETNO"), t), t, false, "231", "241", "收款确认");
                    return done("收款确认成功");
                case "JS0014": {
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    keep(st, advance(st, t, false, "241", "251", "开票"), p, "INVMONEY", "BILLTONO");
                    return done("开票成功");
                }
                case "JS0015":
                    advance(settlement(p.get("SETNO"), t), t, true, "251", "261", "收票确认");
                    return done("收票确认成功");
                case "JS0016": {
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    if (Exchange.str(p.get("REQNOTE")).trim().isEmpty()) {
                        throw new Refusal("请输入申请原因！");
                    }
                    st.diffState = "2";
                    st.reqNote = p.get("REQNOTE");
                    return done("申请异议成功！");
                }
                case "JS0017": {
                    Exchange.Settlement st = settlement(p.get("SETNO"), t);
                    if (st.cancelled || !"0".equals(st.setState)) {
                        throw new Refusal("已付款的交收单不能撤销");
                    }
                    st.cancelled = true;
                    step(st, "9", "撤销");
                    st.contract.unapplied = st.contract.unapplied.add(st.num);
                    st.contract.state = "0";
                    return done("撤销成功");
                }
                case "JS0019": {
                    Exchange.Contract c = standard(p.get("WSETNO"), t);
                    if (!c.deal.sellFirm.equals(firm)) {
                        throw new Refusal("只有卖方可以改价");
                    }
                    if (!"2".equals(contractRow(c, firm).get("ISEDITPRICE"))) {
                        throw new Refusal("合同已申请交收，不能改价");
                    }
                    BigDecimal price = Exchange.decimal(p.get("SETPRICE"));
                    if (price == null || price.signum() <= 0) {
                        throw new Refusal("输入价格错误！");
                    }
                    c.setPrice = price;
                    return done("改价成功！");
                }
                case "JS0020": {
                    Exchange.Contract c = standard(p.get("WSETNO"), t);
                    BigDecimal pay = Exchange.decimal(p.get("PAYMONEY"));
                    if (pay == null || pay.signum() <= 0) {
                        throw new Refusal("请输入付款金额");
                    }
                    c.payMoney = c.payMoney.add(pay);
                    return done("付款成功");
                }
                case "JS0026": {
                    Exchange.Contract c = standard(p.get("WSETNO"), t);
                    // TRUEPRICE: the amount the buyer's one-off payment pays (FragBuyContractApply sends it to JS0020);
                    // TRUENUM: the quantity paid in advance, to apply for (AtyContractApply), else the open quantity
                    Map<String, String> row = contractRow(c, t.firmId);
                    Map<String, Object> data = new LinkedHashMap<String, Object>();
                    data.put("TRUEPRICE", Exchange.money(due(c)));
                    data.put("TRUENUM", Exchange.num(c.payMoney.signum() == 0 ? c.unapplied
                            : c.unapplied.min(c.payMoney.divide(c.setPrice, 2, RoundingMode.DOWN))));
                    data.put("PAYAGT", row.get("PAYAGT"));
                    data.put("PAYNUM", row.get("PAYNUM"));
                    return data;
                }
                default:
                    throw new Unknown();
            }
        }
    }

    private int flowSeq;
    private int settlementSeq;

    // ---------------------------------------------------------------- holdings and transfers (MTCTP, sent to the MIS-Adapter)

    private final List<Map<String, String>> transferRequests = new ArrayList<Map<String, String>>();

    Map<String, Object> transfers(String api, Map<String, String> p, Exchange.Trader t) throws Refusal {
        synchronized (ex) {
            if ("MTCTP2003".equals(api)) {
                Exchange.Contract c = standard(p.get("SETNO"), t);
                for (Map<String, String> done : transferRequests) {
                    if (c.wsetNo.equals(done.get("WSETNO"))) {
                        throw new Refusal("该合同已申请转让：" + c.wsetNo);
                    }
                }
                Map<String, String> r = contractRow(c, t.firmId);
                r.put("REQDATE", Exchange.today());
                r.put("AGTSETRPTNUM", Exchange.num(c.unapplied));
                r.put("AVGPRICE", r.get("CONTPRICE"));
                transferRequests.add(r);
                return done("操作成功");
            }
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            if ("MTCTP2002".equals(api)) {
                for (Map<String, String> r : transferRequests) {
                    if (t.firmId.equals(r.get("B_FIRMID")) || t.firmId.equals(r.get("S_FIRMID"))) {
                        rows.add(r);
                    }
                }
            } else {
                for (Exchange.Contract c : ex.contracts) {
                    if (c.deal.buyFirm.equals(t.firmId) || c.deal.sellFirm.equals(t.firmId)) {
                        Map<String, String> r = contractRow(c, t.firmId);
                        r.put("AVGPRICE", r.get("CONTPRICE"));
                        String side = "B".equals(r.get("BUYORSAL")) ? "B" : "S";
                        r.put("SETBAILMONEY", r.get(side + "SETBAILMONEY"));
                        r.put("SETCOMM", r.get(side + "SETCOMM"));
                        // the goods money is the buyer's to pay
                        r.put("NEEDPAYSETMONEY", "B".equals(side) ? r.get("SETMONEY") : Exchange.money(BigDecimal.ZERO));
                        rows.add(r);
                    }
                }
            }
            String start = digits(p.containsKey("SDATE") ? p.get("SDATE") : p.get("DATESTART"));
            String end = digits(p.containsKey("EDATE") ? p.get("EDATE") : p.get("DATEEND"));
            List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
            for (Map<String, String> r : rows) {
                if ((start.isEmpty() || r.get("WSETDATE").compareTo(start) >= 0) && (end.isEmpty() || r.get("WSETDATE").compareTo(end) <= 0)) {
                    kept.add(r);
                }
            }
            Map<String, String> paging = new LinkedHashMap<String, String>();
            paging.put("PAGESIZE", p.get("NUM"));
            paging.put("PAGEINDEX", p.get("PAGE"));
            return list(kept, paging);
        }
    }

    // ---------------------------------------------------------------- auction (CT11xx)

    /**
     * Auction sessions of the seed file: rounds run one after another from the server's start;
     * orders (CT1101) on a running round's target hold its quantity by price, then time; when the
     * round ends the holders trade.
     */
    static final class Auction {
        private final Exchange ex;
        private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
        private int seq;

        Auction(Exchange ex) {
            this.ex = ex;
        }

        /** [start, end) of a round, in milliseconds. */
        long[] window(String tnid) {
            String sps = "";
            for (Map<String, Object> r : ex.seed.rows("auctionrounds")) {
                if (tnid.equals(r.get("TNID"))) {
                    sps = Exchange.str(r.get("SPSID"));
                }
            }
            long start = ex.startedAt;
            for (Map<String, Object> r : ex.seed.rows("auctionrounds")) {
                if (!sps.equals(r.get("SPSID"))) {
                    continue;
                }
                long end = start + 1000L * Long.parseLong(Exchange.str(r.get("SECONDS")));
                if (tnid.equals(r.get("TNID"))) {
                    return new long[]{start, end};
                }
                start = end;
            }
            return new long[]{0, 0};
        }

        String status(String tnid) {
            long[] w = window(tnid);
            long now = System.currentTimeMillis();
            return now < w[0] ? "1" : now < w[1] ? "3" : "7";
        }

        private Map<String, String> target(Map<String, Object> t) {
            String tnid = Exchange.str(t.get("TNID"));
            long[] w = window(tnid);
            String wareId = Exchange.str(t.get("WAREID"));
            String status = status(tnid);
            settle(tnid, wareId, status);
            Map<String, String> r = new LinkedHashMap<String, String>();
            for (Map.Entry<String, Object> e : t.entrySet()) {
                r.put(e.getKey(), Exchange.str(e.getValue()));
            }
            for (Map<String, Object> round : ex.seed.rows("auctionrounds")) {
                if (tnid.equals(round.get("TNID"))) {
                    r.put("SPSID", Exchange.str(round.get("SPSID")));
                }
            }
            BigDecimal high = BigDecimal.ZERO;
            for (Map<String, String> o : orders) {
                if (tnid.equals(o.get("TNID")) && wareId.equals(o.get("WAREID")) && !"D".equals(o.get("STATUS"))) {
                    high = high.max(new BigDecimal(o.get("PRC")));
                }
            }
            r.put("HPRC", Exchange.num(high));
            r.put("TRADESTATUS", status);
            r.put("REMAINSEC", String.valueOf(Math.max(0, (("1".equals(status) ? w[0] : w[1]) - System.currentTimeMillis()) / 1000)));
            r.put("BTIME", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(w[0])));
            r.put("ETIME", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(w[1])));
            return r;
        }

        /** Orders of a target hold SUMNUM by price, then order; when the round has ended they trade. */
        private void settle(String tnid, String wareId, String status) {
            Map<String, Object> t = null;
            for (Map<String, Object> row : ex.seed.rows("auctiontargets")) {
                if (tnid.equals(row.get("TNID")) && wareId.equals(row.get("WAREID"))) {
                    t = row;
                }
            }
            if (t == null) {
                return;
            }
            List<Map<String, String>> active = new ArrayList<Map<String, String>>();
            for (Map<String, String> o : orders) {
                if (tnid.equals(o.get("TNID")) && wareId.equals(o.get("WAREID")) && "A".equals(o.get("STATUS"))) {
                    active.add(o);
                }
            }
            Collections.sort(active, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> a, Map<String, String> b) {
                    int c = new BigDecimal(b.get("PRC")).compareTo(new BigDecimal(a.get("PRC")));
                    return c != 0 ? c : Integer.parseInt(a.get("ORDERNO")) - Integer.parseInt(b.get("ORDERNO"));
                }
            });
            BigDecimal left = new BigDecimal(Exchange.str(t.get("SUMNUM")));
            for (Map<String, String> o : active) {
                BigDecimal held = new BigDecimal(o.get("NUM")).min(left);
                left = left.subtract(held);
                o.put("HOLDNUM", Exchange.num(held));
                if ("7".equals(status)) {
                    o.put("STATUS", held.signum() > 0 ? "C" : "D");
                }
            }
        }

        Map<String, Object> call(String api, Map<String, String> p, Exchange.Trader t) throws Refusal, Unknown {
            synchronized (ex) {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                String sps = Exchange.str(p.get("SPSID"));
                String tnid = Exchange.str(p.get("TNID"));
                String wareId = Exchange.str(p.get("WAREID"));
                switch (api) {
                    case "CT1105": {
                        // each session with its current round: the first not ended, else its last
                        for (Map<String, Object> session : ex.seed.rows("auctions")) {
                            String id = Exchange.str(session.get("SPSID"));
                            String current = "";
                            for (Map<String, Object> round : ex.seed.rows("auctionrounds")) {
                                if (id.equals(round.get("SPSID")) && (current.isEmpty() || "7".equals(status(current)))) {
                                    current = Exchange.str(round.get("TNID"));
                                }
                            }
                            long[] w = window(current);
                            Map<String, String> r = new LinkedHashMap<String, String>();
                            r.put("SPSID", id);
                            r.put("SPSNAME", Exchange.str(session.get("SPSNAME")));
                            r.put("CURTNID", current);
                            r.put("STATUS", current.isEmpty() ? "7" : status(current));
                            r.put("BTIME", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(w[0])));
                            r.put("ETIME", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(w[1])));
                            rows.add(r);
                        }
                        return list(rows, p);
                    }
                    case "CT1109": {
                        for (Map<String, Object> round : ex.seed.rows("auctionrounds")) {
                            if (sps.isEmpty() || sps.equals(round.get("SPSID"))) {
                                String id = Exchange.str(round.get("TNID"));
                                long[] w = window(id);
                                Map<String, String> r = new LinkedHashMap<String, String>();
                                r.put("SPSID", Exchange.str(round.get("SPSID")));
                                r.put("TNID", id);
                                r.put("STATUS", status(id));
                                r.put("BTIME", Exchange.timeOf(w[0]));
                                r.put("ETIME", Exchange.timeOf(w[1]));
                                rows.add(r);
                            }
                        }
                        return list(rows, p);
                    }
                    case "CT1110": {
                        String current = "";
                        for (Map<String, Object> round : ex.seed.rows("auctionrounds")) {
                            String id = Exchange.str(round.get("TNID"));
                            if (sps.equals(round.get("SPSID")) && current.isEmpty() && !"7".equals(status(id))) {
                                current = id;
                            }
                        }
                        for (Map<String, Object> target : ex.seed.rows("auctiontargets")) {
                            if (current.equals(target.get("TNID"))) {
                                rows.add(target(target));
                            }
                        }
                        Map<String, Object> data = list(rows, p);
                        data.put("CURTNID", current);
                        return data;
                    }
                    case "CT1106": {
                        for (Map<String, Object> target : ex.seed.rows("auctiontargets")) {
                            if ((tnid.isEmpty() || tnid.equals(target.get("TNID")))
                                    && (wareId.isEmpty() || wareId.equals(target.get("WAREID")))
                                    && (sps.isEmpty() || target(target).get("SPSID").equals(sps))) {
                                rows.add(target(target));
                            }
                        }
                        return list(rows, p);
                    }
                    case "CT1101": {
                        Map<String, String> target = running(wareId);
                        BigDecimal prc = Exchange.decimal(p.get("PRC"));
                        BigDecimal num = Exchange.decimal(p.get("NUM"));
                        if (prc == null || num == null || prc.signum() <= 0 || num.signum() <= 0) {
                            throw new Refusal("数量或者价格输入不完整！");
                        }
                        BigDecimal base = new BigDecimal(target.get("BPRC"));
                        BigDecimal step = new BigDecimal(target.get("PRCRNG"));
                        if (prc.compareTo(base) < 0) {
                            throw new Refusal("价格不能低于起始价 " + Exchange.num(base));
                        }
                        if (step.signum() > 0 && prc.subtract(base).remainder(step).signum() != 0) {
                            throw new Refusal("价格须为起始价加价格幅度 " + Exchange.num(step) + " 的整数倍");
                        }
                        if (num.compareTo(new BigDecimal(target.get("BNUM"))) < 0) {
                            throw new Refusal("数量不能小于起始数量 " + target.get("BNUM"));
                        }
                        if (num.compareTo(new BigDecimal(target.get("SUMNUM"))) > 0) {
                            throw new Refusal("数量不能大于标的总量 " + target.get("SUMNUM"));
                        }
                        for (Map<String, String> o : orders) {
                            if (target.get("TNID").equals(o.get("TNID")) && wareId.equals(o.get("WAREID"))
                                    && t.firmId.equals(o.get("FIRMID")) && "A".equals(o.get("STATUS"))) {
                                o.put("STATUS", "D");
                            }
                        }
                        Map<String, String> o = new LinkedHashMap<String, String>();
                        o.put("ORDERNO", String.valueOf(++seq));
                        o.put("ORDERDATE", Exchange.today());
                        o.put("ORDERTIME", Exchange.nowTime());
                        o.put("TNID", target.get("TNID"));
                        o.put("SPSID", target.get("SPSID"));
                        o.put("WAREID", wareId);
                        o.put("WARENAME", target.get("WARENAME"));
                        o.put("FIRMID", t.firmId);
                        o.put("PRC", Exchange.num(prc));
                        o.put("NUM", Exchange.num(num));
                        o.put("BAILM", Exchange.money(prc.multiply(num).multiply(ex.bailRate)));
                        o.put("COMM", Exchange.money(prc.multiply(num).multiply(ex.commRate)));
                        o.put("STATUS", "A");
                        o.put("HOLDNUM", "0");
                        orders.add(o);
                        settle(target.get("TNID"), wareId, "3");
                        return done("下单成功！");
                    }
                    case "CT1102": {
                        for (Map<String, String> o : orders) {
                            if (o.get("ORDERNO").equals(p.get("ORDERNO")) && o.get("ORDERDATE").equals(p.get("ORDERDATE"))
                                    && t.firmId.equals(o.get("FIRMID"))) {
                                if (!"A".equals(o.get("STATUS"))) {
                                    throw new Refusal("该委托已结束，不能撤销");
                                }
                                o.put("STATUS", "D");
                                o.put("HOLDNUM", "0");
                                settle(o.get("TNID"), o.get("WAREID"), status(o.get("TNID")));
                                return done("撤销成功");
                            }
                        }
                        throw new Refusal("委托不存在：" + Exchange.str(p.get("ORDERDATE")) + Exchange.str(p.get("ORDERNO")));
                    }
                    case "CT1103":
                    case "CT1107": {
                        for (Map<String, Object> target : ex.seed.rows("auctiontargets")) {
                            target(target);
                        }
                        boolean mine = "CT1103".equals(api);
                        for (int i = orders.size() - 1; i >= 0; i--) {
                            Map<String, String> o = orders.get(i);
                            if ((wareId.isEmpty() || wareId.equals(o.get("WAREID"))) && (!mine || t.firmId.equals(o.get("FIRMID")))) {
                                Map<String, String> r = new LinkedHashMap<String, String>(o);
                                long[] w = window(o.get("TNID"));
                                r.put("DWNSECS", String.valueOf(Math.max(0, (w[1] - System.currentTimeMillis()) / 1000)));
                                rows.add(r);
                            }
                        }
                        return list(rows, p);
                    }
                    default:
                        throw new Unknown();
                }
            }
        }

        private Map<String, String> running(String wareId) throws Refusal {
            for (Map<String, Object> target : ex.seed.rows("auctiontargets")) {
                if (wareId.equals(target.get("WAREID")) && "3".equals(status(Exchange.str(target.get("TNID"))))) {
                    return target(target);
                }
            }
            throw new Refusal("该标的当前不在申报时间内：" + wareId);
        }
    }
}
