/*
 * isIdCardNumber picks the 18- or 15-digit rule by pattern, then checks the two-digit province
 * prefix and the birth-date digits with a strict date parser; the 18-digit form also compares its
 * last character, ignoring case, with the check code from the weighted digit sum. isAlphanumeric
 * is a separate test for ASCII letters and digits.
 */
package com.quarilia.mit_atrade.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 证件号码校验
 */
public final class CertNumberValidator {

    /**
     * 18位身份证前17位的加权因子(GB 11643)
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 加权和除以11的余数对应的校验码
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 省级行政区划代码(身份证前两位)
     */
    private static final Set<String> PROVINCE_CODES = new HashSet<String>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91"));

    /**
     * Only the last position may be X, upper or lower case.
     */
    private static final Pattern ID_18 = Pattern.compile("\\d{17}[0-9Xx]");

    private static final Pattern ID_15 = Pattern.compile("\\d{15}");

    private static final Pattern ALPHANUMERIC = Pattern.compile("[0-9A-Za-z]+");

    private CertNumberValidator() {
    }

    /**
     * 是否为有效的居民身份证号码：18位号码校验地区、出生日期及校验码，15位号码校验地区及出生日期
     */
    public static boolean isIdCardNumber(String number) {
        if (number == null) {
            return false;
        }
        if (ID_18.matcher(number).matches()) {
            // Characters 7 to 14 are read as yyyyMMdd.
            return PROVINCE_CODES.contains(number.substring(0, 2))
                    && isBirthDate(number.substring(6, 14))
                    && Character.toUpperCase(number.charAt(17)) == checkCode(number);
        }
        if (ID_15.matcher(number).matches()) {
            // 15位号码的出生日期为yyMMdd，均为19xx年
            return PROVINCE_CODES.contains(number.substring(0, 2))
                    && isBirthDate("19" + number.substring(6, 12));
        }
        return false;
    }

    /**
     * 是否只包含数字和字母
     */
    public static boolean isAlphanumeric(String text) {
        // null and an empty string both give false, since + needs at least one character.
        return text != null && ALPHANUMERIC.matcher(text).matches();
    }

    /**
     * 计算18位号码的校验码
     */
    private static char checkCode(String number) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Worked example: digits 12345678901234567 give a weighted sum of 368, 368 % 11 = 5,
            // so the check code is '7'.
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    /**
     * yyyyMMdd是否为1900年以后、不晚于今天的真实日期
     */
    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as 19900230 instead of rolling them
        // into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            // Years before 1900 fail, and a birth date later than now fails, while today itself
            // passes.
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
