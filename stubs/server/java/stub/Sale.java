/*
 * Orders and trades live in lists that are searched in full on each call, and holdings map
 * firm/ware to a count and a total cost. Each order is matched once, as it is submitted, against
 * the resting orders of other firms.
 */
package stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in servers: the spot-sale book of the SALE pattern (MIS-Adapter MTXHFS codes). Orders on
 * a ware match the best opposite orders at the resting order's price (price 0 = at market);
 * buyers pay and sellers deliver from their holdings (seed [saleholdings]). A delist order names
 * the listed order (ORDERNO) it trades against. Buy orders on a ware on issue (seed [saleissues])
 * are its subscriptions, up to the issue quantity less what all firms have subscribed. Uses the
 * exchange's lock and traders.
 */
final class Sale {

    private final Exchange ex;
    final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> trades = new ArrayList<Map<String, String>>();
    /** Holdings transferred (MTXHFS1026): the order made, cost and transfer price, gain. */
    private final List<Map<String, String>> transfers = new ArrayList<Map<String, String>>();
    /** firm + "/" + ware -> {NUM, COST} */
    private final Map<String, BigDecimal[]> holdings = new LinkedHashMap<String, BigDecimal[]>();
    /** ware -> its issue (subscription) fields */
    final Map<String, Map<String, Object>> issues = new LinkedHashMap<String, Map<String, Object>>();
    /**
     * Both counters are incremented before use, so the first order and the first trade are
     * numbered "1". SERIALNO, ORDERNO and TRUSTNUM all share one value.
     */
    private int orderSeq;
    private int tradeSeq;

    Sale(Exchange ex) {
        this.ex = ex;
        for (Map<String, Object> r : ex.seed.rows("saleholdings")) {
            BigDecimal n = new BigDecimal(Exchange.str(r.get("NUM")));
            BigDecimal c = new BigDecimal(Exchange.str(r.get("COSTPRICE")));
            holdings.put(r.get("FIRMID") + "/" + r.get("WAREID"), new BigDecimal[]{n, n.multiply(c)});
        }
        for (Map<String, Object> r : ex.seed.rows("saleissues")) {
            issues.put(Exchange.str(r.get("WAREID")), r);
        }
    }

    /** Money held by open buy orders. */
    BigDecimal frozen(String firm) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, String> o : orders) {
            if (firm.equals(o.get("FIRMID")) && "B".equals(o.get("BUYORSAL")) && open(o)) {
                BigDecimal price = new BigDecimal(o.get("PRICE"));
                // An open at-market buy holds money at the reference price. For example, 10 left
                // at a reference of 12.50 holds 125.00.
                if (price.signum() == 0) {
                    price = reference(o.get("WAREID"));
                }
                sum = sum.add(price.multiply(left(o)));
            }
        }
        return sum;
    }

    private static boolean open(Map<String, String> o) {
        return "A".equals(o.get("STATUS")) || "B".equals(o.get("STATUS"));
    }

    private static BigDecimal left(Map<String, String> o) {
        return new BigDecimal(o.get("NUM")).subtract(new BigDecimal(o.get("TRADENUM")));
    }

    /** The last deal price of the ware, here or on the listing market, else the middle of its price limits. */
    BigDecimal reference(String wareId) {
        Map<String, String> last = null;
        for (int i = trades.size() - 1; i >= 0 && last == null; i--) {
            if (wareId.equals(trades.get(i).get("WAREID"))) {
                last = trades.get(i);
            }
        }
        for (int i = ex.deals.size() - 1; i >= 0; i--) {
            Exchange.Deal d = ex.deals.get(i);
            if (wareId.equals(d.listing.wareId)) {
                // A listing-market deal wins only if its date and time strings, joined, are not
                // earlier than those of the latest spot trade. The break stops the search at the
                // newest deal for the ware.
                if (last == null || (d.date + d.time).compareTo(last.get("FDATE") + last.get("FTIME")) >= 0) {
                    return d.price;
                }
                break;
            }
        }
        if (last != null) {
            return new BigDecimal(last.get("PRICE"));
        }
        Map<String, Object> w = ex.ware(wareId);
        if (w == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal high = new BigDecimal(Exchange.str(w.get("HIGHPRICE")));
        BigDecimal low = new BigDecimal(Exchange.str(w.get("LOWPRICE")));
        // With no deals at all, price limits of 11 and 9 give 10.00.
        return high.add(low).divide(new BigDecimal(2), 2, RoundingMode.HALF_UP);
    }

    BigDecimal held(String firm, String wareId) {
        BigDecimal[] h = holdings.get(firm + "/" + wareId);
        return h == null ? BigDecimal.ZERO : h[0];
    }

    /** Holdings less what open sell orders have put up. */
    private BigDecimal sellable(String firm, String wareId) {
        BigDecimal n = held(firm, wareId);
        for (Map<String, String> o : orders) {
            if (firm.equals(o.get("FIRMID")) && wareId.equals(o.get("WAREID")) && "S".equals(o.get("BUYORSAL")) && open(o)) {
                n = n.subtract(left(o));
            }
        }
        return n;
    }

    /** MTXHFS1006 (limit) and MTXHFS1007 (price 0, at market). */
    Map<String, String> submit(Exchange.Trader t, Map<String, String> p) throws Refusal {
        String wareId = Exchange.str(p.get("WAREID"));
        if (ex.ware(wareId) == null) {
            throw new Refusal("商品代码不存在：" + wareId);
        }
        String side = Exchange.str(p.get("BUYORSAL"));
        if (!"B".equals(side) && !"S".equals(side)) {
            throw new Refusal("买卖方向错误：" + side);
        }
        BigDecimal price = Exchange.decimal(p.get("PRICE"));
        BigDecimal num = Exchange.decimal(p.get("NUM"));
        if (price == null || price.signum() < 0) {
            throw new Refusal("请输入正确的价格");
        }
        if (num == null || num.signum() <= 0) {
            throw new Refusal("请输入正确的数量");
        }
        if ("S".equals(side) && num.compareTo(sellable(t.firmId, wareId)) > 0) {
            throw new Refusal("可卖数量不足，可卖 " + Exchange.num(sellable(t.firmId, wareId)));
        }
        Map<String, String> target = null;
        if (!Exchange.str(p.get("ORDERNO")).isEmpty()) {
            target = order("ORDERNO", p.get("ORDERNO"));
            if (target == null || !open(target) || !wareId.equals(target.get("WAREID")) || side.equals(target.get("BUYORSAL"))
                    || t.firmId.equals(target.get("FIRMID"))) {
                throw new Refusal("挂牌单不存在或已成交：" + p.get("ORDERNO"));
            }
            if (num.compareTo(left(target)) > 0) {
                throw new Refusal("摘牌数量不能大于挂牌数量 " + Exchange.num(left(target)));
            }
        }
        if ("B".equals(side) && issues.containsKey(wareId) && num.compareTo(maxSubscribe(wareId)) > 0) {
            throw new Refusal("超出最大可认购量 " + Exchange.num(maxSubscribe(wareId)));
        }
        if ("B".equals(side)) {
            // An at-market buy is checked at the reference price times the quantity, without the
            // commission.
            BigDecimal cost = (price.signum() == 0 ? reference(wareId) : price).multiply(num);
            if (cost.compareTo(ex.available(t)) > 0) {
                throw new Refusal("可用资金不足，需 " + Exchange.money(cost) + " 元，可用 " + Exchange.money(ex.available(t)) + " 元");
            }
        }
        Map<String, String> o = new LinkedHashMap<String, String>();
        o.put("SERIALNO", String.valueOf(++orderSeq));
        o.put("ORDERNO", String.valueOf(orderSeq));
        o.put("TRUSTNUM", String.valueOf(orderSeq));
        o.put("FDATE", Exchange.today());
        o.put("FTIME", Exchange.nowTime());
        o.put("FIRMID", t.firmId);
        o.put("TRADERID", t.id);
        o.put("WAREID", wareId);
        o.put("WARENAME", ex.wareName(wareId));
        o.put("BUYORSAL", side);
        o.put("PRICE", Exchange.num(price));
        o.put("NUM", Exchange.num(num));
        o.put("TRADENUM", "0");
        o.put("STATUS", "A");
        o.put("BAILTYPE", Exchange.str(p.get("BAILTYPE")));
        o.put("OPENFLAT", Exchange.str(p.get("OPENFLAT")));
        orders.add(o);
        match(o, target);
        if (price.signum() == 0 && open(o)) {
            // what a market order could not fill at once is withdrawn
            o.put("STATUS", "D");
            o.put("REVOKETIME", Exchange.nowTime());
        }
        ex.pushDepth(wareId);
        return o;
    }

    private void match(Map<String, String> o, Map<String, String> target) {
        boolean buy = "B".equals(o.get("BUYORSAL"));
        BigDecimal limit = new BigDecimal(o.get("PRICE"));
        while (left(o).signum() > 0) {
            Map<String, String> best = null;
            for (Map<String, String> r : orders) {
                if (r == o || !open(r) || !r.get("WAREID").equals(o.get("WAREID")) || r.get("BUYORSAL").equals(o.get("BUYORSAL"))
                        || r.get("FIRMID").equals(o.get("FIRMID")) || target != null && r != target) {
                    continue;
                }
                BigDecimal rp = new BigDecimal(r.get("PRICE"));
                if (rp.signum() == 0) {
                    continue;
                }
                // A limit of 0 takes any resting price. Resting orders at price 0 were skipped
                // above, so every deal is at a positive resting price.
                if (limit.signum() > 0 && (buy ? rp.compareTo(limit) > 0 : rp.compareTo(limit) < 0)) {
                    continue;
                }
                if (best == null) {
                    best = r;
                } else {
                    int c = rp.compareTo(new BigDecimal(best.get("PRICE")));
                    if (buy ? c < 0 : c > 0) {
                        best = r;
                    }
                }
            }
            if (best == null) {
                return;
            }
            BigDecimal n = left(o).min(left(best));
            // The deal is made at the resting order's price. A buy limited at 10 against a sell at
            // 9.5 trades at 9.5.
            trade(buy ? o : best, buy ? best : o, new BigDecimal(best.get("PRICE")), n);
        }
    }

    private void trade(Map<String, String> buy, Map<String, String> sell, BigDecimal price, BigDecimal n) {
        for (Map<String, String> o : java.util.Arrays.asList(buy, sell)) {
            BigDecimal done = new BigDecimal(o.get("TRADENUM")).add(n);
            o.put("TRADENUM", Exchange.num(done));
            // An order becomes C once TRADENUM reaches NUM, and B while part of it is still left.
            o.put("STATUS", done.compareTo(new BigDecimal(o.get("NUM"))) == 0 ? "C" : "B");
        }
        String wareId = buy.get("WAREID");
        BigDecimal amount = price.multiply(n);
        BigDecimal[] bh = holdings.get(buy.get("FIRMID") + "/" + wareId);
        if (bh == null) {
            bh = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
            holdings.put(buy.get("FIRMID") + "/" + wareId, bh);
        }
        bh[0] = bh[0].add(n);
        bh[1] = bh[1].add(amount);
        BigDecimal[] sh = holdings.get(sell.get("FIRMID") + "/" + wareId);
        if (sh != null && sh[0].signum() > 0) {
            // The seller's total cost is kept at its average. A holding of 100 costing 1000 that
            // sells 40 keeps 60 at a cost of 600.
            BigDecimal avg = sh[1].divide(sh[0], 6, RoundingMode.HALF_UP);
            sh[0] = sh[0].subtract(n);
            sh[1] = avg.multiply(sh[0]);
        }
        Exchange.Trader buyer = ex.trader(buy.get("FIRMID"));
        Exchange.Trader seller = ex.trader(sell.get("FIRMID"));
        String no = String.valueOf(++tradeSeq);
        // each side pays the exchange's commission on the deal, as on the listing market
        BigDecimal comm = amount.multiply(ex.commRate);
        if (buyer != null) {
            ex.move(buyer, amount.negate(), "货款支出", "现货成交 " + no);
            ex.move(buyer, comm.negate(), "手续费", "现货成交 " + no);
        }
        if (seller != null) {
            ex.move(seller, amount, "货款收入", "现货成交 " + no);
            ex.move(seller, comm.negate(), "手续费", "现货成交 " + no);
        }
        for (Map<String, String> o : java.util.Arrays.asList(buy, sell)) {
            Map<String, String> r = new LinkedHashMap<String, String>();
            r.put("CONTNO", no);
            r.put("FDATE", Exchange.today());
            r.put("FTIME", Exchange.nowTime());
            r.put("FIRMID", o.get("FIRMID"));
            r.put("WAREID", wareId);
            r.put("WARENAME", ex.wareName(wareId));
            r.put("BUYORSAL", o.get("BUYORSAL"));
            r.put("PRICE", Exchange.num(price));
            r.put("NUM", Exchange.num(n));
            r.put("MONEY", Exchange.money(amount));
            r.put("COMMMONEY", Exchange.money(comm));
            r.put("ORDERNO", o.get("ORDERNO"));
            trades.add(r);
        }
    }

    /** The order whose field (SERIALNO, ORDERNO) has the value. */
    Map<String, String> order(String field, String value) {
        for (Map<String, String> o : orders) {
            if (o.get(field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Withdraws an open order of the firm: status D, its rest no longer held up. */
    void cancel(String firm, String field, String value) throws Refusal {
        Map<String, String> o = order(field, Exchange.str(value));
        if (o == null || !firm.equals(o.get("FIRMID"))) {
            throw new Refusal("委托不存在：" + value);
        }
        if (!open(o)) {
            throw new Refusal("委托已成交或已撤销：" + value);
        }
        o.put("STATUS", "D");
        o.put("REVOKETIME", Exchange.nowTime());
        ex.pushDepth(o.get("WAREID"));
    }

    /** What has been subscribed of a ware on issue: the buy orders of every firm not withdrawn (the issue is shared). */
    BigDecimal subscribed(String wareId) {
        BigDecimal n = BigDecimal.ZERO;
        for (Map<String, String> o : orders) {
            if (wareId.equals(o.get("WAREID")) && "B".equals(o.get("BUYORSAL"))
                    && !"D".equals(o.get("STATUS"))) {
                // Counts the full NUM of every buy order that has not been withdrawn, including
                // filled and part-filled ones.
                n = n.add(new BigDecimal(o.get("NUM")));
            }
        }
        return n;
    }

    /** The issue quantity (NET_NUM) less what has been subscribed of it. */
    BigDecimal maxSubscribe(String wareId) {
        BigDecimal issued = new BigDecimal(Exchange.str(issues.get(wareId).get("NET_NUM")));
        return issued.subtract(subscribed(wareId)).max(BigDecimal.ZERO);
    }

    /** Open orders of one side of a ware that other firms listed, with what is left of each. */
    List<Map<String, String>> listings(String firm, String wareId, String side) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> o : orders) {
            if (open(o) && !firm.equals(o.get("FIRMID")) && (wareId.isEmpty() || wareId.equals(o.get("WAREID")))
                    && (side.isEmpty() || side.equals(o.get("BUYORSAL")))) {
                Map<String, String> r = new LinkedHashMap<String, String>();
                for (String k : new String[]{"ORDERNO", "FDATE", "WAREID", "WARENAME", "BUYORSAL", "PRICE"}) {
                    r.put(k, o.get(k));
                }
                r.put("NUM", Exchange.num(left(o)));
                rows.add(r);
            }
        }
        return rows;
    }

    /** Holdings rows of a firm. */
    List<Map<String, String>> holdings(String firm) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, BigDecimal[]> e : holdings.entrySet()) {
            String[] k = e.getKey().split("/");
            BigDecimal[] h = e.getValue();
            if (!k[0].equals(firm) || h[0].signum() == 0) {
                continue;
            }
            BigDecimal cost = h[1].divide(h[0], 2, RoundingMode.HALF_UP);
            BigDecimal now = reference(k[1]);
            BigDecimal value = now.multiply(h[0]);
            Map<String, String> r = new LinkedHashMap<String, String>();
            r.put("WAREID", k[1]);
            r.put("WARENAME", ex.wareName(k[1]));
            r.put("HOLDNUM", Exchange.num(h[0]));
            r.put("CANSNUM", Exchange.num(sellable(firm, k[1])));
            r.put("COSTPRICE", Exchange.money(cost));
            r.put("NEWPRICE", Exchange.money(now));
            r.put("NEWMARKETVAL", Exchange.money(value));
            r.put("BSFLOAT", Exchange.money(value.subtract(h[1])));
            r.put("NUM", Exchange.num(h[0]));
            r.put("PRICE", Exchange.money(cost));
            r.put("ORDERNO", k[1]);
            r.put("BUYORSAL", "B");
            rows.add(r);
        }
        return rows;
    }

    /** Market rows of every ware (MTXHFS1008). */
    List<Map<String, String>> market() {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, Object> w : ex.seed.rows("GP9004")) {
            String wareId = Exchange.str(w.get("WAREID"));
            BigDecimal volume = BigDecimal.ZERO;
            BigDecimal high = null;
            BigDecimal low = null;
            BigDecimal open = null;
            for (Map<String, String> t : trades) {
                if (wareId.equals(t.get("WAREID")) && "B".equals(t.get("BUYORSAL"))) {
                    BigDecimal p = new BigDecimal(t.get("PRICE"));
                    volume = volume.add(new BigDecimal(t.get("NUM")));
                    high = high == null ? p : high.max(p);
                    low = low == null ? p : low.min(p);
                    open = open == null ? p : open;
                }
            }
            Map<String, String> r = new LinkedHashMap<String, String>();
            r.put("WAREID", wareId);
            r.put("WARENAME", Exchange.str(w.get("WARENAME")));
            r.put("NEWPRICE", Exchange.money(reference(wareId)));
            r.put("OPENPRICE", open == null ? "--" : Exchange.money(open));
            r.put("HIGHPRICE", high == null ? "--" : Exchange.money(high));
            r.put("LOWPRICE", low == null ? "--" : Exchange.money(low));
            r.put("VOLUME", Exchange.num(volume));
            r.put("BUYPRICE1", best(wareId, "B"));
            r.put("SELLPRICE1", best(wareId, "S"));
            if (issues.containsKey(wareId)) {
                for (Map.Entry<String, Object> e : issues.get(wareId).entrySet()) {
                    r.put(e.getKey(), Exchange.str(e.getValue()));
                }
            }
            rows.add(r);
        }
        return rows;
    }

    /**
     * Ware detail and five-level depth of a market row (MT2002): price limits, price step
     * (MINPRICE), reference price (YSETPRICE), BUY/SAL PRICE and QTY 1-5 of the open orders and
     * listings; with the trader, what the firm may buy with its funds (BMAXNUM) and sell (SMAXNUM).
     */
    void detail(Map<String, String> r, Exchange.Trader t) {
        String wareId = r.get("WAREID");
        Map<String, Object> w = ex.ware(wareId);
        r.put("LIMITUP", Exchange.money(new BigDecimal(Exchange.str(w.get("HIGHPRICE")))));
        r.put("LIMITDOWN", Exchange.money(new BigDecimal(Exchange.str(w.get("LOWPRICE")))));
        r.put("MINPRICE", Exchange.str(w.get("MINPRICE")));
        r.put("YSETPRICE", Exchange.money(reference(wareId)));
        for (String side : new String[]{"B", "S"}) {
            java.util.TreeMap<BigDecimal, BigDecimal> levels = new java.util.TreeMap<BigDecimal, BigDecimal>(
                    "B".equals(side) ? java.util.Collections.<BigDecimal>reverseOrder() : null);
            for (Map<String, String> o : orders) {
                BigDecimal price = new BigDecimal(o.get("PRICE"));
                if (wareId.equals(o.get("WAREID")) && side.equals(o.get("BUYORSAL")) && open(o) && price.signum() > 0) {
                    // Spot orders and listing-market orders at the same price add up to one level.
                    // Buys are sorted highest first and sells lowest first, and any level past the
                    // last one shows "--".
                    levels.put(price, left(o).add(levels.containsKey(price) ? levels.get(price) : BigDecimal.ZERO));
                }
            }
            for (Exchange.Order l : ex.listings.values()) {
                if (wareId.equals(l.wareId) && side.equals(l.buyOrSal) && l.open() && l.price.signum() > 0) {
                    levels.put(l.price, l.remaining().add(levels.containsKey(l.price) ? levels.get(l.price) : BigDecimal.ZERO));
                }
            }
            String name = "B".equals(side) ? "BUY" : "SAL";
            java.util.Iterator<Map.Entry<BigDecimal, BigDecimal>> it = levels.entrySet().iterator();
            for (int i = 1; i <= 5; i++) {
                Map.Entry<BigDecimal, BigDecimal> e = it.hasNext() ? it.next() : null;
                r.put(name + "PRICE" + i, e == null ? "--" : Exchange.money(e.getKey()));
                r.put(name + "QTY" + i, e == null ? "--" : Exchange.num(e.getValue()));
            }
        }
        if (t != null) {
            BigDecimal price = reference(wareId);
            r.put("BMAXNUM", price.signum() == 0 ? "0" : Exchange.num(ex.available(t).max(BigDecimal.ZERO)
                    .divide(price, 0, RoundingMode.DOWN)));
            r.put("SMAXNUM", Exchange.num(sellable(t.firmId, wareId)));
        }
    }

    private String best(String wareId, String side) {
        BigDecimal best = null;
        for (Map<String, String> o : orders) {
            if (wareId.equals(o.get("WAREID")) && side.equals(o.get("BUYORSAL")) && open(o)) {
                BigDecimal p = new BigDecimal(o.get("PRICE"));
                if (p.signum() > 0 && (best == null || ("B".equals(side) ? p.compareTo(best) > 0 : p.compareTo(best) < 0))) {
                    best = p;
                }
            }
        }
        return best == null ? "--" : Exchange.money(best);
    }

    /** The JQ order page's depth push of a ware (MODE JQ): its detail without a trader, SETPRICE the reference price. */
    Map<String, String> depth(String wareId) {
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("MODE", "JQ");
        r.put("WAREID", wareId);
        detail(r, null);
        r.put("SETPRICE", r.get("YSETPRICE"));
        return r;
    }

    /** MTXHFS1026: part of a holding offered at a price (the opposite order); the transfer is kept with its gain. */
    Map<String, String> transfer(Exchange.Trader t, Map<String, String> p) throws Refusal {
        String wareId = Exchange.str(p.get("WAREID"));
        BigDecimal[] h = holdings.get(t.firmId + "/" + wareId);
        if (h == null || h[0].signum() == 0) {
            throw new Refusal("没有该商品的持仓：" + wareId);
        }
        // The cost is taken before submit, which may trade and change this holding. A cost of 10,
        // a price of 12 and 5 pieces give a FLATLOSE of 10.00.
        BigDecimal cost = h[1].divide(h[0], 2, RoundingMode.HALF_UP);
        Map<String, String> o = submit(t, p);
        BigDecimal price = new BigDecimal(o.get("PRICE"));
        BigDecimal num = new BigDecimal(o.get("NUM"));
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("CONTNO", o.get("ORDERNO"));
        r.put("FDATE", o.get("FDATE"));
        r.put("FIRMID", t.firmId);
        r.put("WAREID", wareId);
        r.put("WARENAME", ex.wareName(wareId));
        r.put("B_PRICE", Exchange.money(cost));
        r.put("S_PRICE", Exchange.money(price));
        r.put("NUM", Exchange.num(num));
        r.put("FLATLOSE", Exchange.money(price.subtract(cost).multiply(num)));
        transfers.add(r);
        return o;
    }

    /** The firm's transfers, the newest first (MTXHFS1025). */
    List<Map<String, String>> transfers(String firm) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            if (firm.equals(transfers.get(i).get("FIRMID"))) {
                rows.add(transfers.get(i));
            }
        }
        return rows;
    }
}
