/*
 * Each accepted socket gets a daemon thread that reads a 32-byte header and a body of the length
 * in bytes 0-1, then dispatches on the type in bytes 2-3 to Exchange. The body key is whichever of
 * the session key, DEFAULT_KEY or a key issued at login makes parseBody accept the descrambled
 * bytes. A Refusal becomes a text reply with state 10002 when there is no live session, else
 * 10001. Record replies open a new packet before a row would push a body past MAX_BODY, with byte
 * 9 'Y' on all but the last; recordsB puts field names in every packet, recordsA once per request.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the trade server (R.array.server). Packets are a 32-byte header (body length
 * big-endian in bytes 0-1, type in bytes 2-3, State 5, Next 1, SignState 1, Compress 1, Keep 4,
 * TraderNo 16) and a GBK body scrambled with the session key ("87654321" before login and for the
 * 0101 reply), as trade/utils/TradeMessageCodec writes and reads them. Request bodies are
 * KEY=VALUE items ended by 0x01, then 0x06. Replies are text, or records: lines of fields
 * separated by 0x01 and ended by 0x06, the first line naming the fields.
 */
final class TradeServer implements Closeable {

    static final Charset GBK = Charset.forName("GBK");
    static final byte[] DEFAULT_KEY = "87654321".getBytes(GBK);
    /** Bodies are split into packets no longer than this (the app reads each body with one read). */
    static final int MAX_BODY = 8000;
    static final String OK = "00000";
    static final String REFUSED = "10001";
    static final String NOT_LOGGED_IN = "10002";
    static final String UNKNOWN = "90001";

    private final Exchange exchange;
    private final ServerSocket serverSocket;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final List<byte[]> issuedKeys = new CopyOnWriteArrayList<byte[]>();
    private volatile boolean closed;
    private final Thread acceptor;

    TradeServer(Exchange exchange, int port) throws IOException {
        this.exchange = exchange;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "stub-trade-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    private void accept() {
        while (!closed) {
            try {
                Socket socket = serverSocket.accept();
                Connection c = new Connection(socket);
                connections.add(c);
                Thread t = new Thread(c, "stub-trade-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("[stub trade] accept: " + e);
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        closed = true;
        serverSocket.close();
        // the socket is let go once the acceptor has left accept(); a start right after needs the port
        try {
            acceptor.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    static byte[] scramble(byte[] bytes, byte[] key) {
        byte[] out = bytes.clone();
        for (int j = 0; j < out.length; j++) {
            out[j] = (byte) ((key[(j + 1) % key.length] + j % 7) ^ out[j]);
        }
        return out;
    }

    /** KEY=VALUE items of a descrambled body, or null when it is not in that form. */
    static Map<String, String> parseBody(byte[] body) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (body.length == 0) {
            return map;
        }
        if (body[body.length - 1] != 0x06) {
            return null;
        }
        int start = 0;
        for (int i = 0; i < body.length - 1; i++) {
            if (body[i] == 0x01) {
                String item = new String(body, start, i - start, GBK);
                int eq = item.indexOf('=');
                if (eq <= 0 || !item.substring(0, eq).matches("[A-Za-z0-9_]+")) {
                    return null;
                }
                map.put(item.substring(0, eq), item.substring(eq + 1));
                start = i + 1;
            }
        }
        return start == body.length - 1 ? map : null;
    }

    /** Record lines: every field followed by 0x01 except the last of a line, which 0x06 ends. */
    static void line(ByteArrayOutputStream out, List<String> values) {
        for (int i = 0; i < values.size(); i++) {
            byte[] b = Exchange.clean(values.get(i)).getBytes(GBK);
            out.write(b, 0, b.length);
            out.write(i == values.size() - 1 ? 0x06 : 0x01);
        }
    }

    static List<String> columns(List<Map<String, String>> rows) {
        List<String> cols = new ArrayList<String>();
        for (Map<String, String> r : rows) {
            for (String k : r.keySet()) {
                if (!cols.contains(k)) {
                    cols.add(k);
                }
            }
        }
        return cols;
    }

    final class Connection implements Runnable {
        private final Socket socket;
        private final String address;
        private OutputStream out;
        private Exchange.Session session;
        /** The app clears its field-name cache before each request it sends (TradeBackService). */
        private boolean namesPending = true;

        Connection(Socket socket) {
            this.socket = socket;
            this.address = socket.getInetAddress().getHostAddress();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        @Override
        public void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[32];
                while (!closed) {
                    try {
                        in.readFully(header);
                    } catch (EOFException e) {
                        break;
                    }
                    int length = ((header[0] & 0xff) << 8) | (header[1] & 0xff);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    String type = String.format("%02X%02X", header[2] & 0xff, header[3] & 0xff);
                    handle(type, header[2], header[3], body);
                }
            } catch (SocketException e) {
                // the app closed its side
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("[stub trade] " + address + ": " + e);
                }
            } finally {
                connections.remove(this);
                close();
            }
        }

        private void handle(String type, byte main, byte sub, byte[] raw) throws IOException {
            namesPending = true;
            if ("0000".equals(type)) {
                send(main, sub, OK, false, new byte[0]);
                return;
            }
            byte[] key = null;
            Map<String, String> req = null;
            List<byte[]> candidates = new ArrayList<byte[]>();
            if (session != null) {
                candidates.add(session.key.getBytes(GBK));
            }
            candidates.add(DEFAULT_KEY);
            candidates.addAll(issuedKeys);
            for (byte[] k : candidates) {
                req = parseBody(scramble(raw, k));
                if (req != null) {
                    key = k;
                    break;
                }
            }
            if (req == null) {
                byte[] k = session != null ? session.key.getBytes(GBK) : DEFAULT_KEY;
                text(main, sub, REFUSED, "0101".equals(type) ? DEFAULT_KEY : k, "请求报文无法解析（" + type + "）");
                return;
            }
            byte[] replyKey = "0101".equals(type) ? DEFAULT_KEY : key;
            try {
                switch (type) {
                    case "0101":
                        login(main, sub, req);
                        break;
                    case "2442":
                        recordsA(main, sub, replyKey, single(exchange.traderInfo(checked(req), address)));
                        break;
                    case "2452":
                        recordsB(main, sub, replyKey, exchange.guarantees(session, req));
                        break;
                    case "2401": {
                        Exchange.Order o = exchange.publish(session, req);
                        text(main, sub, OK, replyKey, "挂牌成功，委托号：" + o.ordNo);
                        break;
                    }
                    case "2402":
                        text(main, sub, OK, replyKey, exchange.take(session, req));
                        break;
                    case "2403":
                        text(main, sub, OK, replyKey, exchange.cancel(session, req));
                        break;
                    case "2431":
                        recordsA(main, sub, replyKey, exchange.myOrders(session, req));
                        break;
                    case "2434":
                        recordsA(main, sub, replyKey, exchange.myDeals(session, req));
                        break;
                    case "2440":
                        recordsA(main, sub, replyKey, exchange.listingOrders(session, req));
                        break;
                    case "243F":
                        recordsB(main, sub, replyKey, single(exchange.permission(session, req)));
                        break;
                    case "2456":
                        recordsB(main, sub, replyKey, exchange.firms(session, req));
                        break;
                    case "2424": {
                        String[] id = exchange.offer(session, req).split("\\|");
                        Map<String, String> r = new LinkedHashMap<String, String>();
                        r.put("FDATE", id[0]);
                        r.put("SERIANO", id[1]);
                        r.put("RESULT", "报价已提交");
                        recordsB(main, sub, replyKey, single(r));
                        break;
                    }
                    case "2425": {
                        Map<String, String> r = new LinkedHashMap<String, String>();
                        r.put("RESULT", exchange.answer(session, req));
                        recordsB(main, sub, replyKey, single(r));
                        break;
                    }
                    case "2454":
                        recordsB(main, sub, replyKey, exchange.talks(session, req));
                        break;
                    case "2455":
                        recordsB(main, sub, replyKey, exchange.talkHistory(session, req));
                        break;
                    default:
                        text(main, sub, UNKNOWN, replyKey, "交易服务不支持的请求类型：" + type);
                }
            } catch (Refusal r) {
                String state = session == null || session.loggedOut ? NOT_LOGGED_IN : REFUSED;
                text(main, sub, state, replyKey, r.getMessage());
            }
        }

        private Exchange.Session checked(Map<String, String> req) throws Refusal {
            exchange.checkTrader(session, req);
            return session;
        }

        private void login(byte main, byte sub, Map<String, String> req) throws Refusal, IOException {
            String traderNo = req.get("TRADERNO");
            if (traderNo == null) {
                traderNo = req.get("TRADERID");
            }
            Exchange.Session[] result = exchange.login(traderNo, req.get("TRADEPWD"), this, address);
            session = result[0];
            issuedKeys.add(session.key.getBytes(GBK));
            Map<String, String> r = new LinkedHashMap<String, String>();
            r.put("KEY", session.key);
            r.put("USERTYPE", session.trader.userType);
            r.put("FIRMID", session.trader.firmId);
            r.put("TOKEN", session.token);
            r.put("TRADERID", session.trader.id);
            r.put("FIRMNAME", session.trader.firmName);
            r.put("LOGINID", String.valueOf(session.loginId));
            recordsA(main, sub, DEFAULT_KEY, single(r));
            Exchange.Session old = result[1];
            if (old != null && old.channel instanceof Connection) {
                ((Connection) old.channel).loggedInElsewhere(old, session.loginId);
            }
        }

        /** Push 1011: the same trader logged in on another connection; MSG is its login id. */
        void loggedInElsewhere(Exchange.Session old, int loginId) {
            try {
                text((byte) 0x10, (byte) 0x11, OK, old.key.getBytes(GBK), String.valueOf(loginId));
            } catch (IOException e) {
                close();
            }
        }

        private List<Map<String, String>> single(Map<String, String> row) {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            rows.add(row);
            return rows;
        }

        private void text(byte main, byte sub, String state, byte[] key, String message) throws IOException {
            send(main, sub, state, false, scramble(message.getBytes(GBK), key));
        }

        /** Records whose field names come only in the first packet after a request. */
        private void recordsA(byte main, byte sub, byte[] key, List<Map<String, String>> rows) throws IOException {
            records(main, sub, key, rows, false);
        }

        /** Records with the field names in every packet. */
        private void recordsB(byte main, byte sub, byte[] key, List<Map<String, String>> rows) throws IOException {
            records(main, sub, key, rows, true);
        }

        private void records(byte main, byte sub, byte[] key, List<Map<String, String>> rows, boolean namesEveryPacket)
                throws IOException {
            List<String> cols = columns(rows);
            List<byte[]> packets = new ArrayList<byte[]>();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            boolean names = namesEveryPacket || namesPending;
            if (names && !cols.isEmpty()) {
                line(body, cols);
            }
            for (Map<String, String> row : rows) {
                ByteArrayOutputStream one = new ByteArrayOutputStream();
                List<String> values = new ArrayList<String>();
                for (String c : cols) {
                    values.add(row.containsKey(c) ? row.get(c) : "");
                }
                line(one, values);
                if (body.size() > 0 && body.size() + one.size() > MAX_BODY) {
                    packets.add(body.toByteArray());
                    body = new ByteArrayOutputStream();
                    if (namesEveryPacket) {
                        line(body, cols);
                    }
                }
                one.writeTo(body);
            }
            packets.add(body.toByteArray());
            if (!namesEveryPacket) {
                namesPending = false;
            }
            for (int i = 0; i < packets.size(); i++) {
                send(main, sub, OK, i < packets.size() - 1, scramble(packets.get(i), key));
            }
        }

        private void send(byte main, byte sub, String state, boolean more, byte[] body) throws IOException {
            byte[] packet = new byte[32 + body.length];
            packet[0] = (byte) (body.length >> 8);
            packet[1] = (byte) body.length;
            packet[2] = main;
            packet[3] = sub;
            System.arraycopy(state.getBytes(GBK), 0, packet, 4, 5);
            packet[9] = (byte) (more ? 'Y' : 'N');
            packet[10] = '0';
            packet[11] = '0';
            String trader = session == null ? "" : session.trader.id;
            byte[] t = String.format("%-16s", trader).getBytes(GBK);
            System.arraycopy(t, 0, packet, 16, Math.min(16, t.length));
            System.arraycopy(body, 0, packet, 32, body.length);
            synchronized (this) {
                out.write(packet);
                out.flush();
            }
        }
    }
}
