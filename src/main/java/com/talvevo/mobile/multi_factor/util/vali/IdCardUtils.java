/*
 * Checks resident ID numbers: an 18-character number needs a real birth date no later than today
 * and a matching check character, while a 15-digit one needs only a real date in the 1900s.
 */
package com.talvevo.mobile.multi_factor.util.vali;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（GB 11643）
 */
public class IdCardUtils {

    /** 前17位的加权因子 */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码 */
    private static final String VERIFY_CODES = "10X98765432";

    /**
     * 18位：17位数字加数字或X，出生日期有效，校验码正确；15位：全数字，出生日期有效
     */
    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing let surrounding spaces and a lowercase x pass.
        String card = idCard.trim().toUpperCase();
        if (card.matches("\\d{17}[\\dX]")) {
            if (!isBirthDate(card.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (card.charAt(i) - '0') * POWER[i];
            }
            // A weighted sum of 167 leaves a remainder of 2, so the last character must be X.
            return VERIFY_CODES.charAt(sum % 11) == card.charAt(17);
        }
        if (card.matches("\\d{15}")) {
            return isBirthDate("19" + card.substring(6, 12));
        }
        return false;
    }

    /** yyyyMMdd 是否为不晚于今天的真实日期 */
    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects a date such as 19490230 instead of rolling it into March.
        format.setLenient(false);
        try {
            // The parsed date is midnight, so today's date passes and only later dates fail.
            return !format.parse(yyyyMMdd).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
