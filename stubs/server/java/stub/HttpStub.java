package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the HTTP services (R.array.mid_service and notice_service, both this one server):
 * the midservice API (form field "directives"), the MIS-Adapter (form field "ADAPTER"), the
 * CSP-Adapter's articles under /app/CSP-Adapter/ (CspAdapter), the admin
 * lists under /admin/controller/&lt;list&gt;/listData (announcement, lamp, rotate, block), the
 * pictures of blocks and banners (PNG drawn here), picture upload /midservice/upload/gp and read
 * /midservice/upload/gp_read, the update file under /download/, and the plain HTML pages the
 * app's WebViews open.
 */
final class HttpStub implements Closeable {

    private final Exchange ex;
    private final MidService mid;
    private final MisAdapter mis;
    private final CspAdapter csp;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(Exchange.daemon("stub-http"));
    private int sessionSeq;
    private int uploadSeq;

    HttpStub(Exchange ex, int port) throws IOException {
        this.ex = ex;
        this.mid = new MidService(ex);
        this.mis = new MisAdapter(ex);
        this.mis.mid = mid;
        this.csp = new CspAdapter(ex);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange h) throws IOException {
                try {
                    route(h);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(h, 500, "text/plain;charset=UTF-8", ("服务器内部错误：" + e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    h.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- request parts

    static Map<String, String> decodeForm(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(k, v);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> cookies(HttpExchange h) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        List<String> headers = h.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String c : header.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        map.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
        }
        return map;
    }

    /** Parts of a multipart/form-data body: name -> text, and "file" -> bytes with its file name. */
    static Map<String, Object[]> multipart(byte[] body, String contentType) {
        Map<String, Object[]> parts = new LinkedHashMap<String, Object[]>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                parts.put(name, new Object[]{content, fileName});
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String attr) {
        for (String item : headers.split("[;\r\n]")) {
            String t = item.trim();
            if (t.startsWith(attr + "=")) {
                return t.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void send(HttpExchange h, int status, String type, byte[] body) throws IOException {
        h.getResponseHeaders().set("Content-Type", type);
        h.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = h.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static void json(HttpExchange h, String text) throws IOException {
        send(h, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange h, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + escape(title)
                + "</title></head><body style=\"font-family:sans-serif;padding:12px;line-height:1.6\"><h3>" + escape(title)
                + "</h3>" + body + "</body></html>";
        send(h, status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return Exchange.str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- routing

    private void route(HttpExchange h) throws IOException {
        String path = h.getRequestURI().getPath();
        Map<String, String> query = decodeForm(h.getRequestURI().getRawQuery());
        String host = h.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + port();
        }
        byte[] body = readAll(h.getRequestBody());
        String contentType = Exchange.str(h.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> cookies = cookies(h);

        if (path.startsWith("/midservice/upload/gp_read")) {
            readUpload(h, query);
            return;
        }
        if (path.startsWith("/midservice/upload/gp")) {
            upload(h, body, contentType);
            return;
        }
        Map<String, String> form = new LinkedHashMap<String, String>(query);
        if (!contentType.startsWith("multipart/")) {
            form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
        }
        Exchange.Session session = ex.sessionByToken(cookies.get("TOKEN"));
        if (session == null) {
            session = ex.sessionByToken(form.get("TOKEN"));
        }
        if (form.containsKey("directives")) {
            json(h, mid.handle(form.get("directives"), session));
            return;
        }
        if (path.startsWith("/app/CSP-Adapter/")) {
            json(h, csp.handle(form));
            return;
        }
        if (form.containsKey("ADAPTER")) {
            json(h, mis.handle(form, session, host));
            return;
        }
        if (path.startsWith("/midservice/api")) {
            json(h, Json.write(Collections.singletonList(MidService.element("", MidService.UNKNOWN, "缺少 directives 参数", ""))));
            return;
        }
        if (path.startsWith("/MIS-Adapter/")) {
            Map<String, Object> err = new LinkedHashMap<String, Object>();
            err.put("STATE", "1");
            err.put("MSG", "缺少 ADAPTER 参数");
            json(h, Json.write(err));
            return;
        }
        if (path.startsWith("/admin/controller/") && path.endsWith("/listData")) {
            adminList(h, path.substring("/admin/controller/".length(), path.length() - "/listData".length()), form, cookies, host);
            return;
        }
        if (path.startsWith("/download/")) {
            download(h, path.substring("/download/".length()));
            return;
        }
        if (path.startsWith("/admin/pic/")) {
            picture(h, path.substring("/admin/pic/".length()));
            return;
        }
        if (path.equals("/admin/controller/announcement/viewApp")) {
            Map<String, Object> n = ex.seed.find("announcement", "id", query.get("id"));
            if (n == null) {
                html(h, 404, "公告不存在", "<p>没有编号为 " + escape(query.get("id")) + " 的公告。</p>");
            } else {
                html(h, 200, Exchange.str(n.get("title")), "<p style=\"color:#888\">" + escape(Exchange.str(n.get("pcname"))) + " "
                        + escape(Exchange.str(n.get("update_time"))) + "</p><p>" + escape(Exchange.str(n.get("content"))) + "</p>");
            }
            return;
        }
        if (path.equals("/admin/controller/rotate/viewApp")) {
            Map<String, Object> b = ex.seed.find("rotate", "id", query.get("id"));
            if (b == null) {
                html(h, 404, "页面不存在", "<p>没有编号为 " + escape(query.get("id")) + " 的广告。</p>");
            } else {
                html(h, 200, Exchange.str(b.get("title")), "<p>" + escape(Exchange.str(b.get("title"))) + "</p>" + marketSummary());
            }
            return;
        }
        if (path.equals("/xieyi/Agreement_shouji.html")) {
            html(h, 200, "手机交易风险揭示书", "<p>交易商通过手机客户端进行交易，须知网络中断、设备故障、账号被盗用等风险，"
                    + "并妥善保管交易账号和密码。因交易商自身原因造成的损失由交易商承担。</p>"
                    + "<p>挂牌、摘牌和竞价一经成交即生成交收合同，交易双方须按合同约定完成交收。</p>");
            return;
        }
        if (path.equals("/xieyi/Agreement_jiaoshou.html")) {
            html(h, 200, "交收协议", "<p>买卖双方按交收合同约定的品种、数量、价格、交收地点和交收期限办理交收；"
                    + "买方付款、卖方配货、买方收货、卖方开票，各环节均在客户端确认。</p>"
                    + "<p>对交收有异议的，可在客户端提出异议申请。</p>");
            return;
        }
        if (path.equals("/midservice/etc/permit.htm")) {
            html(h, 200, "软件使用许可协议", "<p>本软件仅供交易商登录交易系统、查询行情、挂牌摘牌及办理交收使用。"
                    + "用户不得对本软件进行反向工程或用于其他用途。</p>");
            return;
        }
        if (path.equals("/midservice/etc/market.htm")) {
            html(h, 200, "现货交易市场", marketSummary()
                    + "<p><a href=\"protocol://native?code=trade\">进入挂牌交易</a></p>"
                    + "<p><a href=\"protocol://native?code=bid\">进入竞价交易</a></p>");
            return;
        }
        send(h, 404, "text/plain;charset=UTF-8", ("没有这个地址：" + path).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app file the version check names (MT1002 DOWNURL, the seed's versionFile): a zip, as an
     * apk is, holding the version it stands for.
     */
    private void download(HttpExchange h, String name) throws IOException {
        if (!name.equals(ex.seed.setting("versionFile", ""))) {
            send(h, 404, "text/plain;charset=UTF-8", ("没有这个文件：" + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // The zip holds only assets/version.txt with the seed's version text. An Android package
        // also needs a manifest and compiled code, so this file carries the version but cannot be
        // installed as a real app update can.
        zip.putNextEntry(new ZipEntry("assets/version.txt"));
        zip.write(ex.seed.setting("version", "").getBytes(StandardCharsets.UTF_8));
        zip.close();
        send(h, 200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** Open listings and today's deals per block, from this run's trading. */
    private String marketSummary() {
        StringBuilder sb = new StringBuilder("<table border=\"1\" cellpadding=\"4\" style=\"border-collapse:collapse\">"
                + "<tr><th>版块</th><th>在挂挂牌</th><th>今日成交</th></tr>");
        synchronized (ex) {
            String today = Exchange.today();
            for (Map<String, Object> block : ex.seed.rows("blocks")) {
                if (!"1".equals(Exchange.str(block.get("valid")))) {
                    continue;
                }
                String id = Exchange.str(block.get("ID"));
                int open = 0;
                int deals = 0;
                for (Exchange.Order l : ex.listings.values()) {
                    if (l.open() && id.equals(l.fields.get("ROOMID"))) {
                        open++;
                    }
                }
                for (Exchange.Deal d : ex.deals) {
                    if (today.equals(d.date) && id.equals(d.listing.fields.get("ROOMID"))) {
                        deals++;
                    }
                }
                sb.append("<tr><td>").append(escape(Exchange.str(block.get("NAME")))).append("</td><td>").append(open)
                        .append("</td><td>").append(deals).append("</td></tr>");
            }
        }
        return sb.append("</table>").toString();
    }

    // ---------------------------------------------------------------- admin lists

    private void adminList(HttpExchange h, String list, Map<String, String> form, Map<String, String> cookies, String host)
            throws IOException {
        if (!cookies.containsKey("JSESSIONID")) {
            String id;
            synchronized (this) {
                id = MisAdapter.sha1("session" + (++sessionSeq) + System.nanoTime()).substring(0, 24).toUpperCase();
            }
            h.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        int total;
        if ("announcement".equals(list)) {
            String title = Exchange.str(form.get("title")).trim();
            for (Map<String, Object> n : ex.seed.rows("announcement")) {
                if (title.isEmpty() || Exchange.str(n.get("title")).contains(title) || Exchange.str(n.get("content")).contains(title)) {
                    rows.add(strings(n));
                }
            }
            Collections.sort(rows, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> a, Map<String, String> b) {
                    return b.get("update_time").compareTo(a.get("update_time"));
                }
            });
            total = rows.size();
            int limit = MidService.intParam(form, "limit", 10);
            int page = Math.max(1, MidService.intParam(form, "offset", 1));
            long from = Math.min((page - 1L) * limit, rows.size());
            rows = rows.subList((int) from, (int) Math.min(from + Math.max(0, limit), rows.size()));
        } else if ("lamp".equals(list)) {
            Map<String, String> figures = figures();
            for (Map<String, Object> n : ex.seed.rows("lamp")) {
                Map<String, String> r = strings(n);
                String content = r.get("content");
                for (Map.Entry<String, String> f : figures.entrySet()) {
                    content = content.replace("{" + f.getKey() + "}", f.getValue());
                }
                r.put("content", content);
                rows.add(r);
            }
            total = rows.size();
        } else if ("rotate".equals(list)) {
            for (Map<String, Object> n : ex.seed.rows("rotate")) {
                Map<String, String> r = strings(n);
                r.remove("color");
                r.put("pic_url", "http://" + host + "/admin/pic/rotate_" + r.get("id") + ".png");
                String click = r.get("pic_click_url");
                if (click.startsWith("/")) {
                    r.put("pic_click_url", "http://" + host + click);
                }
                rows.add(r);
            }
            total = rows.size();
        } else if ("block".equals(list)) {
            for (Map<String, Object> n : ex.seed.rows("blocks")) {
                Map<String, String> r = strings(n);
                r.remove("color");
                r.put("pic_url", "http://" + host + "/admin/pic/block_" + r.get("ID") + ".png");
                r.put("id", r.get("ID"));
                r.put("name", r.get("NAME"));
                r.put("title", r.get("NAME"));
                if (r.get("click_url").startsWith("/")) {
                    r.put("click_url", "http://" + host + r.get("click_url"));
                }
                rows.add(r);
            }
            total = rows.size();
            int limit = MidService.intParam(form, "limit", rows.size());
            rows = rows.subList(0, Math.max(0, Math.min(limit, rows.size())));
        } else {
            Map<String, Object> err = new LinkedHashMap<String, Object>();
            err.put("code", "1");
            err.put("success", "false");
            err.put("msg", "管理后台没有这个列表：" + list);
            err.put("data", "");
            json(h, Json.write(err));
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", "0");
        reply.put("success", "true");
        reply.put("msg", "");
        reply.put("total", String.valueOf(total));
        reply.put("data", Json.write(rows));
        json(h, Json.write(reply));
    }

    private static Map<String, String> strings(Map<String, Object> row) {
        Map<String, String> r = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            r.put(e.getKey(), Exchange.str(e.getValue()));
        }
        return r;
    }

    /** Today's figures for the marquee. */
    private Map<String, String> figures() {
        Map<String, String> f = new LinkedHashMap<String, String>();
        synchronized (ex) {
            String today = Exchange.today();
            int count = 0;
            java.math.BigDecimal volume = java.math.BigDecimal.ZERO;
            java.math.BigDecimal money = java.math.BigDecimal.ZERO;
            for (Exchange.Deal d : ex.deals) {
                if (today.equals(d.date)) {
                    count++;
                    volume = volume.add(d.volume);
                    money = money.add(d.price.multiply(d.volume));
                }
            }
            int traders = 0;
            for (Exchange.Trader t : ex.traders.values()) {
                if (t.session != null && !t.session.loggedOut) {
                    traders++;
                }
            }
            f.put("deals", String.valueOf(count));
            f.put("volume", Exchange.num(volume));
            f.put("money", Exchange.money(money));
            f.put("listings", String.valueOf(ex.openListings().size()));
            f.put("traders", String.valueOf(traders));
        }
        return f;
    }

    private void picture(HttpExchange h, String name) throws IOException {
        Map<String, Object> row = null;
        int w = 240;
        int hgt = 120;
        if (name.startsWith("block_") && name.endsWith(".png")) {
            row = ex.seed.find("blocks", "ID", name.substring(6, name.length() - 4));
        } else if (name.startsWith("rotate_") && name.endsWith(".png")) {
            row = ex.seed.find("rotate", "id", name.substring(7, name.length() - 4));
            w = 640;
            hgt = 240;
        }
        if (row == null) {
            send(h, 404, "text/plain;charset=UTF-8", ("没有这张图片：" + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(h, 200, "image/png", Png.solid(w, hgt, Exchange.str(row.get("color"))));
    }

    // ---------------------------------------------------------------- uploads

    private void upload(HttpExchange h, byte[] body, String contentType) throws IOException {
        if (!contentType.startsWith("multipart/form-data")) {
            json(h, mid.uploadFailed("上传须为 multipart/form-data"));
            return;
        }
        Map<String, Object[]> parts = multipart(body, contentType);
        Object[] file = parts.get("file");
        String orderKey = parts.containsKey("ORDERKEY") ? new String((byte[]) parts.get("ORDERKEY")[0], StandardCharsets.UTF_8).trim() : "";
        if (file == null || ((byte[]) file[0]).length == 0) {
            json(h, mid.uploadFailed("没有收到文件"));
            return;
        }
        if (orderKey.isEmpty()) {
            json(h, mid.uploadFailed("缺少 ORDERKEY"));
            return;
        }
        String original = file[1] == null ? "image.jpg" : ((String) file[1]).replaceAll(".*[/\\\\]", "");
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg";
        String stored;
        synchronized (this) {
            stored = Exchange.today() + "_" + (++uploadSeq) + ext;
        }
        synchronized (ex) {
            ex.uploads.put(orderKey + "/" + stored, (byte[]) file[0]);
        }
        json(h, mid.uploaded(stored));
    }

    private void readUpload(HttpExchange h, Map<String, String> query) throws IOException {
        byte[] data;
        String name = Exchange.str(query.get("file_name"));
        synchronized (ex) {
            data = ex.uploads.get(Exchange.str(query.get("ORDERKEY")) + "/" + name);
        }
        if (data == null) {
            send(h, 404, "text/plain;charset=UTF-8", ("没有这个文件：" + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
        send(h, 200, type, data);
    }
}
