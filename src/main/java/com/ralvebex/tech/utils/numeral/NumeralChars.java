/*
 * Three constant tables: digit characters indexed by value 0 to 9, and two unit lists whose index
 * 0 is the empty string.
 */
package com.ralvebex.tech.utils.numeral;

/**
 * The characters ChineseNumerals builds a number from.
 */
public class NumeralChars {
    public static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    public static final String[] PLACE_UNITS = {"", "十", "百", "千"};
    public static final String[] SECTION_UNITS = {"", "万", "亿", "万亿"};
}
