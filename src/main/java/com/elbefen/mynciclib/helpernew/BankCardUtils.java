package com.elbefen.mynciclib.helpernew;

/**
 * Bank card number check.
 */
public class BankCardUtils {

    /**
     * Luhn check: true when the string is digits only (the caller removes its '-' separators)
     * and the last digit is the right check digit for the others.
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || cardId.length() < 2 || !cardId.matches("[0-9]+")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        // from the right: every second digit is doubled, 10..18 counting as digit sums
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int d = cardId.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
