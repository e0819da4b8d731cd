/*
 * Draws one ware's price chart, switching between time-sharing and K-line, with the order-book
 * levels listed below. The chart type, K-line period and selected ware index come from
 * ATradeApp.settings and are written back whenever the user changes them. Every change goes
 * through loadChart, which cancels the task in loadTask and starts a new ChartDataTask that
 * fetches trend and detail on a background thread. Its onPostExecute passes the trend rows to
 * showKLine or showTimeSharing, which rebuild the chart views, and the detail row to showQuote.
 * QuoteChart draws the K-line close series as candles from the rows it is given.
 */
package com.quarilia.mit_atrade.market.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.indicator.MovingAverageUtil;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.time.TimeUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.MarketRequest;
import com.quarilia.mit_atrade.market.adapter.TimeSharingAdapter;
import com.quarilia.mit_atrade.market.adapter.TimeSharingKlineAdapter;
import com.quarilia.mit_atrade.third.achartengine.ChartBuilder;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.third.achartengine.chart.MyBarChart;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分时 / K线走势图。
 * 分时：现价与均价线、成交量柱，下方是盘口和分笔明细；K线：日/周/月K蜡烛与 5、10、20、30 均线。
 * 品种由 "ListArray"（EntyMarket）传入，图表类型、K线周期和可翻看的品种列表取自会话。
 * 数据来自 MarketRequest：MT2005 走势（TYPE 0 分时，1 日K，2 周K，3 月K），MT2002 品种盘口。
 */
public class AtyTimesharingKLine extends AtyBase {

    static final String logTag = AppLog.makeTag(AtyTimesharingKLine.class);

    /**
     * K线一屏显示的根数
     */
    static final int KLINE_SHOW_COUNT = 40;

    /**
     * 均线周期与颜色，均线序列按此顺序排在收盘价序列之后
     */
    static final int[] MA_PERIODS = {5, 10, 20, 30};
    /**
     * One color per MA_PERIODS entry, in the same order. showKLine appends one line renderer per
     * color, so both arrays must keep the same length for each MA series to get its renderer.
     */
    static final int[] MA_COLORS = {0xEEC9C9CA, 0xEEC9C90A, 0xEEC909CA, 0xEE38C90A};

    TextView txtTitle;
    TextView tvNewPrice;
    RadioGroup rgChartType;
    RadioGroup rgPeriod;
    FrameLayout layoutPriceChart;
    FrameLayout layoutVolumeChart;

    /**
     * Passed in through "ListArray". Its NEWPRICE and SETPRICE seed the label and the lists, and
     * its id and name are the fallback when the session lists do not cover wareIndex.
     */
    EntyMarket ware;
    List<String> wareIds;
    List<String> wareNames;
    /**
     * The same index picks the id from wareIds and the title from wareNames, so the two lists must
     * be in the same order.
     */
    int wareIndex;
    /**
     * 0 分时，1 K线
     */
    int chartType;
    /**
     * K线周期：0 日K，1 周K，2 月K
     */
    int periodType;

    /**
     * Rows of the time-sharing reply for the tick list; emptied in K-line mode.
     */
    final ArrayList<Map<String, String>> tickRows = new ArrayList<>();
    /**
     * The ten order-book rows built by showQuote.
     */
    final ArrayList<Map<String, Object>> quoteRows = new ArrayList<>();
    TimeSharingAdapter tickAdapter;
    TimeSharingKlineAdapter quoteAdapter;
    /**
     * The only request whose reply may still be drawn; each loadChart cancels it and replaces it.
     */
    ChartDataTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesharing_kline);
        setTransparentStatusBar();
        ware = (EntyMarket) getIntent().getSerializableExtra("ListArray");
        chartType = ATradeApp.settings.getChartType();
        periodType = ATradeApp.settings.getPeriodType();
        wareIds = ATradeApp.settings.getWareIds();
        wareNames = ATradeApp.settings.getWareNames();
        wareIndex = ATradeApp.settings.getSelectedIndex();

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        tvNewPrice = (TextView) findViewById(R.id.tv_new_price);
        rgChartType = (RadioGroup) findViewById(R.id.rg_chart_type);
        rgPeriod = (RadioGroup) findViewById(R.id.rg_period);
        layoutPriceChart = (FrameLayout) findViewById(R.id.layout_price_chart);
        layoutVolumeChart = (FrameLayout) findViewById(R.id.layout_volume_chart);
        // The base price from the passed ware is used until a time-sharing reply supplies the
        // first row's SETPRICE.
        tickAdapter = new TimeSharingAdapter(this, tickRows, ware.get("SETPRICE"));
        ((ListView) findViewById(R.id.lv_ticks)).setAdapter(tickAdapter);
        quoteAdapter = new TimeSharingKlineAdapter(this, quoteRows);
        quoteAdapter.setPrice(ware.get("NEWPRICE"));
        ((ListView) findViewById(R.id.lv_quote)).setAdapter(quoteAdapter);
        tvNewPrice.setText("现价 " + ware.get("NEWPRICE"));

        ((RadioButton) findViewById(chartType == 1 ? R.id.rbtn_kline : R.id.rbtn_time_sharing)).setChecked(true);
        ((RadioButton) rgPeriod.getChildAt(periodType)).setChecked(true);
        // Listeners are attached after the setChecked calls above, so restoring the saved choices
        // does not start loads. The only first load is the loadChart at the end of onCreate.
        rgChartType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                chartType = checkedId == R.id.rbtn_kline ? 1 : 0;
                ATradeApp.settings.setChartType(chartType);
                loadChart();
            }
        });
        rgPeriod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The period is the checked button's position in rgPeriod, so the buttons must be
                // ordered day, week, month. The second button gives 1, which is sent as TYPE "2".
                periodType = group.indexOfChild(group.findViewById(checkedId));
                ATradeApp.settings.setPeriodType(periodType);
                loadChart();
            }
        });
        findViewById(R.id.ibtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_prev_ware).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchWare(-1);
            }
        });
        findViewById(R.id.btn_next_ware).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchWare(1);
            }
        });
        showWareTitle();
        loadChart();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // A cancelled AsyncTask does not call onPostExecute, so no reply touches the views
            // after the activity is destroyed.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * The ware shown is the session's selected entry of the ware list, or the passed ware when
     * the session holds no list.
     */
    String currentWareId() {
        if (wareIds != null && wareIndex >= 0 && wareIndex < wareIds.size()) {
            return wareIds.get(wareIndex);
        }
        return ware.getWareId();
    }

    void showWareTitle() {
        if (wareNames != null && wareIndex >= 0 && wareIndex < wareNames.size()) {
            txtTitle.setText(wareNames.get(wareIndex));
        } else {
            txtTitle.setText(ware.getWareName());
        }
    }

    /**
     * 切换到品种列表中的上一个或下一个品种
     */
    void switchWare(int step) {
        // With wareIndex 0 and step -1 the index is -1, which is refused with the first-ware
        // message. A null list refuses both directions.
        int index = wareIndex + step;
        if (wareIds == null || index < 0 || index >= wareIds.size()) {
            ToastUtil.show(this, step < 0 ? "已经是第一个品种" : "已经是最后一个品种");
            return;
        }
        wareIndex = index;
        // Written to the session so the next read of getSelectedIndex returns the new ware.
        ATradeApp.settings.setSelectedIndex(index);
        showWareTitle();
        loadChart();
    }

    void loadChart() {
        // Visibility is set before the network check, so the layout matches the chart type even
        // when nothing is loaded: the period buttons show only for K-line, and the volume chart
        // only for time-sharing.
        rgPeriod.setVisibility(chartType == 1 ? View.VISIBLE : View.GONE);
        layoutVolumeChart.setVisibility(chartType == 1 ? View.GONE : View.VISIBLE);
        if (!TradeFormatUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.network_except);
            return;
        }
        if (loadTask != null) {
            // Cancelling the previous task keeps a slower earlier reply from drawing over the
            // newly requested chart.
            loadTask.cancel(true);
        }
        // The type and period are fixed at construction, so the reply is drawn as it was
        // requested.
        loadTask = new ChartDataTask(chartType, periodType);
        loadTask.execute(currentWareId());
    }

    /**
     * The rows of a MarketRequest reply: DATAS, the list of rows, when STATE is "0"; else none.
     */
    @SuppressWarnings("unchecked")
    static ArrayList<Map<String, String>> rowsOf(Map<String, Object> reply) {
        // Always returns a new list, empty on failure, so callers can test isEmpty without a null
        // check.
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        if (TradeFormatUtils.isStateOk(reply) && reply.get("DATAS") instanceof List) {
            rows.addAll((List<Map<String, String>>) reply.get("DATAS"));
        }
        return rows;
    }

    /**
     * The trading period for the time axis: BEGINTIME/ENDTIME of the reply, else the HH:mm of the
     * first and last rows' HQTIME ("yyyy-MM-dd HH:mm:ss").
     */
    static ArrayList<Map<String, String>> tradeTimes(Map<String, Object> reply, List<Map<String, String>> rows) {
        if (reply != null && reply.get("BEGINTIME") != null && reply.get("ENDTIME") != null) {
            return TimeUtil.parseTimeRange(reply.get("BEGINTIME").toString(), reply.get("ENDTIME").toString());
        }
        // Needs at least one row; showTimeSharing calls this only after its empty check.
        return TimeUtil.parseTimeRange(hourMinute(rows.get(0).get("HQTIME")),
                hourMinute(rows.get(rows.size() - 1).get("HQTIME")));
    }

    static String hourMinute(String hqTime) {
        // Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are HH:mm; null or shorter text is returned
        // as given.
        return hqTime != null && hqTime.length() >= 16 ? hqTime.substring(11, 16) : hqTime;
    }

    /**
     * K线数据映射：第 i 行画在 x = i + 1。返回的数据集第 0 条序列是收盘价，其后依次是
     * MA5、MA10、MA20、MA30（由 MovingAverageUtil 写入各行的 AVG5…AVG30）；价格范围取各行
     * 最低价的最小值和最高价的最大值。
     */
    static KLineData buildKLine(List<Map<String, String>> rows) {
        // Rows are wrapped as SerializableMap for MovingAverageUtil, which runs once per period
        // before any series is read.
        List<SerializableMap> items = new ArrayList<>();
        for (Map<String, String> row : rows) {
            SerializableMap item = new SerializableMap();
            item.setMap(row);
            items.add(item);
        }
        for (int period : MA_PERIODS) {
            MovingAverageUtil.calcMovingAverage(items, period);
        }
        KLineData data = new KLineData();
        XYSeries closeSeries = new XYSeries("收盘价");
        XYSeries[] maSeries = new XYSeries[MA_PERIODS.length];
        for (int m = 0; m < MA_PERIODS.length; m++) {
            maSeries[m] = new XYSeries("MA" + MA_PERIODS[m]);
        }
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> row = rows.get(i);
            // x starts at 1, so drawCandles subtracts 1 to find the row.
            closeSeries.add(i + 1, NumberFormatUtils.parseDoubleOrZero(row.get("CLOSEPRICE")));
            for (int m = 0; m < MA_PERIODS.length; m++) {
                maSeries[m].add(i + 1, NumberFormatUtils.parseDoubleOrZero(row.get("AVG" + MA_PERIODS[m])));
            }
            // Lows of 9.8 and 9.5 with highs of 10.2 and 10.4 give a range of 9.5 to 10.4.
            data.minPrice = Math.min(data.minPrice, NumberFormatUtils.parseDoubleOrZero(row.get("LOWPRICE")));
            data.maxPrice = Math.max(data.maxPrice, NumberFormatUtils.parseDoubleOrZero(row.get("HIGHPRICE")));
        }
        // QuoteChart relies on this order to draw series 0 as candles.
        data.dataset.addSeries(closeSeries);
        for (XYSeries series : maSeries) {
            data.dataset.addSeries(series);
        }
        return data;
    }

    static final class KLineData {
        final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        /**
         * Start at the extremes so the first row sets both bounds. With no rows they stay there,
         * which showKLine avoids by returning early.
         */
        double minPrice = Double.MAX_VALUE;
        double maxPrice = -Double.MAX_VALUE;
    }

    void showTimeSharing(Map<String, Object> reply, ArrayList<Map<String, String>> rows) {
        // Old chart views are removed so each load shows only the new charts.
        layoutPriceChart.removeAllViews();
        layoutVolumeChart.removeAllViews();
        tickRows.clear();
        tickRows.addAll(rows);
        // An empty reply leaves both charts blank and the tick list empty.
        if (rows.isEmpty()) {
            tickAdapter.notifyDataSetChanged();
            ToastUtil.show(this, R.string.no_data);
            return;
        }
        ArrayList<Map<String, String>> times = tradeTimes(reply, rows);
        // 现价、均价两条线；成交量画成柱
        XYMultipleSeriesDataset priceData = ChartBuilder.buildSeriesDataset(rows, "0");
        XYMultipleSeriesRenderer priceRenderer = ChartBuilder.buildTimeAxisRenderer(rows, times, "0");
        ChartBuilder.checkDatasetMatchesRenderer(priceData, priceRenderer);
        // No candle rows are given, so QuoteChart draws every series as a line.
        layoutPriceChart.addView(new MyGraphicalView(this, new QuoteChart(priceData, priceRenderer, null)));
        XYMultipleSeriesDataset volumeData = ChartBuilder.buildSeriesDataset(rows, "1");
        XYMultipleSeriesRenderer volumeRenderer = ChartBuilder.buildTimeAxisRenderer(rows, times, "1");
        ChartBuilder.checkDatasetMatchesRenderer(volumeData, volumeRenderer);
        layoutVolumeChart.addView(new MyGraphicalView(this,
                new MyBarChart(volumeData, volumeRenderer, MyBarChart.Type.DEFAULT, "1")));
        // The first row's SETPRICE replaces the base price taken from the passed ware.
        tickAdapter.setBasePrice(rows.get(0).get("SETPRICE"));
        tickAdapter.notifyDataSetChanged();
        // The last row is the latest one, so its NEWPRICE becomes the shown current price.
        tvNewPrice.setText("现价 " + rows.get(rows.size() - 1).get("NEWPRICE"));
        quoteAdapter.setPrice(rows.get(rows.size() - 1).get("NEWPRICE"));
    }

    void showKLine(ArrayList<Map<String, String>> rows) {
        layoutPriceChart.removeAllViews();
        // The tick list belongs to time-sharing, so it is emptied here. The volume layout is
        // hidden by loadChart rather than cleared.
        tickRows.clear();
        tickAdapter.notifyDataSetChanged();
        if (rows.isEmpty()) {
            ToastUtil.show(this, R.string.no_data);
            return;
        }
        KLineData kLine = buildKLine(rows);
        XYMultipleSeriesRenderer renderer = ChartBuilder.buildRenderer(rows, "2", KLINE_SHOW_COUNT, true, 1);
        // The MA renderers are appended after those returned by buildRenderer, one per MA series
        // and in MA_PERIODS order.
        for (int color : MA_COLORS) {
            XYSeriesRenderer maRenderer = new XYSeriesRenderer();
            maRenderer.setColor(color);
            maRenderer.setLineWidth(1.4f);
            renderer.addSeriesRenderer(maRenderer);
        }
        ChartBuilder.checkDatasetMatchesRenderer(kLine.dataset, renderer);
        // A flat range is widened by 1% each way so the candles keep some height.
        double min = kLine.minPrice;
        double max = kLine.maxPrice;
        // A flat range of 10 becomes 9.9 to 10.1.
        if (max == min) {
            max = max * 1.01;
            min = min * 0.99;
        }
        renderer.setYAxisMin(min);
        renderer.setYAxisMax(max);
        // Only the two bounds get Y labels, each passed through roundToScale with scale 2.
        renderer.addYTextLabel(min, NumberFormatUtils.roundToScale(String.valueOf(min), 2));
        renderer.addYTextLabel(max, NumberFormatUtils.roundToScale(String.valueOf(max), 2));
        // Passing the rows is what turns series 0 into candles.
        layoutPriceChart.addView(new MyGraphicalView(this, new QuoteChart(kLine.dataset, renderer, rows)));
        // K-line mode shows the last close instead of the current price.
        tvNewPrice.setText("收盘 " + rows.get(rows.size() - 1).get("CLOSEPRICE"));
        quoteAdapter.setPrice(rows.get(rows.size() - 1).get("CLOSEPRICE"));
    }

    /**
     * 盘口：MT2002 行的五档拆成一档一行（NAME 档位、PRICE、QTY），卖5…卖1 在上，买1…买5 在下
     */
    void showQuote(ArrayList<Map<String, String>> rows) {
        quoteRows.clear();
        if (!rows.isEmpty()) {
            Map<String, String> row = rows.get(0);
            // Sell levels count down from 5 so that 卖1 sits just above 买1. The ten rows run from
            // 卖5 at index 0 to 买5 at index 9.
            for (int i = 5; i > 0; i--) {
                quoteRows.add(level("卖" + i, row.get("SALPRICE" + i), row.get("SALQTY" + i)));
            }
            for (int i = 1; i <= 5; i++) {
                quoteRows.add(level("买" + i, row.get("BUYPRICE" + i), row.get("BUYQTY" + i)));
            }
        }
        // Called even when rows is empty, so an earlier order book is cleared.
        quoteAdapter.notifyDataSetChanged();
    }

    static Map<String, Object> level(String name, String price, String qty) {
        Map<String, Object> level = new HashMap<>();
        level.put("NAME", name);
        // A missing price or quantity shows as "--".
        level.put("PRICE", price == null ? "--" : price);
        level.put("QTY", qty == null ? "--" : qty);
        return level;
    }

    /**
     * 请求走势（MT2005）和盘口（MT2002）
     */
    final class ChartDataTask extends AsyncTask<String, Integer, Map<String, Map<String, Object>>> {
        final int type;
        final int period;

        ChartDataTask(int type, int period) {
            this.type = type;
            this.period = period;
        }

        @Override
        protected Map<String, Map<String, Object>> doInBackground(String... wareIds) {
            MarketRequest request = new MarketRequest();
            Map<String, Map<String, Object>> result = new HashMap<>();
            Map<String, String> trendParam = new HashMap<>();
            trendParam.put("WAREID", wareIds[0]);
            // The K-line TYPE is period + 1: day 0 gives "1", week "2", month "3". Time-sharing
            // always sends "0".
            trendParam.put("TYPE", type == 1 ? String.valueOf(period + 1) : "0");
            // The two requests run one after the other on the background thread, and their replies
            // come back together under TREND and DETAIL.
            result.put("TREND", request.queryWareTrend(trendParam));
            Map<String, String> detailParam = new HashMap<>();
            detailParam.put("WAREID", wareIds[0]);
            result.put("DETAIL", request.queryWareDetail(detailParam));
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Map<String, Object>> result) {
            Map<String, Object> trend = result.get("TREND");
            AppLog.log(logTag, "走势数据：" + trend);
            // When the trend fails, the chart is left as it was and MSG or a fixed text is shown.
            if (!TradeFormatUtils.isStateOk(trend)) {
                ToastUtil.show(AtyTimesharingKLine.this, trend != null && trend.get("MSG") != null
                        ? trend.get("MSG").toString() : "获取走势数据失败");
            } else if (type == 1) {
                showKLine(rowsOf(trend));
            } else {
                showTimeSharing(trend, rowsOf(trend));
            }
            // The order book is refreshed whatever the trend result.
            showQuote(rowsOf(result.get("DETAIL")));
        }
    }

    /**
     * 走势图：给出 K 线行时第 0 条序列（收盘价）画成蜡烛，其余序列都画成折线。
     */
    static final class QuoteChart extends MyBarChart {
        /**
         * 第 k 根蜡烛取 candles 的第 k - 1 行；为 null 时不画蜡烛
         */
        private final List<Map<String, String>> candles;

        QuoteChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                   List<Map<String, String>> candles) {
            super(dataset, renderer, Type.DEFAULT, "0");
            this.candles = candles;
        }

        @Override
        public void drawSeries(Canvas canvas, Paint paint, List<Float> points,
                               XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex,
                               int startIndex) {
            // Stroke width and style are saved here and restored at the end, so drawing after this
            // call sees the paint unchanged.
            float lineWidth = paint.getStrokeWidth();
            Paint.Style style = paint.getStyle();
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            // Only series 0 becomes candles, and only when candle rows were given. MA lines and
            // all time-sharing series take the line path.
            if (candles != null && seriesIndex == 0) {
                drawCandles(canvas, paint, points);
            } else {
                paint.setColor(seriesRenderer.getColor());
                paint.setStyle(Paint.Style.STROKE);
                drawPath(canvas, points, paint, false);
            }
            paint.setStyle(style);
            paint.setStrokeWidth(lineWidth);
        }

        /**
         * The points are the close prices, centred in their x slot. Each one finds its row from
         * its x; the wick runs from high to low and the body from open to close, red when the
         * close is higher.
         */
        private void drawCandles(Canvas canvas, Paint paint, List<Float> points) {
            float halfWidth = getHalfDiffXBar();
            paint.setStyle(Paint.Style.FILL);
            // points holds flattened x and y pairs, so i steps by 2 and the loop stops before an
            // unpaired last value.
            for (int i = 0; i + 1 < points.size(); i += 2) {
                // The screen x is mapped back to chart x and rounded: chart x 3.0 gives row 2, the
                // third row. Points outside the rows are skipped.
                int row = (int) Math.round(toRealPoint(points.get(i), points.get(i + 1))[0]) - 1;
                if (row < 0 || row >= candles.size()) {
                    continue;
                }
                Map<String, String> candle = candles.get(row);
                double open = NumberFormatUtils.parseDoubleOrZero(candle.get("OPENPRICE"));
                double close = NumberFormatUtils.parseDoubleOrZero(candle.get("CLOSEPRICE"));
                float x = points.get(i);
                float openY = screenY(open);
                float closeY = screenY(close);
                // Up candles are red, down candles green, unchanged ones white.
                if (close > open) {
                    paint.setColor(TradeFormatUtils.COLOR_RED);
                } else if (close < open) {
                    paint.setColor(TradeFormatUtils.COLOR_GREEN);
                } else {
                    paint.setColor(TradeFormatUtils.COLOR_WHITE);
                }
                // The wick runs from HIGHPRICE to LOWPRICE at the candle's x.
                canvas.drawLine(x, screenY(NumberFormatUtils.parseDoubleOrZero(candle.get("HIGHPRICE"))), x,
                        screenY(NumberFormatUtils.parseDoubleOrZero(candle.get("LOWPRICE"))), paint);
                // Equal open and close give a horizontal line so the candle stays visible.
                // Otherwise min and max order the rectangle's edges whichever price is higher.
                if (openY == closeY) {
                    canvas.drawLine(x - halfWidth, openY, x + halfWidth, closeY, paint);
                } else {
                    canvas.drawRect(x - halfWidth, Math.min(openY, closeY), x + halfWidth,
                            Math.max(openY, closeY), paint);
                }
            }
        }

        private float screenY(double price) {
            // Only y matters here, so x is passed as 0.
            return (float) toScreenPoint(new double[]{0, price})[1];
        }
    }
}
