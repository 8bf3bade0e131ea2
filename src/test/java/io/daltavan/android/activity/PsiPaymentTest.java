/*
 * Drives PsiPaymentActivity under Robolectric against a stub server that is started once for the
 * class. Each test except the last first logs a member in through SplashLoginTest's helpers, so
 * the screen's requests carry that member's session. Plan rows are read by forcing a layout of the
 * RecyclerView and then collecting each child's text or selection mark. Outcomes are read from the
 * payment message view and from the server's own remaining-usage count. The checkout is only
 * caught as the next started intent, never really opened, so its result is fed back by hand.
 */
package io.daltavan.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static io.daltavan.android.Ui.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.daltavan.android.R;
import io.daltavan.android.SplashLoginTest;
import io.daltavan.android.Utils;
import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Buying a plan: the plans listed, the chosen one's request and Razorpay checkout; neither a
 * cancelled nor a reported payment makes the member paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PsiPaymentTest {

    @BeforeClass
    public static void startServer() {
        // Must run before any screen is built, since building a screen requests its plan list from
        // this server.
        StubServer.ensureStarted();
    }

    @Test
    public void chosenPlanGoesToTheCheckoutAndACancelIsLogged() throws Exception {
        logIn();
        PsiPaymentActivity screen = Robolectric.buildActivity(PsiPaymentActivity.class).setup().get();
        RecyclerView plans = screen.findViewById(R.id.recyclerView_payment);
        // The plans arrive asynchronously, so rows are read only once the adapter holds at least
        // one.
        waitFor(() -> plans.getAdapter().getItemCount() > 0);

        assertEquals(List.of("Portfolio Evaluation: 3 premium reports", "Portfolio Evaluation: 13 premium reports",
                "Portfolio Evaluation: 52 premium reports"), column(plans, R.id.tv_description));
        assertEquals(List.of("₹499.0/-", "₹1499.0/-", "₹3999.0/-"), column(plans, R.id.tvDiscount));
        // The last plan starts out selected. Clicking the first plan's amount layout moves the
        // single selection to it.
        assertEquals(List.of(false, false, true), selected(plans));
        plans.getChildAt(0).findViewById(R.id.amount_layout).performClick();
        assertEquals(List.of(true, false, false), selected(plans));

        screen.findViewById(R.id.btn_pay).performClick();
        // Waits for the checkout intent, then takes it off the started-activity queue so it can be
        // answered below.
        Intent checkout = await(() -> shadowOf(screen).peekNextStartedActivity() != null, screen);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // Razorpay amounts are in paise, so ₹499.0 becomes 499 × 100 = 49900.
        assertEquals(49900, options.getInt("amount"));
        assertEquals("Portfolio Evaluation: 3 premium reports", options.getString("description"));
        assertEquals("RAZORPAY_LIVE_KEY_PLACEHOLDER", options.getString("key"));

        // the payment can't complete here: the member leaves the checkout
        shadowOf(screen).receiveResult(checkout, Activity.RESULT_CANCELED, null);
        waitFor(() -> message(screen).equals("Payment failed, please try again"));
        // The server's count stays 0, so a cancelled checkout granted no reports.
        assertEquals(0, remainingReports());
    }

    @Test
    public void aReportedPaymentTheServerCantVerifyGrantsNothing() throws Exception {
        logIn();
        PsiPaymentActivity screen = Robolectric.buildActivity(PsiPaymentActivity.class).setup().get();
        RecyclerView plans = screen.findViewById(R.id.recyclerView_payment);
        waitFor(() -> plans.getAdapter().getItemCount() > 0);

        ((EditText) screen.findViewById(R.id.et_promo_code)).setText("FREE100");
        screen.findViewById(R.id.btn_apply_promo).performClick();
        // Waits for the promo rejection first, so the message checked after paying belongs to the
        // payment and not to the promo.
        waitFor(() -> message(screen).equals("Invalid promo code"));

        screen.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // as Razorpay would report a payment: the server records none it can't verify
        screen.onPaymentSuccess("pay_unverified");
        waitFor(() -> message(screen).equals("something went wrong"));
        // A failed verification keeps the screen open rather than finishing it.
        assertFalse(screen.isFinishing());
        assertEquals(0, remainingReports());
    }

    @Test
    public void plansTheServerRefusesLeaveNothingToPay() throws Exception {
        // no stored login: the server answers the plan list with an error
        PsiPaymentActivity screen = Robolectric.buildActivity(PsiPaymentActivity.class).setup().get();

        waitFor(() -> message(screen).equals("Unable to load the plans, please try again"));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView_payment)).getAdapter().getItemCount());
        // With no plans listed, paying is disabled.
        assertFalse(screen.findViewById(R.id.btn_pay).isEnabled());
    }

    /**
     * Must be called before the activity is built, because the stored login is what its requests
     * use. The fixed device id is passed as given.
     */
    private static void logIn() throws Exception {
        String email = SplashLoginTest.signUp();
        SplashLoginTest.storeLogin(SplashLoginTest.logIn(email, "android-id-of-this-phone"), email);
    }

    /** The member's premium reports left, as the server counts them. */
    private static int remainingReports() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Calls the API synchronously on the test thread and reads response.remainingUsage from
        // the JSON body. The empty-string concatenation turns the member id into text.
        return JavaApiManager.getCloudApiService().getPortfolioSubscriptionDetails("" + Utils.getMemberId(app), 108,
                Utils.getUserAuthCookie(app)).execute().body().getAsJsonObject("response").get("remainingUsage").getAsInt();
    }

    private static String message(PsiPaymentActivity screen) {
        TextView message = screen.findViewById(R.id.tv_payment_message);
        // A hidden message reads as "", so a waitFor on some text matches only once that text is
        // shown.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    private static List<String> column(RecyclerView list, int id) {
        // Child views exist only for rows that have been laid out. An exact 1080 × 4000 layout
        // creates them here, enough for the three plans the tests expect.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static List<Boolean> selected(RecyclerView list) {
        layout(list);
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A visible rlSelected view marks the chosen plan.
            marks.add(list.getChildAt(i).findViewById(R.id.rlSelected).getVisibility() == View.VISIBLE);
        }
        return marks;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }


    private static Intent await(BooleanSupplier started, PsiPaymentActivity screen) throws InterruptedException {
        waitFor(started);
        // Unlike peek, this removes the intent, so a later peek sees only what starts afterwards.
        return shadowOf(screen).getNextStartedActivity();
    }
}
