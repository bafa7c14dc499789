/*
 * Response listing CountryInfoData entries in data. Each entry is read through getters, and only
 * firstChar can be rewritten after loading.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Country calling codes. CountryInfoData is cached by Java serialization and passed as an Intent
 * extra.
 */
public class CountryBean extends OkResponse {

    private List<CountryInfoData> data;

    public List<CountryInfoData> getData() {
        return data;
    }

    public static class CountryInfoData implements Serializable {
        /**
         * The calling code as shown and sent, e.g. "+86".
         */
        private String code;
        private String chineseName;
        /**
         * Index letter of the list; CountryView upper-cases it and puts "#" for a non-letter.
         */
        private String firstChar;
        /**
         * 1 for a country shown among the hot ones.
         */
        private int isHot;

        public String getCode() {
            return code;
        }

        public String getChineseName() {
            return chineseName;
        }

        public String getFirstChar() {
            return firstChar;
        }

        /**
         * This setter lets the upper-cased letter, or "#", replace the value that came from the
         * response.
         */
        public void setFirstChar(String firstChar) {
            this.firstChar = firstChar;
        }

        public int getIsHot() {
            return isHot;
        }
    }
}
