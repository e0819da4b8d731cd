package stub;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in servers for the app's trade server, quote server and HTTP services, which cannot be
 * had. They listen on 127.0.0.1 only, at the ports res/values/arrays.xml names:
 * <ul>
 * <li>19101 trade socket (R.array.server): login 0101 (push 1011 when the trader logs in again
 * elsewhere), 2442, 2452, publish 2401, take or bid 2402, cancel 2403, queries 2431 2434 2440,
 * 243F, 2456, negotiation 2424 2425 2454 2455;</li>
 * <li>19102 quote socket (R.array.ts_server): login 6001, subscribe F051 (the open listings,
 * then pushes 6802/6803/6804), query C601, heartbeat 0000;</li>
 * <li>19103 HTTP (R.array.mid_service, notice_service, R.string.csp_adapter): midservice API,
 * MIS-Adapter, CSP-Adapter articles, admin lists, pictures, uploads and the WebView pages.</li>
 * </ul>
 * The traders, wares, blocks and notices come from stubs/server/seed.txt (or the file named by
 * -Dstub.seed); what requests change is kept in memory for the run. Start from a test with
 * {@code StubServers.start()} and close the result; by hand with main().
 */
public final class StubServers implements Closeable {

    public static final int TRADE_PORT = 19101;
    public static final int QUOTE_PORT = 19102;
    public static final int HTTP_PORT = 19103;

    private final Exchange exchange;
    private final TradeServer trade;
    private final QuoteServer quote;
    private final HttpStub http;

    private StubServers(int tradePort, int quotePort, int httpPort) throws IOException {
        exchange = new Exchange(Seed.load());
        TradeServer t = null;
        QuoteServer q = null;
        try {
            t = new TradeServer(exchange, tradePort);
            q = new QuoteServer(exchange, quotePort);
            http = new HttpStub(exchange, httpPort);
        } catch (IOException e) {
            if (t != null) {
                t.close();
            }
            if (q != null) {
                q.close();
            }
            exchange.close();
            throw e;
        }
        trade = t;
        quote = q;
    }

    /** Starts the three servers at the ports res/ names, with the seed data file. */
    public static StubServers start() throws IOException {
        return new StubServers(TRADE_PORT, QUOTE_PORT, HTTP_PORT);
    }

    /** Starts them at other ports (0 = any free port). */
    public static StubServers start(int tradePort, int quotePort, int httpPort) throws IOException {
        return new StubServers(tradePort, quotePort, httpPort);
    }

    public int tradePort() {
        return trade.port();
    }

    public int quotePort() {
        return quote.port();
    }

    public int httpPort() {
        return http.port();
    }

    /** Stops the servers and frees the ports; the state of the run is dropped. */
    @Override
    public void close() throws IOException {
        http.close();
        quote.close();
        trade.close();
        exchange.close();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        final StubServers servers = start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    servers.close();
                } catch (IOException e) {
                    // exiting anyway
                }
            }
        }));
        System.out.println("stand-in servers on 127.0.0.1: trade " + servers.tradePort() + ", quote " + servers.quotePort()
                + ", http " + servers.httpPort() + " (Ctrl-C stops)");
        Thread.currentThread().join();
    }
}
