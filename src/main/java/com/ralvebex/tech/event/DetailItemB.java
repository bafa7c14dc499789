package com.ralvebex.tech.event;

/**
 * Same fields as DetailItem plus specialType (1 female, 2 male category list). Only the runtime
 * type distinguishes it from DetailItemA.
 */
public class DetailItemB extends DetailItem {
    private int specialType;

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }
}
