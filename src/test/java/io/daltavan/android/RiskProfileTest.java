/*
 * Runs RiskProfileActivity against the stub server with a newly signed-up member, or with no
 * member at all. Answers and the state are set through the screen, and then the member's saved
 * record is read straight from the server to see what was stored. open() waits until the state
 * spinner has an adapter before any view is touched. Dialogs are found through ShadowDialog, and
 * checkBoxIn searches a dialog's view tree for its checkbox.
 */
package io.daltavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.daltavan.android.activity.RiskProfileActivity;
import io.daltavan.android.activity.WebViewActivity;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.model.PortfolioList;
import io.daltavan.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The risk questionnaire against the back-end (the stub server): the member's answers preselected,
 * the terms before Done, the state required, an aggressive profile saved at once, a cautious one
 * after its confirmation; and a screen whose answers could not be fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskProfileTest {
    /**
     * Sign-up and the following server login must use the same password.
     */
    private static final String PASSWORD = "Secret#2024";

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    /** A member logged in on this device, as LoginActivity leaves it. */
    private static String logIn() throws Exception {
        String email = Ui.newEmail();
        Ui.signUp(email, PASSWORD, Ui.newMobile(), SplashLoginTest.THIS_DEVICE);
        SplashLoginTest.storeLogin(Ui.serverLogin(email, PASSWORD), email);
        return email;
    }

    private static RiskProfileActivity open() throws InterruptedException {
        RiskProfileActivity screen = Robolectric.buildActivity(RiskProfileActivity.class).setup().get();
        // The tests treat an adapter on the state spinner as the sign that the screen is ready to
        // use.
        Ui.waitFor(() -> ((Spinner) screen.findViewById(R.id.spinner)).getAdapter() != null);
        return screen;
    }

    private static String status(RiskProfileActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvRpStatusTop)).getText().toString();
    }

    /** The member's saved answers as the server keeps them. */
    private static JSONObject saved(RiskProfileActivity screen) throws Exception {
        // The record is fetched again on each call and keyed by this device's id, so it shows only
        // what has actually reached the server.
        return new JSONObject(JavaApiManager.getCloudApiServiceTwo().getUserSubDetails(Utils.getDeviceId(screen))
                .execute().body());
    }

    private static AlertDialog waitForAlert() throws InterruptedException {
        // The wait ends only when the latest dialog is an AlertDialog that is showing, so any
        // other kind of dialog, or one already dismissed, does not end it.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that returns the first CheckBox in tree order, or null when the tree has
     * none.
     */
    private static CheckBox checkBoxIn(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = checkBoxIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aggressiveProfileIsSavedWithTheChosenState() throws Exception {
        logIn();
        RiskProfileActivity screen = open();
        View done = screen.findViewById(R.id.btnDone);
        Spinner states = screen.findViewById(R.id.spinner);

        // No answers saved yet: the default ones (d, d, c) are chosen.
        assertEquals("Your Risk Profile is Aggressive", status(screen));
        assertTrue(screen.findViewById(R.id.btnQ1D).isSelected());
        // Done stays disabled until the terms box is checked.
        assertFalse(done.isEnabled());

        screen.findViewById(R.id.cbTermsAndCondition).performClick();
        assertTrue(done.isEnabled());
        done.performClick();
        // The spinner is still on its placeholder, so Done shows only a toast and saves nothing.
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());

        // Position 10 in the state list is stored as "Delhi", as the saved record below confirms.
        states.setSelection(10);
        done.performClick();
        AlertDialog alert = waitForAlert();
        assertEquals("Your Risk Profile is done successfully!!", Ui.dialogMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the pending work so that the save finishes before the screen and the server are
        // checked.
        Ui.idle();

        assertTrue(screen.isFinishing());
        // The default answers are saved as matrix id 156, the state is saved by name, and
        // isRiskProfileDone is set to 1.
        assertEquals(156, saved(screen).getInt("riskMatrixId"));
        assertEquals("Delhi", saved(screen).getString("residenceState"));
        assertEquals(1, saved(screen).getInt("isRiskProfileDone"));
    }

    @Test
    public void cautiousProfileIsSavedOnlyOnceConfirmed() throws Exception {
        logIn();
        RiskProfileActivity screen = open();
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(22);
        screen.findViewById(R.id.cbTermsAndCondition).performClick();

        // Answering A to question 1 turns the profile to Risk Averse and deselects answer D.
        screen.findViewById(R.id.btnQ1A).performClick();
        assertEquals("Your Risk Profile is Risk Averse", status(screen));
        assertFalse(screen.findViewById(R.id.btnQ1D).isSelected());
        screen.findViewById(R.id.btnDone).performClick();
        AlertDialog confirm = waitForAlert();
        assertEquals(screen.getString(R.string.risk_profile_popup), Ui.dialogMessage());

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming without ticking the dialog's checkbox leaves the dialog open, and a matrix id
        // of 0 shows that nothing was saved.
        assertTrue(confirm.isShowing());
        assertEquals(0, saved(screen).getInt("riskMatrixId"));

        // With the box ticked, the confirmation goes through and a new success dialog replaces it,
        // so the wait below looks for a dialog other than confirm.
        checkBoxIn(confirm.getWindow().getDecorView()).setChecked(true);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Your Risk Profile is done successfully!!", Ui.dialogMessage());
        // This set of answers is saved as matrix id 108.
        assertEquals(108, saved(screen).getInt("riskMatrixId"));
        assertEquals("Maharashtra", saved(screen).getString("residenceState"));

        // Saved answers come back preselected, and the saved state chosen in the list.
        RiskProfileActivity again = open();
        assertEquals("Your Risk Profile is Risk Averse", status(again));
        assertTrue(again.findViewById(R.id.btnQ1A).isSelected());
        Spinner states = again.findViewById(R.id.spinner);
        // The spinner returns to the saved state's position, while position 0 holds the
        // placeholder entry.
        assertEquals(22, states.getSelectedItemPosition());
        assertEquals("Select State", ((PortfolioList) states.getItemAtPosition(0)).getPortfolioName());
    }

    @Test
    public void answersOfAProfileNoLongerListedAreAskedForAgain() throws Exception {
        logIn();
        Context app = RuntimeEnvironment.getApplication();
        // A profile saved under a matrix id that the questionnaire no longer has.
        JavaApiManager.getGcloudUserMigration().updateRiskProfile("application/x-www-form-urlencoded; charset=UTF-8",
                Utils.getUserAuthCookie(app), 0, Utils.getMemberId(app), 42, "Delhi", "India", "", 1).execute();
        // A matrix id the questionnaire doesn't list, here 42, preselects no answer, but the saved
        // state still puts the spinner at position 10.
        RiskProfileActivity screen = open();
        assertFalse(screen.findViewById(R.id.btnQ1D).isSelected());
        assertEquals(10, ((Spinner) screen.findViewById(R.id.spinner)).getSelectedItemPosition());

        screen.findViewById(R.id.cbTermsAndCondition).performClick();
        // Only question 1 is answered after the preselection was dropped, so Done reports missing
        // answers and the screen stays open.
        screen.findViewById(R.id.btnQ1A).performClick();
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals("Please answer all the questions", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutTheSavedAnswersTheStateCanStillBeChosen() throws Exception {
        // Not logged in: the server knows no such member.
        RiskProfileActivity screen = open();

        // Without a saved record the default answers still apply, which gives Aggressive, and the
        // full state list of 38 entries, placeholder included, still loads.
        assertEquals("Your Risk Profile is Aggressive", status(screen));
        assertEquals(38, ((Spinner) screen.findViewById(R.id.spinner)).getAdapter().getCount());
        screen.findViewById(R.id.cbTermsAndCondition).performClick();
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());

        // The terms text opens WebViewActivity and passes the agreement page in its URL extra.
        screen.findViewById(R.id.tvTermsAndCondition).performClick();
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://stockviewlabs.example/legalagreement", terms.getStringExtra("URL"));
    }
}
