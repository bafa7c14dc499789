/*
 * Turns a positive int into a Chinese-numeral string, working through four-digit groups from the
 * lowest up. Each group is spelled by formatGroup, given its section unit, and prepended to the
 * result so far. Zero or negative input returns an empty string.
 */
package com.ralvebex.tech.utils.numeral;

public class ChineseNumerals {
    /**
     * 整数转化为汉字
     */
    @SuppressWarnings("unused")
    public static String toChineseNumeral(int number) {
        String numeral = "";
        if (number == 0) {
            return numeral;
        }
        numeral = new String();
        String numeralAdd = new String();
        String s = new String();
        boolean needSplit = false; // 标记下一组前是否需要补“零”
        int count = 0; // 当前四位一组的组序号
        while (number > 0) {
            // For 10005 the first pass gives DIGITS[5] PLACE_UNITS[0] SECTION_UNITS[0]. Because 5
            // is under 1000, the next pass prepends DIGITS[0] before DIGITS[1] PLACE_UNITS[0]
            // SECTION_UNITS[1].
            int split = number % 10000;
            if (needSplit) {
                numeral = NumeralChars.DIGITS[0] + numeral;
            }
            numeralAdd = formatGroup(split, numeralAdd);
            if (split != 0) {
                numeralAdd += NumeralChars.SECTION_UNITS[count];
            } else {
                numeralAdd = NumeralChars.SECTION_UNITS[0] + numeralAdd;
            }
            numeral = numeralAdd + numeral;
            needSplit = split < 1000 && split > 0;
            number = number / 10000;
            numeralAdd = "";
            count++;
        }
        return numeral;
    }

    /**
     * 将四位数格式化
     */
    public static String formatGroup(int four, String str) {
        String four1 = new String();
        boolean needSplit = true; // 标记需不需要加“零”
        int count = 0;// 这个四位数里的数字的个数，那个千那个十那个个
        // Digits are read from the ones place up. Trailing zeros add nothing, and each run of
        // inner zeros adds one DIGITS[0], so 1005 gives DIGITS[1] PLACE_UNITS[3] DIGITS[0]
        // DIGITS[5] PLACE_UNITS[0].
        while (four > 0) {
            int temp = four % 10;
            if (temp == 0) {
                if (!needSplit) {
                    needSplit = true;
                    four1 = NumeralChars.DIGITS[0] + four1;
                }
            } else {
                needSplit = false;
                four1 = NumeralChars.DIGITS[temp] + NumeralChars.PLACE_UNITS[count] + four1;
            }
            count++;
            four = four / 10;
        }
        return four1 + str;
    }
}
