/*
 * Nested holder classes copy resource ids from R into fields grouped by kind, so code can write
 * R2.Id.dataView or R2.Layout.bririvan_baseview. Each field simply reads the matching R value when
 * its holder class is initialised.
 */
package com.bririvan.cc;

/**
 * Hands on the resource ids of com.bririvan.cc.R under the names the library's classes use.
 */
public final class R2 {
    /**
     * The private constructor means R2 is never instantiated; only its static holders are used.
     */
    private R2() {
    }

    public static final class Styleable {
        /**
         * The attribute array for obtainStyledAttributes. The four ints below are indexes into the
         * resulting TypedArray, not attribute ids.
         */
        public static final int[] BririVan_BaseView = R.styleable.BririVan_BaseView;
        public static final int BririVan_BaseView_showTitle = R.styleable.BririVan_BaseView_showTitle;
        public static final int BririVan_BaseView_showSecondButton = R.styleable.BririVan_BaseView_showSecondButton;
        public static final int BririVan_BaseView_showEmptyPage = R.styleable.BririVan_BaseView_showEmptyPage;
        public static final int BririVan_BaseView_showLoadingPage = R.styleable.BririVan_BaseView_showLoadingPage;
    }

    public static final class Layout {
        public static final int bririvan_layout_has_title = R.layout.bririvan_layout_has_title;
        public static final int bririvan_baseview = R.layout.bririvan_baseview;
    }

    public static final class Id {
        public static final int titlebar = R.id.titlebar;
        public static final int realContent = R.id.realContent;
        public static final int dataView = R.id.dataView;
        public static final int empty = R.id.empty;
        public static final int loading = R.id.loading;
        public static final int button_left = R.id.button_left;
        public static final int button_right = R.id.button_right;
        public static final int top_title = R.id.top_title;
        public static final int topbar = R.id.topbar;
    }

    public static final class Color {
        public static final int black = R.color.black;
    }

    /**
     * A nested class named String would shadow java.lang.String inside R2, so string ids sit in
     * StringRes.
     */
    public static final class StringRes {
        public static final int loading_data = R.string.loading_data;
    }

    public static final class Dimen {
        public static final int dp_7 = R.dimen.dp_7;
    }

    public static final class Drawable {
        /**
         * Points at a mipmap, although it is grouped under Drawable. Both resolve through
         * getDrawable.
         */
        public static final int base_ic_empty = R.mipmap.base_ic_empty;
        public static final int progress_loading_icon = R.drawable.progress_loading_icon;
    }
}
