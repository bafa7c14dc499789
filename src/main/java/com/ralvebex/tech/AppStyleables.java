/*
 * Gives public int[] references to generated R.styleable arrays through a nested holder class.
 * Both classes have private constructors, so neither is ever instantiated.
 */
package com.ralvebex.tech;

/**
 * The styleable arrays that custom views read by index, handed on from R.styleable
 * (res/values/views_attrs.xml).
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class ItemCardStyleable {

        /** ItemCardView and PersonalItemCardView. */
        public static final int[] ItemCardView = R.styleable.ItemCardView;

        /** BuyKnowItem: index 0 is the title. */
        public static final int[] BuyKnowItem = R.styleable.BuyKnowItem;

        private ItemCardStyleable() {
        }
    }
}
