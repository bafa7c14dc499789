/*
 * A single factory method whose result is typed only as Object, so callers cast it.
 */
package com.ralvebex.tech.ui.views.widget.autoviewpager;

/**
 * Gives ConvenientBanner the BannerItemBinder for a page.
 */
public interface HolderCreator {

    Object createHolder();
}
