/*
 * Static helpers for trade screens. Integer codes select a text color and a content format for
 * applyTextAndColor, which styles a TextView. Color values are read from app resources once, when
 * the class loads. Other helpers convert clock spans and full-width characters, test network
 * state, inspect STATE and MSG in server responses, and pick a color from two prices.
 */
package com.quarilia.mit_atrade.commons.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 格式化相关的静态工具类 <br/>
 */

public final class TradeFormatUtils {

    /**
     * 黄色
     */
    public static int TYPE_YELLOW = 1000;

    /**
     * 白色
     */
    public static int TYPE_WHITE = TYPE_YELLOW + 1;

    /**
     * 灰色
     */
    public static int TYPE_LIGHT_GRAY = TYPE_WHITE + 1;

    /**
     * 格式化成两位小数
     */
    public static int FORMAT_DECIMAL = TYPE_LIGHT_GRAY + 1;

    /**
     * 原样显示
     */
    public static int FORMAT_RAW = FORMAT_DECIMAL + 1;

    /**
     * 格式化日期
     */
    public static int FORMAT_DATE = FORMAT_RAW + 1;

    /**
     * 绿色
     */
    public static int TYPE_GREEN = FORMAT_DATE + 1;

    /**
     * 格式化时间
     */
    public static int FORMAT_TIME = TYPE_GREEN + 1;

    /**
     * 带符号着色，负数为绿色，正数为红色，0为白色
     */
    public static int TYPE_SIGNED_COLOR = FORMAT_TIME + 1;

    /**
     * 零值显示为0，其余截取小数点前的部分后显示
     */
    public static int FORMAT_STRIP_ZERO = TYPE_SIGNED_COLOR + 1;

    /**
     * 零值显示为0，其余截取小数点附近的部分后显示
     */
    public static int FORMAT_SUFFIX = FORMAT_STRIP_ZERO + 1;

    /**
     * 以另一种方式格式化成两位小数
     */
    public static int FORMAT_THOUSANDS = FORMAT_SUFFIX + 1;

    /**
     * 红色
     */
    public static int TYPE_RED = FORMAT_THOUSANDS;

    /**
     * Resolved through ATradeApp.getInstance() during class initialisation, so the application
     * instance must exist before any member of this class is first used.
     */
    public final static int COLOR_RED = ATradeApp.getInstance().getResources().getColor(R.color.red);
    public final static int COLOR_GREEN = ATradeApp.getInstance().getResources().getColor(R.color.green);
    public final static int COLOR_GRAY = ATradeApp.getInstance().getResources().getColor(R.color.gray);
    public final static int COLOR_WHITE = ATradeApp.getInstance().getResources().getColor(R.color.white);
    public final static int COLOR_WHITE2 = ATradeApp.getInstance().getResources().getColor(R.color.white2);
    public final static int COLOR_YELLOW = ATradeApp.getInstance().getResources().getColor(R.color.yellow);
    public final static int COLOR_LIGHT_GRAY = ATradeApp.getInstance().getResources().getColor(R.color.light_gray);
    public final static int COLOR_LIGHT_GRAY2 = ATradeApp.getInstance().getResources().getColor(R.color.light_gray2);
    public final static int COLOR_SELECT = ATradeApp.getInstance().getResources().getColor(R.color.select_hex);
    public final static int COLOR_PAGE_DEFAULT = ATradeApp.getInstance().getResources().getColor(R.color.page_default);

    /**
     * 走势图颜色：价格线、线下填充、坐标轴及网格、X轴刻度、Y轴刻度
     */
    public static int lineColor = COLOR_YELLOW;
    /**
     * Chart colors are mutable statics whose defaults are copied from the color constants at load
     * time.
     */
    public static int fillColor = COLOR_LIGHT_GRAY2;
    public static int axisColor = COLOR_GRAY;
    public static int xLabelColor = COLOR_LIGHT_GRAY;
    public static int yLabelColor = COLOR_LIGHT_GRAY;

    /**
     * Times are "HH:mm". Prefixing "9" keeps leading zeros and makes them comparable numbers:
     * "09:30" becomes 90930. An end earlier than the start is treated as past midnight: "21:00" to
     * "02:30" is 180 + 150 = 330.
     */
    @SuppressLint("SimpleDateFormat")
    public static Long minutesBetween(String startTime, String endTime) {
        long start = Long.parseLong("9" + startTime.replace(":", ""));
        long end = Long.parseLong("9" + endTime.replace(":", ""));

        String[] startSplit = startTime.split(":");
        String[] endSplit = endTime.split(":");

        long minutes;
        if (start < end) {
            // 同一天
            minutes = ((Integer.valueOf(endSplit[0]) - Integer.valueOf(startSplit[0]) - 1) * 60) + (60 - Integer.valueOf(startSplit[1]) + Integer.valueOf(endSplit[1]));
        } else if (start == end) {
            return 0L;
        } else {
            // Ends recursion because "24:00" (92400) is above any start and "00:00" (90000) is
            // below any end, except "00:00" itself, which returns 0.
            minutes = minutesBetween(startTime, "24:00") + minutesBetween("00:00", endTime);
        }
        return minutes;
    }

    /**
     * Converts full-width ASCII-range characters and the ideographic space to half-width; all
     * other characters are kept, and the length never changes.
     */
    public static String toHalfWidth(String QJstr) {
        char[] c = QJstr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                // 全角空格为12288，半角空格为32
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                // 其他全角字符(65281~65374)与对应半角字符(33~126)相差65248
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 设置文本颜色及内容格式化
     *
     * @param dataView    View
     * @param colorType   颜色
     * @param thisContent 显示的内容
     * @param formatType  内容格式化
     */
    public static void applyTextAndColor(TextView dataView, int colorType, String thisContent, int formatType) {

        // Color is set first and on its own. A colorType with no match leaves the current color.
        // TYPE_RED has the same value (1011) as FORMAT_THOUSANDS, which is harmless because color
        // and format are separate arguments.
        if (colorType == TYPE_YELLOW) {
            dataView.setTextColor(COLOR_YELLOW);
        } else if (colorType == TYPE_WHITE) {
            dataView.setTextColor(COLOR_WHITE);
        } else if (colorType == TYPE_LIGHT_GRAY) {
            dataView.setTextColor(TradeFormatUtils.COLOR_LIGHT_GRAY);
        } else if (colorType == TYPE_RED) {
            dataView.setTextColor(COLOR_RED);
        } else if (colorType == TYPE_GREEN) {
            dataView.setTextColor(COLOR_GREEN);
        } else if (colorType == TYPE_SIGNED_COLOR) {
            // Parses thisContent for the sign, so non-numeric content throws NumberFormatException
            // before any text is set.
            double doubleValue = Double.valueOf(thisContent);
            if (doubleValue < 0) {
                dataView.setTextColor(COLOR_GREEN);
            } else if (doubleValue > 0) {
                dataView.setTextColor(COLOR_RED);
            } else if (doubleValue == 0) {
                dataView.setTextColor(COLOR_WHITE);
            }
        }

        if (formatType == FORMAT_DECIMAL) {
            // Negative-zero spellings become "0" so the two-decimal formatter does not show a
            // minus sign on zero.
            if ("-0.00".equals(thisContent) || "-0.0".equals(thisContent) || "-0.".equals(thisContent) || "-0".equals(thisContent)) {
                thisContent = "0";
            }
            thisContent = NumberFormatUtils.formatWithZeroPlaceholder(thisContent, 2);
            dataView.setText(thisContent);
        } else if (formatType == FORMAT_THOUSANDS) {
            if ("-0.00".equals(thisContent) || "-0.0".equals(thisContent) || "-0.".equals(thisContent) || "-0".equals(thisContent)) {
                thisContent = "0";
            }
            thisContent = NumberFormatUtils.formatTrimmedWithZero(thisContent, 2);
            dataView.setText(thisContent);
        } else if (formatType == FORMAT_RAW) {
            dataView.setText(thisContent);
        } else if (formatType == FORMAT_DATE) {
            // Needs at least eight characters in yyyyMMdd form, giving yyyy-MM-dd; shorter input
            // throws StringIndexOutOfBoundsException.
            thisContent = thisContent.substring(0, 4) + "-" + thisContent.substring(4, 6) + "-"
                    + thisContent.substring(6, 8);
            dataView.setText(thisContent);
        } else if (formatType == FORMAT_TIME) {
            // "093015" becomes "09:30:15"; a five-digit value such as "93015", whose leading hour
            // zero is missing, becomes "9:30:15"; any other length is shown unchanged.
            if (thisContent.length() == 6) {
                thisContent = thisContent.substring(0, 2) + ":" + thisContent.substring(2, 4) + ":"
                        + thisContent.substring(4, 6);
                dataView.setText(thisContent);
            } else if (thisContent.length() == 5) {
                thisContent = thisContent.substring(0, 1) + ":" + thisContent.substring(1, 3) + ":"
                        + thisContent.substring(3, 5);
                dataView.setText(thisContent);
            } else {
                dataView.setText(thisContent);
            }
        } else if (formatType == FORMAT_STRIP_ZERO) {
            if ("0.00".equals(thisContent) || "0.0".equals(thisContent) || "0.".equals(thisContent) || "0".equals(thisContent)
                    || "-0.00".equals(thisContent) || "-0.0".equals(thisContent) || "-0.".equals(thisContent) || "-0".equals(thisContent)) {
                dataView.setText("0");
            } else {
                // Non-zero values: "12345.0" is cut at two characters before the dot (index 5 -
                // 2), giving "123"; otherwise "12.34" keeps up to and including the dot, giving
                // "12.".
                if (thisContent.endsWith(".0")) {
                    thisContent = thisContent.substring(0, Math.max(0, thisContent.indexOf(".") - 2));
                } else {
                    if (thisContent.length() > 2) {
                        thisContent = thisContent.substring(0, thisContent.indexOf(".") + 1);
                    }
                }
                dataView.setText(thisContent);
            }
        } else if (formatType == FORMAT_SUFFIX) {
            if ("0.00".equals(thisContent) || "0.0".equals(thisContent) || "0.".equals(thisContent) || "0".equals(thisContent)
                    || "-0.00".equals(thisContent) || "-0.0".equals(thisContent) || "-0.".equals(thisContent) || "-0".equals(thisContent)) {
                dataView.setText("0");
            } else {
                // Counterpart of FORMAT_STRIP_ZERO: "12345.0" keeps the characters from two before
                // the dot to the dot, giving "45"; "12.34" keeps what follows the dot, giving
                // "34"; text without a dot is shown whole.
                if (thisContent.endsWith(".0")) {
                    thisContent = thisContent.substring(Math.max(0, thisContent.indexOf(".") - 2), thisContent.length() - 2);
                } else {
                    thisContent = thisContent.substring(thisContent.indexOf(".") + 1);
                }
                dataView.setText(thisContent);
            }

        }
    }

    /**
     * 判断网络是否可用
     *
     * @return true 网络可用 false 网络不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean bRet = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // True only when Wi-Fi info exists, at least one of Wi-Fi or mobile is available, and at
        // least one is connected; the two tests need not match the same network.
        if (wifiNetworkInfo != null
                && (wifiNetworkInfo.isAvailable() || (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable()))
                && (wifiNetworkInfo.isConnected() || (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()))) {
            bRet = true;
        }

        return bRet;
    }

    /**
     * 服务器返回数据是否包含STATE
     */
    public static <K, V> boolean hasState(Map<K, V> map) {
        // Requires a non-null, non-empty map whose STATE entry exists and is not null; an empty
        // STATE string still passes.
        return map != null && !MapUtils.isEmpty(map) && map.containsKey("STATE") && map.get("STATE") != null;
    }

    /**
     * 报价比较确定颜色
     */
    public static int compareColor(String minPrice, String maxPrice){
        // Non-numeric prices count as "0". White when minPrice is the text "0" or both values are
        // equal, red when minPrice is higher, green otherwise: "10.5" against "10.2" gives red.
        // "0.0" is not the text "0", so it is compared by value.
        if(!NumberFormatUtils.isNumeric(minPrice)){
            minPrice = "0";
        }
        if(!NumberFormatUtils.isNumeric(maxPrice)){
            maxPrice = "0";
        }

        Double minValue = Double.valueOf(minPrice);
        Double maxValue = Double.valueOf(maxPrice);

        int color = 0;
        if("0".equals(minPrice)){
            color = COLOR_WHITE;
        }else if(minValue.doubleValue() == maxValue.doubleValue()){
            color = COLOR_WHITE ;
        }else if(minValue.doubleValue() > maxValue.doubleValue()){
            color = COLOR_RED;
        }else{
            color = COLOR_GREEN;
        }
        return color;
    }

    /**
     * 将“【】！”替换为半角符号，删除换行符及“『』”
     */
    public static String stripBrackets(String str) throws PatternSyntaxException{
        // The full-width brackets and exclamation mark are not regex metacharacters, so replaceAll
        // treats them literally. Only "\n" is removed; "\r" stays.
        str = str.replaceAll("\u3010", "[");
        str = str.replaceAll("\u3011", "]");
        str = str.replaceAll("\uFF01","!");
        str = str.replaceAll("\n","");
        String regEx="[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Map不为空且有内容
     */
    public static <K, V> boolean isNotEmpty(Map<K, V> map) {
        return !MapUtils.isEmpty(map);
    }

    /**
     * 服务器返回数据STATE为0
     */
    public static <K, V> boolean isStateOk(Map<K, V> map) {
        // STATE is trimmed before the test, so " 0 " passes while "00" does not.
        return hasState(map) && "0".equals(map.get("STATE").toString().trim());
    }

    /**
     * 判断返回的字段中是否有消息
     * <p/>
     * true 包含，false不包含
     */
    public static <K, V> boolean hasMessage(Map<K, V> infoMap) {
        // True only when MSG is present, non-null and not blank after trimming.
        if (null != infoMap && infoMap.size() > 0) {
            if (infoMap.containsKey("MSG") && null != infoMap.get("MSG") && !"".equals(infoMap.get("MSG").toString().trim())) {
                return true;
            }
        }
        return false;
    }
}
