package stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in servers: the market state that all three channels share, in memory for one run.
 * Traders come from the seed file; listings, bids, deals, negotiations, contracts and addresses
 * are made by this run's requests. Every method that reads or changes state holds this object's
 * lock; pushes to quote clients go out on one background thread, in order.
 */
final class Exchange {

    static final BigDecimal HUNDRED = new BigDecimal(100);
    static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);
    static final BigDecimal SIXTY = new BigDecimal(60);

    /** Receives the quote records to push (6802 new listing, 6803 change, 6804 countdown, C601 a ware's depth). */
    interface QuoteListener {
        void quote(String type, List<Map<String, String>> records);
    }

    static final class Trader {
        String id;
        String password;
        String firmId;
        String firmName;
        String userType;
        String fundPassword;
        BigDecimal money;
        String bankId;
        String bankName;
        String bankAccount;
        String mobile = "";
        /** Certificate number given at sign-up (MT1010); none for the seed traders. */
        String certificateNum = "";
        int loginCount;
        String lastAddress = "";
        Session session;
    }

    static final class Session {
        Trader trader;
        String key;
        String token;
        int loginId;
        Object channel;
        String address;
        boolean replaced;
        boolean loggedOut;
    }

    static final class Order {
        String kind;            // L listing, T take of a listing, B bid on a bidding listing
        Trader trader;
        String firm;
        String ordDate;
        String ordNo;
        String ordTime;
        String wareId;
        String buyOrSal;
        BigDecimal price;
        BigDecimal volume;
        BigDecimal traded = BigDecimal.ZERO;
        BigDecimal held = BigDecimal.ZERO;
        String status = "A";
        String putMode = "";
        long created;
        long pickableAt;
        long endsAt;
        Order listing;
        final List<Order> bids = new ArrayList<Order>();
        final Map<String, String> fields = new LinkedHashMap<String, String>();

        String key() {
            return listing != null ? listing.key() : ordDate + ordNo;
        }

        BigDecimal remaining() {
            return volume.subtract(traded);
        }

        boolean open() {
            return "A".equals(status) || "B".equals(status);
        }
    }

    static final class Deal {
        String contNo;
        String date;
        String time;
        Order listing;
        Order taker;
        String buyFirm;
        String sellFirm;
        BigDecimal price;
        BigDecimal volume;
        Contract contract;
    }

    static final class Offer {
        String fdate;
        String serialNo;
        Order listing;
        String pickFirm;
        String inFirm;
        BigDecimal price;
        BigDecimal num;
        String putMode;
        String state = "E";
        String ftime;
    }

    /** A standard contract (one per deal) and the settlement applications made on it. */
    static final class Contract {
        String wsetNo;
        String wsetDate;
        Deal deal;
        BigDecimal setPrice;
        BigDecimal unapplied;
        /** paid in advance (JS0020), until a settlement's payment (JS0008) takes it off */
        BigDecimal payMoney = BigDecimal.ZERO;
        String state = "0";
        final List<Settlement> settlements = new ArrayList<Settlement>();
    }

    static final class Settlement {
        String setNo;
        String setDate;
        Contract contract;
        BigDecimal num;
        BigDecimal price;
        String settleFlag = "";
        String agtBuyOrSal = "";
        String agtMoney = "";
        String reqState = "";        // SETREQSTATE: 101/201 applied by buyer/seller, 102/202 confirmed by buyer/seller
        // SETSTATE: 0 until paid, then 201 paid, 211 goods prepared, 221 bill of lading, 231 goods received,
        // 241 payment received, 251 invoiced, 261 invoice received
        String setState = "0";
        boolean cancelled;
        String diffState = "1";      // 1 none raised, 2 objection raised, 3 confirmed or moved to agreement (JS0006)
        String reqNote = "";
        BigDecimal picked = BigDecimal.ZERO;
        /** what the bill of lading, receipt and invoice steps sent (JS0011, JS0012, JS0014) */
        final Map<String, String> kept = new LinkedHashMap<String, String>();
        final List<Map<String, String>> flows = new ArrayList<Map<String, String>>();
        /** the steps taken (JS0004): FLOWID, SETNO, FLOWTYPE (the state reached), FLOWNAME, FDATE, FTIME */
        final List<Map<String, String>> steps = new ArrayList<Map<String, String>>();
    }

    final Seed seed;
    final BigDecimal bailRate;
    final BigDecimal commRate;
    final int bidSeconds;
    final long startedAt = System.currentTimeMillis();

    final Map<String, Trader> traders = new LinkedHashMap<String, Trader>();
    final Map<String, Session> sessionsByToken = new LinkedHashMap<String, Session>();
    final Map<String, Order> listings = new LinkedHashMap<String, Order>();
    final List<Order> orders = new ArrayList<Order>();
    final List<Deal> deals = new ArrayList<Deal>();
    final List<Offer> offers = new ArrayList<Offer>();
    final List<Contract> contracts = new ArrayList<Contract>();
    final Map<String, List<Map<String, String>>> addresses = new LinkedHashMap<String, List<Map<String, String>>>();
    final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    final Map<String, String> devices = new LinkedHashMap<String, String>();
    /** Check codes handed out by MT1005, until MT1004 uses them. */
    final Map<String, String> checkCodes = new LinkedHashMap<String, String>();
    /** Money movements per firm (commissions, deposits, withdrawals, spot-sale payments). */
    final List<Map<String, String>> journal = new ArrayList<Map<String, String>>();
    /** The spot-sale (SALE pattern) book, whose open buy orders also hold money. */
    Sale sale;

    private final List<QuoteListener> listeners = new CopyOnWriteArrayList<QuoteListener>();
    private final ExecutorService pushes = Executors.newSingleThreadExecutor(daemon("stub-quote-push"));
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(daemon("stub-ticker"));
    private final SecureRandom random = new SecureRandom();
    private int orderSeq;
    private int dealSeq;
    private int offerSeq;
    private int contractSeq;

    Exchange(Seed seed) {
        this.seed = seed;
        this.bailRate = new BigDecimal(seed.setting("bailRate", "0.1"));
        this.commRate = new BigDecimal(seed.setting("commRate", "0.001"));
        this.bidSeconds = Integer.parseInt(seed.setting("bidSeconds", "300"));
        for (Map<String, Object> row : seed.rows("traders")) {
            Trader t = new Trader();
            t.id = str(row.get("TRADERID"));
            t.password = str(row.get("PASSWORD"));
            t.firmId = str(row.get("FIRMID"));
            t.firmName = str(row.get("FIRMNAME"));
            t.userType = str(row.get("USERTYPE"));
            t.fundPassword = str(row.get("FUNDPWD"));
            t.money = new BigDecimal(str(row.get("MONEY")).isEmpty() ? "0" : str(row.get("MONEY")));
            t.bankId = str(row.get("BANKID"));
            t.bankName = str(row.get("BANKNAME"));
            t.bankAccount = str(row.get("BANKACCT"));
            traders.put(t.id, t);
        }
        ticker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    void close() {
        ticker.shutdownNow();
        pushes.shutdownNow();
        listeners.clear();
    }

    static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    // ---------------------------------------------------------------- helpers

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    static String nowTime() {
        return new SimpleDateFormat("HHmmss", Locale.CHINA).format(new Date());
    }

    static String timeOf(long millis) {
        return new SimpleDateFormat("HHmmss", Locale.CHINA).format(new Date(millis));
    }

    static String num(BigDecimal v) {
        if (v == null) {
            return "";
        }
        BigDecimal s = v.stripTrailingZeros();
        return (s.scale() < 0 ? s.setScale(0) : s).toPlainString();
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Parses a number field; blank gives null. */
    static BigDecimal decimal(String text) throws Refusal {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("数值格式错误：" + text);
        }
    }

    String randomText(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    Map<String, Object> ware(String wareId) {
        return seed.find("GP9004", "WAREID", wareId);
    }

    String wareName(String wareId) {
        Map<String, Object> w = ware(wareId);
        return w == null ? wareId : str(w.get("WARENAME"));
    }

    String price(String wareId, BigDecimal v) {
        Map<String, Object> w = ware(wareId);
        int scale = 2;
        if (w != null && !str(w.get("PRICEDECDIGIT")).isEmpty()) {
            scale = Integer.parseInt(str(w.get("PRICEDECDIGIT")));
        }
        return v.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    String firmName(String firmId) {
        for (Trader t : traders.values()) {
            if (t.firmId.equals(firmId)) {
                return t.firmName;
            }
        }
        return firmId;
    }

    Trader trader(String firmId) {
        for (Trader t : traders.values()) {
            if (t.firmId.equals(firmId)) {
                return t;
            }
        }
        return null;
    }

    private String nextOrdNo() {
        return String.valueOf(++orderSeq);
    }

    // ---------------------------------------------------------------- sessions

    /**
     * Checks the trader's id and password and opens a session on the channel. When the trader
     * already has a session on another channel, that one is marked replaced and returned in
     * result[1] so its channel can be told (1011).
     */
    synchronized Session[] login(String traderId, String password, Object channel, String address) throws Refusal {
        Trader t = traders.get(traderId == null ? "" : traderId.trim());
        if (t == null || !t.password.equals(password)) {
            throw new Refusal("交易员代码或密码错误");
        }
        Session old = t.session;
        Session s = new Session();
        s.trader = t;
        s.key = randomText(8, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        s.token = randomText(32, "0123456789abcdef");
        s.loginId = ++t.loginCount;
        s.channel = channel;
        s.address = address;
        t.session = s;
        sessionsByToken.put(s.token, s);
        Session replaced = null;
        if (old != null && !old.loggedOut && !old.replaced) {
            old.replaced = true;
            if (old.channel != channel) {
                replaced = old;
            }
        }
        return new Session[]{s, replaced};
    }

    /** The trader's system information (2442). */
    synchronized Map<String, String> traderInfo(Session s, String address) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("CDATE", today());
        row.put("RANDNUM", randomText(6, "0123456789"));
        row.put("FIRMNAME", s.trader.firmName);
        row.put("LOGINID", String.valueOf(s.loginId));
        row.put("LASTIP", s.trader.lastAddress);
        row.put("IPADDR", address);
        row.put("SYSTM", nowTime());
        row.put("SYSDT", today());
        s.trader.lastAddress = address;
        return row;
    }

    /** The session a token from 0101 (cookie TOKEN or a TOKEN field) names; null when none. */
    synchronized Session sessionByToken(String token) {
        Session s = token == null ? null : sessionsByToken.get(token.trim());
        return s == null || s.loggedOut ? null : s;
    }

    synchronized void logout(Session s) {
        s.loggedOut = true;
        sessionsByToken.remove(s.token);
        if (s.trader.session == s) {
            s.trader.session = null;
        }
    }

    /** The trader named by a request's TRADERID/TRADPWD, which must be the session's trader. */
    Trader checkTrader(Session s, Map<String, String> req) throws Refusal {
        if (s == null || s.loggedOut) {
            throw new Refusal("请先登录");
        }
        if (s.replaced) {
            throw new Refusal("当前账户已在其他终端登录");
        }
        String id = req.get("TRADERID");
        if (id != null && !id.isEmpty() && !id.equals(s.trader.id)) {
            throw new Refusal("交易员代码与登录账户不符");
        }
        String pwd = req.get("TRADPWD");
        if (pwd == null) {
            pwd = req.get("TRADEPWD");
        }
        if (pwd != null && !pwd.equals(s.trader.password)) {
            throw new Refusal("交易密码错误");
        }
        return s.trader;
    }

    // ---------------------------------------------------------------- funds

    synchronized BigDecimal frozen(String firm) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : orders) {
            if (o.firm.equals(firm) && o.open() && !"T".equals(o.kind)) {
                sum = sum.add(o.price.multiply(o.remaining()).multiply(bailRate));
            }
        }
        for (Deal d : deals) {
            if ((d.buyFirm.equals(firm) || d.sellFirm.equals(firm)) && !contractDone(d.contract)) {
                sum = sum.add(d.price.multiply(d.volume).multiply(bailRate));
            }
        }
        if (sale != null) {
            sum = sum.add(sale.frozen(firm));
        }
        return sum;
    }

    private static boolean contractDone(Contract c) {
        if (c == null || "9".equals(c.state)) {
            return true;
        }
        if (c.unapplied.signum() > 0) {
            return false;
        }
        for (Settlement st : c.settlements) {
            if (!st.cancelled && !"261".equals(st.setState)) {
                return false;
            }
        }
        return true;
    }

    synchronized BigDecimal available(Trader t) {
        return t.money.subtract(frozen(t.firmId));
    }

    /** Changes a trader's money and writes the movement to the journal. */
    synchronized void move(Trader t, BigDecimal amount, String type, String note) {
        t.money = t.money.add(amount);
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("FDATE", today());
        r.put("FTIME", nowTime());
        r.put("FIRMID", t.firmId);
        r.put("TYPE", type);
        r.put("MONEY", money(amount));
        r.put("BALANCE", money(t.money));
        r.put("NOTE", note);
        journal.add(r);
    }

    private void checkFunds(Trader t, BigDecimal needed) throws Refusal {
        if (available(t).compareTo(needed) < 0) {
            throw new Refusal("可用资金不足，需保证金 " + money(needed) + " 元，可用 " + money(available(t)) + " 元");
        }
    }

    // ---------------------------------------------------------------- listings (2401)

    private static final String[] NOT_LISTED = {"TRADERID", "TRADPWD", "TRADEPWD", "IPADDRESS", "DOGNO", "ADAPTER"};

    /** Publishes a listing from a 2401 request (prices ×100, volumes ×10000, DOWNTIME ×60). */
    synchronized Order publish(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        String wareId = req.get("WAREID");
        Map<String, Object> ware = ware(wareId);
        if (ware == null) {
            throw new Refusal("商品代码不存在：" + str(wareId));
        }
        String side = req.get("BUYORSAL");
        if (!"B".equals(side) && !"S".equals(side)) {
            throw new Refusal("买卖方向错误：" + str(side));
        }
        BigDecimal price = scaled(req, "PRICE", HUNDRED);
        BigDecimal volume = scaled(req, "ORDVOLUME", TEN_THOUSAND);
        if (price == null || price.signum() <= 0) {
            throw new Refusal("请输入正确的价格");
        }
        if (volume == null || volume.signum() <= 0) {
            throw new Refusal("请输入正确的委托数量");
        }
        String orderType = req.containsKey("ORDERTYPE") ? req.get("ORDERTYPE") : "A";
        String mode = str(ware.get("ORDMOD"));
        if (!("A".equals(orderType) && "0".equals(mode)) && !("B".equals(orderType) && "1".equals(mode))) {
            throw new Refusal(str(ware.get("WARENAME")) + "不支持" + ("B".equals(orderType) ? "竞价" : "挂牌") + "交易");
        }
        BigDecimal high = decimal(str(ware.get("HIGHPRICE")));
        BigDecimal low = decimal(str(ware.get("LOWPRICE")));
        if (high != null && high.signum() > 0 && price.compareTo(high) > 0) {
            throw new Refusal("价格不能高于最高价 " + price(wareId, high));
        }
        if (low != null && low.signum() > 0 && price.compareTo(low) < 0) {
            throw new Refusal("价格不能低于最低价 " + price(wareId, low));
        }
        BigDecimal minVolume = scaled(req, "MINVOLUME", TEN_THOUSAND);
        if (minVolume != null && minVolume.compareTo(volume) > 0) {
            throw new Refusal("起订量不能大于委托数量");
        }
        String validDate = req.get("VALIDDATE");
        if (validDate != null && !validDate.isEmpty() && validDate.compareTo(today()) < 0) {
            throw new Refusal("挂牌有效期不能早于今天");
        }
        String roomId = str(req.get("ROOMID"));
        Map<String, Object> block = null;
        if (!roomId.isEmpty()) {
            block = seed.find("blocks", "ID", roomId);
            if (block == null || !"1".equals(str(block.get("valid")))) {
                throw new Refusal("交易版块不存在或已停用：" + roomId);
            }
        }
        checkFunds(t, price.multiply(volume).multiply(bailRate));

        Order o = new Order();
        o.kind = "L";
        o.trader = t;
        o.firm = t.firmId;
        o.ordDate = today();
        o.ordNo = nextOrdNo();
        o.created = System.currentTimeMillis();
        o.ordTime = timeOf(o.created);
        o.wareId = wareId;
        o.buyOrSal = side;
        o.price = price;
        o.volume = volume;
        o.putMode = str(req.get("PUTMODE"));
        BigDecimal down = scaled(req, "DOWNTIME", BigDecimal.ONE);
        long downSeconds = down == null ? 0 : down.longValue();
        if ("B".equals(orderType)) {
            o.endsAt = o.created + 1000L * (downSeconds > 0 ? downSeconds : bidSeconds);
        } else {
            o.pickableAt = o.created + 1000L * downSeconds;
        }
        for (Map.Entry<String, String> e : req.entrySet()) {
            boolean skip = false;
            for (String n : NOT_LISTED) {
                skip |= n.equals(e.getKey());
            }
            if (!skip) {
                o.fields.put(e.getKey(), clean(e.getValue()));
            }
        }
        o.fields.put("KEY", o.key());
        o.fields.put("ORDDATE", o.ordDate);
        o.fields.put("ORDNO", o.ordNo);
        o.fields.put("ORDTIME", o.ordTime);
        o.fields.put("FIRMID", o.firm);
        o.fields.put("FIRMNAME", t.firmName);
        o.fields.put("WARENAME", str(ware.get("WARENAME")));
        o.fields.put("ORDERTYPE", orderType);
        o.fields.put("PRICE", price(wareId, price));
        o.fields.put("ORDVOLUME", num(volume));
        if (minVolume != null) {
            o.fields.put("MINVOLUME", num(minVolume));
        }
        for (String f : new String[]{"ONCENUM", "VOLUMEADDUNIT"}) {
            BigDecimal v = scaled(req, f, TEN_THOUSAND);
            if (v != null) {
                o.fields.put(f, num(v));
            }
        }
        if (down != null) {
            o.fields.put("DOWNTIME", num(down.divide(SIXTY, 4, RoundingMode.HALF_UP)));
        }
        if (!o.fields.containsKey("HIGHPRICE") && high != null) {
            o.fields.put("HIGHPRICE", price(wareId, high));
        }
        if (!o.fields.containsKey("LOWPRICE") && low != null) {
            o.fields.put("LOWPRICE", price(wareId, low));
        }
        if (!o.fields.containsKey("MINPRICE")) {
            o.fields.put("MINPRICE", str(ware.get("MINPRICE")));
        }
        o.fields.put("LMID", str(ware.get("LMID")));
        o.fields.put("TRADEFLAG", block == null ? "0" : str(block.get("TRADEFLAG")));
        o.fields.put("ROOMID", roomId);
        if ("A".equals(orderType)) {
            o.fields.put("PTIME", timeOf(o.pickableAt));
        }
        orders.add(o);
        listings.put(o.key(), o);
        push("6802", listingRecord(o));
        pushDepth(o.wareId);
        return o;
    }

    private static BigDecimal scaled(Map<String, String> req, String field, BigDecimal factor) throws Refusal {
        BigDecimal v = decimal(req.get(field));
        return v == null ? null : v.divide(factor, 6, RoundingMode.HALF_UP);
    }

    /** Record values cannot carry the separators of the socket formats. */
    static String clean(String v) {
        if (v == null) {
            return "";
        }
        return v.replace('=', '＝').replace("\u0001", "").replace("\u0002", "").replace("\u0006", "")
                .replace("\r", " ").replace("\n", " ");
    }

    /** A listing as the quote channel and the order screens see it. */
    synchronized Map<String, String> listingRecord(Order l) {
        Map<String, String> r = new LinkedHashMap<String, String>(l.fields);
        r.put("STATUS", l.status);
        r.put("SURPLUSNUM", num(l.remaining()));
        r.put("NEWPRICE", price(l.wareId, bestPrice(l)));
        if (l.endsAt > 0) {
            r.put("SECS", String.valueOf(secondsLeft(l)));
        }
        return r;
    }

    private BigDecimal bestPrice(Order l) {
        BigDecimal best = null;
        for (Order b : l.bids) {
            if (b.held.signum() > 0 || "C".equals(b.status)) {
                if (best == null || ("S".equals(l.buyOrSal) ? b.price.compareTo(best) > 0 : b.price.compareTo(best) < 0)) {
                    best = b.price;
                }
            }
        }
        return best == null ? l.price : best;
    }

    private static long secondsLeft(Order l) {
        return Math.max(0, (l.endsAt - System.currentTimeMillis() + 999) / 1000);
    }

    synchronized List<Map<String, String>> openListings() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Order l : listings.values()) {
            if (l.open()) {
                list.add(listingRecord(l));
            }
        }
        return list;
    }

    synchronized Order listing(String ordDate, String ordNo) {
        return listings.get(str(ordDate) + str(ordNo));
    }

    // ---------------------------------------------------------------- take and bid (2402)

    /** Takes a listing (ORDERTYPE A) or bids on it (B); OPPORDDATE/OPPORDNO name the listing. */
    synchronized String take(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        Order l = listing(req.get("OPPORDDATE"), req.get("OPPORDNO"));
        if (l == null || !l.wareId.equals(str(req.get("WAREID")))) {
            throw new Refusal("挂牌不存在：" + str(req.get("OPPORDDATE")) + str(req.get("OPPORDNO")));
        }
        if (!l.open()) {
            throw new Refusal("该挂牌已成交或已撤销");
        }
        if (l.firm.equals(t.firmId)) {
            throw new Refusal("交易商不允许自买自卖！");
        }
        String side = str(req.get("BUYORSAL"));
        if (side.equals(l.buyOrSal) || (!"B".equals(side) && !"S".equals(side))) {
            throw new Refusal("摘牌方向须与挂牌方向相反");
        }
        String pickFirms = str(l.fields.get("CANPICKFIRMS"));
        if (!pickFirms.isEmpty() && !listContains(pickFirms, t.firmId)) {
            throw new Refusal("本挂牌只允许指定交易商摘牌");
        }
        BigDecimal price = scaled(req, "PRICE", HUNDRED);
        BigDecimal volume = scaled(req, "ORDVOLUME", TEN_THOUSAND);
        if (price == null || price.signum() <= 0 || volume == null || volume.signum() <= 0) {
            throw new Refusal("请输入正确的价格和数量");
        }
        BigDecimal high = decimal(l.fields.get("HIGHPRICE"));
        BigDecimal low = decimal(l.fields.get("LOWPRICE"));
        if (high != null && high.signum() > 0 && price.compareTo(high) > 0) {
            throw new Refusal("价格不能高于最高价 " + price(l.wareId, high));
        }
        if (low != null && low.signum() > 0 && price.compareTo(low) < 0) {
            throw new Refusal("价格不能低于最低价 " + price(l.wareId, low));
        }
        if (volume.compareTo(l.remaining()) > 0 && !"B".equals(l.fields.get("ORDERTYPE"))) {
            throw new Refusal("数量不能大于剩余数量 " + num(l.remaining()));
        }
        if ("Y".equals(l.fields.get("ISUNITARY")) && volume.compareTo(l.remaining()) != 0) {
            throw new Refusal("该挂牌须整单摘牌，数量应为 " + num(l.remaining()));
        }
        BigDecimal minVolume = decimal(l.fields.get("MINVOLUME"));
        if (minVolume != null && volume.compareTo(minVolume) < 0 && volume.compareTo(l.remaining()) < 0) {
            throw new Refusal("数量不能小于起订量 " + num(minVolume));
        }
        BigDecimal onceNum = decimal(l.fields.get("ONCENUM"));
        if (onceNum != null && onceNum.signum() > 0 && volume.compareTo(onceNum) > 0) {
            throw new Refusal("数量不能大于单笔最大摘单量 " + num(onceNum));
        }
        checkFunds(t, price.multiply(volume).multiply(bailRate));

        Order o = new Order();
        o.trader = t;
        o.firm = t.firmId;
        o.ordDate = today();
        o.ordNo = nextOrdNo();
        o.created = System.currentTimeMillis();
        o.ordTime = timeOf(o.created);
        o.wareId = l.wareId;
        o.buyOrSal = side;
        o.price = price;
        o.volume = volume;
        o.putMode = str(req.get("PUTMODE"));
        o.listing = l;
        if ("B".equals(l.fields.get("ORDERTYPE"))) {
            BigDecimal step = decimal(l.fields.get("MINPRICE"));
            BigDecimal diff = price.subtract(l.price).abs();
            if (step != null && step.signum() > 0 && diff.remainder(step).signum() != 0) {
                throw new Refusal("所下价格不是加（减）价幅度 " + num(step) + " 的整数倍");
            }
            if ("S".equals(l.buyOrSal) ? price.compareTo(l.price) < 0 : price.compareTo(l.price) > 0) {
                throw new Refusal(("S".equals(l.buyOrSal) ? "出价不能低于起拍价 " : "出价不能高于起拍价 ") + price(l.wareId, l.price));
            }
            o.kind = "B";
            for (Order prior : l.bids) {
                if (prior.firm.equals(t.firmId) && prior.open()) {
                    prior.status = "D";
                }
            }
            orders.add(o);
            l.bids.add(o);
            allocate(l);
            pushChange(l);
            return "竞价成功，委托号：" + o.ordNo + "，当前" + (o.held.signum() > 0 ? "持有 " + num(o.held) : "未持有");
        }
        if (System.currentTimeMillis() < l.pickableAt) {
            throw new Refusal("未到摘牌时间，请于 " + l.fields.get("PTIME") + " 后摘牌");
        }
        o.kind = "T";
        orders.add(o);
        Deal d = deal(l, o, price, volume);
        pushChange(l);
        return "摘牌成功，成交号：" + d.contNo;
    }

    static boolean listContains(String list, String item) {
        for (String p : list.split("[,;]")) {
            if (p.trim().equals(item)) {
                return true;
            }
        }
        return false;
    }

    /** Bids hold the listing's volume by price, then by time (higher first on a sell listing). */
    private void allocate(final Order l) {
        List<Order> active = new ArrayList<Order>();
        for (Order b : l.bids) {
            b.held = BigDecimal.ZERO;
            if (b.open()) {
                active.add(b);
            }
        }
        Collections.sort(active, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                int c = a.price.compareTo(b.price);
                if (c != 0) {
                    return "S".equals(l.buyOrSal) ? -c : c;
                }
                return Integer.parseInt(a.ordNo) - Integer.parseInt(b.ordNo);
            }
        });
        BigDecimal left = l.remaining();
        for (Order b : active) {
            b.held = b.volume.min(left);
            left = left.subtract(b.held);
        }
    }

    private Deal deal(Order l, Order taker, BigDecimal price, BigDecimal volume) {
        Deal d = new Deal();
        d.contNo = String.valueOf(++dealSeq);
        d.date = today();
        d.time = nowTime();
        d.listing = l;
        d.taker = taker;
        d.buyFirm = "B".equals(l.buyOrSal) ? l.firm : taker.firm;
        d.sellFirm = "B".equals(l.buyOrSal) ? taker.firm : l.firm;
        d.price = price;
        d.volume = volume;
        l.traded = l.traded.add(volume);
        taker.traded = taker.traded.add(volume);
        l.status = l.remaining().signum() == 0 ? "C" : "B";
        taker.status = taker.remaining().signum() == 0 ? "C" : "B";
        BigDecimal comm = price.multiply(volume).multiply(commRate);
        for (String firm : new String[]{d.buyFirm, d.sellFirm}) {
            Trader t = trader(firm);
            if (t != null) {
                move(t, comm.negate(), "手续费", "挂牌成交 " + d.contNo);
            }
        }
        Contract c = new Contract();
        c.wsetNo = "W" + d.date + String.format("%04d", ++contractSeq);
        c.wsetDate = d.date;
        c.deal = d;
        c.setPrice = price;
        c.unapplied = volume;
        d.contract = c;
        contracts.add(c);
        deals.add(d);
        return d;
    }

    // ---------------------------------------------------------------- cancel (2403)

    synchronized String cancel(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        String key = str(req.get("ORDDATE")) + str(req.get("ORDNO"));
        for (Order o : orders) {
            if ((o.ordDate + o.ordNo).equals(key) && o.wareId.equals(str(req.get("WAREID")))) {
                if (!o.firm.equals(t.firmId)) {
                    throw new Refusal("只能撤销本交易商的委托");
                }
                if (!o.open()) {
                    throw new Refusal("该委托已成交或已撤销，不能撤单");
                }
                if ("T".equals(o.kind)) {
                    throw new Refusal("摘牌委托已成交，不能撤单");
                }
                o.status = "D";
                if ("L".equals(o.kind)) {
                    for (Order b : o.bids) {
                        if (b.open()) {
                            b.status = "D";
                            b.held = BigDecimal.ZERO;
                        }
                    }
                    for (Offer f : offers) {
                        if (f.listing == o && "E".equals(f.state)) {
                            f.state = "D";
                        }
                    }
                    pushChange(o);
                } else {
                    allocate(o.listing);
                    pushChange(o.listing);
                }
                return "撤单成功";
            }
        }
        throw new Refusal("委托不存在：" + key);
    }

    // ---------------------------------------------------------------- queries (2431 2434 2440)

    synchronized List<Map<String, String>> myOrders(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Order o : orders) {
            if (o.firm.equals(t.firmId)) {
                rows.add(orderRow(o));
            }
        }
        return rows;
    }

    private Map<String, String> orderRow(Order o) {
        Order l = o.listing != null ? o.listing : o;
        Map<String, String> r = new LinkedHashMap<String, String>(listingRecord(l));
        BigDecimal base = "B".equals(o.kind) ? o.volume : o.remaining();
        r.put("BAILMONEY", money(o.price.multiply(o.open() ? base : o.traded).multiply(bailRate)));
        r.put("COMMMONEY", money(o.price.multiply(o.traded).multiply(commRate)));
        r.put("BUYORSAL", o.buyOrSal);
        r.put("CONTVOLUME", num(o.traded));
        r.put("ORDDATE", o.ordDate);
        r.put("ORDNO", o.ordNo);
        r.put("ORDTIME", o.ordTime);
        r.put("ORDVOLUME", num(o.volume));
        r.put("PRICE", price(o.wareId, o.price));
        r.put("SETMODE", str(l.fields.get("SETMODE")));
        r.put("STATUS", o.status);
        r.put("WAREID", o.wareId);
        r.put("OPPORDDATE", o.listing != null ? l.ordDate : "");
        r.put("OPPORDNO", o.listing != null ? l.ordNo : "");
        r.put("PUTMODE", o.putMode);
        if ("B".equals(o.kind)) {
            r.put("HOLDNUM", num(o.held));
        }
        return r;
    }

    synchronized List<Map<String, String>> myDeals(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Deal d : deals) {
            if (d.buyFirm.equals(t.firmId) || d.sellFirm.equals(t.firmId)) {
                rows.add(dealRow(d, t.firmId));
            }
        }
        return rows;
    }

    Map<String, String> dealRow(Deal d, String firm) {
        Map<String, String> r = new LinkedHashMap<String, String>();
        boolean buyer = d.buyFirm.equals(firm);
        Order own = d.listing.firm.equals(firm) ? d.listing : d.taker;
        BigDecimal amount = d.price.multiply(d.volume);
        r.put("BAILMONEY", money(amount.multiply(bailRate)));
        r.put("BUYORSAL", buyer ? "B" : "S");
        r.put("COMMMONEY", money(amount.multiply(commRate)));
        r.put("CONTDATE", d.date);
        r.put("CONTNO", d.contNo);
        r.put("CONTVOLUME", num(d.volume));
        r.put("ORDTIME", d.time);
        r.put("PRICE", price(d.listing.wareId, d.price));
        r.put("SETMODE", str(d.listing.fields.get("SETMODE")));
        r.put("STATUS", "C");
        r.put("WAREID", d.listing.wareId);
        r.put("WARENAME", wareName(d.listing.wareId));
        r.put("ORDDATE", own.ordDate);
        r.put("ORDNO", own.ordNo);
        r.put("FIRMID", firm);
        r.put("OPPFIRMID", buyer ? d.sellFirm : d.buyFirm);
        r.put("WSETNO", d.contract.wsetNo);
        r.put("KEY", d.listing.key());
        return r;
    }

    /** Bids on a bidding listing, or the takes of a listing (2440). */
    synchronized List<Map<String, String>> listingOrders(Session s, Map<String, String> req) throws Refusal {
        checkTrader(s, req);
        Order l = listing(req.get("ORDDATE"), req.get("ORDNO"));
        if (l == null) {
            throw new Refusal("挂牌不存在：" + str(req.get("ORDDATE")) + str(req.get("ORDNO")));
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Order o : orders) {
            if (o.listing == l) {
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("FIRMID", o.firm);
                String held;
                String status;
                if ("B".equals(o.kind)) {
                    held = num(o.open() ? o.held : ("C".equals(o.status) ? o.traded : BigDecimal.ZERO));
                    status = o.open() ? (o.held.signum() > 0 ? (o.held.compareTo(o.volume) == 0 ? "A" : "B") : "D")
                            : ("C".equals(o.status) ? "C" : "D");
                } else {
                    held = num(o.traded);
                    status = "C";
                }
                r.put("HOLDNUM", held);
                r.put("ORDTIME", o.ordTime);
                r.put("ORDVOLUME", num(o.volume));
                r.put("PRICE", price(o.wareId, o.price));
                r.put("STATUS", status);
                r.put("ORDNO", o.ordNo);
                rows.add(r);
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- firms (243F 2452 2456)

    /** Whether the firm (id or name) may trade the ware (243F). */
    synchronized Map<String, String> permission(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        if (ware(req.get("WAREID")) == null) {
            throw new Refusal("商品代码不存在：" + str(req.get("WAREID")));
        }
        String firm = str(req.get("FIRMID")).trim();
        String power = "N";
        String firmId = "";
        for (Trader o : traders.values()) {
            if (!o.firmId.equals(t.firmId) && (o.firmId.equals(firm) || o.firmName.equals(firm))) {
                power = "Y";
                firmId = o.firmId;
            }
        }
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("HASPOWER", power);
        r.put("FIRMID", firmId.isEmpty() ? firm : firmId);
        r.put("FIRMNAME", firmId.isEmpty() ? "" : firmName(firmId));
        r.put("WAREID", str(req.get("WAREID")));
        return r;
    }

    /** Firms other than the caller's whose id or name contains the key (2456). */
    synchronized List<Map<String, String>> firms(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        String key = str(req.get("FIRMID")).trim();
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        List<String> seen = new ArrayList<String>();
        for (Trader o : traders.values()) {
            if (!o.firmId.equals(t.firmId) && !seen.contains(o.firmId)
                    && (o.firmId.contains(key) || o.firmName.contains(key))) {
                seen.add(o.firmId);
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("FIRMID", o.firmId);
                r.put("FIRMNAME", o.firmName);
                r.put("WAREID", str(req.get("WAREID")));
                rows.add(r);
            }
        }
        return rows;
    }

    /** Guarantee modes per ware (2452). */
    synchronized List<Map<String, String>> guarantees(Session s, Map<String, String> req) throws Refusal {
        checkTrader(s, req);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, Object> row : seed.rows("guarantee")) {
            Map<String, String> r = new LinkedHashMap<String, String>();
            for (Map.Entry<String, Object> e : row.entrySet()) {
                r.put(e.getKey(), str(e.getValue()));
            }
            rows.add(r);
        }
        return rows;
    }

    // ---------------------------------------------------------------- negotiation (2424 2425 2454 2455)

    /** An offer on a listing by the picking firm or by the listing's own firm (2424). */
    synchronized String offer(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        Order l = listing(req.get("OPPORDDATE"), req.get("OPPORDNO"));
        if (l == null || !"L".equals(l.kind)) {
            throw new Refusal("挂牌不存在：" + str(req.get("OPPORDDATE")) + str(req.get("OPPORDNO")));
        }
        if (!l.open()) {
            throw new Refusal("该挂牌已成交或已撤销，不能议价");
        }
        if ("B".equals(l.fields.get("ORDERTYPE"))) {
            throw new Refusal("竞价挂牌不能议价");
        }
        String opp = str(req.get("OPPFIRM"));
        String pick;
        if (l.firm.equals(t.firmId)) {
            if (opp.isEmpty() || opp.equals(t.firmId)) {
                throw new Refusal("请指定议价的摘牌方");
            }
            pick = opp;
        } else {
            if (!opp.isEmpty() && !opp.equals(l.firm)) {
                throw new Refusal("议价对方应为挂牌交易商 " + l.firm);
            }
            pick = t.firmId;
        }
        BigDecimal price = scaled(req, "PRC", HUNDRED);
        BigDecimal number = scaled(req, "NUM", TEN_THOUSAND);
        if (price == null || price.signum() <= 0) {
            throw new Refusal("请输入价格");
        }
        if (number == null || number.signum() <= 0) {
            throw new Refusal("请输入数量");
        }
        if (number.compareTo(l.remaining()) > 0) {
            throw new Refusal("议价数量不能大于剩余数量 " + num(l.remaining()));
        }
        for (Offer prior : offers) {
            if (prior.listing == l && prior.pickFirm.equals(pick) && "E".equals(prior.state)) {
                boolean pickerIsNew = pick.equals(t.firmId);
                if (prior.inFirm.equals(t.firmId)) {
                    prior.state = pickerIsNew ? "C" : "D";
                } else {
                    prior.state = pickerIsNew ? "G" : "A";
                }
            }
        }
        Offer f = new Offer();
        f.fdate = today();
        f.serialNo = String.valueOf(++offerSeq);
        f.listing = l;
        f.pickFirm = pick;
        f.inFirm = t.firmId;
        f.price = price;
        f.num = number;
        f.putMode = str(req.get("PUTMODE"));
        f.ftime = nowTime();
        offers.add(f);
        return f.fdate + "|" + f.serialNo;
    }

    /** Accepts (STATUS A) or refuses / withdraws (B) an offer named by FDATE and SERIALNO (2425). */
    synchronized String answer(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        Offer f = null;
        for (Offer o : offers) {
            if (o.fdate.equals(str(req.get("FDATE"))) && o.serialNo.equals(str(req.get("SERIALNO")))) {
                f = o;
            }
        }
        if (f == null) {
            throw new Refusal("议价记录不存在：" + str(req.get("FDATE")) + str(req.get("SERIALNO")));
        }
        boolean picker = f.pickFirm.equals(t.firmId);
        if (!picker && !f.listing.firm.equals(t.firmId)) {
            throw new Refusal("不是本交易商的议价");
        }
        if (!"E".equals(f.state)) {
            throw new Refusal("该报价已处理");
        }
        String status = str(req.get("STATUS"));
        if ("B".equals(status)) {
            if (f.inFirm.equals(t.firmId)) {
                f.state = picker ? "C" : "D";
                return "报价已撤销";
            }
            f.state = picker ? "G" : "H";
            return "已拒绝对方报价";
        }
        if (!"A".equals(status)) {
            throw new Refusal("STATUS 应为 A（确认）或 B（拒绝）");
        }
        if (f.inFirm.equals(t.firmId)) {
            throw new Refusal("不能确认本方的报价");
        }
        Order l = f.listing;
        if (!l.open() || f.num.compareTo(l.remaining()) > 0) {
            throw new Refusal("挂牌剩余数量不足，无法成交");
        }
        Trader pickTrader = trader(f.pickFirm);
        if (pickTrader == null) {
            throw new Refusal("摘牌交易商不存在：" + f.pickFirm);
        }
        checkFunds(pickTrader, f.price.multiply(f.num).multiply(bailRate));
        Order o = new Order();
        o.kind = "T";
        o.trader = pickTrader;
        o.firm = f.pickFirm;
        o.ordDate = today();
        o.ordNo = nextOrdNo();
        o.created = System.currentTimeMillis();
        o.ordTime = timeOf(o.created);
        o.wareId = l.wareId;
        o.buyOrSal = "B".equals(l.buyOrSal) ? "S" : "B";
        o.price = f.price;
        o.volume = f.num;
        o.putMode = f.putMode;
        o.listing = l;
        orders.add(o);
        Deal d = deal(l, o, f.price, f.num);
        f.state = picker ? "B" : "F";
        pushChange(l);
        return "议价成交，成交号：" + d.contNo;
    }

    /** One row per negotiation (listing and picking firm), its latest offer (2454). */
    synchronized List<Map<String, String>> talks(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        boolean asOwner = "Y".equals(req.get("PICK"));
        Map<String, Offer> latest = new LinkedHashMap<String, Offer>();
        for (Offer f : offers) {
            boolean mine = asOwner ? f.listing.firm.equals(t.firmId) : f.pickFirm.equals(t.firmId);
            if (mine) {
                latest.put(f.listing.key() + "/" + f.pickFirm, f);
            }
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Offer f : latest.values()) {
            Order l = f.listing;
            Map<String, String> r = new LinkedHashMap<String, String>();
            r.put("BUYORSAL", l.buyOrSal);
            r.put("FDATE", f.fdate);
            r.put("ORDDATE", l.ordDate);
            r.put("ORDNO", l.ordNo);
            r.put("PICKNUM", num(f.num));
            r.put("PRICE", price(l.wareId, f.price));
            r.put("SERIANO", f.serialNo);
            r.put("STATE", f.state);
            r.put("WARENAME", wareName(l.wareId));
            r.put("WAREID", l.wareId);
            r.put("PKFID", f.pickFirm);
            r.put("OPPFIRMID", l.firm);
            r.put("FIRMID", l.firm);
            r.put("GPPRICE", price(l.wareId, l.price));
            r.put("SURPLUSNUM", num(l.remaining()));
            r.put("KEY", l.key());
            rows.add(r);
        }
        return rows;
    }

    /** The offers of one negotiation: listing FDATE/SERIALNO (its ORDDATE/ORDNO), PICKFIRMID (2455). */
    synchronized List<Map<String, String>> talkHistory(Session s, Map<String, String> req) throws Refusal {
        Trader t = checkTrader(s, req);
        Order l = listing(req.get("FDATE"), req.get("SERIALNO"));
        if (l == null) {
            throw new Refusal("挂牌不存在：" + str(req.get("FDATE")) + str(req.get("SERIALNO")));
        }
        String pick = str(req.get("PICKFIRMID"));
        if (!l.firm.equals(t.firmId) && !pick.equals(t.firmId)) {
            throw new Refusal("不是本交易商的议价");
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Offer f : offers) {
            if (f.listing == l && f.pickFirm.equals(pick)) {
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("FTIME", f.ftime);
                r.put("INFIRM", f.inFirm);
                r.put("PICKNUM", num(f.num));
                r.put("PRICE", price(l.wareId, f.price));
                r.put("STATE", f.state);
                r.put("WARENAME", wareName(l.wareId));
                r.put("FDATE", f.fdate);
                r.put("SERIANO", f.serialNo);
                r.put("SURPLUSNUM", num(l.remaining()));
                r.put("GPPRICE", price(l.wareId, l.price));
                rows.add(r);
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- quote pushes

    void addListener(QuoteListener l) {
        listeners.add(l);
    }

    void removeListener(QuoteListener l) {
        listeners.remove(l);
    }

    private void push(final String type, Map<String, String> record) {
        final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        records.add(record);
        push(type, records);
    }

    private void push(final String type, final List<Map<String, String>> records) {
        if (records.isEmpty()) {
            return;
        }
        try {
            pushes.execute(new Runnable() {
                @Override
                public void run() {
                    for (QuoteListener l : listeners) {
                        l.quote(type, records);
                    }
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // closed
        }
    }

    /** 6803: the changing fields of a listing after a deal, a bid or a cancel. */
    private void pushChange(Order l) {
        Map<String, String> full = listingRecord(l);
        Map<String, String> r = new LinkedHashMap<String, String>();
        for (String f : new String[]{"KEY", "WAREID", "STATUS", "SURPLUSNUM", "NEWPRICE", "HIGHPRICE", "LOWPRICE", "SECS"}) {
            if (full.containsKey(f)) {
                r.put(f, full.get(f));
            }
        }
        push("6803", r);
        pushDepth(l.wareId);
    }

    /** C601: the five levels of a ware whose book changed, for the quote clients that asked for the ware. */
    void pushDepth(String wareId) {
        if (sale != null) {
            push("C601", sale.depth(wareId));
        }
    }

    /** Every second: countdowns of open bidding listings (6804), and closing those that ran out. */
    private void tick() {
        List<Map<String, String>> countdown = new ArrayList<Map<String, String>>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            for (Order l : listings.values()) {
                if (l.endsAt > 0 && l.open()) {
                    if (now >= l.endsAt) {
                        closeBidding(l);
                    } else {
                        Map<String, String> r = new LinkedHashMap<String, String>();
                        r.put("KEY", l.key());
                        r.put("SECS", String.valueOf(secondsLeft(l)));
                        countdown.add(r);
                    }
                }
            }
        }
        push("6804", countdown);
    }

    /** At the end of bidding the held bids trade at their prices; the rest is withdrawn. */
    private void closeBidding(Order l) {
        allocate(l);
        for (Order b : new ArrayList<Order>(l.bids)) {
            if (b.open()) {
                BigDecimal held = b.held;
                if (held.signum() > 0) {
                    deal(l, b, b.price, held);
                }
                b.status = b.traded.compareTo(b.volume) == 0 ? "C" : (b.traded.signum() > 0 ? "B" : "D");
                if ("B".equals(b.status)) {
                    b.status = "D";
                }
                b.held = BigDecimal.ZERO;
            }
        }
        l.status = l.remaining().signum() == 0 ? "C" : "D";
        pushChange(l);
    }
}
