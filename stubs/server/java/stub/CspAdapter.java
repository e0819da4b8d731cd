package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CSP-Adapter, the industry information service (R.string.csp_adapter: POST
 * .../app/CSP-Adapter/yshArticleAdapter? with ADAPTER = the code), as adapter/AdapterClient
 * requestCsp reads it: STATE "0" for success, MSG, and the rows in DATAS (the text of a JSON array
 * of objects). YSH4105 the article columns, YSH4110 a column's articles (newest first, a page of
 * PAGE; DIRECTION_FLAG NEXT gives those older than TIME_FLAG), YSH4111 an article's CONTENT; all
 * from the seed's [articlecolumns] and [articles].
 */
final class CspAdapter {

    static final int PAGE = 10;

    private final Exchange ex;

    CspAdapter(Exchange ex) {
        this.ex = ex;
    }

    String handle(Map<String, String> f) {
        String code = Exchange.str(f.get("ADAPTER"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if ("YSH4105".equals(code)) {
            rows.addAll(ex.seed.rows("articlecolumns"));
        } else if ("YSH4110".equals(code)) {
            String before = "NEXT".equals(f.get("DIRECTION_FLAG")) ? Exchange.str(f.get("TIME_FLAG")) : "";
            for (Map<String, Object> a : ex.seed.rows("articles")) {
                String created = Exchange.str(a.get("CREATE_TIME"));
                if (a.get("COLUMN_CODE").equals(f.get("COLUMN_CODE")) && (before.isEmpty() || created.compareTo(before) < 0)) {
                    Map<String, Object> r = new LinkedHashMap<String, Object>(a);
                    r.remove("CONTENT");
                    r.put("TIME", created.substring(0, 16));
                    rows.add(r);
                }
            }
            Collections.sort(rows, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Exchange.str(b.get("CREATE_TIME")).compareTo(Exchange.str(a.get("CREATE_TIME")));
                }
            });
            rows = rows.subList(0, Math.min(PAGE, rows.size()));
        } else if ("YSH4111".equals(code)) {
            Map<String, Object> a = ex.seed.find("articles", "ID", f.get("ID"));
            if (a != null) {
                rows.add(a);
            }
        } else {
            Map<String, Object> err = new LinkedHashMap<String, Object>();
            err.put("STATE", "1");
            err.put("MSG", "资讯服务不支持的请求：" + code);
            return Json.write(err);
        }
        Map<String, Object> ok = new LinkedHashMap<String, Object>();
        ok.put("STATE", "0");
        ok.put("MSG", "");
        ok.put("ADAPTER", code);
        ok.put("DATAS", Json.write(rows));
        return Json.write(ok);
    }
}
