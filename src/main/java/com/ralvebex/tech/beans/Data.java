/*
 * Mutable holder for the four price and discount bounds plus the ok flag, with a getter and a
 * setter for each field.
 */
package com.ralvebex.tech.beans;

/**
 * Price and discount condition: data1 minimum price, data2 maximum price, data3 minimum discount,
 * data4 maximum discount. ok tells whether it is to be kept as the shared condition.
 */
public class Data {
    /**
     * The bounds are kept as strings, so a caller must parse them before comparing.
     */
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    /**
     * ok is false until setOk(true) is called.
     */
    private boolean ok;

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
