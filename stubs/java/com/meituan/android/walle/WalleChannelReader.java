/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle), written for this app: it is not
 * served by Maven Central. Builds of this app are not channel-stamped.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** The channel written into the installed APK: none is written, so null. */
    public static String getChannel(Context context) {
        // The real reader takes the channel from the APK's signing block.
        return null;
    }
}
