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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the quote server (R.array.ts_server). Packets are a 32-byte header (body length
 * big-endian in bytes 0-1, type in bytes 2-3, State 5, Next 1, SignState 1, Compress 1, Keep 20)
 * and a plain GBK body, as market/utils/MarketPacketCodec writes and reads them. Reply records
 * are KEY=VALUE items separated by 0x01, each record ended by 0x06. Requests: 6001 login, F051
 * subscribe (answered with the open listings, sent again as 6801 full records, then pushes 6802
 * new listing, 6803 change, 6804 countdown as the trade socket changes them), C601 query by key,
 * 0000 heartbeat. A C601 query of one ware id also gets the ware's JQ depth record (Sale.depth),
 * and the record again (C601) whenever the ware's book changes.
 */
final class QuoteServer implements Closeable {

    static final int MAX_BODY = 8000;

    private final Exchange exchange;
    private final ServerSocket serverSocket;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;
    private final Thread acceptor;

    QuoteServer(Exchange exchange, int port) throws IOException {
        this.exchange = exchange;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "stub-quote-accept");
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
                Thread t = new Thread(c, "stub-quote-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("[stub quote] accept: " + e);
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

    static byte[] records(List<Map<String, String>> rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map<String, String> r : rows) {
            boolean first = true;
            for (Map.Entry<String, String> e : r.entrySet()) {
                if (!first) {
                    out.write(0x01);
                }
                first = false;
                byte[] b = (e.getKey() + "=" + Exchange.clean(e.getValue())).getBytes(TradeServer.GBK);
                out.write(b, 0, b.length);
            }
            out.write(0x06);
        }
        return out.toByteArray();
    }

    final class Connection implements Runnable, Exchange.QuoteListener {
        private final Socket socket;
        private OutputStream out;
        private boolean loggedIn;
        private final Set<String> pushTypes = ConcurrentHashMap.newKeySet();
        /** The wares whose depth this client asked for (C601). */
        private final Set<String> depthWares = ConcurrentHashMap.newKeySet();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void close() {
            exchange.removeListener(this);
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
                    handle(header[2], header[3], body);
                }
            } catch (SocketException e) {
                // the app closed its side
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("[stub quote] " + e);
                }
            } finally {
                connections.remove(this);
                close();
            }
        }

        private void handle(byte main, byte sub, byte[] body) throws IOException {
            String type = String.format("%02X%02X", main & 0xff, sub & 0xff);
            String text = new String(body, TradeServer.GBK);
            if ("0000".equals(type)) {
                send(main, sub, "00000", false, new byte[0]);
            } else if ("6001".equals(type)) {
                // body: four zero bytes, the user and the password (ANONYMOU / PASSWORD)
                if (body.length < 4) {
                    send(main, sub, "10001", false, "登录报文不完整".getBytes(TradeServer.GBK));
                } else {
                    loggedIn = true;
                    send(main, sub, "00000", false, new byte[0]);
                }
            } else if (!loggedIn) {
                send(main, sub, "10002", false, ("请先登录行情服务（" + type + "）").getBytes(TradeServer.GBK));
            } else if ("F051".equals(type)) {
                pushTypes.clear();
                for (String item : text.split("[\u0001\u0002\u0006]")) {
                    if (item.startsWith("PIDSUB=")) {
                        pushTypes.addAll(Arrays.asList(item.substring(7).split(";")));
                    }
                }
                List<Map<String, String>> snapshot;
                synchronized (exchange) {
                    snapshot = exchange.openListings();
                    exchange.addListener(this);
                }
                sendRecords(main, sub, snapshot);
                // the full records of a 6801 subscription start with what is listed now
                if (!snapshot.isEmpty() && (pushTypes.isEmpty() || pushTypes.contains("6801"))) {
                    sendRecords((byte) 0x68, (byte) 0x01, snapshot);
                }
            } else if ("C601".equals(type)) {
                String key = text.startsWith("KEY=") ? text.substring(4) : text;
                sendRecords(main, sub, query(key.trim()));
            } else {
                send(main, sub, "90001", false, ("行情服务不支持的请求类型：" + type).getBytes(TradeServer.GBK));
            }
        }

        /**
         * A listing KEY, ware ids or keys separated by ',' or ';', "getAllWaresMarket", or
         * "com.quarilia.message_order_ACTION,field,A|D,0,kind" (the open listings of a ware kind
         * sorted by a field, ascending or descending).
         */
        private List<Map<String, String>> query(String key) {
            List<Map<String, String>> open = exchange.openListings();
            if (key.isEmpty() || "getAllWaresMarket".equals(key)) {
                return open;
            }
            String[] parts = key.split("[,;]");
            if ("com.quarilia.message_order_ACTION".equals(parts[0])) {
                final String field = parts.length > 1 ? parts[1] : "ORDNO";
                final boolean desc = parts.length > 2 && "D".equals(parts[2]);
                String kind = parts.length > 4 ? parts[4] : "";
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> r : open) {
                    if (kind.isEmpty() || kind.equals(r.get("LMID"))) {
                        rows.add(r);
                    }
                }
                Collections.sort(rows, new Comparator<Map<String, String>>() {
                    @Override
                    public int compare(Map<String, String> a, Map<String, String> b) {
                        String x = a.containsKey(field) ? a.get(field) : "";
                        String y = b.containsKey(field) ? b.get(field) : "";
                        int c;
                        try {
                            c = new java.math.BigDecimal(x).compareTo(new java.math.BigDecimal(y));
                        } catch (NumberFormatException e) {
                            c = x.compareTo(y);
                        }
                        return desc ? -c : c;
                    }
                });
                return rows;
            }
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Map<String, String> r : open) {
                for (String p : parts) {
                    if (p.trim().equals(r.get("KEY")) || p.trim().equals(r.get("WAREID"))) {
                        rows.add(r);
                        break;
                    }
                }
            }
            // one ware id: also its five levels of the spot book (the JQ order page subscribes so)
            if (parts.length == 1 && exchange.ware(key) != null && exchange.sale != null) {
                synchronized (exchange) {
                    rows.add(exchange.sale.depth(key));
                }
                depthWares.add(key);
            }
            return rows;
        }

        @Override
        public void quote(String type, List<Map<String, String>> rows) {
            if ("C601".equals(type) ? !depthWares.contains(rows.get(0).get("WAREID"))
                    : !pushTypes.isEmpty() && !pushTypes.contains(type)) {
                return;
            }
            try {
                sendRecords((byte) Integer.parseInt(type.substring(0, 2), 16), (byte) Integer.parseInt(type.substring(2), 16), rows);
            } catch (IOException e) {
                close();
            }
        }

        private void sendRecords(byte main, byte sub, List<Map<String, String>> rows) throws IOException {
            List<byte[]> packets = new ArrayList<byte[]>();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map<String, String> r : rows) {
                byte[] one = records(Collections.singletonList(r));
                if (body.size() > 0 && body.size() + one.length > MAX_BODY) {
                    packets.add(body.toByteArray());
                    body = new ByteArrayOutputStream();
                }
                body.write(one, 0, one.length);
            }
            packets.add(body.toByteArray());
            for (int i = 0; i < packets.size(); i++) {
                send(main, sub, "00000", i < packets.size() - 1, packets.get(i));
            }
        }

        private void send(byte main, byte sub, String state, boolean more, byte[] body) throws IOException {
            byte[] packet = new byte[32 + body.length];
            packet[0] = (byte) (body.length >> 8);
            packet[1] = (byte) body.length;
            packet[2] = main;
            packet[3] = sub;
            System.arraycopy(state.getBytes(TradeServer.GBK), 0, packet, 4, 5);
            packet[9] = (byte) (more ? 'Y' : 'N');
            packet[10] = '1';
            packet[11] = '0';
            System.arraycopy(body, 0, packet, 32, body.length);
            synchronized (this) {
                out.write(packet);
                out.flush();
            }
        }
    }
}
