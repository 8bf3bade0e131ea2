/*
 * Follows the app from launch as a launcher would, and prints the view tree of the screen it ends
 * on. It starts SplashActivity with a MAIN/LAUNCHER intent, then builds each activity that the
 * current one started, passing the started intent, until one starts nothing. print then walks the
 * content view depth-first, writing one line per view to standard output. The stub server must be
 * up first, since the screens load from it.
 */
package io.daltavan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import io.daltavan.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as a launcher would: SplashActivity, then each screen it
 * opens, and prints what the first screen holds. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** The app's back-end: the replacement server of stubs/server (see the README). */
    @BeforeClass
    public static void startBackEnd() {
        StubServer.ensureStarted();
    }

    @Test
    public void launch() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next;
        // The loop stops at the first screen that started no other. Only the latest started intent
        // of each screen is followed.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            // The class named by the intent's component is loaded and must be an Activity
            // subclass, or asSubclass throws.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        // android.R.id.content is the container holding the screen's set content view, so the
        // printout starts there.
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Each line gives the view's simple class name, then its resource entry name when it has
        // an id. It adds quoted text for a TextView, the last loaded URL for a WebView, and
        // "(hidden)" for INVISIBLE or GONE.
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(" (hidden)");
        }
        System.out.println(line);
        // Children print two spaces deeper. A hidden parent's children are still printed, each
        // marked by its own visibility only.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
