/*
 * Plain address record whose fields are filled from responses and read through getters.
 */
package com.ralvebex.tech.beans;

import java.io.Serializable;

/**
 * A delivery address of the user. Passed between screens as a Serializable extra and saved
 * inside orders, so every field must stay serializable. An addressId of 0 means no address.
 */
public class AddressData implements Serializable {
    private int addressId;
    private boolean isDefault;
    private String addressCountry;
    private String countryCode;
    private String consigneeName;
    private String consigneePhone;
    private String address;
    private String address2;

    public int getAddressId() {
        return addressId;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    /**
     * isDefault is the only field that code can change, so the default flag can be flipped on an
     * address already held without reloading it.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }
}
