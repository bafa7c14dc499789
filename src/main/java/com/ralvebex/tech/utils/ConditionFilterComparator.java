/*
 * Orders ConditionFilterData by sort letter, with "#" placed after every other letter, and by name
 * when the letters match. As a raw Comparator it casts both arguments, so an object of any other
 * type throws ClassCastException.
 */
package com.ralvebex.tech.utils;

import com.ralvebex.tech.beans.ConditionFilterData;

import java.util.Comparator;

public class ConditionFilterComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        ConditionFilterData p1 = (ConditionFilterData) o1;
        ConditionFilterData p2 = (ConditionFilterData) o2;

        return compareConditionFilterData(p1, p2);
    }
    public int compareConditionFilterData(ConditionFilterData p1, ConditionFilterData p2) {
        // The "#" checks run first, so "#" entries sort last even though "#" comes before letters
        // in plain String order.
        if(p2.getSortLetters().equals("#") && !p1.getSortLetters().equals("#")){
            return -1;
        }else if(p1.getSortLetters().equals("#") && !p2.getSortLetters().equals("#")){
            return 1;
        }
        if(p1.getSortLetters().equals(p2.getSortLetters())){
            return p1.getName().compareTo(p2.getName());
        }else{
            return p1.getSortLetters().compareTo(p2.getSortLetters());
        }
    }

}
