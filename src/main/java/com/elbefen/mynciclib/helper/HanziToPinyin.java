package com.elbefen.mynciclib.helper;

import android.content.Context;

/**
 * Pinyin initial of a Chinese character. The 3755 first-level GB2312 characters are ordered by
 * pinyin, so the initial follows from the character's GB2312 code and the code where each initial
 * starts (there is no I, U or V initial).
 */
public class HanziToPinyin {

    private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
    // first GB2312 code of each initial above, then the end of the first-level block
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};

    /**
     * Upper-case initial of the first character: an ASCII letter gives itself, a first-level
     * Chinese character its pinyin initial; anything else "".
     */
    public static String GetHanZhiHead(Context context, String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char c = str.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length != 2) {
                return "";
            }
            int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    return String.valueOf(LETTERS[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
