package com.elbefen.qdd.helper;

import java.math.BigDecimal;

/**
 * The app's copy of the library's decimal string maths (divStr and the rest come from there),
 * plus mul.
 */
public class NumAddSubMulDiv extends com.elbefen.mynciclib.helpernew.NumAddSubMulDiv {

    /** v1 × v2 without trailing zeros, e.g. ("12.5", "100") gives "1250". */
    public static String mul(String v1, String v2) {
        BigDecimal result = new BigDecimal(v1).multiply(new BigDecimal(v2));
        // stripTrailingZeros leaves 0.00 as "0.00" on old JDKs; compare first.
        if (result.signum() == 0) {
            return "0";
        }
        return result.stripTrailingZeros().toPlainString();
    }
}
