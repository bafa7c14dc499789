/*
 * Orders CountryInfoData by first character, with "#" placed after every other value, then by
 * Chinese name when the first characters match. Both arguments are cast, so any other type throws
 * ClassCastException.
 */
package com.ralvebex.tech.utils;

import com.ralvebex.tech.beans.CountryBean.CountryInfoData;

import java.util.Comparator;

public class CountryInfoComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        CountryInfoData p1 = (CountryInfoData) o1;
        CountryInfoData p2 = (CountryInfoData) o2;

        return compareCountryInfo(p1, p2);
    }
    public int compareCountryInfo(CountryInfoData p1, CountryInfoData p2) {
        // This case is handled before the string comparison because "#" would otherwise sort ahead
        // of letters.
        if(p2.getFirstChar().equals("#") && !p1.getFirstChar().equals("#")){
            return -1;
        }else if(p1.getFirstChar().equals("#") && !p2.getFirstChar().equals("#")){
            return 1;
        }
        if(p1.getFirstChar().equals(p2.getFirstChar())){
            return p1.getChineseName().compareTo(p2.getChineseName());
        }else{
            return p1.getFirstChar().compareTo(p2.getFirstChar());
        }
    }

}
