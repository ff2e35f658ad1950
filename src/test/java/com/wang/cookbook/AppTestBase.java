/*
 * Shared base for the screen tests. It starts the in-JVM backend before each test class and offers
 * three kinds of help: driving the main looper until a condition holds, building the activity a
 * screen started, and calling the backend directly over HTTP. signIn and signInWeChat log in over
 * that direct path and save the token and the user JSON under the "token" and "user" keys that the
 * assertions read, so a test can open a screen already signed in.
 */
package com.wang.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.until.Const;
import com.wang.cookbook.until.Tool;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The stub backend runs in the test JVM; screens are driven as a user drives them.
 */
public abstract class AppTestBase {

    /**
     * Runs once before each test class, so every subclass calls start again.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * Runs the main looper, where Volley delivers answers, until the condition holds (10 s at most).
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten-second deadline. The condition is tested first, so one that already holds returns at
        // once without idling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs the tasks due now, and the short sleep gives the HTTP thread time to
            // answer. An interrupt fails the test through AssertionError.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The activity that from started last, created and shown as Android would.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second call for the same
        // start finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built from the captured intent, so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs a seeded account in and stores token and user the way the login screens do.
     */
    protected static void signIn(String name, String password) throws Exception {
        store(call("POST", "api/Login/accountLogin",
                "{\"name\":\"" + name + "\",\"password\":\"" + password + "\"}", null));
    }

    /**
     * Signs in through the backend's WeChat stand-in: a new code makes a new user with no history.
     */
    protected static void signInWeChat(String code) throws Exception {
        store(call("POST", "api/Login/wxLogin", "{\"code\":\"" + code + "\"}", null));
    }

    private static void store(JSONObject login) throws Exception {
        // The token is read from data.token. It is then used at once to fetch the user, whose data
        // is saved as a raw JSON string.
        String token = login.getJSONObject("data").getString("token");
        UIApplication.getInstance().saveValue("token", token);
        UIApplication.getInstance().saveValue("user", call("GET", "api/User/getUserInfo", null, token).getString("data"));
    }

    /**
     * Stores the signed-in user under the name "old" and gives the server's name: the Me tab shows
     * that name once its own load of the user has answered.
     */
    protected static String storeUserUnderOldName() {
        // replace works on the raw JSON text, so every occurrence of the name is swapped, not only
        // the name field.
        String name = Tool.getUser().getName();
        UIApplication.getInstance().saveValue("user",
                UIApplication.getInstance().getStrValue("user").replace(name, "old"));
        return name;
    }

    /**
     * A direct call to the backend, for setting up and checking state behind the screens.
     */
    protected static JSONObject call(String method, String path, String body, String token) throws Exception {
        // The path is appended to BASE_URL as given, with no separator added.
        HttpURLConnection connection = (HttpURLConnection) new URL(Const.BASE_URL + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            // The token is sent as the bare header value, with no scheme before it.
            connection.setRequestProperty("authorization", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so only success statuses are parsed.
        // Application errors come back as JSON with a msg field, which the tests read.
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
