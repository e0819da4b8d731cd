package com.quarilia.mit_atrade.third.achartengine.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Axis label helpers.
 */
public final class ChartLabelUtil {
    /**
     * The y value that marks a missing point.
     */
    public static final double NULL_VALUE = Double.MAX_VALUE;

    /**
     * The steps a label interval is rounded up to, within one power of ten.
     */
    private static final double[] NICE_STEPS = {1, 2, 5, 10};

    private ChartLabelUtil() {
    }

    /**
     * Returns labels at a round interval between start and end, both included, about count of
     * them. For example, 0..100 with 4 labels gives 0, 50 and 100 (interval 25 rounds up to 50).
     * No labels come back for a count below 1 or a range that is not set (start above end).
     */
    public static List<Double> generateLabels(double start, double end, int count) {
        List<Double> labels = new ArrayList<Double>();
        if (count < 1 || start > end || Double.isNaN(start) || Double.isNaN(end)
                || Double.isInfinite(start) || Double.isInfinite(end)
                || Math.abs(start) == Double.MAX_VALUE || Math.abs(end) == Double.MAX_VALUE) {
            return labels;
        }
        if (start == end) {
            labels.add(start);
            return labels;
        }
        double step = niceStep((end - start) / count);
        BigDecimal bigStep = BigDecimal.valueOf(step);
        BigDecimal value = BigDecimal.valueOf(Math.ceil(start / step)).multiply(bigStep);
        BigDecimal last = BigDecimal.valueOf(end);
        while (value.compareTo(last) <= 0) {
            labels.add(value.doubleValue());
            value = value.add(bigStep);
        }
        return labels;
    }

    /**
     * Rounds an interval up to 1, 2 or 5 times a power of ten. For example, 0.3 gives 0.5 and 130
     * gives 200.
     */
    private static double niceStep(double rawStep) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double normalized = rawStep / magnitude;
        for (double nice : NICE_STEPS) {
            if (normalized <= nice) {
                return BigDecimal.valueOf(nice).multiply(BigDecimal.valueOf(magnitude)).doubleValue();
            }
        }
        return 10 * magnitude;
    }

    /**
     * Returns a sorted copy of the label locations, lowest first.
     */
    public static Double[] sortLocations(Double[] locations) {
        Double[] sorted = Arrays.copyOf(locations, locations.length);
        Arrays.sort(sorted);
        return sorted;
    }
}
