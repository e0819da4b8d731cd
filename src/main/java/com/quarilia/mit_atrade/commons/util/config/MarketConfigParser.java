/*
 * Reads the market's XML configuration from the app's assets and turns it into an OptionLists
 * object. parse opens the stream through openConfigStream, then walks the pull-parser events once.
 * Opening tags add attribute values and element text to local lists. Closing container tags hand
 * those lists to the OptionLists created at the start of the document. Read or parse errors are
 * logged rather than thrown, so the caller gets null or a partly filled result.
 */
package com.quarilia.mit_atrade.commons.util.config;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Xml;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.DetailItem;
import com.quarilia.mit_atrade.trapattern.common.entity.OptionLists;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MarketConfigParser {

    private static final String TAG = AppLog.makeTag(MarketConfigParser.class);

    /**
     * 解析xml文件
     */
    public static OptionLists parse() {
        XmlPullParser parser = Xml.newPullParser();
        String err     = "";
        OptionLists cfg = null;
        InputStream in = null;

        try {
            in = openConfigStream();
            // A null stream means openConfigStream has already logged the failure; cfg is never
            // created here, so parse returns null.
            if (null == in) {
                err = "\u52a0\u8f7d\u672c\u5730(assets)\u914d\u7f6e\u6587\u4ef6\u51fa\u9519";
                AppLog.log(TAG, err);
            } else {
                parser.setInput(in, "UTF-8");
                int eventCode;

                // Each entry tag fills a value list and a matching name list. The value list is
                // flat, so one tag can add up to three entries while the name list gets exactly
                // one; values and names therefore do not line up by index.
                List<String> options = new ArrayList();
                List<String> optNames = new ArrayList();
                List<String> markets = new ArrayList();
                List<String> marketNames = new ArrayList();
                List<String> quotes = new ArrayList();
                List<String> quoteNames = new ArrayList();
                List<String> gptypes   = new ArrayList();
                List<String> gptypeNames = new ArrayList();
                List<String> xsjyModes = new ArrayList();
                List<String> mxs  = new ArrayList();
                List<String> mxts  = new ArrayList();
                List<String> pzs   = new ArrayList();
                List<String> pzts   = new ArrayList();
                List<String> mxks   = new ArrayList();
                List<String> mxkts   = new ArrayList();
                List<String> pzks   = new ArrayList();
                List<String> pzkts   = new ArrayList();
                List<DetailItem> days     = new ArrayList();


                // getEventType starts at START_DOCUMENT, so cfg exists before any END_TAG case
                // calls a setter on it.
                eventCode = parser.getEventType();
                while (eventCode != XmlPullParser.END_DOCUMENT) {
                    switch (eventCode) {
                        case XmlPullParser.START_DOCUMENT:
                            cfg = new OptionLists();
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = parser.getName();
                            if ("item".equals(tagName)) {
                                String scale = parser.getAttributeValue("", "scale");
                                String colum = parser.getAttributeValue("", "color");
                                // Index 0 is the first attribute in document order, whatever its
                                // name; scale and color follow only when present. Example: a sale
                                // tag with attributes code="A" scale="2" and text Name adds
                                // "A","2" to markets and "Name" to marketNames.
                                options.add(parser.getAttributeValue(0));
                                if (null != scale)
                                    options.add(scale);
                                if (null != colum)
                                    options.add(colum);
                                // Moves onto the element's text so getText can read it; the outer
                                // loop's own next() then steps past that event.
                                parser.next();
                                optNames.add(parser.getText());
                            }
                            else if ("sale".equals(tagName)) {
                                String scale = parser.getAttributeValue("", "scale");
                                String colum = parser.getAttributeValue("", "color");
                                markets.add(parser.getAttributeValue(0));
                                if (null != scale)
                                    markets.add(scale);
                                if (null != colum)
                                    markets.add(colum);
                                parser.next();
                                marketNames.add(parser.getText());
                            }
                            else if ("yzb".equals(tagName)) {
                                String scale = parser.getAttributeValue("", "scale");
                                String colum = parser.getAttributeValue("", "color");
                                quotes.add(parser.getAttributeValue(0));
                                if (null != scale)
                                    quotes.add(scale);
                                if (null != colum)
                                    quotes.add(colum);
                                parser.next();
                                quoteNames.add(parser.getText());
                            }
                            else if ("kind".equals(tagName)) {
                                String scale = parser.getAttributeValue("", "scale");
                                String colum = parser.getAttributeValue("", "color");
                                gptypes.add(parser.getAttributeValue(0));
                                if (null != scale)
                                    gptypes.add(scale);
                                if (null != colum)
                                    gptypes.add(colum);
                                parser.next();
                                gptypeNames.add(parser.getText());
                            }
                            else if ("title".equals(tagName)) {
                                // Title entries keep only their text; their attributes are not
                                // read.
                                parser.next();
                                xsjyModes.add(parser.getText());
                            }
                            else if ("time".equals(tagName)) {
                                // Time and kline tags check only color beyond the first attribute,
                                // so each adds one or two values.
                                String scale = parser.getAttributeValue("", "color");
                                pzs.add(parser.getAttributeValue(0));
                                if (null != scale)
                                    pzs.add(scale);
                                parser.next();
                                pzts.add(parser.getText());
                            }
                            else if ("otime".equals(tagName)) {
                                String scale = parser.getAttributeValue("", "color");
                                mxs.add(parser.getAttributeValue(0));
                                if (null != scale)
                                    mxs.add(scale);
                                parser.next();
                                mxts.add(parser.getText());
                            }
                            else if ("kline".equals(tagName)) {
                                String scale = parser.getAttributeValue("", "color");
                                pzks.add(parser.getAttributeValue(0));
                                if (null != scale)
                                    pzks.add(scale);
                                parser.next();
                                pzkts.add(parser.getText());
                            }
                            else if ("okline".equals(tagName)) {
                                String scale = parser.getAttributeValue("", "color");
                                mxks.add(parser.getAttributeValue(0));
                                if (null != scale)
                                    mxks.add(scale);
                                parser.next();
                                mxkts.add(parser.getText());
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            String tag = parser.getName();
                            // Lists are handed over by reference and never cleared, so a repeated
                            // container tag would pass the same list again, now holding entries
                            // from both containers.
                            if ("jq".equals(tag)) {
                                cfg.setQuoteNames(options);
                                cfg.setOptionNames(optNames);
                                break;
                            }else if ("sales".equals(tag)) {

                                cfg.setMarketNames(markets);
                                cfg.setGridOptions(marketNames);
                                break;
                            }else if ("kinds".equals(tag)) {
                                cfg.setGpTypes(gptypes);
                                cfg.setOrderKinds(gptypeNames);
                                break;
                            }else if ("jqtime".equals(tag)) {
                                // Each closing jqtime or jqkline wraps the current lists in a new
                                // DetailItem; days keeps them in document order, so jqtime before
                                // jqkline puts the time rows at index 0 and the kline rows at
                                // index 1.
                                DetailItem day = new DetailItem();
                                day.setTexts(pzts);
                                day.setAttributes(pzs);
                                days.add(day);
                                break;
                            }else if ("jqkline".equals(tag)) {
                                DetailItem day = new DetailItem();
                                day.setTexts(pzkts);
                                day.setAttributes(pzks);
                                days.add(day);
                                break;
                            }else if ("titles".equals(tag)) {
                                cfg.setXsjyModes(xsjyModes);
                                break;
                            }
                    }
                    eventCode = parser.next();
                }
                // Reached only when the loop ends normally; if one of the caught exceptions breaks
                // the loop, cfg is returned without detail items.
                cfg.setDetailItems(days);
            }

        } catch (XmlPullParserException e) {
            // XmlPullParserException and IOException are logged and swallowed, so callers must
            // handle a null or incomplete result instead of an exception.
            err = "XML\u6587\u4ef6\u89e3\u6790\u53d1\u751f\u5f02\u5e38\uff1a" + e.getMessage();
            AppLog.log(TAG, err);
            e.printStackTrace();
        } catch (IOException e) {
            err = "XML\u6587\u4ef6\u8bfb\u53d6\u53d1\u751f\u5f02\u5e38\uff1a" + e.getMessage();
            AppLog.log(TAG, err);
            e.printStackTrace();
        } finally {
            // The stream is closed on every path that opened it, including after an exception.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cfg;
    }

    /**
     * 打开assets中以市场代码命名的xml配置文件
     */
    private static InputStream openConfigStream() {
        Resources resources       =  ATradeApp.getInstance().getResources();

        // The asset name is the marketCode string resource lowercased with the Chinese locale plus
        // ".xml"; for example, a code "HK" selects hk.xml.
        String fn =  resources.getString(R.string.marketCode).toLowerCase(Locale.CHINA) + ".xml";

        AssetManager asset       = resources.getAssets();
        InputStream stream = null;

        try {
            stream = asset.open(fn);
        } catch (Exception e) {
            AppLog.log(TAG, "\u52a0\u8f7dassets\u4e2d\u7684\u914d\u7f6e\u6587\u4ef6" + resources.getString(R.string.marketCode) + "\u65f6\u53d1\u751f\u4e86\u5f02\u5e38\uff0c\u5f02\u5e38\u4fe1\u606f\uff1a" + e.getMessage());
            e.printStackTrace();
        }
        return stream;
    }
}
