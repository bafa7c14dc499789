package com.ralvebex.tech.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.activitys.LoginActivity;

import com.ralvebex.tech.service.HostParseService;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.WelcomeActivity;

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

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity, runs the services it starts and waits for the main screen. */
    public static MainActivity start() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        runStartedServices();
        return (MainActivity) waitForActivity(MainActivity.class);
    }

    /** Runs the services that the app asked Android to start, as Android would. */
    public static void runStartedServices() {
        Intent intent;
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
                while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                    if (type.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static int accounts;

    /** Registers a new account (+86 phone, password "secret12") on the stand-in server; returns the phone. */
    public static String newAccount() {
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + accounts++) % 100000000L);
        JsonObject answer = post("shop/api/v2/user/register",
                "{\"countryCode\":\"+86\",\"phone\":\"" + phone + "\",\"email\":\"" + phone + "@mail.test\",\"password\":\"secret12\"}");
        if (answer.get("code").getAsInt() != 0) {
            throw new AssertionError(answer.toString());
        }
        return phone;
    }

    /** Logs in on the login screen as a user would and returns the main screen it opens. */
    public static MainActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.loginAccount)).setText(account);
        ((EditText) login.findViewById(R.id.loginPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return waitForActivity(MainActivity.class);
    }

    /** Sends a request to the stand-in server directly, as another client would; returns its answer. */
    public static JsonObject post(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppTestRunner.server().url() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and its clock run until the condition holds (at most 20 s of real time). */
    public static void waitUntil(Callable<Boolean> condition) {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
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
