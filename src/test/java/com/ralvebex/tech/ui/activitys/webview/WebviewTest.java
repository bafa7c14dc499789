/*
 * Tests the in-app web page screen with the web engine played by hand: engineLoads fetches the
 * requested page over HTTP from the test server and feeds its start, title and progress to the
 * view's clients. The help page test checks the loaded URL, the bridge's token, link handling and
 * leaving by back. Another checks that a page under a different host name gets no token, and the
 * last checks the error view and its retry on a 404. Each check for a new load relies on
 * engineLoads having cleared the recorded URL first.
 */
package com.ralvebex.tech.ui.activitys.webview;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.ralvebex.tech.R;
import com.ralvebex.tech.config.AppConstants;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class WebviewTest {

    @Test
    public void theHelpPageLoadsItsBridgeAnswersAndBackLeavesIt() throws Exception {
        String phone = App.newAccount();
        MainActivity main = App.login(phone, "secret12");
        main.findViewById(R.id.rb_personal).performClick();
        App.idle(100);
        main.findViewById(R.id.help).performClick();
        WebviewActivity page = App.waitForActivity(WebviewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The help entry loads the configured help URL; engineLoads then serves it, and a 200
        // leaves no retry text on screen.
        assertEquals(AppConstants.WebUrls.helpPageUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals(200, engineLoads(web));
        assertFalse(App.texts(page.getWindow().getDecorView()).contains("重试"));

        // the page asks the bridge for the user's token: the one the stand-in gave at login
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(web).getJavascriptInterface("ffskAndroid");
        // transmitToken answers with JSON text whose token field is read here.
        String token = new JSONObject(bridge.transmitToken()).getString("token");
        assertEquals(UserManager.getInstance(App.app()).getToken(), token);
        // The server resolves that token to the same phone the account was made with.
        assertEquals(phone, App.post("shop/api/v1/user/info", "{\"token\":\"" + token + "\"}")
                .getAsJsonObject("data").get("phone").getAsString());

        // a link in the page: the link test's prefix is a hidden (blank) string, so every link
        // counts as a phone number and brings the dial dialog; the page stays and no history grows
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppConstants.WebUrls.contactUrl));
        App.idle(100);
        Dialog dial = ShadowDialog.getLatestDialog();
        assertTrue(dial.isShowing());
        assertTrue(App.texts(dial.getWindow().getDecorView()).containsAll(Arrays.asList("//127.0.0.1", "拨打")));
        // This is null because engineLoads cleared the recorded URL and the link started no new
        // load.
        assertNull(shadowOf(web).getLastLoadedUrl());
        // Closes the dial dialog through its app_no button before leaving the page.
        dial.findViewById(com.bririvan.cc.R.id.app_no).performClick();

        // A full key press, down then up, is sent; afterwards the page must be finishing.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageOfAnotherHostGetsNoTokenFromTheBridge() throws Exception {
        MainActivity main = App.loginNewAccount();
        // the same page under another host name
        WebviewActivity.start(main, AppConstants.WebUrls.helpPageUrl.replace("127.0.0.1", "localhost"));
        WebView web = (WebView) App.waitForActivity(WebviewActivity.class).findViewById(R.id.webview);
        assertEquals(200, engineLoads(web));
        // For this host the bridge answers with an empty string instead of token JSON.
        assertEquals("", ((JavaScriptBridge) shadowOf(web).getJavascriptInterface("ffskAndroid")).transmitToken());
    }

    @Test
    public void aMissingPageShowsTheErrorViewWithRetry() throws Exception {
        MainActivity main = App.start();
        // A path the test server does not have, so engineLoads gets a 404 and reads the error
        // stream.
        String missing = AppTestRunner.server().url() + "off-mobile/html/static/missing.html";
        WebviewActivity.start(main, missing);
        WebviewActivity page = App.waitForActivity(WebviewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(404, engineLoads(web));
        View screen = page.getWindow().getDecorView();
        assertTrue(App.texts(screen).containsAll(Arrays.asList("网络不给力，页面加载失败", "重试")));
        page.findViewById(com.bririvan.cc.R.id.empty_button).performClick();
        // This is equal only if the retry loaded the page again, since engineLoads had cleared the
        // recorded URL.
        assertEquals(missing, shadowOf(web).getLastLoadedUrl());   // loaded again
    }

    // ------------------------------------------------------------------ steps

    /**
     * Plays the web engine, which Robolectric does not have: takes the load the web view was asked
     * for, fetches that page from the stand-in and reports its start, title and progress to the page's
     * clients. Returns the HTTP status.
     */
    private static int engineLoads(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // Clears the shadow's recorded URL, so later reads give null unless the page starts a new
        // load.
        ReflectionHelpers.setField(shadowOf(web), "lastUrl", null);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int status = connection.getResponseCode();
        // From status 400 up, HttpURLConnection serves the body on its error stream, so a 404 page
        // is still read.
        String html = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        // The first title element's text is reported, or the URL when the page has none.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.find() ? title.group(1) : url);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        App.idle(100);
        return status;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
