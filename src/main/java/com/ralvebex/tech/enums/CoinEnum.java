/*
 * getName returns the currency sign, unlike the built-in name(), which returns RMB or EURO.
 */
package com.ralvebex.tech.enums;

/**
 * Currencies shown beside prices; the name is the currency sign.
 */
public enum CoinEnum {
    RMB("¥"), EURO("€");

    String name;

    CoinEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
