/*
 * Validates 15- or 18-character identity numbers in a fixed sequence of checks. It checks the
 * length, then that every character is a digit, with an 'X' allowed only in the last position. It
 * then checks that the two-digit region prefix is a key of the region table and that year, month
 * and day at fixed offsets are in range. Only 18-character numbers must also match a check
 * character chosen by a weighted digit sum.
 */
package com.elririo.cydarex20.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class IdCardUtils {

    /**
     * Keyed by the two-digit region prefix; validation uses only key membership, never the names.
     */
    final static Map<Integer, String> provinceNames = new HashMap<Integer, String>();
    /**
     * Indexed by the weighted sum modulo 11, so its 11 entries cover remainders 0 to 10; each
     * entry is compared directly with the last char, as a char code.
     */
    final static int[] checkDigits = {49, 48, 88, 57, 56, 55, 54, 53, 52, 51, 50};
    /**
     * Seventeen weights, one per character before the check character of an 18-character number; a
     * 15-character number uses only the first 14.
     */
    final static int[] idWeights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    static {
        provinceNames.put(11, "北京");
        provinceNames.put(12, "天津");
        provinceNames.put(13, "河北");
        provinceNames.put(14, "山西");
        provinceNames.put(15, "内蒙古");
        provinceNames.put(21, "辽宁");
        provinceNames.put(22, "吉林");
        provinceNames.put(23, "黑龙江");
        provinceNames.put(31, "上海");
        provinceNames.put(32, "江苏");
        provinceNames.put(33, "浙江");
        provinceNames.put(34, "安徽");
        provinceNames.put(35, "福建");
        provinceNames.put(36, "江西");
        provinceNames.put(37, "山东");
        provinceNames.put(41, "河南");
        provinceNames.put(42, "湖北");
        provinceNames.put(43, "湖南");
        provinceNames.put(44, "广东");
        provinceNames.put(45, "广西");
        provinceNames.put(46, "海南");
        provinceNames.put(50, "重庆");
        provinceNames.put(51, "四川");
        provinceNames.put(52, "贵州");
        provinceNames.put(53, "云南");
        provinceNames.put(54, "西藏");
        provinceNames.put(61, "陕西");
        provinceNames.put(62, "甘肃");
        provinceNames.put(63, "青海");
        provinceNames.put(64, "新疆");
        provinceNames.put(71, "台湾");
        provinceNames.put(81, "香港");
        provinceNames.put(82, "澳门");
        provinceNames.put(91, "外国");
    }
    /**
     * 检查身份证是否有效
     * 
     * @param idCard 18位或15位身份证号
     * @return true if string represents a valid id card
     */
    public static boolean isValidIdCard(String idCard) {
        // length
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return false;
        }
        // number
        int idSum = 0;
        char[] c = idCard.toUpperCase().toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The input was upper-cased, so a trailing 'x' is accepted as well; the break also
            // skips the digit test for that last position.
            if (i == c.length - 1 && c[i] == 'X') {
                break;
            }else if (c[i] < '0' || c[i] > '9') {
                return false;
            }
            if (i < c.length -1) {
                // The last character never enters the sum; for example a '3' in the first position
                // adds 3 * 7 = 21.
                idSum += (c[i] - '0') * idWeights[i];
            }
        }
        // province
        String province = idCard.substring(0, 2);
        // Every character has already passed the digit test, so parsing the two-character prefix
        // cannot throw here.
        if (!provinceNames.containsKey(Integer.valueOf(province))) {
            return false;
        }

        // date of birth
        int year, month, day;
        if (idCard.length() == 15) {
            // A 15-digit number has a two-digit year. Its century prefix is
            // always 19.
            year = Integer.parseInt("19" + idCard.substring(6, 8));
            month = Integer.parseInt(idCard.substring(8, 10));
            day = Integer.parseInt(idCard.substring(10, 12));
        } else {
            year = Integer.parseInt(idCard.substring(6, 10));
            month = Integer.parseInt(idCard.substring(10, 12));
            day = Integer.parseInt(idCard.substring(12, 14));
        }

        // The upper bound is the current year from the default calendar, so birth years in the
        // future are rejected.
        if (year < 1900 || year > Calendar.getInstance().get(Calendar.YEAR)) {
            return false;
        }
        if (month < 1 || month > 12) {
            return false;
        }
        if (day < 1 || day > 31) {
            return false;
        }
        // check digit
        if (idCard.length() == 15) {
            // 15-character numbers carry no check character, so passing the date checks is enough.
            return true;
        }
        // Example: idSum 290 gives 290 % 11 = 4, so the last character must equal checkDigits[4].
        return c[c.length - 1] == checkDigits[idSum % 11];
    }

    /**
     * @return last two digits of the current year
     */
    private static int getTwoDigitYear() {
        // Drops the first two characters of the year's decimal string, so a four-digit year yields
        // its last two digits as an int.
        return Integer.parseInt(String.valueOf(new GregorianCalendar().get(Calendar.YEAR)).substring(2));
    }
    
}
