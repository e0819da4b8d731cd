/*
 * Answers form posts by their ADAPTER code. handle holds the exchange's lock while call fills a
 * reply map from the shared Exchange, its Sale book and the token list. It then writes that map as
 * JSON behind STATE and MSG; when a Refusal is thrown, it writes STATE "1" with the refusal text
 * and the code instead. Codes that start with MTXHFS, and the MTCTP codes, first pass the
 * TRADERID/TRADEPWD check in trader, and the MTXHFS codes then work on that trader's firm. Tokens
 * from MT1009 are removed once spent: sign-up needs one, and MTCTP2003, MTXHFS1006 and MTXHFS1007
 * spend one when it is sent.
 */
package stub;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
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
    /** Answers the MTCTP codes (auction holdings and transfers) from its contracts. */
    MidService mid;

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
            case "MT1011":
                // sign-up: certificate types of the account TYPE (0 personal, 1 firm)
                rows(code, reply, dictionary("certificatetypes", Exchange.str(f.get("TYPE"))));
                return;
            case "MT1012":
            case "MT1013":
                // sign-up: settlement banks, open banks
                rows(code, reply, dictionary("MT1012".equals(code) ? "settlementbanks" : "openbanks", null));
                return;
            case "MT1014":
                checkCertificate(Exchange.str(f.get("CERTIFICATENUM")).trim());
                reply.put("MSG", "证件号码可以使用");
                return;
            case "MT1015":
                checkBankCard(Exchange.str(f.get("BANKCARDNUMBER")).trim());
                reply.put("MSG", "银行卡号可以使用");
                return;
            case "MT1010":
                signUp(f, reply);
                return;
            case "MT2001": {
                rows(code, reply, sale.market());
                return;
            }
            case "MT2002": {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                Exchange.Trader t = ex.traders.get(Exchange.str(f.get("TRADERID")));
                for (Map<String, String> r : sale.market()) {
                    if (Exchange.str(f.get("WAREID")).isEmpty() || r.get("WAREID").equals(f.get("WAREID"))) {
                        sale.detail(r, t != null && t.password.equals(f.get("TRADEPWD")) ? t : null);
                        // the JQ order page reads the price step under this name
                        r.put("MINCHGPRICE", r.get("MINPRICE"));
                        if ("JQ".equals(f.get("MODE"))) {
                            // its request (MODE JQ) is answered with the maxima MAXBQTY/MAXSQTY, what a
                            // transfer may close of the firm's sold (SALENUM: this book holds none) and
                            // bought holdings (BUYNUM), and the per-order cap SMAXNUM (0: the wares have none)
                            r.put("MAXBQTY", r.containsKey("BMAXNUM") ? r.get("BMAXNUM") : "0");
                            r.put("MAXSQTY", r.containsKey("SMAXNUM") ? r.get("SMAXNUM") : "0");
                            r.put("SALENUM", "0");
                            r.put("BUYNUM", r.get("MAXSQTY"));
                            r.put("SMAXNUM", "0");
                        }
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
            case "MTCTP2001":
            case "MTCTP2002":
            case "MTCTP2003": {
                Exchange.Trader t = trader(f);
                if ("MTCTP2003".equals(code) && f.get("TOKEN") != null && !tokens.remove(f.get("TOKEN"))) {
                    throw new Refusal("交易令牌无效或已使用，请重新提交");
                }
                Map<String, Object> data = mid.transfers(code, f, t);
                if (data.containsKey("DATA")) {
                    reply.put("ADAPTER", code);
                    reply.put("DATAS", data.get("DATA"));
                } else {
                    reply.putAll(data);
                }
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
                boolean openOnly = "MTXHFS1018".equals(code);
                // MTXHFS1015 lists the orders of the STATUS the caller names (e.g. "A,B", the
                // revocable ones); without it, the withdrawn ones (the cancelled-order query)
                String status = Exchange.str(f.get("STATUS")).isEmpty() ? "D" : Exchange.str(f.get("STATUS"));
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (int i = sale.orders.size() - 1; i >= 0; i--) {
                    Map<String, String> o = sale.orders.get(i);
                    boolean open = "A".equals(o.get("STATUS")) || "B".equals(o.get("STATUS"));
                    boolean wanted = "MTXHFS1015".equals(code) ? Arrays.asList(status.split(",")).contains(o.get("STATUS"))
                            : !openOnly || open;
                    if (firm.equals(o.get("FIRMID")) && wanted) {
                        rows.add(o);
                    }
                }
                rows(code, reply, page(MidService.filter(rows, f, "WAREID", "BUYORSAL"), f));
                return;
            }
            case "MTXHFS1011": {
                // today's deals summed by ware: bought and sold quantity, money, and the part of
                // it made by transfer orders (OPENFLAT B or E)
                Map<String, BigDecimal[]> sums = new LinkedHashMap<String, BigDecimal[]>();
                for (Map<String, String> r : sale.trades) {
                    if (firm.equals(r.get("FIRMID")) && Exchange.today().equals(r.get("FDATE"))) {
                        BigDecimal[] sum = sums.get(r.get("WAREID"));
                        if (sum == null) {
                            sum = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                                    BigDecimal.ZERO, BigDecimal.ZERO};
                            sums.put(r.get("WAREID"), sum);
                        }
                        int i = "B".equals(r.get("BUYORSAL")) ? 0 : 2;
                        BigDecimal n = new BigDecimal(r.get("NUM"));
                        sum[i] = sum[i].add(n);
                        sum[i + 1] = sum[i + 1].add(new BigDecimal(r.get("MONEY")));
                        for (Map<String, String> o : sale.orders) {
                            if (o.get("ORDERNO").equals(r.get("ORDERNO")) && !"".equals(o.get("OPENFLAT"))
                                    && !"A".equals(o.get("OPENFLAT"))) {
                                sum[4 + i / 2] = sum[4 + i / 2].add(n);
                            }
                        }
                    }
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
                    BigDecimal[] sum = e.getValue();
                    Map<String, String> r = new LinkedHashMap<String, String>();
                    r.put("WAREID", e.getKey());
                    r.put("WARENAME", ex.wareName(e.getKey()));
                    r.put("CONTNUM", Exchange.num(sum[0].add(sum[2])));
                    r.put("BCONTNUM", Exchange.num(sum[0].subtract(sum[4])));
                    r.put("BFLATNUM", Exchange.num(sum[4]));
                    r.put("BAVGPRICE", sum[0].signum() == 0 ? "0.00" : Exchange.money(sum[1].divide(sum[0], 2, java.math.RoundingMode.HALF_UP)));
                    r.put("SCONTNUM", Exchange.num(sum[2].subtract(sum[5])));
                    r.put("SFLATNUM", Exchange.num(sum[5]));
                    r.put("SAVGPRICE", sum[2].signum() == 0 ? "0.00" : Exchange.money(sum[3].divide(sum[2], 2, java.math.RoundingMode.HALF_UP)));
                    rows.add(r);
                }
                rows(code, reply, rows);
                return;
            }
            case "MTXHFS1025":
                // the firm's transfers (MTXHFS1026)
                rows(code, reply, sale.transfers(firm));
                return;
            case "MTXHFS1026": {
                // transfer of a holding: an opposite order at the price; the transfer is listed with its gain
                Map<String, String> order = new LinkedHashMap<String, String>(f);
                order.put("BUYORSAL", "S".equals(f.get("BUYORSAL")) ? "B" : "S");
                order.put("OPENFLAT", "B");
                Map<String, String> o = sale.transfer(t, order);
                reply.put("MSG", "转让委托成功，委托号：" + o.get("ORDERNO"));
                return;
            }
            case "MTXHFS1009":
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
            case "MTXHFS1013":
            case "MTXHFS1019":
            case "MTXHFS1021":
                rows(code, reply, page(MidService.filter(sale.holdings(firm), f, "WAREID"), f));
                return;
            case "MTXHFS1004": {
                // subscriptions: the firm's buy orders on wares on issue, not withdrawn
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> o : sale.orders) {
                    if (firm.equals(o.get("FIRMID")) && sale.issues.containsKey(o.get("WAREID")) && "B".equals(o.get("BUYORSAL"))
                            && !"D".equals(o.get("STATUS"))) {
                        rows.add(o);
                    }
                }
                rows(code, reply, page(MidService.filter(rows, f, "WAREID"), f));
                return;
            }
            case "MTXHFS1008": {
                // listed orders to delist: the side BS of the ware, PAGE of NUM rows
                List<Map<String, String>> rows = sale.listings(firm, Exchange.str(f.get("WAREID")), Exchange.str(f.get("BS")));
                int size = MidService.intParam(f, "NUM", 0);
                if (size > 0) {
                    int from = Math.min((Math.max(1, MidService.intParam(f, "PAGE", 1)) - 1) * size, rows.size());
                    rows = rows.subList(from, Math.min(from + size, rows.size()));
                }
                rows(code, reply, rows);
                return;
            }
            case "MTXHFS1014":
            case "MTXHFS1024": {
                // withdraw an order (by SERIALNO) or a subscription (by ORDERNO)
                String token = f.get("TOKEN");
                if (token != null && !tokens.contains(token)) {
                    throw new Refusal("交易令牌无效，请重新提交");
                }
                boolean order = "MTXHFS1014".equals(code);
                sale.cancel(firm, order ? "SERIALNO" : "ORDERNO", order ? f.get("SERIALNO") : f.get("ORDERNO"));
                reply.put("MSG", "撤单成功");
                return;
            }
            case "MTXHFS1023": {
                String wareId = Exchange.str(f.get("WAREID"));
                if (!sale.issues.containsKey(wareId)) {
                    throw new Refusal("品种不在发售期：" + wareId);
                }
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("WAREID", wareId);
                r.put("NUM", Exchange.num(sale.maxSubscribe(wareId)));
                r.put("HASREGCNT", Exchange.num(sale.subscribed(wareId)));
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                rows.add(r);
                rows(code, reply, rows);
                return;
            }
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

    /** Rows ID, NAME of a seed dictionary, those of the account type only when type is given. */
    private List<Map<String, String>> dictionary(String section, String type) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, Object> row : ex.seed.rows(section)) {
            if (type == null || type.equals(Exchange.str(row.get("TYPE")))) {
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("ID", Exchange.str(row.get("ID")));
                r.put("NAME", Exchange.str(row.get("NAME")));
                rows.add(r);
            }
        }
        return rows;
    }

    /** A certificate number may open one account only. */
    private void checkCertificate(String number) throws Refusal {
        if (number.isEmpty()) {
            throw new Refusal("请输入证件号码");
        }
        for (Exchange.Trader t : ex.traders.values()) {
            if (number.equalsIgnoreCase(t.certificateNum)) {
                throw new Refusal("该证件号码已开户");
            }
        }
    }

    /** A bank card number of 15 to 19 digits, not yet any trader's settlement account. */
    private void checkBankCard(String card) throws Refusal {
        if (!card.matches("[0-9]{15,19}")) {
            throw new Refusal("银行卡号格式不正确");
        }
        for (Exchange.Trader t : ex.traders.values()) {
            if (card.equals(t.bankAccount)) {
                throw new Refusal("该银行卡号已被使用");
            }
        }
    }

    /**
     * MT1010 sign-up: checks the form against the dictionaries and the traders, spends the check
     * code (MT1005) and the trade token (MT1009), and opens a trader and a firm of its own, with a
     * new password (also its fund password) that the reply hands back with the trader id.
     */
    private void signUp(Map<String, String> f, Map<String, Object> reply) throws Refusal {
        if (!tokens.remove(Exchange.str(f.get("TOKEN")))) {
            throw new Refusal("交易令牌无效或已使用，请重新提交");
        }
        if (ex.checkCodes.remove(Exchange.str(f.get("RANDOMNO")).trim()) == null) {
            throw new Refusal("验证码不正确或已使用");
        }
        String name = Exchange.str(f.get("NAME")).trim();
        String mobile = Exchange.str(f.get("MOBILEPHONE")).trim();
        String number = Exchange.str(f.get("CERTIFICATENUM")).trim();
        String card = Exchange.str(f.get("BANKCARDNUMBER")).trim();
        String bankId = Exchange.str(f.get("BANKNAME"));
        String parent = Exchange.str(f.get("PARENTID")).trim();
        if (name.isEmpty()) {
            throw new Refusal("请输入姓名");
        }
        if (!mobile.matches("1[0-9]{10}")) {
            throw new Refusal("手机号码格式不正确");
        }
        boolean typeKnown = false;
        for (Map<String, String> r : dictionary("certificatetypes", Exchange.str(f.get("TYPE")))) {
            typeKnown |= r.get("ID").equals(f.get("CERTIFICATETYPE"));
        }
        if (!typeKnown) {
            throw new Refusal("证件类型不正确");
        }
        checkCertificate(number);
        checkBankCard(card);
        Map<String, Object> bank = ex.seed.find("settlementbanks", "ID", bankId);
        if (bank == null) {
            throw new Refusal("结算银行不存在：" + bankId);
        }
        if ("212".equals(bankId) && ex.seed.find("openbanks", "ID", Exchange.str(f.get("BANKCODE"))) == null) {
            throw new Refusal("请选择开户行");
        }
        if (!parent.isEmpty() && !ex.traders.containsKey(parent)) {
            throw new Refusal("推荐人不存在：" + parent);
        }
        long id = 0;
        long firm = 0;
        for (Exchange.Trader o : ex.traders.values()) {
            id = Math.max(id, Long.parseLong(o.id));
            firm = Math.max(firm, Long.parseLong(o.firmId));
        }
        Exchange.Trader t = new Exchange.Trader();
        t.id = String.valueOf(id + 1);
        t.password = ex.randomText(6, "0123456789");
        t.firmId = String.valueOf(firm + 1);
        t.firmName = name;
        t.userType = "0";
        t.fundPassword = t.password;
        t.money = BigDecimal.ZERO;
        t.bankId = bankId;
        t.bankName = Exchange.str(bank.get("NAME"));
        t.bankAccount = card;
        t.mobile = mobile;
        t.certificateNum = number;
        ex.traders.put(t.id, t);
        reply.put("MSG", "开户成功");
        reply.put("TRADEID", t.id);
        reply.put("TRADEPWD", t.password);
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

    /**
     * MT2005: time-sharing (TYPE 0) or day/week/month K lines (1/2/3) from this run's deals. A tick
     * carries the average price so far and, as SETPRICE, the first deal's price it is measured from.
     */
    private void trend(Map<String, String> f, Map<String, Object> reply) throws Refusal {
        String wareId = Exchange.str(f.get("WAREID"));
        if (ex.ware(wareId) == null) {
            throw new Refusal("商品代码不存在：" + wareId);
        }
        String type = Exchange.str(f.get("TYPE"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Map<String, Map<String, String>> candles = new LinkedHashMap<String, Map<String, String>>();
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal volume = BigDecimal.ZERO;
        String setPrice = null;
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
                amount = amount.add(d.price.multiply(d.volume));
                volume = volume.add(d.volume);
                setPrice = setPrice == null ? price : setPrice;
                r.put("AVGPRICE", ex.price(wareId, amount.divide(volume, 6, java.math.RoundingMode.HALF_UP)));
                r.put("SETPRICE", setPrice);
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
