package com.sydanex.bookstore;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stub book server on bookstore.host's port, and waiting for the app's HTTP callbacks. */
public final class Stub
{
    private static BookServer sServer;

    public static synchronized BookServer server() throws Exception
    {
        if (sServer == null)
        {
            sServer = new BookServer(URI.create(System.getProperty("bookstore.host")).getPort());
            sServer.start();
        }
        return sServer;
    }

    /** Runs the main looper, where the HTTP callbacks arrive, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition)
    {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            ShadowLooper.idleMainLooper();
            pause();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void pause()
    {
        try
        {
            Thread.sleep(20);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the activity to start another one, and starts that one as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected)
    {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        shadowOf(from).getNextStartedActivity();
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }
}
