/*
 * Read-only sort option: name is the label to show, while sortId and sortType are the ints sent
 * with a search.
 */
package com.ralvebex.tech.beans;

/**
 * One sort option. sortId names what is sorted on and sortType the direction; both are sent
 * back with the product search.
 */
public class ConditionSortsData {
    private int sortId;
    private int sortType;
    private String name;

    public int getSortId() {
        return sortId;
    }

    public int getSortType() {
        return sortType;
    }

    public String getName() {
        return name;
    }
}
