/*
 * Read-only record of one bank card; every field is filled from a response and read through
 * getters.
 */
package com.ralvebex.tech.beans;

import java.io.Serializable;

/**
 * A bank card of the institution. Passed between screens as a Serializable extra. isDefault is 1
 * for the default card.
 */
public class BankInfo implements Serializable {
    private String bankId;
    /**
     * The flag is an int, not a boolean, so it is tested with == 1 rather than used as a truth
     * value.
     */
    private int isDefault;
    private String bankcard;
    private String bankName;
    private String realName;
    private String idCard;
    private String bankAddress;

    public String getBankId() {
        return bankId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getBankName() {
        return bankName;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getBankAddress() {
        return bankAddress;
    }
}
