/*
 * A Serializable holder for the single type string that the bridge's actionMutual parses from page
 * JSON.
 */
package com.ralvebex.tech.ui.activitys.webview;

import java.io.Serializable;

public class JavaScriptBean implements Serializable {

    public String type;
}
