/*
 * Static double arithmetic that routes both operands through BigDecimal and converts the exact
 * result back; nothing is kept between calls.
 */
package com.quarilia.mit_atrade.commons.util.numbers;

import java.math.BigDecimal;

/**
 * Operands go through String.valueOf so BigDecimal sees the shortest decimal form, e.g. add(0.1,
 * 0.2) gives 0.3 rather than 0.30000000000000004. NaN or infinite operands throw
 * NumberFormatException.
 */
public final class DecimalMath {

    public static double add(double v1,double v2){
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.add(b2).doubleValue();
    }


    public static double subtract(double v1,double v2){
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double multiply(double v1,double v2){
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.multiply(b2).doubleValue();
    }
    
	public static String multiplyToPlainString(double  v1, double v2) {
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        // toPlainString keeps the product's scale, which is the sum of both operand scales, and
        // never uses exponent notation, so 1.5 and 2.0 give "3.00".
        return b1.multiply(b2).toPlainString();
	}

    public static double divide(double v1,double v2){
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        // The quotient is rounded half-up to ten places before conversion, so divide(1, 3) gives
        // 0.3333333333; a zero divisor throws ArithmeticException from BigDecimal.
        return b1.divide(b2,10,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
