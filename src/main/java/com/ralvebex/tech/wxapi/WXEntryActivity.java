/*
 * Adds nothing to WXCallbackActivity; all callback handling is inherited.
 */
package com.ralvebex.tech.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
