/*
 * Robolectric tests of the dialogs the landing page opens from the stub server's replies: the
 * day's popup, the legal agreement, the CKYC redirect and the app update. Some tests set system
 * properties to change what the stub server answers, and the `@After` step clears them for the
 * next test. `shownDialog` waits for a showing dialog that matches a predicate, and `findDialog`
 * checks once. `allReplies` waits until every landing section has its reply, so a check that a
 * dialog is absent is not made too early.
 */
package io.daltavan.android;

import static io.daltavan.android.LandingPages.JSON;
import static io.daltavan.android.LandingPages.section;
import static io.daltavan.android.LandingPages.settle;
import static io.daltavan.android.LandingPages.shownUrl;
import static io.daltavan.android.LandingPages.start;
import static io.daltavan.android.LandingPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.daltavan.android.activity.CkycActivity;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.landingPageCustomView.CkycView;
import io.daltavan.android.landingPageCustomView.InvestorsCornerView;
import io.daltavan.android.landingPageCustomView.LatestWebinarView;
import io.daltavan.android.landingPageCustomView.StockCommentariesView;
import io.daltavan.android.landingPageCustomView.StockResearchAdviseView;
import io.daltavan.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

/**
 * What the landing page asks of the user when the back-end (the stub server) says so: the day's
 * popup, the legal agreement, the CKYC and an app update.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingDialogsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    /**
     * Clears the properties that switch on CKYC, a newer version and a forced upgrade, so each
     * test starts from the server's default answers.
     */
    @After
    public void serverAsUsual() {
        System.clearProperty("stubserver.ckycRequired");
        System.clearProperty("stubserver.latestVersion");
        System.clearProperty("stubserver.forceUpgrade");
    }

    private static Dialog shownDialog(Predicate<Dialog> which) {
        // Uses a one-element array because a lambda can only assign into an effectively final
        // holder, not to a local variable.
        Dialog[] found = new Dialog[1];
        waitFor(() -> (found[0] = findDialog(which)) != null);
        return found[0];
    }

    private static Dialog findDialog(Predicate<Dialog> which) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a dialog that is still showing counts, so ones already dismissed by earlier
            // steps are skipped.
            if (dialog.isShowing() && which.test(dialog)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean ownedBy(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        // Unwraps wrapper contexts, such as a theme wrapper, until the activity itself or a
        // non-wrapper base is reached. The dialog belongs to the activity only if the loop stops
        // on it.
        while (context != activity && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    /** Waits for every reply of the landing page (the feeds come last). */
    private static void allReplies(MainActivity main) {
        // The four blog feed sections are the last to become visible, so once all are shown every
        // other reply has come in too.
        waitFor(() -> section(main, LatestWebinarView.class).getVisibility() == View.VISIBLE
                && section(main, InvestorsCornerView.class).getVisibility() == View.VISIBLE
                && section(main, StockCommentariesView.class).getVisibility() == View.VISIBLE
                && section(main, StockResearchAdviseView.class).getVisibility() == View.VISIBLE);
        settle();
    }

    @Test
    public void visitorGetsTheDaysPopupOnceAndItsImageOpensItsPage() throws Exception {
        // The expected popup is the first entry of the pre-login popup array.
        JSONObject popup = new JSONArray(JavaApiManager.getSegmentsDetails().getPreLoginPopup().execute().body())
                .getJSONObject(0);
        MainActivity main = start();
        Dialog dialog = shownDialog(shown -> shown.findViewById(R.id.iv_popup_daily) != null);

        dialog.findViewById(R.id.iv_popup_daily).performClick();
        assertFalse(dialog.isShowing());
        // `substring(3)` drops the first three characters of the target, e.g. "../x.jsp" opens
        // ".../mstool/x.jsp".
        assertEquals("https://portal.example/mstool/" + popup.getString("targetUrl").substring(3), shownUrl(main));

        MainActivity again = start();
        // The second start sees no daily popup, because it is shown only once.
        allReplies(again);
        assertNull(findDialog(shown -> shown.findViewById(R.id.iv_popup_daily) != null));
    }

    @Test
    public void memberAcceptsTheLegalAgreementOnlyWithTheBoxTicked() throws Exception {
        LandingPages.logInMember();
        int memberId = Utils.getMemberId(RuntimeEnvironment.getApplication());
        String token = Utils.getUserAuthCookie(RuntimeEnvironment.getApplication());
        JSONObject agreement = new JSONObject(JavaApiManager.getGcloudUserMigration()
                .getLegalAgreement(token, "MSI", "" + memberId).execute().body()).getJSONObject("response");
        // The test relies on the member not having accepted the agreement yet, otherwise no dialog
        // would appear.
        assertEquals(0, agreement.getInt("isAccepted"));

        start();
        Dialog dialog = shownDialog(shown -> shown.findViewById(R.id.btnAccept) != null);
        // Settling lets the WebView load before its data is read.
        settle();
        WebView text = dialog.findViewById(R.id.webview);
        assertEquals(agreement.getString("agreement"), shadowOf(text).getLastLoadDataWithBaseURL().data);
        // The whole text is in view, so the button is enabled without scrolling.
        View accept = dialog.findViewById(R.id.btnAccept);
        assertTrue(accept.isEnabled());

        accept.performClick();
        // Without the box ticked, accept only shows a toast and keeps the dialog open.
        assertEquals("Please accept legal agreement", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.cbaccept)).setChecked(true);
        accept.performClick();
        assertFalse(dialog.isShowing());
        // Polls the server until it records the acceptance as 1. A checked exception is turned
        // into an AssertionError because the lambda may not throw it.
        waitFor(() -> {
            try {
                return new JSONObject(JavaApiManager.getGcloudUserMigration().getLegalAgreement(token, "MSI", "" + memberId)
                        .execute().body()).getJSONObject("response").getInt("isAccepted") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void memberWithoutCkycIsSentToTheCkycPageWhenTheHomePageAsks() throws Exception {
        String email = LandingPages.logInMember();
        int memberId = Utils.getMemberId(RuntimeEnvironment.getApplication());
        // Makes the stub server report that this member needs CKYC.
        System.setProperty("stubserver.ckycRequired", "true");

        MainActivity main = start();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(CkycActivity.class.getName(), next[0].getComponent().getClassName());
        // The CKYC page gets the member id, the product "MSI", the email and the portal url as
        // query parameters.
        assertEquals("https://partner.example/ckycui/?uid=" + memberId + "&prod=MSI&email=" + email
                + "&url=https://portal.example/", next[0].getStringExtra("URL"));

        // The view as a layout would make it opens the same page.
        new CkycView(main, Robolectric.buildAttributeSet().build()).showAlertDialog("");
        assertEquals(next[0].getStringExtra("URL"), shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void newerAppIsOfferedOnceADayAndAForcedOneClosesToTheStore() {
        // Tells the stub server that 3.6.0 is the latest version, so the app offers the update.
        System.setProperty("stubserver.latestVersion", "3.6.0");
        MainActivity main = start();
        AlertDialog offer = (AlertDialog) shownDialog(shown -> shown instanceof AlertDialog);
        assertEquals("Version 3.6.0 is out: update the app to keep using it.",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(offer.isShowing());
        // The optional offer can be cancelled, and declining keeps the screen open.
        assertTrue(shadowOf(offer).isCancelable());
        assertFalse(main.isFinishing());

        MainActivity again = start();
        allReplies(again);
        // Started again on the same day, the screen must not offer the update again.
        assertNull(findDialog(shown -> shown instanceof AlertDialog));

        // Makes the stub server mark the update as forced.
        System.setProperty("stubserver.forceUpgrade", "1");
        MainActivity forced = start();
        // the earlier screen's check may still be answered now, and then asks too
        AlertDialog update = (AlertDialog) shownDialog(shown -> shown instanceof AlertDialog && ownedBy(shown, forced));
        assertFalse(shadowOf(update).isCancelable());
        // A forced update hides the decline button and cannot be cancelled.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = shadowOf(forced).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Accepting opens the Play Store page and finishes the screen.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        assertTrue(forced.isFinishing());
    }
}
