package com.quadavel.daojiaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Base of the app's tests: a fresh stub server for each test, the app pointed at it, and ways to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new server for every test, so bookings and favourites made by one test never reach the
     * next.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0, "stubs/server/data.json");
        server.start();
        // Set only after start(), since the port is known only once the server is running.
        System.setProperty("daojiaapp.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the app at a port where nothing listens, as when the network is down: calls fail with no body. */
    public static void serverDown() throws IOException {
        // The socket is bound only to learn a free port number. Closing it at the end of the try
        // leaves nothing listening there, so the app's calls are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("daojiaapp.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Runs the looper for a second, enough for the app's pending calls to answer. */
    public static void answersCome() {
        long end = System.currentTimeMillis() + 1000;
        // The looper is idled throughout, so callbacks posted during the second still run.
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper, where the app's calls answer, until the condition holds; 10 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Answers from background calls are posted to the main looper. Idling runs them here,
            // on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // The sleep lets the background threads make progress between idles. At 20 ms per
            // round, the 10 s limit allows about 500 rounds.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits for the value to be non-null and answers it. */
    public static <T> T waitFor(String what, Supplier<T> value) {
        // A one-element array because a lambda cannot assign a local. It keeps the very value the
        // condition saw, so value.get() is not called a second time.
        Object[] found = new Object[1];
        waitFor(what, () -> (found[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) found[0];
        return t;
    }

    public static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Helper.getRunSettingFileName(), 0);
    }

    /** The settings a login leaves, as UserLoginActivity saves them. */
    public static void loggedInAs(String phone, String password, String name, String billType) {
        settings().edit().putString("usercode", phone).putString("password", password).putString("username", name)
                .putString("userbilltype", billType).putBoolean("islogin", true).commit();
    }

    public static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the activity asked for last, as Android would. */
    public static Activity next(Activity from) {
        // getNextStartedActivity answers null until a start is asked for, and it consumes the
        // intent once answered.
        Intent intent = waitFor("a started screen", () -> shadowOf(from).getNextStartedActivity());
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Works only for explicit intents: one without a component throws here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Every view of the type under the root (the root too), in drawing order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            // Depth-first with the parent before its children, so the order matches drawing order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Every TextView (buttons and EditTexts too) under the view, in drawing order. */
    public static List<TextView> texts(View root) {
        return views(root, TextView.class);
    }

    /** The first TextView whose text contains the words, or null. */
    public static TextView text(View root, String words) {
        // Matches by contains, so a short name also finds the longer text that holds it. The first
        // match in drawing order wins.
        for (TextView t : texts(root)) if (t.getText().toString().contains(words)) return t;
        return null;
    }

    public static TextView text(Activity screen, String words) {
        return text(screen.getWindow().getDecorView(), words);
    }

    /** Waits for a TextView with the words on the screen and answers it. */
    public static TextView waitForText(Activity screen, String words) {
        return waitFor("'" + words + "' on " + screen.getClass().getSimpleName(), () -> text(screen, words));
    }

    /** A tap as a finger makes it, down then up, for views that listen to touches instead of clicks. */
    public static void touch(View v) {
        touch(v, 1, 1);
    }

    /** The same tap at a point of the view. */
    public static void touch(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The EditText on the screen whose hint is the words; fails when there is none. */
    public static EditText hint(Activity screen, String words) {
        for (TextView t : texts(screen.getWindow().getDecorView()))
            if (t instanceof EditText && words.equals(String.valueOf(t.getHint()))) return (EditText) t;
        throw new AssertionError("no field " + words + " on " + screen.getClass().getSimpleName());
    }

    /** The first ImageView on the screen that shows the drawable resource, or null. */
    public static ImageView image(Activity screen, int drawable) {
        for (ImageView i : views(screen.getWindow().getDecorView(), ImageView.class)) {
            // Compares the resource id the drawable was made from, not its pixels.
            if (i.getDrawable() != null && shadowOf(i.getDrawable()).getCreatedFromResId() == drawable) return i;
        }
        return null;
    }

    /** Checks that the latest dialog asks the question, accepts it and runs the looper; answers the dialog. */
    public static AlertDialog confirm(String question) {
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(asked).getMessage().toString());
        // Idling after the click lets the button's listener and anything it posts finish before
        // the caller checks.
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    /** Registers the new member 新会员 with the password through the server's own call; answers the phone. */
    public String newMember(String password) throws IOException {
        // The phone is fixed, so the member can be registered once per test. Each test has a fresh
        // server.
        http("/Security/BaseInfoWeb.svc/InsertUserKeHuByAppJSON", "{\"Code\":\"13900000099\",\"Name\":\"新会员\",\"Password\":\"" + password + "\"}");
        return "13900000099";
    }

    /** GET, or POST of a JSON body, to the stub server; answers the body. */
    public String http(String path, String json) throws IOException {
        // Builds the URL from the server's port, not the app's setting, so it still works after
        // serverDown().
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        if (json != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // UTF-8 so the Chinese name reaches the server intact.
            try (OutputStream out = c.getOutputStream()) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
        }
        // getInputStream throws IOException on an error status, so a failing call fails the test.
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }
}
