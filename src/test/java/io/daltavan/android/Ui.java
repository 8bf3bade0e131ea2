package io.daltavan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.daltavan.android.callback.JavaApiManager;
import io.daltavan.android.model.LoginResponse;
import io.daltavan.android.model.RegisterResponse;
import io.daltavan.android.model.SignupResponse;
import io.daltavan.android.util.Util;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the account screen tests share: waiting for the back-end's replies (idling the main
 * looper), the screen an activity opened, the last toast and the dialog in front.
 */
public final class Ui {
    static final String JSON = "application/json; charset=utf-8";

    private Ui() {
    }

    /** A new e-mail address and a new Indian mobile number, each unique in the server. */
    static String newEmail() {
        return "member" + System.nanoTime() + "@example.in";
    }

    static String newMobile() {
        return String.format("9%09d", System.nanoTime() % 1_000_000_000L);
    }

    /** Signs a member up as SignUpActivity does (no referral code), from the given device. */
    static void signUp(String email, String password, String mobile, String device) throws IOException {
        SignupResponse request = JavaApiManager.getCloudApiServiceTwo().getSignupData(JSON, "Test Member", email,
                Util.SHA1(password), mobile, "Requested", "", "", "", "India", "Android", "", password).execute().body();
        RegisterResponse registered = JavaApiManager.getBasicApiService().getRegisterData(JSON, "Test Member", email,
                Util.SHA1(password), mobile, "", String.valueOf(request.getRequestId()), "", "", "India", "Android",
                device, password).execute().body();
        if (registered.getSuccess() != 1) {
            throw new AssertionError("sign-up refused");
        }
    }

    /** The member's login as the server tells it (the session's device too), with no device taking it. */
    static LoginResponse serverLogin(String email, String password) throws IOException {
        return JavaApiManager.getCloudApiServiceTwo().getLoginResponseData(JSON, email, Util.SHA1(password),
                "Android", "", "").execute().body();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no reply within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the activity starts. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the last toast, a plain one or Utils.makeToast's own view; null when none. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view != null ? ((TextView) view.findViewById(R.id.tv_toast)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
    }

    /** The message of the dialog in front (android.app or androidx AlertDialog). */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** True while a dialog (such as the progress dialog) is showing. */
    static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * A proxy selector for ProxySelector.setDefault: lets the first connections through, then sends
     * each one to a proxy that isn't there, as a lost network would fail them.
     */
    public static ProxySelector failingAfter(int connections) {
        AtomicInteger made = new AtomicInteger();
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(made.getAndIncrement() < connections ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        };
    }
}
