/*
 * Holds the tags and images used to share one product, all read only through getters.
 */
package com.ralvebex.tech.beans;

import java.util.List;

/**
 * What a product is shared with: tags to pick from and the product's images (imageUrls is the
 * text of a JSON array of URLs).
 */
public class ProductShareData {
    private List<FlagsBean> flags;
    /**
     * Kept as raw JSON text, so it must be parsed into a list before its URLs can be used.
     */
    private String imageUrls;

    public List<FlagsBean> getFlags() {
        return flags;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    /**
     * A tag: name is shown while it is offered, value once it is picked and in the shared text.
     */
    public static class FlagsBean {
        private String name;
        private String value;
        /**
         * Has no setter here, so it only holds what the answer carried.
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
