package io.daltavan.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.util.MSIRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The landing page tests' ways of starting MainActivity against the back-end (the stub server),
 * of waiting for its replies, and of reaching the sections and their cards.
 */
final class LandingPages {
    static final String JSON = "application/json; charset=utf-8";

    private LandingPages() {
    }

    static MainActivity start() {
        return start(new Intent());
    }

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A new member logged in on this device, as LoginActivity leaves it; returns the e-mail. */
    static String logInMember() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, SplashLoginTest.THIS_DEVICE);
        String email = SplashLoginTest.signUp();
        SplashLoginTest.storeLogin(SplashLoginTest.logIn(email, SplashLoginTest.THIS_DEVICE), email);
        return email;
    }

    /** Runs the main looper (replies, layout passes) until done, for at most 20 s. */
    static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("not done within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run its frames (layout passes) for a while. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static String shownUrl(MainActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.main_webview)).getLastLoadedUrl();
    }

    static boolean landingShown(MainActivity main) {
        return main.findViewById(R.id.landing_page_scroll).getVisibility() == View.VISIBLE;
    }

    /** The landing page's section of the given class. */
    static <T extends View> T section(MainActivity main, Class<T> type) {
        ViewGroup sections = main.findViewById(R.id.landing_page_layout);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (type.isInstance(sections.getChildAt(i))) {
                return type.cast(sections.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the landing page");
    }

    /** The cards' list of a section (its MSIRecyclerView of the given id). */
    static RecyclerView cards(View section, int id) {
        return ((MSIRecyclerView) section.findViewById(id)).getRecyclerView();
    }

    static int count(RecyclerView cards) {
        return cards.getAdapter() == null ? 0 : cards.getAdapter().getItemCount();
    }

    /** The card at the position, scrolled into view. */
    static View card(RecyclerView cards, int position) {
        cards.scrollToPosition(position);
        waitFor(() -> cards.findViewHolderForAdapterPosition(position) != null);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }
}
