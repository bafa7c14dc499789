/*
 * Stand-in for the HighLight guide library (zhy.com.highlight), written for this app: it is not
 * served by Maven Central. Only the members the app uses.
 */
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    /** Told once the anchor view has been laid out, so targets inside it have their places. */
    interface OnLayoutCallback {
        void onLayouted();
    }
}
