/*
 * Adds a moving average of the CLOSEPRICE field to each bar of a kline list and returns the bars,
 * in the same order, wrapped in new SerializableMap objects. Each average is formatted to four
 * decimals and stored under AVG5, AVG10, AVG20 or AVG30; any other period leaves the maps without
 * an average key.
 */
package com.quarilia.mit_atrade.commons.util.indicator;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 计算MA平均值
 */
public final class MovingAverageUtil {

	public static List<SerializableMap> calcMovingAverage(List<SerializableMap> klineData, int period) {
		if (period <= 0) {
			throw new IllegalArgumentException("数据周期必须大于0");
		}

		DecimalFormat df = new DecimalFormat("###0.0000");
		List<SerializableMap> result = new ArrayList<SerializableMap>();
		for (int i = 0; i < klineData.size(); i++) {
			Map<String, String> item = klineData.get(i).getMap();
			Number totalEndPrice = 0.0;
			// 总收盘价
			double avg = 0.0;
			boolean finish = false;
			int count = 0;
			// Bars before a full window average every close from index 0 through i, so with period
			// 5, bar 2 gets the mean of closes 0 to 2.
			if (i < period - 1) {
				for (int j = 0; j <= i; j++) {
					SerializableMap data = klineData.get(j);
					Number endPriceVal = NumberFormatUtils.parseDoubleOrZero(data.getMap().get("CLOSEPRICE"));
					if (null != endPriceVal) {
						totalEndPrice = endPriceVal.doubleValue();
						avg += totalEndPrice.doubleValue();
						count++;
					}
				}
			} else {
				long beginIndex = i - period;
				// A full window sums the closes at i, i-1, down to i-period+1; for every j below
				// period, i-j exceeds beginIndex, so each of those bars is counted. With period 5,
				// bar 6 averages closes 2 to 6.
				for (int j = 0; j < period; j++) {
					if (finish) {
						break;
					}
					if ((i - j) >= 0) {
						SerializableMap data = klineData.get(i - j);
						Number endPriceVal = NumberFormatUtils.parseDoubleOrZero(data.getMap()
								.get("CLOSEPRICE"));
						if ((i - j) > beginIndex) {
							if (null != endPriceVal) {
								totalEndPrice = endPriceVal.doubleValue();
								avg += totalEndPrice.doubleValue();
								count++;
							}
						} else {
							finish = true;
						}
					}
				}
			}

			if (5 == period) {
				// The four-decimal pattern turns 12.3 into "12.3000".
				item.put("AVG5", df.format(avg / count));
			} else if (10 == period) {
				item.put("AVG10", df.format(avg / count));
			} else if (20 == period) {
				item.put("AVG20", df.format(avg / count));
			} else if (30 == period) {
				item.put("AVG30", df.format(avg / count));
			}
			SerializableMap newItem = new SerializableMap();
			newItem.setMap(item);
			result.add(newItem);
		}
		return result;
	}
}
