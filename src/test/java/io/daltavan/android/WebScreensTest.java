/*
 * Drives the four secondary web screens through Robolectric and checks each against what it loads,
 * what its WebViewClient decides, and which screen it starts. Each test builds its activity with
 * setup(), takes the WebView or client from its shadow, and calls client callbacks or clicks
 * directly, so no real page is fetched. The chat tests share stored login state through Utils, so
 * the order of saves inside a test decides which URL the next built screen loads.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.daltavan.android.activity.ChatBoxActivity;
import io.daltavan.android.activity.CkycActivity;
import io.daltavan.android.activity.ExternalUrlActivity;
import io.daltavan.android.activity.YoutubeDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web screens besides the main one: CKYC, the chat, an external page and the video dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * The query string is passed through unchanged: the first assertion compares the loaded URL
     * with this whole value.
     */
    private static final String CKYC_URL = "https://partner.example/ckycui/?uid=17&prod=MSI&email=a@b.in&url=https://portal.example/";

    @Test
    public void ckycPageCanBeLeftOnlyThroughItsBridge() {
        CkycActivity ckyc = Robolectric.buildActivity(CkycActivity.class, new Intent().putExtra("URL", CKYC_URL)).setup().get();
        WebView web = ckyc.findViewById(R.id.web_view);
        assertEquals(CKYC_URL, shadowOf(web).getLastLoadedUrl());

        // A redirect starts a second page before the first finishes: one loading dialog, gone
        // once the page is there.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Two starts with only one finish: if each start opened its own dialog, the first would
        // stay showing and the check below would fail.
        client.onPageStarted(web, CKYC_URL, null);
        client.onPageStarted(web, "https://partner.example/ckycui/start", null);
        client.onPageFinished(web, "https://partner.example/ckycui/start");
        // ShadowDialog keeps every dialog shown during the test, so this checks that none of them
        // is still open, not just the latest.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        // Back must not leave the page; the only way out is continueCkyc on the JavaScript bridge
        // registered as daltavanJSProxy.
        ckyc.onBackPressed();
        assertFalse(ckyc.isFinishing());

        ((DaltavanJSProxy) shadowOf(web).getJavascriptInterface("daltavanJSProxy")).continueCkyc();
        Intent main = shadowOf(ckyc).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags are compared exactly, so the intent must carry NEW_TASK and CLEAR_TASK and no
        // other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(ckyc.isFinishing());
    }

    @Test
    public void chatOpensWithTheMembersSessionButNotAGuests() {
        // The saved auth cookie is what the chat screen appends as mssessionid, as the expected
        // URL shows.
        Utils.saveAuthCookie("member-token", RuntimeEnvironment.getApplication());
        ChatBoxActivity chat = Robolectric.buildActivity(ChatBoxActivity.class).setup().get();
        assertEquals("https://app.example/tool/chatbot.html?v=12.3&device=mobile&mssessionid=member-token",
                shadowOf((WebView) chat.findViewById(R.id.webview)).getLastLoadedUrl());

        // Once this device id is saved, a freshly built chat screen reads the stored state again
        // in onCreate and loads the URL without mssessionid.
        Utils.saveDeviceId("MarketSmithINDUID-Web0000000000", chat);
        // A new activity is needed because the URL is only built when the screen is created.
        chat = Robolectric.buildActivity(ChatBoxActivity.class).setup().get();
        assertEquals("https://app.example/tool/chatbot.html?v=12.3&device=mobile",
                shadowOf((WebView) chat.findViewById(R.id.webview)).getLastLoadedUrl());

        chat.findViewById(R.id.iv_close_chat).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void chatLinksOpenInTheMainScreenOrAnExternalPage() {
        ChatBoxActivity chat = Robolectric.buildActivity(ChatBoxActivity.class).setup().get();
        WebView web = chat.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // True means the WebView does not follow the link itself. A link on the app's own host
        // goes to MainActivity instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://app.example/mstool/evaluation.jsp#/symbol/TCS"));
        Intent main = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Building MainActivity from the started intent shows that the intent carries the whole
        // link, fragment included, through to the main WebView.
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("https://app.example/mstool/evaluation.jsp#/symbol/TCS",
                shadowOf((WebView) shown.findViewById(R.id.main_webview)).getLastLoadedUrl());

        // A link on any other host is handed to ExternalUrlActivity under the externalUrl extra.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.org/help"));
        Intent external = shadowOf(chat).getNextStartedActivity();
        assertEquals(ExternalUrlActivity.class.getName(), external.getComponent().getClassName());
        assertEquals("https://www.example.org/help", external.getStringExtra("externalUrl"));
    }

    @Test
    public void externalPageLoadsAndKeepsItsLinks() {
        ExternalUrlActivity page = Robolectric.buildActivity(ExternalUrlActivity.class,
                new Intent().putExtra("externalUrl", "https://www.example.org/help")).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://www.example.org/help", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // False lets the WebView follow links in place, so the external page keeps its own
        // navigation.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/faq"));

        page.findViewById(R.id.iv_close_url).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void videoDialogShowsThePlayer() {
        YoutubeDialogActivity video = Robolectric.buildActivity(YoutubeDialogActivity.class,
                new Intent().putExtra("videoUrl", "18xhsvq0_4s")).setup().get();

        // Only checks that the player's fragment container is in the layout; nothing is played.
        assertNotNull(video.findViewById(R.id.youtube_player_fragment));
    }
}
