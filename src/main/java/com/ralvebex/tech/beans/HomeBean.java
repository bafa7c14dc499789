/*
 * Holds the home page answer as nested lists: data lists the sections, each section lists its
 * promotions, and each promotion lists its products. Every field is only read, through getters, so
 * a reader walks data, then a section's promotions, then a promotion's products.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

/**
 * Home page sections in display order. Each section's type picks its view: 1 topics, 2 brand
 * promotions, 3 banner.
 */
public class HomeBean extends OkResponse {

    /**
     * Lists the sections in the order they are shown. It stays null when the answer sets nothing,
     * since no default is given.
     */
    private List<HomeDataInfo> data;

    public List<HomeDataInfo> getData() {
        return data;
    }

    public static class HomeDataInfo {
        /**
         * Holds 1, 2 or 3 as the class comment lists; other values pass through unchecked.
         */
        private int type;
        private String title;
        private List<HomeDate> promotions;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public List<HomeDate> getPromotions() {
            return promotions;
        }

        /**
         * One promotion of a section: its cover image and, for topics and brands, some of its
         * products.
         */
        public static class HomeDate {
            private int promotionId;
            private String title;
            private String summary;
            private String cover;
            private List<ProductInfo> products;

            public int getPromotionId() {
                return promotionId;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getCover() {
                return cover;
            }

            public List<ProductInfo> getProducts() {
                return products;
            }
        }
    }
}
