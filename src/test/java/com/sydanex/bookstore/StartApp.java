/*
 * Drives the app with Robolectric along its chain of start intents. Each activity is built and set
 * up, then the main looper is idled in 100 ms steps, up to 50 times, until that activity starts
 * another one; the new intent becomes the next one to build. When an activity starts nothing
 * within that limit, the loop ends and that activity's decor view is drawn into a bitmap.
 */
package com.sydanex.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): starts the stub book server, launches the manifest's
 * launcher activity, follows each screen it opens, prints its title and visible texts, and saves the last as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Stub.server();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // If the package has no launcher intent, the loop never runs and activity stays null.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                                                 .asSubclass(Activity.class), intent).setup().get();
            // The limit of 50 idles of 100 ms gives each screen about five seconds of simulated
            // time, with a real 20 ms pause on each pass so replies from the stub server can
            // arrive.
            for (int i = 0; i < 50 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Stub.pause();
            }
            // Printing comes after the wait, so text set from server replies is included.
            print(activity);
        }
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/last-screen.png");
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // isShown also checks ancestors, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
