/*
 * With no stored login, SplashActivity starts MainActivity with needLogout false, and MainActivity
 * built from that very Intent loads HOME_URL into main_webview.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void loggedOutStartOpensTheHomePage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so the check passes only if the extra was put in as false.
        assertFalse(next.getBooleanExtra("needLogout", true));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView web = main.findViewById(R.id.main_webview);
        assertEquals(MainActivity.HOME_URL, shadowOf(web).getLastLoadedUrl());
    }
}
