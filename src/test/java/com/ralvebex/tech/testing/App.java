/*
 * Static test helpers over Robolectric. They start the activities and services the app asked for,
 * advance the main looper's clock, talk to the test server over HTTP, read and tap view trees, and
 * play the pay app's part. Robolectric records started activities and services in queues rather
 * than running them. The helpers pull intents from those queues and build the matching component,
 * so each queued intent is consumed once. Most waits go through waitUntil.
 */
package com.ralvebex.tech.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bririvan.cc.common.view.PageGridView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.ui.activitys.LoginActivity;

import com.ralvebex.tech.service.HostParseService;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.WelcomeActivity;
import com.ralvebex.tech.ui.adapter.CartAdapter;
import com.ralvebex.tech.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as Android and a user would: launcher, started services and activities, the clock. */
public final class App {

    private App() {
    }

    /**
     * The application Robolectric built for the current test.
     */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity, runs the services it starts and waits for the main screen. */
    public static MainActivity start() {
        // The manifest's launcher intent is handed to WelcomeActivity, which setup() takes through
        // create, start and resume.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // The services the welcome screen started have to run before the main screen is waited
        // for.
        runStartedServices();
        return (MainActivity) waitForActivity(MainActivity.class);
    }

    /** Runs the services that the app asked Android to start, as Android would. */
    public static void runStartedServices() {
        Intent intent;
        // Each queued start is taken off the queue. Only HostParseService is run, with create and
        // one handleIntent; every other started service is dropped.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (HostParseService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(HostParseService.class, intent).create().handleIntent();
            }
        }
    }

    /** Waits, while the clock runs and the network answers, for the app to start an activity of that class, then opens it. */
    public static <T extends Activity> T waitForActivity(final Class<T> type) {
        final Intent[] found = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                // Activities started ahead of the wanted class are taken off the queue and lost to
                // later waits. The first match ends the round.
                while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                    if (type.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        // The activity is built from the intent the app sent, so it gets that intent's extras.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * Counts the accounts made in this JVM, so two calls within the same microsecond still get
     * different numbers.
     */
    private static int accounts;

    /** Registers a new account (+86 phone, password "secret12") on the stand-in server; returns the phone. */
    public static String newAccount() {
        // The number is 139 followed by eight digits: microseconds plus the counter, modulo 10^8,
        // zero-padded. A value of 12345 gives "13900012345".
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + accounts++) % 100000000L);
        // The email is the phone number at a test domain. Registration must answer with code 0, or
        // the test fails here.
        ok(post("shop/api/v2/user/register",
                "{\"countryCode\":\"+86\",\"phone\":\"" + phone + "\",\"email\":\"" + phone + "@mail.test\",\"password\":\"secret12\"}"));
        return phone;
    }

    /** Logs in on the login screen as a user would and returns the main screen it opens. */
    public static MainActivity login(String account, String password) {
        // Builds the login screen directly rather than through the app's navigation; setup takes
        // it to resumed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText(account);
        ((EditText) login.findViewById(R.id.loginPass)).setText(password);
        // The click runs the app's own login request; the main screen that login starts is waited
        // for and opened.
        login.findViewById(R.id.btnLogin).performClick();
        return waitForActivity(MainActivity.class);
    }

    /** Logs a new account in on the login screen, first dropping the login the account manager kept from an earlier test. */
    public static MainActivity loginNewAccount() {
        UserManager.getInstance(app()).clearLoginState();
        return login(newAccount(), "secret12");
    }

    /** Logs in on the stand-in directly (password "secret12"), as another client would; returns the account's data with its token. */
    public static JsonObject serverLogin(String phone) {
        // Uses the same password newAccount registers. The answer must have code 0, and its data
        // object is returned.
        return ok(post("shop/api/v1/user/token", "{\"username\":\"" + phone + "\",\"password\":\"secret12\"}")).getAsJsonObject("data");
    }

    /** Fails unless the stand-in's answer has code 0; returns the answer. */
    public static JsonObject ok(JsonObject answer) {
        if (answer.get("code").getAsInt() != 0) {
            throw new AssertionError(answer.toString());
        }
        return answer;
    }

    /** Sends a request to the stand-in server directly, as another client would; returns its answer. */
    public static JsonObject post(String path, String body) {
        try {
            // The path is appended to the server's base URL as it is, so the paths passed in carry
            // no leading slash.
            HttpURLConnection connection = (HttpURLConnection) new URL(AppTestRunner.server().url() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, and like any other failure it
            // becomes an AssertionError.
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and its clock run until the condition holds (at most 20 s of real time). */
    public static void waitUntil(Callable<Boolean> condition) {
        // The limit is real time. Each round advances the looper clock by 100 ms but sleeps only
        // 10 ms of real time, so the app's clock runs well ahead of the wall clock while
        // background threads get those 10 ms to deliver.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and its clock run for that long. */
    public static void idle(long millis) {
        // Runs due tasks, plus delayed ones whose time falls within the span; idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first, a parent's text before its children's.
        collect(view, texts);
        return texts;
    }

    /** The shown text view with exactly that text in a view tree, or null. */
    public static TextView find(View view, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree. The first match in child order
        // wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text on the activity's screen (or its nearest clickable parent), as a finger would. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(activity.getWindow().getDecorView()));
        }
        // Climbs to the nearest clickable ancestor, so a text inside a clickable row is tapped
        // through the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The product grid of a products screen, once its first page has come in. */
    public static GridView productGrid(Activity list) {
        // The grid is the refreshable view inside the PageGridView with id layout_refresh.
        final GridView grid = ((PageGridView) list.findViewById(R.id.layout_refresh)).getRefreshableView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getCount counts adapter items, so the wait ends once the first page of data is
                // in the adapter.
                return grid.getCount() > 0;
            }
        });
        return grid;
    }

    /** The names of the products a grid lists, in order. */
    public static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Items are cast to ProductInfo, so the grid's adapter must hold products.
            names.add(((ProductInfo) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Opens the cart tab and waits until it lists that many rows; returns its list. */
    public static RecyclerView openCart(final MainActivity main, final int count) {
        // Clicking the rb_bag button switches to the cart tab.
        main.findViewById(R.id.rb_bag).performClick();
        final RecyclerView[] rows = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows[0] = cartRows(main.getWindow().getDecorView());
                // getChildCount counts attached row views, not adapter items, so count must equal
                // the number of rows laid out. The list is searched again each round because the
                // tab may not be built yet.
                return rows[0] != null && rows[0].getChildCount() == count;
            }
        });
        return rows[0];
    }

    private static RecyclerView cartRows(View view) {
        // The cart list is the shown RecyclerView whose adapter is a CartAdapter; the first one
        // found depth-first is taken.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() instanceof CartAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = cartRows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts the pay app on the device, with the pay entry its SDK looks for. */
    public static void installPayApp() {
        // Registers a package record only, with no code behind it. The meta-data entry names the
        // pay entry class that the SDK reads.
        PackageInfo payApp = new PackageInfo();
        payApp.packageName = "com.tencent.mm";
        payApp.applicationInfo = new ApplicationInfo();
        payApp.applicationInfo.packageName = "com.tencent.mm";
        payApp.applicationInfo.metaData = new Bundle();
        payApp.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.pay.PayEntry");
        shadowOf(app().getPackageManager()).installPackage(payApp);
    }

    /** Waits, while the clock runs, for the app to send a payment to the pay app; returns the request. */
    public static Intent waitForPayApp() {
        final Intent[] request = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes one started activity per round. Activities for other packages are consumed
                // and dropped, and the first one addressed to the pay app is kept.
                Intent next = shadowOf(app()).getNextStartedActivity();
                if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                    request[0] = next;
                }
                return request[0] != null;
            }
        });
        return request[0];
    }

    /** The pay app's answer to the request it was sent, paid, handed to the app's pay entry the way the pay app does. */
    public static void payAppAnswers(Intent request) {
        PayResp paid = new PayResp();
        paid.errCode = PayResp.ErrCode.ERR_OK;
        // The prepay id is copied from the request's extras into the answer.
        paid.prepayId = request.getStringExtra("_wxapi_payreq_prepayid");
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle, and the token key entry is added
        // next to them.
        paid.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // The answer is addressed to this app's WXPayEntryActivity by class name.
        MMessageActV2.send(app(), args);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees add nothing, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
