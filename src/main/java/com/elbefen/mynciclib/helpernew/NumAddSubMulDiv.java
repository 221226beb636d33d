package com.elbefen.mynciclib.helpernew;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on number strings (BigDecimal), results as plain strings.
 */
public class NumAddSubMulDiv {

    public static String addStr(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String subStr(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }

    public static String mulStr(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    /** v1 / v2 rounded half up to scale decimals, e.g. ("12345", "100", 2) gives "123.45". */
    public static String divStr(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
