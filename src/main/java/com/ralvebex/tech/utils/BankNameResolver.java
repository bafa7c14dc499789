/*
 * Maps six-digit card prefixes to bank names in a static table filled once when the class loads,
 * and looks up a card number's first six characters in it. An unknown prefix, a short number or
 * null gives "".
 */
package com.ralvebex.tech.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the issuing bank of a card from the card number's first six digits (its BIN).
 */
public class BankNameResolver {

    private static final Map<String, String> BANKS_BY_BIN = new HashMap<>();

    static {
        put("中国工商银行", "622202", "622208", "621226", "620200");
        put("中国农业银行", "622848", "622845", "622846");
        put("中国建设银行", "621700", "436742", "622700");
        put("中国银行", "601382", "621661", "621660");
        put("招商银行", "622588", "621483", "621485", "621486");
        put("交通银行", "622260", "622262");
        put("中国邮政储蓄银行", "621799", "622188");
    }

    /**
     * Each BIN becomes a key to the same bank name. A BIN listed twice keeps the bank of its last
     * put.
     */
    private static void put(String bank, String... bins) {
        for (String bin : bins) {
            BANKS_BY_BIN.put(bin, bank);
        }
    }

    /**
     * The bank's name, or "" when the number's BIN is not known.
     */
    public static String resolve(String cardNo) {
        if (cardNo == null || cardNo.length() < 6) {
            return "";
        }
        // Only the first six characters count, and nothing checks that they are digits:
        // "6222021234567890" looks up "622202" and gives the name listed with it.
        String bank = BANKS_BY_BIN.get(cardNo.substring(0, 6));
        return bank == null ? "" : bank;
    }
}
