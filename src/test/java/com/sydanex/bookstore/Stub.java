package com.sydanex.bookstore;

import android.app.Activity;
import android.content.Intent;

import com.sydanex.bookstore.bean.UserInfo;
import com.sydanex.bookstore.util.common.JsonParseUtil;
import com.sydanex.bookstore.util.common.PreferencesUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stub book server on bookstore.host's port, and waiting for the app's HTTP callbacks. */
public final class Stub {
    private static BookServer sServer;

    public static synchronized BookServer server() throws Exception {
        if (sServer == null) {
            sServer = new BookServer(URI.create(System.getProperty("bookstore.host")).getPort());
            sServer.start();
        }
        return sServer;
    }

    /** Stops the server, so that it cannot be reached; the next server() starts a new one, with no users. */
    public static synchronized void stop() {
        sServer.stop();
        sServer = null;
    }

    /** Registers a user straight on the server (as another device would) and returns its login reply's result. */
    public static JSONObject register(String phone, String password) throws Exception {
        post("/user/verify_code", "phone=" + phone);
        return post("/user/register", "phone=" + phone + "&code=" + server().lastCode(phone) + "&password=" + password
                    + "&first_name=&last_name=" + phone).getJSONObject("result");
    }

    /** Registers a user and saves its token and user info as a login does. */
    public static JSONObject login(String phone) throws Exception {
        JSONObject result = register(phone, "secret");
        AppContext.setToken(result.getString("token"));
        PreferencesUtils.saveUserInfo(JsonParseUtil.jsonToBean(result.getString("user"), UserInfo.class));
        return result;
    }

    public static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("bookstore.host") + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper, where the HTTP callbacks arrive, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            pause();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the activity to start another one, and starts that one as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        shadowOf(from).getNextStartedActivity();
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }
}
