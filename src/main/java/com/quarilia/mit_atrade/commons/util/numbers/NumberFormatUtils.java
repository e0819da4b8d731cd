/*
 * Static helpers that parse loosely written numeric text and format it for display, where "--",
 * null and often zero stand for no value. parseIntegerSafe and parseDoubleSafe screen input with
 * isNumeric and return zero on failure, while parseDoubleOrZero and parseIntOrZero throw for
 * unreadable text. formatTrimmedWithZero and formatDisplayValue round through roundToScale and
 * then use parseDoubleSafe to detect zero; formatAmountOrDash and formatWithZeroPlaceholder wrap
 * the 万/亿 abbreviators formatChineseUnits and formatAmountCompact. Rounding is half-up through the
 * shared ROUNDING_MODE, except in formatGrouped, which keeps DecimalFormat's default.
 */
package com.quarilia.mit_atrade.commons.util.numbers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public final class NumberFormatUtils {

    /**
     * Ceiling of dividend/5 for non-negative input: a remainder bumps the truncated quotient by
     * one, so 12 gives 2+1 = 3 and 10 gives exactly 2.
     */
    public static int ceilDivideByFive(int dividend) {
        if (dividend % 5 == 0) {
            return dividend / 5;
        } else {
            return dividend / 5 + 1;
        }
    }

    public static Integer parseIntegerSafe(String text) {
        try {
            // Anything isNumeric rejects becomes "0", and a fraction is cut off rather than
            // rounded, so "12.9" yields 12; text that passes the character check but still cannot
            // parse, such as "-" or ".5" (empty after the cut), lands in the catch and returns 0.
            text = isNumeric(text) ? text : "0";
            if (text.contains(".")) {
                text = text.substring(0, text.indexOf("."));
            }
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Double parseDoubleSafe(String text) {
        // The catch covers text like "1-2", which passes isNumeric's character test yet is not a
        // valid double; null, blank, "--" and text with letters already became "0".
        text = isNumeric(text) ? text : "0";
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0d;
    }

    public static double parseDoubleOrZero(String num) {
        // Only null, text containing "--", the literal "null"/"NULL" and blank text map to 0;
        // anything else goes straight to Double.valueOf, so other non-numeric text throws
        // NumberFormatException to the caller.
        if (num == null || num.contains("--") || "null".equals(num) || "NULL".equals(num) || "".equals(num.trim())) {
            return 0;
        }
        return Double.valueOf(num);
    }

    public static int parseIntOrZero(String num) {
        // The null test comes last but is still reached, since both equals calls are made on the
        // literals.
        if ("--".equals(num) || "null".equals(num) || num == null) {
            return 0;
        }
        // Digits after the first dot are dropped, not rounded, so "7.8" gives 7; unparsable text
        // throws NumberFormatException.
        if (num.contains(".")) {
            return Integer.valueOf(num.substring(0, num.indexOf("."))).intValue();
        }
        return Integer.valueOf(num).intValue();
    }

    /**
     * 判斷是否爲數字
     */
    public static boolean isNumeric(String str) {
        if (str == null || "".equals(str.trim()) || "--".equals(str.trim()) || ".".equals(str.trim())) {
            return false;
        }
        int point = 0;
        // Scans from the end, allowing at most one dot; every other character must lie between '-'
        // and '9' (45 to 57) except '/', leaving only digits and '-'. Where '-' sits is not
        // checked, so "1-2" passes, while any space fails.
        for (int i = str.length(); --i >= 0; ) {
            char ss = str.charAt(i);
            if (ss == '.') {
                point++;
                if (point > 1) {
                    return false;
                }
            } else {
                if (ss == '/') {
                    return false;
                }
                if (ss < 45 || ss > 57) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 当没有小数点时，相应能转换成数字时返回true。
     * 当有一个小数点时，小数点后最多有二位数字时返回true。
     * 当有多个小数点时或者小数点后的位数大于两位时，返回false。
     */
    public static boolean isDecimalWithinTwoPlaces(String str) {
        // Shares isNumeric's character rules, then counts the characters after the dot: "3.14" and
        // "3." pass, "3.145" fails.
        if ("".equals(str) || "--".equals(str) || str == null || ".".equals(str)) {
            return false;
        }
        int point = 0;
        for (int i = str.length(); --i >= 0; ) {
            char ss = str.charAt(i);
            if (ss == '.') {
                point++;
                if (point > 1) {
                    return false;
                }
            } else {
                if (ss == '/') {
                    return false;
                }
                if (ss < 45 || ss > 57) {
                    return false;
                }
            }
        }
        int length = 0;
        if (str.indexOf(".") != -1) {
            length = str.substring(str.indexOf(".") + 1, str.length()).length();
        }
        if (length > 2) {
            return false;
        }
        return true;
    }

    // * 去尾（均去掉 0）返回字符串 如果参数不是数字或是0，则返回"--"
    public static String trimTrailingZeros(String num) {
        // num must be non-null because contains is called first; text holding "--" becomes "0",
        // which, like zero or anything parseDoubleSafe cannot read, comes back as "--".
        if (num.contains("--")) {
            num = "0";
        }
        if (parseDoubleSafe(num) == 0) {
            num = "--";
        } else if (num.endsWith(".0") || num.endsWith(".00") || num.endsWith(".000") || num.endsWith(".0000")) {
            num = num.substring(0, num.indexOf("."));
        } else if (num.contains(".")) {
            // Otherwise at most three trailing zeros are removed, longest match first, so
            // "1.25000" and "1.2500" both give "1.25".
            if (num.endsWith("000")) {
                num = num.substring(0, num.lastIndexOf("000"));
            } else if (num.endsWith("00")) {
                num = num.substring(0, num.lastIndexOf("00"));
            } else if (num.endsWith("0")) {
                num = num.substring(0, num.lastIndexOf("0"));
            }
        }

        return num;
    }

    /**
     * 保留固定几位小数 如果参数为空或"--"，则返回0 如果是0，则返回0
     *
     * @param input
     * @param scales
     * @return
     */
    public static String roundToScale(String input, int scales) {
        String number = "0";
        // Text without a dot is returned unchanged and unpadded, so ("7", 2) gives "7".
        if (input == null || "--".equals(input)) {
            return number;
        }
        if (input != null && input.lastIndexOf(".") == -1) {
            number = input;
            if ("0".equals(input)) {
                number = "0";
            }
        } else {
            // Split at the last dot. A fraction of exactly "0" or "00" keeps only the integer
            // part, so "5.00" gives "5". Any other fraction is rounded half-up to scales places:
            // ("3.14159", 2) gives "3.14" and ("2.5", 2) gives "2.50". Non-numeric text with a dot
            // throws NumberFormatException from BigDecimal.
            String head = input.substring(0, input.lastIndexOf("."));
            String tail = input.substring(input.lastIndexOf(".") + 1, input.length());
            if ("00".equals(tail) || "0".equals(tail)) {
                if ("0".equals(head)) {
                    number = "0";
                } else {
                    number = head;
                }
            } else {
                number = new BigDecimal(input).setScale(scales, NumberFormatUtils.ROUNDING_MODE).toString();
            }
        }
        return number;
    }

    /**
     * 保留固定几位小数 如果参数为空或"--"，则返回0.00 如果是0，则返回0.00
     *
     * @param input
     * @param scales
     * @return
     */
    public static String formatWithScaleOrZero(String input, int scales) {
        // Mirrors roundToScale except that zero values ("0", "0.0", "0.00", null, "--") read
        // "0.00"; nonzero integers stay unpadded, so "7" gives "7" and "5.0" gives "5".
        String number = "0.00";
        if (input == null || "--".equals(input)) {
            return number;
        }
        if (input != null && input.lastIndexOf(".") == -1) {
            number = input;
            if ("0".equals(input)) {
                number = "0.00";
            }
        } else {
            String head = input.substring(0, input.lastIndexOf("."));
            String tail = input.substring(input.lastIndexOf(".") + 1, input.length());
            if ("00".equals(tail) || "0".equals(tail)) {
                if ("0".equals(head)) {
                    number = "0.00";
                } else {
                    number = head;
                }
            } else {
                number = new BigDecimal(input).setScale(scales, NumberFormatUtils.ROUNDING_MODE).toString();
            }
        }
        return number;
    }

    /**
     * 格式化数字进行显示，保留两位小数，为0时 1 表示--，2表示 0
     */
    public static String formatTrimmedWithZero(String input, int i) {
        String number = "";
        number = roundToScale(input, 2);
        // Non-numeric text without a dot passes through roundToScale unchanged and parses to 0
        // here, so it takes the zero branch, and an i other than 1 or 2 leaves the text as is. A
        // nonzero result ending in ".00" loses its fraction: "3.004" rounds to "3.00" and gives
        // "3".
        if (0 == parseDoubleSafe(number)) {
            if (i == 1) {
                number = "--";
            } else if (i == 2) {
                number = "0";
            }
        } else if (number.endsWith(".00")) {
            number = number.substring(0, number.indexOf("."));
        }
        return number;
    }

    /**
     * 将数字转换成xx万、xx亿的形式显示 如果参数不是数字，则返回空串 如果是0，则返回0。
     */
    private static String formatChineseUnits(String number, boolean isPrice) {
        String displayText = "0";
        try {
            String test = number;
            if ("--".equals(test)) {
                test = "0";
            }
            // Only "--" is mapped to zero; other non-numeric text makes BigDecimal throw into the
            // catch, which yields an empty string.
            BigDecimal bd = new BigDecimal(test);
            // Prices are rounded half-up to four places and other values to two, before the
            // magnitude tests.
            if (isPrice) {
                bd = bd.setScale(4, ROUNDING_MODE); // 四舍五入
            } else {
                bd = bd.setScale(2, ROUNDING_MODE); // 四舍五入
            }
            double data = bd.doubleValue();

            // The sign is set aside so the thresholds compare magnitudes; it is put back only on a
            // nonzero result.
            int opt = 0;
            if (data < 0) {
                opt = -1;
                data = Math.abs(data);
            }
            // Units are 亿 (10^8) and 万 (10^4), with fewer decimals as the magnitude grows:
            // 123456789 gives "1.23亿", 1234567 gives "123万" and 23456 gives "2.35万".
            if (data >= 10000000000d) {
                displayText = String.format("%.0f", data / (10000 * 10000)) + "亿";
            } else if (data >= 1000000000) {
                displayText = String.format("%.1f", data / (10000 * 10000)) + "亿";
            } else if (data >= 100000000) {
                displayText = String.format("%.2f", data / (10000 * 10000)) + "亿";
            } else if (data >= 1000000) {
                displayText = String.format("%.0f", data / 10000) + "万";
            } else if (data >= 100000) {
                displayText = String.format("%.1f", data / 10000) + "万";
            } else if (data >= 10000) {
                displayText = String.format("%.2f", data / 10000) + "万";
            } else {
                // Below 10000 the double's own text is used, so 12.5 stays "12.5" and 100.0
                // becomes "100".
                displayText = String.valueOf(data);
                // 去掉数字后面.00
                if (displayText.indexOf(".") != -1) {
                    String apexStr = displayText.substring(displayText.indexOf("."));
                    if (".0".equals(apexStr) || ".00".equals(apexStr) || ".000".equals(apexStr)
                            || ".0000".equals(apexStr)) {
                        displayText = displayText.substring(0, displayText.indexOf("."));
                    }
                }
            }
            if ("0".equals(displayText) || "0.00".equals(displayText)) {
                // 如果为0，则特殊处理
                displayText = "0";
            } else if (opt == -1) {
                displayText = "-" + displayText;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            displayText = "";
        }
        return displayText;
    }

    /**
     * 价格保留4位、否则保留2位小数并去掉末尾的零，为0时 1 表示--，2表示 0
     */
    public static String formatDisplayValue(String input, int i, boolean isPrice) {
        String number = "";
        // Prices round to four places and other values to two through roundToScale, so null and
        // "--" arrive as "0".
        if (isPrice) {
            number = roundToScale(input, 4);
        } else {
            number = roundToScale(input, 2);
        }
        if (0 == parseDoubleSafe(number)) {
            if (i == 1) {
                number = "--";
            } else if (i == 2) {
                number = "0";
            }
        } else if (number.indexOf(".") > 0) {
            number = number.replaceAll("0+?$", "");//去掉后面无用的零
            number = number.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return number.trim();
    }

    /**
     * 处理输入的数字进行格式化 划成xx万 xx亿 ..... 格式,数字为0 显示--
     */
    public static String formatAmountOrDash(String str, boolean isPrice) {
        String result = formatChineseUnits(str, isPrice);
        // Zero results become "--", while non-numeric input still comes back as the empty string.
        if ("0".equals(result) || "-0".equals(result)) {
            result = "--";
        }
        return result;
    }

    /**
     * 格式化 值为0时 1 表示--，2表示 0
     */
    public static String formatWithZeroPlaceholder(String str, int i) {
        // formatAmountCompact decides the text; only a zero result is replaced, by "--" for i == 1
        // or "0" for i == 2, and any other i keeps "0".
        String result = formatAmountCompact(str);
        if ("0".equals(result) || "-0".equals(result)) {
            if (i == 1) {
                result = "--";
            } else if (i == 2) {
                result = "0";
            }
        }
        return result;
    }

    /**
     * 将数字转换成xx万、xx亿的形式显示 如果参数不是数字，则返回空串 如果是0，则返回0。
     */
    public static String formatAmountCompact(String number) {
        String re = "0";
        try {
            String string = "--".equals(number) ? "0" : number;
            // Unlike formatChineseUnits, every value is rounded to DEF_DIV_SCALE (two) places,
            // prices included.
            BigDecimal b = (new BigDecimal(string)).setScale(DEF_DIV_SCALE, ROUNDING_MODE);
            double data = b.doubleValue();
            char option = '0';
            if (data < 0) {
                data = Math.abs(data);
                option = '-';
            }
            if (data >= 10000000000d) {
                re = String.format("%.0f", data / (10000 * 10000)) + "亿";
            } else if (data >= 1000000000) {
                re = String.format("%.1f", data / (10000 * 10000)) + "亿";
            } else if (data >= 100000000) {
                re = String.format("%.2f", data / (10000 * 10000)) + "亿";
            } else if (data >= 1000000) {
                re = String.format("%.0f", data / (10000)) + "万";
            } else if (data >= 100000) {
                re = String.format("%.1f", data / (10000)) + "万";
            } else if (data >= 10000) {
                re = String.format("%.2f", data / (10000)) + "万";
            } else {
                re = String.valueOf(data);
                // 去掉数字后面.00
                if (re.indexOf(".") != -1) {
                    String temp = re.substring(re.indexOf("."));
                    if (".0".equals(temp) || ".00".equals(temp) || ".000".equals(temp) || ".0000".equals(temp)) {
                        re = re.substring(0, re.indexOf("."));
                    }
                }
            }
            if ("0".equals(re) || "0.00".equals(re)) { // 如果为0，则特殊处理
                re = "0";
            } else {
                // Dropping ".00" tidies unit results: 20000 gives "2.00万" then "2万", and 100000000
                // gives "1亿", while 150000 gives "15.0万" and keeps its single zero.
                if (re.contains(".00")) {
                    re = re.replace(".00", "");
                }
                if (option == '-') {
                    re = "-" + re;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            re = "";
        }
        return re;
    }

    public static String formatMidpointPercent(double dayaMax, double value) {
        // NumberFormat.getInstance follows the default locale's separators; exactly two fraction
        // digits are shown, rounded half-up.
        NumberFormat formatUtil = NumberFormat.getInstance();
        formatUtil.setRoundingMode(RoundingMode.HALF_UP);
        formatUtil.setMinimumFractionDigits(2);
        formatUtil.setMaximumFractionDigits(2);
        // 计算并保留两位小数
        // 公式[（dayaMax-value）/2]/[（dayaMax-value）/2+value]*100
        double lowest = ((dayaMax - value) / 2);
        // lowest + value equals (dayaMax + value) / 2, so the ratio is (dayaMax - value) /
        // (dayaMax + value): dayaMax 10 and value 4 give 3 / 7, formatted as "42.86". When dayaMax
        // + value is 0, double division gives NaN or infinity rather than throwing.
        double middle = lowest / (lowest + value);
        return formatUtil.format(middle * 100);
    }

    public static boolean isValidNumberText(String value) {
        // Only the dot layout and the presence of a digit are checked, so "a1" and "1.5" return
        // true while ".5" and "5." return false.
        if (value.startsWith(".") || value.endsWith(".")) {
            return false;
        }
        // Text with more than one dot is rejected, e.g. "1..2".
        // 判断是否有多个.存在
        if (value.indexOf(".") != value.lastIndexOf(".")) {
            return false;
        }
        // matches() needs the whole text to fit, and .* on both sides lets a single digit anywhere
        // satisfy it.
        String pattern = ".*\\d+.*";
        return Pattern.compile(pattern).matcher(value).matches();
    }

    /**
     * 格式化千分位
     * <p>数字格式化，保留decNum位小数</p>
     *
     * @param num    数字，比如1234567
     * @param decNum 小数位数
     * @return 千分位表示的字符串形式，使用默认的千分位符，比如 1,234,567.00
     */
    public static String formatGrouped(String num, int decNum) {
        //千分位格式化
        DecimalFormat kLikeDf;
        // decNum 0 to 3 selects that many fixed decimals; any other value, negatives included,
        // falls to four places.
        switch (decNum) {
            case 0:
                kLikeDf = new DecimalFormat("#,##0");
                break;
            case 1:
                kLikeDf = new DecimalFormat(THOUSAND_1);
                break;
            case 2:
                kLikeDf = new DecimalFormat(THOUSAND_2);
                break;
            case 3:
                kLikeDf = new DecimalFormat(THOUSAND_3);
                break;
            default:
                kLikeDf = new DecimalFormat(THOUSAND_4);
                break;
        }
        // parseDoubleOrZero turns null, "--" and blank text into zero ("0.00" for two places) and
        // throws for other unreadable text. DecimalFormat rounds half-even by default, not by
        // ROUNDING_MODE, and uses the default locale's symbols, so "1234567" with 2 gives
        // "1,234,567.00".
        return kLikeDf.format(NumberFormatUtils.parseDoubleOrZero(num));
    }

    /**
     * '#,##0' groups the integer part by thousands and the trailing zeros fix the decimal count,
     * so 1234.5 under THOUSAND_2 prints "1,234.50".
     */
    private static final String THOUSAND_1 = "#,##0.0";
    private static final String THOUSAND_2 = "#,##0.00";
    private static final String THOUSAND_3 = "#,##0.000";
    private static final String THOUSAND_4 = "#,##0.0000";// 默认千分位格式化
    /**
     * Scale that formatAmountCompact rounds to before its magnitude tests.
     */
    private static final int DEF_DIV_SCALE = 2;
    // 四舍五入方式
    private final static int ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;
}
