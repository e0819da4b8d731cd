/*
 * Turns intraday rows, each a map of string fields, into chart datasets and the renderers that
 * style them. buildSeriesDataset plots each row at x equal to its row index: one volume series
 * when contnum is "1", otherwise an average-price series and a current-price series.
 * buildCategoryDataset builds one series of CONTNUM values through CategorySeries. buildRenderer
 * sets up a pannable, zoomable view whose X window can follow the newest rows.
 * buildTimeAxisRenderer lays trading sessions out on a minute-based X axis and derives the Y range
 * and labels from the rows, or hands off to applyTimeAxisStyle when there are no rows.
 * checkDatasetMatchesRenderer requires the dataset and renderer to hold equal series counts:
 * buildRenderer adds one series renderer, and buildTimeAxisRenderer adds two for contnum "0" and
 * one otherwise.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.Color;
import android.graphics.Paint;

import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.CategorySeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * 配置 图分时分成交的成交线图
 * 
 */
public final class ChartBuilder {

	public ChartBuilder() {
	}

	/**
	 * 用每条数据的 CONTNUM 值生成分类数据集
	 * 
	 * @param listRsp
	 *            分时数据集合
	 * @return XYMultipleSeriesDataset
	 */
	public static XYMultipleSeriesDataset buildCategoryDataset(ArrayList<Map<String, String>> listRsp) {

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("");
		for (int i = 0; i < listRsp.size(); i++) {
			// Each row adds one value in list order, so the series has exactly as many entries as
			// listRsp.
			series.add(NumberFormatUtils.parseDoubleOrZero(listRsp.get(i).get("CONTNUM")));
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	/**
	 * 成交线图
	 * 
	 * @param listRsp
	 *            分时数据集合
	 * @param contnum
	 *            "1": 成交量; 其他: 均价和现价
	 * @return XYMultipleSeriesDataset
	 */
	public static XYMultipleSeriesDataset buildSeriesDataset(ArrayList<Map<String, String>> listRsp, String contnum) {
		int len = listRsp.size();
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		XYSeries series1 = null;
		XYSeries series2 = null;

		// 成交量----一条线
		if (contnum.equals("1")) {
			series1 = new XYSeries("成交量");
			// The labels are the strings "0" to "len-1", parsed back into doubles, so row i is
			// plotted at x = i; for 3 rows the x values are 0, 1 and 2.
			String[] labelArr = createIndexLabels(len);
			for (int i = 0; i < len; i++) {
				// Volume is read from NOWNUM, and this branch yields a dataset with one series.
				series1.add(NumberFormatUtils.parseDoubleOrZero(labelArr[i]),
						NumberFormatUtils.parseDoubleOrZero(listRsp.get(i).get("NOWNUM")));
			}
			dataset.addSeries(series1);
			// 现价均价----两条线
		} else {
			series1 = new XYSeries("均价");
			series2 = new XYSeries("现价");
			String[] labelArr = createIndexLabels(len);
			for (int i = 0; i < len; i++) {
				// Both series share the same x positions and are added with 均价 first and 现价
				// second; a renderer paired with this dataset styles them in that order.
				series1.add(NumberFormatUtils.parseDoubleOrZero(labelArr[i]),
						NumberFormatUtils.parseDoubleOrZero(listRsp.get(i).get("AVGPRICE")));
				series2.add(NumberFormatUtils.parseDoubleOrZero(labelArr[i]),
						NumberFormatUtils.parseDoubleOrZero(listRsp.get(i).get("NEWPRICE")));
			}
			dataset.addSeries(series1);
			dataset.addSeries(series2);
		}
		return dataset;
	}

	/**
	 * 配置 图分时分成交
	 * 
	 * @param listRsp
	 *            分时数据集合
	 * @param contnum
	 *            "3" 时使用较小的上边距
	 * @param xlableshownum
	 *            X轴需要展示的个数
	 * @param isquotes
	 *            是否按数据个数定位X轴的可视范围
	 * @param type
	 *            类型
	 * @return XYMultipleSeriesRenderer
	 */
	public static XYMultipleSeriesRenderer buildRenderer(ArrayList<Map<String, String>> listRsp, String contnum,
			int xlableshownum, boolean isquotes, int type) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int len = listRsp.size();

		XYSeriesRenderer r1 = new XYSeriesRenderer();
		r1.setColor(TradeFormatUtils.lineColor);
		r1.setLineWidth(2.6f);

		// This is the only series renderer added here, so the renderer describes one series.
		renderer.addSeriesRenderer(r1);

		// Panning on X is limited to 1 through len, the number of rows.
		renderer.setPanLimits(new double[] { 1, len + 0, 0, 0 });// 平移范围

		float yLabelWidth = (DisplayUtil.dipToPx(35)); // 曲线与控件左边界预留的画Y轴信息的宽度
		float yLabelWidthLeft = (DisplayUtil.dipToPx(5)); // 曲线与控件右边界预留的宽度

		renderer.setXLabels(0);// 设置横坐标文本数目
		renderer.setZoomRate(3.0f);

		int xLabelHeight = DisplayUtil.dipToPxRounded(2);
		// Only contnum "3" gets a 5 px top margin and line-coloured Y labels; every other value
		// gets a 35 px top margin. The margins array is ordered top, left, bottom, right.
		if (contnum.equals("3")) {
			renderer.setYLabelsColor(0, TradeFormatUtils.lineColor);
			renderer.setMargins(new int[] { 5, (int) (yLabelWidth), xLabelHeight, (int) (yLabelWidthLeft) });
		} else {
			renderer.setYLabelsColor(0, TradeFormatUtils.yLabelColor);
			renderer.setMargins(new int[] { 35, (int) (yLabelWidth), xLabelHeight, (int) (yLabelWidthLeft) });
		}

		renderer.setZoomLimits(new double[] { 1, len + 0, 0, 0 });// 缩放范围

		renderer.setPanEnabled(true, false); // 是否可以滚动X轴

		renderer.setShowGrid(true); // 是否显示网格
		renderer.setXLabelsAlign(Paint.Align.CENTER);// 设置X轴标签的排列方式
		renderer.setYLabelsAlign(Paint.Align.RIGHT); // 设置Y轴标签
		renderer.setApplyBackgroundColor(true); // 是否设置控件背景色
		renderer.setBackgroundColor(Color.rgb(35, 37, 39));// 设置控件背景色
		renderer.setAxesColor(TradeFormatUtils.axisColor);// x、y轴颜色
		renderer.setLabelsColor(TradeFormatUtils.axisColor);// 刻度标签颜色
		renderer.setXLabelsColor(TradeFormatUtils.xLabelColor);// x轴的刻度
		renderer.setLabelsTextSize(labelTextSize);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setMarginsColor(Color.rgb(35, 37, 39));// 设置控件，线、Y轴
		renderer.setShowCustomTextGridY(true);
		renderer.setGridColor(TradeFormatUtils.axisColor);
		renderer.setShowLegend(false);// 是否显示表标
		renderer.setBarSpacing(0.3);
		renderer.setZoomEnabled(true, false);// 是否支持多点触摸的放大和缩小
		// With isquotes set and at least xlableshownum rows, the window shows the newest rows: len
		// 100 and xlableshownum 30 give 71 to 100. Every other case shows 1 to xlableshownum, and
		// type does not change the outcome.
		if (isquotes) {

			if (len >= xlableshownum) {
				renderer.setXAxisMin(len - xlableshownum + 1);
				renderer.setXAxisMax(len);
			} else if (len < xlableshownum && type != 1) {
				renderer.setXAxisMin(1);
				renderer.setXAxisMax(xlableshownum);
			} else {
				renderer.setXAxisMin(1);
				renderer.setXAxisMax(xlableshownum);

			}
		} else {
			renderer.setXAxisMin(1);
			renderer.setXAxisMax(xlableshownum);
		}

		// With the automatic X and Y label counts both at 0, only explicitly added text labels
		// appear.
		renderer.setYLabels(0);// y轴的刻度显示个数

		return renderer;
	}

	/**
	 * 配置 图分时分成交(Y轴)--最高最低
	 * 
	 * @param listRsp
	 *            分时数据集合
	 * @param listtime
	 *            交易时间段集合(BEGINTIME、ENDTIME)
	 * @param contnum
	 *            "0": 现价带填充线; "1": 分成交; 其他: 现均价线
	 * @return XYMultipleSeriesRenderer
	 */
	public static XYMultipleSeriesRenderer buildTimeAxisRenderer(ArrayList<Map<String, String>> listRsp,
			ArrayList<Map<String, String>> listtime, String contnum) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		// 有数据时计算时间轴和价格刻度，否则只配置时间轴和样式
		if (listRsp.size() > 0) {
			// xmax adds up each session's minutes, so every session starts where the previous one
			// ended and the break between them takes no width. Sessions 09:00–10:15 and
			// 10:30–11:30, with minutesBetween returning 75 and 60, put labels "09:00" at 0,
			// "10:15/10:30" at 75 and "11:30" at 135.
			int xmax = 0;
			int prevXmax = 0;

			// Holds the previous session's ENDTIME; it is read only when there are exactly two
			// sessions, to build the joined boundary label.
			String beforbstime = "";
			for (int i = 0, listsize = listtime.size(); i < listsize; i++) {
				String beginstr = listtime.get(i).get("BEGINTIME");
				String endstr = listtime.get(i).get("ENDTIME");
				xmax = (int) (xmax + TradeFormatUtils.minutesBetween(beginstr, endstr));
				if (listtime.size() == 1) {
					renderer.addXTextLabel(0, listtime.get(i).get("BEGINTIME"));// X轴text坐标
					renderer.addXTextLabel(xmax, listtime.get(i).get("ENDTIME"));// X轴text坐标
				} else if (listtime.size() == 2) {// 数据长度为2
					if (i == 0) {
						renderer.addXTextLabel(0, listtime.get(i).get("BEGINTIME"));
					} else if (i == 1) {
						renderer.addXTextLabel(prevXmax,
								beforbstime + "/" + listtime.get(i).get("BEGINTIME"));
						renderer.addXTextLabel(xmax, listtime.get(i).get("ENDTIME"));
					}
					beforbstime = listtime.get(i).get("ENDTIME");
				} else {
					// With three or more sessions, only the first BEGINTIME and the last ENDTIME
					// get text; each inner boundary gets an empty label at its cumulative minute.
					if (i == 0) {
						renderer.addXTextLabel(0, listtime.get(i).get("BEGINTIME"));
					} else if (i == listsize - 1) {
						renderer.addXTextLabel(prevXmax, "");
						renderer.addXTextLabel(xmax, listtime.get(i).get("ENDTIME"));
					} else {
						renderer.addXTextLabel(prevXmax, "");
					}
					beforbstime = listtime.get(i).get("ENDTIME");
				}
				// prevXmax is the x position where the next session starts.
				prevXmax = xmax;
			}

			renderer.setXAxisMin(0);
			renderer.setXAxisMax(xmax);

			renderer.setShowTickMarks(false);

			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(TradeFormatUtils.lineColor);
			r.setLineWidth(1.4f);
			renderer.addSeriesRenderer(r);

			// Only contnum "0" adds a second, filled series renderer, so the dataset paired with
			// it needs two series.
			if (contnum.equals("0")) {
				XYSeriesRenderer r2 = new XYSeriesRenderer();
				r2.setColor(TradeFormatUtils.fillColor);
				r2.setLineWidth(1.4f);
				r2.setFillBelowLine(true);
				renderer.addSeriesRenderer(r2);
			}
			renderer.setMargins(new int[] { 15, 8, DisplayUtil.dipToPxRounded(2), 8 });// 控件上左下右的留空
			renderer.setBackgroundColor(Color.rgb(35, 37, 39)); // 控件的背景色
			renderer.setMarginsColor(Color.rgb(35, 37, 39));// 设置控件，线，Y轴的背景色
			renderer.setApplyBackgroundColor(true); // 是否设置控件背景色
			renderer.setPanEnabled(false, false);
			renderer.setZoomEnabled(false, false);

			renderer.setXLabels(0);
			renderer.setYLabels(0);

			renderer.setGridColor(TradeFormatUtils.axisColor); // 格栅颜色
			renderer.setShowCustomTextGridY(true);

			renderer.setShowCustomTextGridX(true);

			int count = listRsp.size();

			// These extremes act as sentinels that any real price replaces. For contnum "0" the
			// loop never touches them, so they survive unless the last row supplies HIGHPRICE and
			// LOWPRICE.
			double maxPrice = -99999999;// 最高价
			double minPrice = 99999999;// 最低价

			// The settlement price and the starting volume maximum are both taken from the first
			// row.
			double setprice = NumberFormatUtils.parseDoubleOrZero(listRsp.get(0).get("SETPRICE"));
			double maxnowNum = NumberFormatUtils.parseDoubleOrZero(listRsp.get(0).get("NOWNUM"));// 最大成交量

			for (int k = 0; k < count; k++) {
				if (!contnum.equals("0")) {// 1:分成交 ; 3:现均价线
					maxPrice = maxPrice < NumberFormatUtils.parseDoubleOrZero(listRsp.get(k).get("NEWPRICE")) ? NumberFormatUtils
							.parseDoubleOrZero(listRsp.get(k).get("NEWPRICE")) : maxPrice;
					// Prices that parse to 0 are skipped, so rows without a trade price never pull
					// the low down to 0.
					minPrice = minPrice > NumberFormatUtils.parseDoubleOrZero(listRsp.get(k).get("NEWPRICE"))
							&& NumberFormatUtils.parseDoubleOrZero(listRsp.get(k).get("NEWPRICE")) != 0 ? NumberFormatUtils
							.parseDoubleOrZero(listRsp.get(k).get("NEWPRICE")) : minPrice;
				}

				// The volume maximum is tracked for every contnum, but only the "1" branch below
				// uses it.
				maxnowNum = maxnowNum < NumberFormatUtils.parseDoubleOrZero(listRsp.get(k).get("NOWNUM")) ? NumberFormatUtils
						.parseDoubleOrZero(listRsp.get(k).get("NOWNUM")) : maxnowNum;

			}

			// For contnum "0", the last row's HIGHPRICE and LOWPRICE, when present and non-empty,
			// set the price range.
			if (contnum.equals("0")) {
				if (listRsp.get(count - 1).containsKey("HIGHPRICE") && !"".equals(listRsp.get(count - 1).get("HIGHPRICE"))) {
					maxPrice = NumberFormatUtils.parseDoubleOrZero(listRsp.get(count - 1).get("HIGHPRICE"));
				}
				if (listRsp.get(count - 1).containsKey("LOWPRICE") && !"".equals(listRsp.get(count - 1).get("LOWPRICE"))) {
					minPrice = NumberFormatUtils.parseDoubleOrZero(listRsp.get(count - 1).get("LOWPRICE"));
				}

			}

			DecimalFormat df = null;
			// Two-decimal formatting applies only when the SETPRICE text contains a "."; otherwise
			// the axis labels are rounded to whole numbers.
			if (listRsp.get(0).get("SETPRICE") != null && listRsp.get(0).get("SETPRICE").contains(".")) {
				df = new DecimalFormat("#,##0.00");
			}

			if (contnum.equals("1")) {// 1:分成交 ; 3:现均价线
				if (maxnowNum == 0) {// 没有成交，将其最大成交量赋值为1000的一个初始值
					maxnowNum = 1000;
				} else {
					// 处理页面显示两个刻度（最大刻度和一半）时。一半的值不是整数
					if (maxnowNum % 2 == 1) {
						// An odd maximum such as 1235 becomes 1236, so the half-way label is 618.
						// Fractional values are not adjusted, because their remainder is not
						// exactly 1.
						maxnowNum += 1;
					}
				}

				// The volume axis runs from 0 to the maximum, with labels at the top and at
				// half-way; with no volume at all that means 0 to 1000, labelled at 1000 and 500.
				double one = maxnowNum;
				double two = maxnowNum / 2;
				renderer.setYAxisMin(0);
				renderer.setYAxisMax(maxnowNum);
				renderer.addYTextLabel(one, NumberFormatUtils.formatAmountCompact(one + ""));
				renderer.addYTextLabel(two, NumberFormatUtils.formatAmountCompact(two + ""));

			} else {// 现均价线
				// The padding factor is 0, so these two lines leave maxPrice and minPrice
				// unchanged.
				maxPrice = maxPrice + (DecimalMath.multiply(DecimalMath.subtract(maxPrice, minPrice), 0));
				minPrice = minPrice - (DecimalMath.multiply(DecimalMath.subtract(maxPrice, minPrice), 0));

				if (maxPrice == minPrice) {// 最大值和最小值一样
					// A flat range is widened by 1% each way, so 100 and 100 become 99 and 101.
					maxPrice = DecimalMath.multiply(maxPrice, 1.01);// 将最大值*1.01
					minPrice = DecimalMath.multiply(minPrice, 0.99);
				}

				// 以结算价为中线，使上下两边对称
				double one = 0, two = 0;
				// The settlement price sits at the centre and the range is mirrored around it.
				// With set 105, min 95 and max 100 the range is 95 to 115. With set 100, min 96
				// and max 110, the larger distance (10) wins and the range is 90 to 110.
				double three = setprice;
				if (three > maxPrice) {
					one = minPrice;
					two = DecimalMath.add(three, (DecimalMath.subtract(three, minPrice)));
				} else if (three < minPrice) {
					one = DecimalMath.subtract(three, (DecimalMath.subtract(maxPrice, three)));
					two = maxPrice;
				} else {
					if (Math.abs(DecimalMath.subtract(maxPrice, three)) > Math.abs(DecimalMath.subtract(three, minPrice))) {
						one = DecimalMath.subtract(three, (DecimalMath.subtract(maxPrice, three)));
						two = maxPrice;
					} else {
						one = minPrice;
						two = DecimalMath.add(three, (DecimalMath.subtract(three, minPrice)));

					}
				}
				renderer.setYAxisMin(one);
				renderer.setYAxisMax(two);
				if (df != null) {// 如果有小数的话，分开来一个一个进行设置
					renderer.addYTextLabel(one, df.format(one));
					renderer.addYTextLabel(two, df.format(two));
				} else {
					renderer.addYTextLabel(one, Math.round(one) + "");
					renderer.addYTextLabel(two, Math.round(two) + "");
				}
				// The centre label shows the raw SETPRICE text, not a formatted number.
				renderer.addYTextLabel(three, listRsp.get(0).get("SETPRICE"));
			}
			renderer.setShowGridY(false);
			renderer.setAxesColor(TradeFormatUtils.axisColor);
			renderer.setLabelsColor(TradeFormatUtils.axisColor);// 刻度标签颜色
			renderer.setLabelsTextSize(labelTextSize);
			renderer.setYLabelsAlign(Paint.Align.RIGHT); // 设置Y轴标签

			renderer.setPointSize(5);

			renderer.setShowLegend(false);

		} else {
			// With no rows, only the session axis and the style are set; no Y range or Y labels
			// are added.
			applyTimeAxisStyle(renderer, listtime, contnum);
		}
		return renderer;
	}

	/**
	 * Throws when the renderer is null or the series counts differ; a null dataset fails with a
	 * NullPointerException at getSeriesCount.
	 */
	public static void checkDatasetMatchesRenderer(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		if (renderer == null || dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException("Dataset and renderer should be not null and should have"
					+ " the same number of series");
		}
	}

	/**
	 * 没有行情数据时，只配置时间轴和图表样式
	 * 
	 * @param renderer
	 * @param listtime
	 *            交易时间段集合
	 * @param contnum
	 */
	private static void applyTimeAxisStyle(XYMultipleSeriesRenderer renderer, ArrayList<Map<String, String>> listtime,
			String contnum) {
		// Repeats the session labelling and styling of buildTimeAxisRenderer's data branch, so
		// both paths produce the same X axis and series renderers.
		int xmax = 0;
		int prevXmax = 0;

		String beforbstime = "";
		for (int i = 0, listsize = listtime.size(); i < listsize; i++) {
			String beginstr = listtime.get(i).get("BEGINTIME");
			String endstr = listtime.get(i).get("ENDTIME");
			xmax = (int) (xmax + TradeFormatUtils.minutesBetween(beginstr, endstr));
			if (listtime.size() == 1) {
				renderer.addXTextLabel(0, listtime.get(i).get("BEGINTIME"));// X轴text坐标
				renderer.addXTextLabel(xmax, listtime.get(i).get("ENDTIME"));// X轴text坐标
			} else if (listtime.size() == 2) {// 数据长度为2
				if (i == 0) {
					renderer.addXTextLabel(0, listtime.get(i).get("BEGINTIME"));
				} else if (i == 1) {
					renderer.addXTextLabel(prevXmax, beforbstime + "/" + listtime.get(i).get("BEGINTIME"));
					renderer.addXTextLabel(xmax, listtime.get(i).get("ENDTIME"));
				}
				beforbstime = listtime.get(i).get("ENDTIME");
			} else {
				if (i == 0) {
					renderer.addXTextLabel(0, listtime.get(i).get("BEGINTIME"));
				} else if (i == listsize - 1) {
					renderer.addXTextLabel(prevXmax, "");
					renderer.addXTextLabel(xmax, listtime.get(i).get("ENDTIME"));
				} else {
					renderer.addXTextLabel(prevXmax, "");
				}
				beforbstime = listtime.get(i).get("ENDTIME");
			}
			prevXmax = xmax;
		}

		renderer.setXAxisMin(0);
		renderer.setXAxisMax(xmax);

		renderer.setShowTickMarks(false);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(TradeFormatUtils.lineColor);
		r.setLineWidth(1.4f);
		renderer.addSeriesRenderer(r);
		if (contnum.equals("0")) {
			XYSeriesRenderer r2 = new XYSeriesRenderer();
			r2.setColor(TradeFormatUtils.fillColor);
			r2.setLineWidth(1.4f);
			r2.setFillBelowLine(true);
			renderer.addSeriesRenderer(r2);
		}
		renderer.setMargins(new int[] { 15, 8, DisplayUtil.dipToPxRounded(2), 8 });// 控件上左下右的留空
		renderer.setBackgroundColor(Color.rgb(35, 37, 39)); // 控件的背景色
		renderer.setMarginsColor(Color.rgb(35, 37, 39));// 设置控件，线，Y轴的背景色
		renderer.setApplyBackgroundColor(true); // 是否设置控件背景色
		renderer.setPanEnabled(false, false);
		renderer.setZoomEnabled(false, false);

		renderer.setXLabels(0);
		renderer.setYLabels(0);

		renderer.setGridColor(TradeFormatUtils.axisColor); // 格栅颜色
		renderer.setShowCustomTextGridY(true);

		renderer.setShowCustomTextGridX(true);
		renderer.setShowGridY(false);
		renderer.setAxesColor(TradeFormatUtils.axisColor);

		renderer.setLabelsColor(TradeFormatUtils.axisColor);// 刻度标签颜色
		renderer.setLabelsTextSize(labelTextSize);
		renderer.setYLabelsAlign(Paint.Align.RIGHT); // 设置Y轴标签

		renderer.setPointSize(5);

		renderer.setShowLegend(false);
	}

	/**
	 * 坐标字体的大小
	 */
	public static int labelTextSize = ((int) DisplayUtil.dipToPx(10));

	/**
	 * Returns the index strings "0" to "length-1"; a length of 0 gives an empty array.
	 */
	private static String[] createIndexLabels(int length) {
		String[] categories = new String[length];
		for (int i = 0; i < length; ++i) {
			categories[i] = String.valueOf(i);
		}
		return categories;
	}
}
