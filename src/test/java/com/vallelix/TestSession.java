package com.vallelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.vallelix.ui.activities.LoginActivity;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.SelectNetworkActivity;

import nl.vallelix.ritualsconnect.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** What the job tests share: signing in through the app's own login screen, and waiting for background work. */
public final class TestSession {

    private TestSession() {
    }

    /** Runs the main looper (and its clock) until the condition holds; background Rx and coroutine threads run meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 60 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            // Checked before the deadline, so a crash is reported as a crash rather than as a
            // timeout.
            if (TestApplication.crash != null) throw new AssertionError("the app crashed", TestApplication.crash);
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Each round moves the looper clock 20 ms and then sleeps 20 ms of real time, so
            // background threads get to run.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what is due now without moving the clock further, then checks once more for a crash
        // raised during that run.
        shadowOf(Looper.getMainLooper()).idle();
        if (TestApplication.crash != null) throw new AssertionError("the app crashed", TestApplication.crash);
    }

    /** Waits for the value to be non-null and returns it. */
    public static <T> T waitFor(Supplier<T> value) {
        Object[] box = new Object[1];
        // The box keeps the value that passed the check, so value.get() is not called again after
        // the wait.
        waitFor(() -> (box[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T result = (T) box[0];
        return result;
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        // getNextStartedActivity consumes the intent and returns null until one is started, which
        // is what the wait polls on.
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Starts the activity that the intent names, as the app would, through create, start and resume. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs in as the user does on the login form (LoginActivity, opened with the username as the SAML screen opens it)
     * and returns the intent of the screen that follows (select network, or main when a network is stored).
     */
    public static Intent signIn(String username, String password) {
        // The username travels as the USERNAME extra; the form fills in only the password.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("USERNAME", username);
        LoginActivity login = open(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return nextStarted(login);
    }

    /**
     * Signs in and picks the network by name on the select-network screen, as the user does; returns the started
     * MainActivity (created, started and resumed).
     */
    public static MainActivity signIn(String username, String password, String network) {
        SelectNetworkActivity select = open(SelectNetworkActivity.class, signIn(username, password));
        RecyclerView list = select.findViewById(R.id.networksRecyclerView);
        View row = waitFor(() -> {
            // The list is not in a window here, so it is measured and laid out by hand each round;
            // rows exist only after layout. measure(0, 0) passes UNSPECIFIED specs.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return viewWithText(list, network);
        });
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        return open(MainActivity.class, nextStarted(select));
    }

    /** Finds the first view under root showing the text. */
    public static View viewWithText(View root, CharSequence text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the given text, ignoring case, so the
        // first match may be a longer label.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** An access token for the user from the backend replacement's sign-in server, for a test's own API calls. */
    public static String token(String login, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestApplication.backend()[1] + "oauth2/token").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("grant_type=password&username=" + login + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Throws when the answer holds no access_token.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("access_token").getAsString();
        }
    }

    /** One API call to the backend replacement with the bearer token (what the backend stored, or test data); the JSON answer, null when empty. */
    public static JsonElement call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestApplication.backend()[0] + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status of 300 or more fails the test, naming the method, path and status.
        if (c.getResponseCode() >= 300) throw new AssertionError(method + " " + path + ": " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // An empty body, as with 204, gives null instead of a parse error.
            return text.isEmpty() ? null : JsonParser.parseString(text);
        }
    }
}
