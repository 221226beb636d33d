package com.elbefen.mynciclib.helper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Checks a mainland Chinese resident ID number.
 */
public class IdCheckUtil {

    // province-level region codes (first two digits)
    private static final List<String> AREAS = Arrays.asList("11", "12", "13", "14", "15", "21", "22",
            "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
            "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    // ISO 7064 MOD 11-2 weights of the first 17 digits and the check character per remainder
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * "" when the number is valid; otherwise the reason, to show to the user. 18 characters:
     * 17 digits, region, birth date and the check character (X in either case); 15 digits:
     * digits and birth date (19yyMMdd).
     */
    public static String IDCardValidate(String idStr) {
        String id = idStr == null ? "" : idStr.trim();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("[0-9]+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        String dateError = checkDate(birth);
        if (dateError.length() > 0) {
            return dateError;
        }
        if (id.length() == 15) {
            return "";
        }
        if (!AREAS.contains(id.substring(0, 2))) {
            return "身份证地区编码错误。";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        char check = CHECK_CODES.charAt(sum % 11);
        if (Character.toUpperCase(id.charAt(17)) != check) {
            return "身份证无效，不是合法的身份证号码。";
        }
        return "";
    }

    /** "" for a real date (yyyyMMdd) from 1900 up to today, else the error. */
    private static String checkDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (month < 1 || month > 12) {
            return "身份证月份无效。";
        }
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(year, month - 1, 1);
        if (day < 1 || day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return "身份证日期无效。";
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        if (year < 1900 || birth.getTimeInMillis() > System.currentTimeMillis()) {
            return "身份证生日不在有效范围。";
        }
        return "";
    }
}
